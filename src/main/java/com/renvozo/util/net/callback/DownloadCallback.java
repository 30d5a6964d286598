package com.renvozo.util.net.callback;

import com.renvozo.util.net.ProgressData;

/**
 * Registered with DownloadManager under a download's key; told of every progress or state change.
 */
public interface DownloadCallback {

	void onDownloadProgress(ProgressData data);
}
