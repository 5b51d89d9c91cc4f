package com.torrerel.dipaihttp;

import org.json.JSONObject;

/*
 * 请求回调接口。请求本身由 ClHttpGet、ClHttpPost、ClHttpGetJson、ClHttpPostJson 发起。
 */
public class ClHttpTool {

	/**
	 * Called on the UI thread with the raw result, whatever its code.
	 */
	public interface HttpAsynListener {
		void httpGetFinish(ClHttpResult result);
	}

	/**
	 * httpGetFinish gets the parsed body when the code is 200 and its state is the string "1";
	 * every other outcome goes to httpGetFaid with the code and the raw body.
	 */
	public interface HttpJsonListener {
		void httpGetFinish(JSONObject result);

		void httpGetFaid(int ErrorCode, String ErrorInfo);
	}
}
