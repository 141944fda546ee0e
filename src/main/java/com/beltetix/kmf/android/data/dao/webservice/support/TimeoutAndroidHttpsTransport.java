/*
 * HTTPS counterpart of the HTTP transport: the parent combines host, port and file into the URL.
 * The override supplies a ServiceConnectionHttpsSE carrying the constructor's timeout.
 */
package com.beltetix.kmf.android.data.dao.webservice.support;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.ServiceConnection;

/**
 * 可设超时的 https Transport
 */
public class TimeoutAndroidHttpsTransport extends HttpsTransportSE {

    private int timeout = 10000;

    public TimeoutAndroidHttpsTransport(String host, int port, String file, int timeout) {
        super(host, port, file, timeout);
        this.timeout = timeout;
    }

    @Override
    protected ServiceConnection getServiceConnection() throws IOException {
        // Either security exception is printed and swallowed, so the caller receives null instead
        // of a connection or an exception.
        try {
            return new ServiceConnectionHttpsSE(url, timeout);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
