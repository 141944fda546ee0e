/*
 * Starts and stops the framework. On start it reads the Android Context from the already
 * registered "context" bean, sets the base path, parses bean definitions from the app's assets,
 * installs the uncaught-exception handler, then calls the optional "coreContextListener" bean. On
 * stop it only calls that listener.
 */
package com.beltetix.kmf.android.core.listener;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.exception.TyUncaughtExceptionHandler;
import com.beltetix.kmf.android.core.parse.BeanParse;

public class ContextLoaderListener {
	public static void contextInitialized() {
		Bean contextBean = CoreContext.getBean("context");
		Context context = (Context) contextBean.getInstance();
		AssetManager am = context.getAssets();
		// Environment.getDataDirectory() is normally /data, giving /data/data.
		CoreContext.BASE_PATH = "/data"+Environment.getDataDirectory().getAbsolutePath();
		//生成Bean
		BeanParse bp = new BeanParse();
		bp.parseBean(am);
		//初始化异常处理器
		new TyUncaughtExceptionHandler(context.getApplicationContext());
		//初化完成
		CoreContext.getLogger().info("[KMF]: 核心框架初始化完毕");
		
		// Looked up only after parsing and handler setup, so the listener runs last and is skipped
		// when absent.
		Bean listener = CoreContext.getBean("coreContextListener");
		if(listener==null){
			return;
		}
		CoreContextListener coreListener = (CoreContextListener) listener.getInstance();
		coreListener.contextInitialized();
	}
	public static void contextDestroyed() {
		Bean listener = CoreContext.getBean("coreContextListener");
		if(listener==null){
			return;
		}
		CoreContextListener coreListener = (CoreContextListener) listener.getInstance();
		coreListener.contextDestroyed();
	}
}
