package com.torrerel.dipaihttp;

/*
 * 请求结果
 */
public class ClHttpResult {

	/**
	 * HTTP status code, -1 when the request threw, -100 when no URL was given; 0 until set.
	 */
	private int code;
	/**
	 * Response body text; null until set.
	 */
	private String result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
