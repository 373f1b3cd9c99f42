package com.product.model;

import android.util.Log;

/**
 * A server reply as ApiClient maps it: Status ("1" = success), Mssg and Content (the data text).
 * getBody/getContent/getResponse/getResult are other names callers use for the data; setCode for
 * the status.
 */
public class ServiceResponse {

	private String status = "0";
	private String message;
	private String data;

	public boolean isSuccess() {
		return "1".equals(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCode(String code) {
		setStatus(code);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getBody() {
		return data;
	}

	public String getContent() {
		return data;
	}

	public String getResponse() {
		return data;
	}

	public String getResult() {
		return data;
	}

	/**
	 * Called once a cached request has finished (its data is already stored by the request's
	 * listener); records the outcome in the log.
	 */
	public void process() {
		Log.v("MYTAG", "Response status=" + status + " message=" + message);
	}
}
