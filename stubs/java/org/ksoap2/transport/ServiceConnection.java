/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.ServiceConnection (not served by a registry here).
 * Only the type the project's webservice support classes compile against.
 */
package org.ksoap2.transport;

public interface ServiceConnection {
}
