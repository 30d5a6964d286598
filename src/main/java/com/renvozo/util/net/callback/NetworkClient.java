package com.renvozo.util.net.callback;

/**
 * A client that downloads a url into a file and returns the result text ("成功" on success).
 */
public interface NetworkClient {

	/**
	 * @param startIndex first byte to fetch, or null for the whole file
	 * @param endIndex last byte to fetch, or null for the whole file
	 */
	String download(String downloadUrl, String fileSavePath, Long startIndex, Long endIndex);
}
