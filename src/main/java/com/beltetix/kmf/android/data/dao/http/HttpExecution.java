/*
 * Builds a new Apache DefaultHttpClient on each call, with a 20-second limit on connecting and a
 * 20-second limit on each socket read.
 */
package com.beltetix.kmf.android.data.dao.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * http请求执行类，提供HttpClient
 */
public class HttpExecution {
	//连接与读取超时（毫秒）
	private static final int TIME_OUT = 20000;

	/**
	 * 每次请求取一个新的HttpClient，避免连接未释放时复用
	 */
	public static HttpClient getHttpClient() {
		// Nothing is shared between calls, so each returned client has its own connection manager.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		// SoTimeout limits each wait for data rather than the whole request, so a slow but steady
		// response can run longer than 20 seconds.
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		return new DefaultHttpClient(params);
	}
}
