package com.renvozo.util.net;

import com.renvozo.util.debug.Debug;

/**
 * Told by ProgressMultipartEntity how much of a multipart body the client has sent.
 */
class UploadProgressListener {
	final HttpRequestClient client;

	UploadProgressListener(HttpRequestClient client) {
		this.client = client;
	}

	void transferred(long written, long total) {
		Debug.debug("httpclient", "upload " + written + "/" + total);
	}
}
