/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpsTransportSE (not served by a registry here).
 * Builds the https url from host, port and file, as TimeoutAndroidHttpsTransport calls it.
 */
package org.ksoap2.transport;

public abstract class HttpsTransportSE extends HttpTransportSE {

	public HttpsTransportSE(String host, int port, String file, int timeout) {
		super("https://" + host + ":" + port + file, timeout);
	}
}
