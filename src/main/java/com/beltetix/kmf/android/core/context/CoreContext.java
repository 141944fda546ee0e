/*
 * Keeps a process-wide registry of Bean objects keyed by id, shared through static methods. It
 * also starts and stops the application via ContextLoaderListener. During each of those calls, the
 * Android Context is briefly published as a bean.
 */
package com.beltetix.kmf.android.core.context;

import android.content.Context;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.listener.ContextLoaderListener;
import com.beltetix.kmf.android.core.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 核心上下文
 *
 */
public class CoreContext {
	public static String BASE_PATH = "";
	/**
	 * A ConcurrentHashMap rejects null keys and values, which is why setBean filters nulls before
	 * put.
	 */
	private static ConcurrentHashMap<String, Bean> beans = new ConcurrentHashMap<String, Bean>();
	/**
	 * 获取bean对像
	 */
	public static Bean getBean(String id) {
		// Returns null for an unknown id; getBeanNotNull turns that case into an exception.
		return beans.get(id);
	}
	/**
	 * 获取bean对像
	 */
	public static Bean getBeanNotNull(String id) throws Exception {
		Bean bean = CoreContext.getBean(id);
		if(bean==null){
			throw new Exception("没有找到bean对象"+id+"，请检查!");
		}
		return bean;
	}
	/**
	 * 设置bean对像
	 */
	public static void setBean(String id,Bean bean){
		// Null ids or beans are silently ignored rather than letting the map throw.
		if(id==null || bean==null){
			return;
		}
		beans.put(id, bean);
	}
	/**
	 * 获取日志对像
	 */
	public static Logger getLogger() {
		return Logger.getLogger();
	}
	/**
	 * 初始化
	 */
	public static void contextInitialize(Context context){
		Bean bean = new Bean();
		bean.setSingleton(true);
		bean.setObject(context);
		// The Context is reachable as getBean("context") only while the listener runs. The removal
		// afterwards also drops any bean a caller had registered under that id.
		beans.put("context", bean);
		ContextLoaderListener.contextInitialized();
		beans.remove("context");
	}
	/**
	 * 关闭
	 */
	public static void contextDestroyed(Context context){
		Bean bean = new Bean();
		bean.setSingleton(true);
		bean.setObject(context);
		beans.put("context", bean);
		ContextLoaderListener.contextDestroyed();
		beans.remove("context");
	}
}
