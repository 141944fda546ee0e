/*
 * Opens the same timed connection as its parent class and gives it a socket factory from a newly
 * initialised TLS SSLContext.
 */
package com.beltetix.kmf.android.data.dao.webservice.support;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 带超时设置的https服务连接
 */
public class ServiceConnectionHttpsSE extends ServiceConnectionSE {

	public ServiceConnectionHttpsSE(String url, int timeout) throws IOException, KeyManagementException, NoSuchAlgorithmException {
		// The parent constructor runs first so that connection exists for the cast; a url that is
		// not https makes the cast throw ClassCastException.
		super(url, timeout);
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Null key managers, trust managers and random source make init fall back to the platform
		// defaults.
		sslContext.init(null, null, null);
		((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
	}
}
