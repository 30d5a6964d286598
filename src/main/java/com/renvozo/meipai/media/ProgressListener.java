/*
 * Receives AudioPlayer's progress as a truncated whole percentage; for example, 0.375 is delivered
 * as 37.
 */
package com.renvozo.meipai.media;

public interface ProgressListener {
	public void onProgress(int progress);
}
