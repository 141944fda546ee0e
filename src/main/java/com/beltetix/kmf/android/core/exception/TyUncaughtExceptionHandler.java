/*
 * Installs itself as the default uncaught-exception handler for all threads. On a crash it prints
 * and logs the formatted stack trace, then ends the process.
 */
package com.beltetix.kmf.android.core.exception;

import android.content.Context;

import com.beltetix.kmf.android.core.context.CoreContext;

public class TyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context mContext;

	public TyUncaughtExceptionHandler(Context context) {
		mContext = context;
		// Merely constructing an instance replaces any previously installed default handler.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		CoreContext.getLogger().error(getExceptionStack(ex));
		android.os.Process.killProcess(android.os.Process.myPid());
		// Runs only if killProcess returns.
		System.exit(10);
	}

	/**
	 * Each frame becomes one line, e.g. "at [com.x.A,A.java,run,12]".
	 */
	public String getExceptionStack(Throwable ex) {
		StackTraceElement[] arr = ex.getStackTrace();
		String msg = ex.toString() + "\n";
		for (int i = 0; i < arr.length; i++) {
			msg = msg + "at [";
			msg = msg + arr[i].getClassName() + ",";
			msg = msg + arr[i].getFileName() + ",";
			msg = msg + arr[i].getMethodName() + ",";
			msg = msg + arr[i].getLineNumber() + "]\n";
		}
		return msg;
	}

}
