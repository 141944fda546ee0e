/*
 * Makes the ksoap2 HTTP transport open each connection as a ServiceConnectionSE with a
 * configurable timeout, defaulting to 10000 when only a URL is given.
 */
package com.beltetix.kmf.android.data.dao.webservice.support;

import java.io.IOException;

import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;

/**
 * 带有超时属性的AndroidHttpTransport
 */
public class TimeoutAndroidHttpTransport extends HttpTransportSE {

	/**
	 * Kept here because the subclass builds its own connection and must pass the same value the
	 * parent constructor received.
	 */
	private int timeout = 10000;

	public TimeoutAndroidHttpTransport(String url) {
		super(url);
	}
	public TimeoutAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
		this.timeout = timeout;
	}

	@Override
	protected ServiceConnection getServiceConnection() throws IOException {
		// A new connection is built on each invocation, so it uses the stored timeout.
		return new ServiceConnectionSE(url, timeout);
	}
}
