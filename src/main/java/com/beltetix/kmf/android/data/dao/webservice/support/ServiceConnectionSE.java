/*
 * Opens an HttpURLConnection to the url, set up to send a body and read a reply, with caching off
 * and one timeout for both connect and read.
 */
package com.beltetix.kmf.android.data.dao.webservice.support;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

/**
 * 带超时设置的http服务连接
 */
public class ServiceConnectionSE implements ServiceConnection {

	protected HttpURLConnection connection;

	public ServiceConnectionSE(String url, int timeout) throws IOException {
		// openConnection does not connect yet, so the settings below still apply to the request.
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		// The timeout is in milliseconds, and 0 means waiting with no limit.
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
	}
}
