/*
 * Lifecycle callbacks: contextInitialized on start, contextDestroyed on shutdown.
 */
package com.beltetix.kmf.android.core.listener;

public interface IContextListener {
	//初始化
	public void contextInitialized();
	public void contextDestroyed();
}
