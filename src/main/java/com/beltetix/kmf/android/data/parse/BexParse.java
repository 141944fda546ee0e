/*
 * Builds the map of bex definitions from XML files in the APK assets. initBex reads the index file
 * named by config, and for each child element readerFile loads "bex/" plus that element's resource
 * attribute, turning every child of that file's root into a Bex keyed by its id. One map is filled
 * across all files, so a repeated id keeps the last definition read.
 */
package com.beltetix.kmf.android.data.parse;

import android.content.Context;

import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.util.XmlUtil;
import com.beltetix.kmf.android.data.bean.Bex;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

/**
 * File Name:BexParse.java
 * Description:bex解析类
 */
public class BexParse {
	private String config = "bex/bex-map-config.xml";

	/**
	 * 读取bex-map-config.xml的bex列表信息
	 * 
	 * @return Map<String, Bex> 以bex id为key的bex集合
	 */
	public Map<String ,Bex> initBex() {
		Map<String ,Bex> list = new HashMap<String ,Bex>();
		Element confList = XmlUtil.readRootByInputStream(openFile(config));
		if (confList == null) {
			return list;
		}
		for (Iterator bex = confList.elementIterator(); bex.hasNext();) {
			Element element = (Element) bex.next();
			String resource = "bex/"+element.attributeValue("resource");
			readerFile(list,resource);
		}
		return list;
	}

	public  void readerFile(Map<String ,Bex> list,String fileName) {
		Element root = XmlUtil.readRootByInputStream(openFile(fileName));
		if (root == null) {
			return;
		}
		for(int i=0;i<root.elements().size();i++){
			Element el = root.elements().get(i);
			Bex bex = new Bex();
			bex.parse(el);
			list.put(bex.getId(), bex);
		}
	}

	/**
	 * An IOException is printed and null is returned, so a missing asset reaches XmlUtil as a null
	 * stream.
	 */
	private InputStream openFile(String fileName) {
		InputStream is = null;
		try {
			Context context = (Context)CoreContext.getBean("context").getInstance();
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}
}
