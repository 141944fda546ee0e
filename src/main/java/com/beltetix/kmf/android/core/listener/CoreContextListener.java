/*
 * Composite listener that forwards start and shutdown to the injected listeners in list order.
 * Each call is wrapped so one listener's exception does not stop the rest. After start it logs an
 * overall result and creates log and cache directories under external storage. After shutdown it
 * deletes the cache directory recursively. setListeners must be called before either lifecycle
 * method.
 */
package com.beltetix.kmf.android.core.listener;

import android.os.Environment;

import com.beltetix.kmf.android.core.context.CoreContext;

import java.io.File;
import java.util.List;

public class CoreContextListener implements IContextListener {

	/**
	 * Stays null until setListeners stores the caller's list.
	 */
	private List<IContextListener> listeners;
	
	@Override
	public void contextInitialized() {
		boolean isError = false;
		for(int i=0;i<listeners.size();i++){
			IContextListener listener = (IContextListener) listeners.get(i);
			try {
				//执行启动
				listener.contextInitialized();
			} catch (Exception e) {
				CoreContext.getLogger().error("监听"+listener.getClass().getName()+"执行初始化时发生异常，请检查！");
				//打印异常
				e.printStackTrace();
				// A failure only changes the summary message; later listeners still start.
				isError = true;
			}
		}
		if(!isError){
			CoreContext.getLogger().info("[CORE]: 所有服务启动成功!");
		}else{
			CoreContext.getLogger().info("[CORE]: 存在启动失败的服务，请检查!");
		}
		// The directories are created after all listeners have run, even if some failed.
		makeDirs(Environment.getExternalStorageDirectory()+"/szkingdom/log");//日志目录
		makeDirs(Environment.getExternalStorageDirectory()+"/szkingdom/cache");//临时目录
		
	}
	@Override
	public void contextDestroyed() {
		for(int i=0;i<listeners.size();i++){
			IContextListener listener = (IContextListener) listeners.get(i);
			try {
				//执行
				listener.contextDestroyed();
			} catch (Exception e) {
				CoreContext.getLogger().error("监听"+listener.getClass().getName()+"执行关闭时发生异常，请检查！");
				//打印异常
				e.printStackTrace();
			}
		}
		CoreContext.getLogger().info("[CORE]: 所有服务关闭完成!");
		
		//删除临时文件
		deleteFile(new File(Environment.getExternalStorageDirectory()+"/szkingdom/cache"));
	}
	public void setListeners(List<IContextListener> listerner){
		this.listeners = listerner;
	}
	
    private void makeDirs(String filePath){
    	File file=new File(filePath);
    	if(file.exists()){
    	}else{
    		file.mkdirs();
    	}
    }
    
    
    public void deleteFile(File root){
		 if(root.exists()){
			 if(root.isFile()){
				 root.delete();
			 }else if(root.isDirectory()){
				 File[] files = root.listFiles();
			     for(int i=0;i<files.length;i++){
			    	 deleteFile(files[i]);
		         }
			 }
			 // Children are deleted first because a non-empty directory cannot be deleted. For a
			 // plain file, this second delete just returns false.
			 root.delete();
		 }
	}
}
