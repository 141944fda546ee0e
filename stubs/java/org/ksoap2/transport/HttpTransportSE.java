/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served by a registry here).
 * Holds the members the project's TimeoutAndroidHttpTransport uses: the url, the timeout and getServiceConnection().
 */
package org.ksoap2.transport;

import java.io.IOException;

public abstract class HttpTransportSE {
	protected String url;
	protected int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	protected abstract ServiceConnection getServiceConnection() throws IOException;
}
