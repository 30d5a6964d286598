package com.renvozo.meipai.bean;

/**
 * Error reply of the server, {"error":..., "error_code":..., "request":...}. ApiCallback adds
 * the HTTP status, and ErrorMessages may swap error for a local text.
 */
public class ErrorBean extends BaseBean {
	private String error;
	private int error_code;
	private int statusCode;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getError_code() {
		return error_code;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
