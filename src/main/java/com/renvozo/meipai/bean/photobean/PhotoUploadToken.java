/*
 * Holds an upload token string and its expires_in int as given. No time of receipt is kept, so
 * expires_in alone cannot tell whether the token has expired.
 */
package com.renvozo.meipai.bean.photobean;

import com.renvozo.meipai.bean.BaseBean;

public class PhotoUploadToken extends BaseBean {
	
	private int expires_in;
	private String upload_token;
	
	
	public int getExpires_in() {
		return expires_in;
	}
	
	public String getUpload_token() {
		return upload_token;
	}

	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}

	public void setUpload_token(String upload_token) {
		this.upload_token = upload_token;
	}
}
