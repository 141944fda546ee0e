/*
 * Prepares the data layer at context start: it copies bundled SQLite files from the APK assets
 * into the app's databases directory, loads every bex definition through BexParse into
 * DataContext, then publishes system parameters as the bean "sysParams". Settings come from the
 * "coreConfig" bean map, and assets open through the "context" bean. Order matters, because
 * readSysParam runs a bex query and so needs resetBexs to have run first. A copy failure is only
 * logged, and startup goes on with whatever database files already exist.
 */
package com.beltetix.kmf.android.data.listener;

import android.content.Context;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.listener.IContextListener;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.context.DataContext;
import com.beltetix.kmf.android.data.parse.BexParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File Name:DataContextListener.java
 * Description:“DATA”层全局监听器，负责初始化“DATA”层相关配置信息
 * 
 */
public class DataContextListener implements IContextListener {

	/* (non-Javadoc)
	 * @see com.beltetix.kmf.android.core.listener.IContextListener#contextInitialized()
	 */
	@Override
	public void contextInitialized() {
		//初始化拷贝数据库文件
		try {
			// Copy errors are caught here so that bex loading and parameter reading still run.
			copyDataBaseFileToApplication();
		} catch (Exception e) {
			CoreContext.getLogger().error("[DATA]: 本地数据库复制发生异常，请检查!" + e);
		}
		
		//读取bex相关信息，生成bexs列表
		BexParse bexParse = (BexParse)CoreContext.getBean("bexParse").getInstance();
		// Bex definitions from all listed asset files arrive as one map keyed by bex id, which
		// replaces the bexs held by DataContext.
		Map<String, Bex> bexMap = bexParse.initBex();
		DataContext.getContext().resetBexs(bexMap);
		
		//读取系统参数
		readSysParam();
		
		CoreContext.getLogger().info("[DATA]: 数据层初始化完成!");
	}

	/* (non-Javadoc)
	 * @see com.beltetix.kmf.android.core.listener.IContextListener#contextDestroyed()
	 */
	@Override
	public void contextDestroyed() {
		
		CoreContext.getLogger().info("[DATA]: 数据层关闭完成!");
	}
	
