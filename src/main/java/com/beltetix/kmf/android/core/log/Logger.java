/*
 * Provides a lazily created logger that sends each message to the Android log under the tag
 * "logger" and queues it for a java.util.logging logger. init reads the level from the
 * "loggerConfig" bean and strips the existing handlers. A background thread drains the queue.
 * saveLogToFile and finish lock the same Logger, so a thread exits only after it finds the queue
 * empty under the lock, and the next message then starts a new thread.
 */
package com.beltetix.kmf.android.core.log;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Handler;
import java.util.logging.Level;

public class Logger {
	private static Logger logger;
	java.util.logging.Logger fileLogger;
	ConcurrentLinkedQueue<LoggerBean> loggerQueue = new ConcurrentLinkedQueue<LoggerBean>();
	boolean isRunning = false;
	class LoggerBean{
		private Level level;
		private String message;
		public LoggerBean(Level level,String message){
			this.level = level;
			this.message = message;
		}
		public Level getLevel() {
			return level;
		}
		public String getMessage() {
			return message;
		}
	}
	public static Logger getLogger(){
		if(logger==null){
			logger = new Logger();
			logger.init();
		}
		return logger;
	}
	public void init() {
		Bean bean = CoreContext.getBean("loggerConfig");
		// An absent configuration becomes an empty map, so every setting falls back to its
		// default.
		Map confMap = (Map) bean.getInstance();
		if(confMap==null){
			confMap = new HashMap();
		}
		
		Bean pbean = CoreContext.getBean("coreConfig");
		Map packMap = (Map) pbean.getInstance();
		// coreConfig must supply a "package" entry.
		String packName = packMap.get("package").toString();
		
		fileLogger = java.util.logging.Logger.getLogger(this.getClass().getName());
		
		String level = confMap.get("level")==null?null:confMap.get("level").toString();
		String fileUrl = confMap.get("fileUrl")==null?null:confMap.get("fileUrl").toString();
		// A missing entry gives 0; a non-numeric value throws NumberFormatException.
		int limit = confMap.get("limit")==null?0:Integer.parseInt(confMap.get("limit").toString());
		int dateInter = confMap.get("dateInter")==null?0:Integer.parseInt(confMap.get("dateInter").toString());
		
		// "warn" maps to WARNING, "error" to SEVERE, and a missing or unknown value to INFO;
		// records below the level are dropped.
		if(level==null || level.equals("info")){
			fileLogger.setLevel(Level.INFO);
	    }else if(level.equals("warn")){
	    	fileLogger.setLevel(Level.WARNING);
	    }else if(level.equals("error")){
	    	fileLogger.setLevel(Level.SEVERE);
	    }else{
	    	fileLogger.setLevel(Level.INFO);
	    }
		//获取所有handler
		Handler[] handlers = fileLogger.getHandlers();
		//移除所有的handler
		for(Handler h:handlers){
			// Each handler is closed before removal to release what it holds; records then reach
			// only parent loggers' handlers.
			h.close();
			fileLogger.removeHandler(h);
		}
	}
	public void verbose(String msg){
		android.util.Log.v("logger", msg);
		// Verbose and debug are queued at INFO level, like info.
		saveLogToFile(Level.INFO, msg);
	}
	public void debug(String msg){
		android.util.Log.d("logger", msg);
		saveLogToFile(Level.INFO, msg);
	}
	public void info(String msg){
		android.util.Log.i("logger", msg);
		saveLogToFile(Level.INFO, msg);
	}
	public void warn(String msg){
		android.util.Log.w("logger", msg);
		saveLogToFile(Level.WARNING, msg);
	}
	public void error(String msg){
		android.util.Log.e("logger", msg);
		saveLogToFile(Level.SEVERE, msg);
	}
	private synchronized void saveLogToFile(final Level level,String msg) {
		loggerQueue.add(new LoggerBean(level, msg));
		// isRunning keeps at most one drain thread alive at a time.
		if(!isRunning){
			isRunning = true;
			new Thread(new Runnable(){
				@Override
				public void run() {
					// When the queue looks empty, finish re-checks it under the lock before the
					// thread may exit.
					while(!loggerQueue.isEmpty() || !finish()){
						LoggerBean lb = loggerQueue.poll();
						if(lb!=null) fileLogger.log(lb.getLevel(), lb.getMessage());
					}
				}
			}).start();
		}
	}
	//队列已空时结束写日志线程，与saveLogToFile同步，之后的日志由新线程写出
	private synchronized boolean finish() {
		isRunning = !loggerQueue.isEmpty();
		return !isRunning;
	}
}
