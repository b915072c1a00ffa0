/*
 * Declares the listener for asynchronous GET requests and the integer codes shared by HttpUtils
 * and ResponseHandler. 200 and 206 are the HTTP statuses treated as success, while START, SUCCESS
 * and FAILURE are the Message.what values that choose which listener method runs.
 */
package com.alsator.wifiwork_android.e;

import java.net.HttpURLConnection;

public interface HttpCallback {
	
	/**
	 * @field REQUEST_SUCCESS
	 * @function 请求成功
	 */
	static final int REQUEST_SUCCESS = HttpURLConnection.HTTP_OK;
	
	
	/**
	 * @field REQUEST_PRATIAL_SUCCESS
	 * @function 部分内容请求成功
	 */
	static final int REQUEST_PRATIAL_SUCCESS = HttpURLConnection.HTTP_PARTIAL;
	
	
	/**
	 * @field START
	 * @function 请求开始
	 */
	static final int START = 3;
	
	/**
	 * @field SUCCESS
	 * @function 请求成功
	 */
	static final int SUCCESS = 1;
	
	/**
	 * @field FAILURE
	 * @function 请求失败
	 */
	static final int FAILURE = 2;
	/**
	 * @method onStart
	 * @function 请求开始接口
	 */
	
	public void onStart();

	/**
	 * @method onSuccess
	 * @function 请求成功接口
	 */
	public void onSuccess(String result);
	
	/**
	 * @method onFailure
	 * @function 请求失败接口
	 */
	public void onFailure(String errorMsgString);
}