	/**
     * 从assets目录中复制整个数据库到新路径中
     */
    private void copyDataBaseFileToApplication() throws Exception{
    	Map coreConfig = (Map)CoreContext.getBean("coreConfig").getInstance();
        InputStream is = null ;
        FileOutputStream fos = null;
        // notDebug stays true unless a databaseDebug entry parses as "true" (case ignored), so a
        // missing key or any other text such as "yes" counts as non-debug.
        boolean notDebug = true;
        if (coreConfig.get("databaseDebug") != null) {
            	notDebug = !Boolean.parseBoolean(coreConfig.get("databaseDebug").toString());
        }
        //非调试模式且数据库已存在时，不再复制任何数据库
        if (notDebug && isExists()) {
        	// Returning here also skips the second database, so in non-debug mode it is checked
        	// only on runs where the first file is missing.
        	return;
        }
        //取出sqlite数据库
        try {
            String packageName = coreConfig.get("package").toString();
            //获得数据库路径，如果不存在，则创建对象对象
            String databasePath = coreConfig.get("databasePath").toString();
            String databaseName = coreConfig.get("databaseName").toString();
            //获取数据库路径
            String dirs = CoreContext.BASE_PATH+"/"+packageName+"/databases/";
            File dir = new File(dirs);
            //如果不存在，则创建
            if (!dir.exists()) {
                dir.mkdir();
            }
            	//数据库文件
            Context context = (Context)CoreContext.getBean("context").getInstance();
            is = context.getAssets().open(databasePath);
            // FileOutputStream truncates an existing file, so in debug mode the first database is
            // overwritten from assets on every start.
            fos = new FileOutputStream(dirs + databaseName);
            byte[] buffer = new byte[400000];
            int count = 0;
            // Copies in chunks of up to 400000 bytes; read returns -1 at end of stream, which ends
            // the loop.
            while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
            }
           
        } catch (Exception e) {
                // Any failure is wrapped and rethrown, such as a missing config key (toString on
                // null) or a missing asset, while finally still closes both streams.
                throw new Exception(e);
        } finally {
                if (fos != null) fos.close();
                if (is != null) is.close();
        }
        //拷贝第二数据库
        if (!isExists2()){
        	try {
                String packageName = coreConfig.get("package").toString();
                //获得数据库路径，如果不存在，则创建对象对象
                String databasePath = coreConfig.get("databasePath2").toString();
                String databaseName = coreConfig.get("databaseName2").toString();
                //获取数据库路径
                String dirs = CoreContext.BASE_PATH+"/"+packageName+"/databases/";
                File dir = new File(dirs);
                //如果不存在，则创建
                if (!dir.exists()) {
                    dir.mkdir();
                }
                	//数据库文件
                Context context = (Context)CoreContext.getBean("context").getInstance();
                is = context.getAssets().open(databasePath);
                fos = new FileOutputStream(dirs + databaseName);
                byte[] buffer = new byte[400000];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                }
               
            } catch (Exception e) {
                    throw new Exception(e);
            } finally {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
            }
        }
    }
    
    /**
     * 数据库是否已存在
     * @return Boolean
     */
    private boolean isExists(){
    	// Builds the same path that the first copy writes to, so it checks exactly that file.
    	Map coreConfig = (Map)CoreContext.getBean("coreConfig").getInstance();
        String packageName = coreConfig.get("package").toString();
        String databaseName = coreConfig.get("databaseName").toString();
        String filePath = CoreContext.BASE_PATH+"/"+packageName+"/databases/"+databaseName;
        
        File databaseFile = new File(filePath);
        return databaseFile.exists();
    }
    
    private boolean isExists2(){
    	Map coreConfig = (Map)CoreContext.getBean("coreConfig").getInstance();
        String packageName = coreConfig.get("package").toString();
        String databaseName = coreConfig.get("databaseName2").toString();
        String filePath = CoreContext.BASE_PATH+"/"+packageName+"/databases/"+databaseName;
        
        File databaseFile = new File(filePath);
        return databaseFile.exists();
    }
    
    /**
     * 读取系统参数，生成以参数名为key，参数值为value的map
     * 加载为Bean对象，可以通过CoreContext.getBean("sysParams")获取到该map
     */
    private void readSysParam() {
    	// Runs through the bexs loaded in contextInitialized, so "bex_system_params" must be
    	// defined there.
    	List<Map> paramList = DataContext.getContext().doBexByIdToList("bex_system_params", "operate=query_all");
    	Map<String, String> paramMap = new HashMap<String, String>();
    	for (Map param : paramList) {
    		// Both columns must be non-null because toString is called on each, and a repeated
    		// PARAM_NAME overwrites the earlier value.
    		paramMap.put(param.get("PARAM_NAME").toString(), param.get("PARAM_VALUE").toString());
    	}
		Bean bean = new Bean(); //生成Bean对象
		bean.setSingleton(true);
		bean.setId("sysParams"); //参数为key
		bean.setObject(paramMap); //结果map为value
		CoreContext.setBean(bean.getId(), bean); //将bean对象加载上下文
    }
    
    /**
     * 读取数据字典，生成以字典类别为key，类别下包含的各字典项组成的list为value的map
     * 加载为Bean对象，可以通过CoreContext.getBean(“sysDictMap”)获取到该map
     */
    private void readDict() {
    	List<Map> dictList = DataContext.getContext().doBexByIdToList("bex_system_dicts", "operate=query_all");
    	//将字典项按照类别放入map中，目标数据结构是map的value为一个由多个项目map组成的list
    	Map<String, List<Map>> dictMap = new HashMap<String, List<Map>>();
    	// With an empty result the loop never runs, and the final put stores an empty list under
    	// this initial dictId.
    	String dictId = "";
    	List<Map> dicts = new ArrayList<Map>(); //存放类别下字典项map的list容器
    	// Rows are grouped by runs of equal DD_ID, so they must arrive ordered by it: rows A,A,B,A
    	// give B:[r3] and A:[r4], since the last A run replaces the first.
    	for (int i = 0; i < dictList.size(); i++) {
    		//依次读取每个字典项，放入map中
    		Map dict = dictList.get(i);
    		String DD_ID = dict.get("DD_ID").toString();
    		//如果是首次读取，则取第一项为字典项类别
    		if (i == 0) {
    			// Seeding from the first row keeps the first pass from storing an empty group.
    			dictId = DD_ID;
    		}
    		//如果与之前的类别不同，生成一个map，结果类别key为上一类别id，value为上一类别中的字典项组成的list
    		if (!dictId.equals(DD_ID)) {
    			dictMap.put(dictId, dicts);
    			//新生成一个list，准备存放下一类别中的字典项
    			dicts = new ArrayList<Map>();
    			dictId = DD_ID;
    		}
    		//将该字典项放入list用于存储
    		dicts.add(dict);
    	}
    	//字典项读取完成后，最后一组字典类别尚未存入结果集，将其存入结果集
    	dictMap.put(dictId, dicts);
    	//生成Bean对象，加载上下文
		Bean bean = new Bean();
		bean.setSingleton(true);
		bean.setId("sysDictMap");
		bean.setObject(dictMap);
		CoreContext.setBean(bean.getId(), bean); //将bean对象加载上下文
    }
}
