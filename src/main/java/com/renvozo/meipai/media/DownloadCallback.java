/*
 * Result of one download: onSuccess receives the encoded local file name, and onFailure receives a
 * message that may be an exception's message.
 */
package com.renvozo.meipai.media;

public interface DownloadCallback {
	 public void onSuccess(String localPath);
     public void onFailure(String error);
}
