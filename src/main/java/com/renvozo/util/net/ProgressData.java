package com.renvozo.util.net;

/**
 * Progress of one download: bytes expected, bytes on disk so far and the transfer state.
 */
public class ProgressData {

	public enum DownloadState {
		START, TRANSFERRING, SUCCESS, FAILURE, INTERRUPT
	}

	public long totalSize;
	public long loadedSize;
	public DownloadState downloadState;

	public ProgressData(DownloadState downloadState) {
		this.downloadState = downloadState;
	}

	public ProgressData(long totalSize, long loadedSize, DownloadState downloadState) {
		update(totalSize, loadedSize, downloadState);
	}

	public void update(long totalSize, long loadedSize, DownloadState downloadState) {
		this.totalSize = totalSize;
		this.loadedSize = loadedSize;
		this.downloadState = downloadState;
	}
}
