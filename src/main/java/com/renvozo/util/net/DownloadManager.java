/*
 * Process-wide registry that keeps the latest progress data and one callback per observer key.
 * Producers report through setState or updateData, which both store the data before dispatching.
 * The callback then reads the new data back through getData, so it always sees what was just
 * stored.
 */
package com.renvozo.util.net;

import com.renvozo.util.debug.Debug;
import com.renvozo.util.net.callback.DownloadCallback;

import java.util.HashMap;

public class DownloadManager {
	/**
	 * Volatile so that the double-checked lazy creation in getInstance hands other threads a fully
	 * built instance.
	 */
	private volatile static DownloadManager instance = null;
	// observerId, DownloadCallback
	private HashMap<Object, DownloadCallback> callbacks = new HashMap<Object, DownloadCallback>();
	// observerId, ProgressData
	private HashMap<Object, ProgressData> progressData = new HashMap<Object, ProgressData>();
	
	private DownloadManager() {}
	
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}
	
	private void putData(ProgressData p, Object observerId) {
		progressData.put(observerId, p);
	}
	
	public void setState(ProgressData.DownloadState state, Object observerId) {
		Debug.log("DownloadManager", "[setState] observerId = " + observerId + " state=" + state);
		ProgressData d = progressData.get(observerId);
		if (d == null) {
			putData(new ProgressData(state), observerId);
			dispatchCallback(observerId);
		} else{
			// Only a real change is dispatched, so repeating the same state sends no callback; the
			// stored object is changed in place.
			if (d.downloadState != state) {
				d.downloadState = state;
				putData(d, observerId);
				dispatchCallback(observerId);
			}
		}
	}
	
	/**
	 * Replaces whatever was stored for the key and always dispatches, even if nothing changed.
	 */
	public void updateData(ProgressData p, Object observerId) {
		putData(p, observerId);
		dispatchCallback(observerId);
	}
	
	/**
	 * The first non-null callback for a key wins; later registrations for that key are ignored.
	 */
	public void registerCallback(DownloadCallback callback, Object observerId) {
		if (!callbacks.containsKey(observerId) && callback != null)
			callbacks.put(observerId, callback);
	}
	
	/**
	 * Every update goes through onDownloadProgress, not only the final one; the data passed can be null if
	 * nothing is stored yet.
	 */
	public void notifyCallback(Object observerId) {
		DownloadCallback c = callbacks.get(observerId);
		if (c != null) {
			c.onDownloadProgress(getData(observerId));
		}
	}
	
	public DownloadCallback getCallback(Object observerId) {
		return callbacks.get(observerId);
	}
	
	public ProgressData getData(Object observerId) {
		return progressData.get(observerId);
	}
	
	/**
	 * 分发事件至具体的object
	 * @param observerId 具体的观察者ID(object)
	 */
	public void dispatchCallback(Object observerId) {
		notifyCallback(observerId);
	}
	
}
