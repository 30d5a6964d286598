/*
 * Runnable that FileDownloader.enqueue submits to its pool; it carries one request's URL, target
 * directory and callback, and runs downloadTo on a pool thread.
 */
package com.renvozo.meipai.media;

import java.io.File;

class DownloadTask implements Runnable {

	final String url;
	final DownloadCallback callback;
	final File targetFile;
	final FileDownloader downloader;

	DownloadTask(FileDownloader downloader, String url, File targetFile,
			DownloadCallback callback) {
		this.downloader = downloader;
		this.url = url;
		this.targetFile = targetFile;
		this.callback = callback;
	}

	@Override
	public void run() {
		downloader.downloadTo(url, targetFile, callback);
	}
}
