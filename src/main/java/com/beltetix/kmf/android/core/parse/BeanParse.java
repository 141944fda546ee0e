/*
 * Loads bean definitions from XML assets: the config file names resource files under kmf/, and the
 * bean elements in those files are read in three full passes. The first pass registers every bean
 * in CoreContext, the second fills in properties, and the third creates singleton instances. The
 * order matters: a ref can point to a bean defined later or in another file because all beans are
 * already registered, and instances are built only after their properties are set. Any exception
 * stops parsing and is only logged.
 */
package com.beltetix.kmf.android.core.parse;

import android.content.res.AssetManager;
import android.util.Log;

import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;

/**
 * 核心Bean解析
 *
 */
public class BeanParse {
	//系统配置
	private String config = "kmf/kmf-map-config.xml";
	/**
	 * 解析xml配置Bean
	 */
	@SuppressWarnings("unchecked")
	public void parseBean(AssetManager assetManager){
		if(assetManager == null) return;
		try {
			//系统配置文件路径集合
			List<String> beanPaths = new ArrayList<String>();
			//系统配置文件
			Element doc = XmlUtil.readRootByInputStream(assetManager.open(config));
			List<Element> elements = XmlUtil.elements(doc, "kmfMap");
			for (Element element : elements) {
				// Resource paths are relative to kmf/, so resource="a.xml" is opened as
				// "kmf/a.xml".
				beanPaths.add("kmf"+"/"+element.attributeValue("resource"));
			}
			//创建bean
			for (String path : beanPaths) {
				doc = XmlUtil.readRootByInputStream(assetManager.open(path));
				elements = XmlUtil.elements(doc, "bean");
				for (Element element : elements) {
					String id = element.attributeValue("id");
					String clazz = element.attributeValue("class");
					String type;
					if(element.attributeValue("type")!=null){
						type = element.attributeValue("type");
					}else{
						type="bean";
					}
					String singleton = element.attributeValue("singleton");
					Bean bean = new Bean();
					bean.setId(id);
					bean.setClassName(clazz);
					bean.setType(type);
					if("bean".equals(type)){
						// Singleton defaults to true, but only for type "bean"; other types keep
						// the Bean default.
						if(singleton!=null){
							boolean b = Boolean.parseBoolean(singleton);
							bean.setSingleton(b);
						}else{
							bean.setSingleton(true);
						}
					}
					// A class of "map" is rewritten to java.util.HashMap and forced to be a
					// singleton, even if singleton="false" was given.
					if("java.util.HashMap".equals(bean.getClassName()) || "map".equals(bean.getClassName())){
						bean.setClassName("java.util.HashMap");
						bean.setSingleton(true);
					}
					Map<String, Object> attrMap = XmlUtil.getAttribute(element);
					bean.getAttribute().putAll(attrMap);
					CoreContext.setBean(id, bean);
				}
			}
			//配置对象属性
			for (String path : beanPaths) {
				doc = XmlUtil.readRootByInputStream(assetManager.open(path));
				elements = XmlUtil.elements(doc, "bean");
				for (Element element : elements) {
					// Relies on the first pass having registered this id; a null lookup would
					// throw, and parsing would end in the catch below.
					Bean bean = CoreContext.getBean(element.attributeValue("id"));
					List<Element> props = XmlUtil.elements(element, "property");
					for (Element prop : props) {
						String name = prop.attributeValue("name");
						Object dataObject = getPropertyValue(prop);
						// A ref property stores the registered Bean object, not an instance.
						bean.getProperty().put(name, dataObject);
					}
				}
			}
			//初始化对象
			for (String path : beanPaths) {
				doc = XmlUtil.readRootByInputStream(assetManager.open(path));
				elements = XmlUtil.elements(doc, "bean");
				for (Element element : elements) {
					Bean bean = CoreContext.getBean(element.attributeValue("id"));
					// Non-singleton beans are not created here.
					if(bean.isSingleton())bean.getInstance();
				}
			}
		} catch (Exception e) {
			Log.e("CORE","系统配置文件初始化错误，请检查！");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private Object getPropertyValue(Element element){
		Object dataObject = null;
		String value = element.attributeValue("value");
		String ref = element.attributeValue("ref");
		//如果是ref
		if(value==null && ref!=null && ref.length()>0){
			dataObject = CoreContext.getBean(ref);
		}
		//如果是字符（仅当值非空且没有ref时有效）
		else if(ref==null && value!=null && value.length()>0){
			dataObject = value;
		}
		//如果是list值
		else if(ref==null && value==null && element.element("list")!=null){
			List<Element> list = XmlUtil.elements(element.element("list"),"entry");
			List<Object> dataMap = new ArrayList<Object>();
			for (int i = 0; i < list.size(); i++) {
				dataMap.add(getPropertyValue(list.get(i)));
			}
			dataObject = dataMap;
		}
		//如果map值
		else if(ref==null && value==null && element.element("map")!=null){
			List<Element> list = XmlUtil.elements(element.element("map"),"entry");
			Map<String, Object> dataMap = new HashMap<String, Object>();
			for (int i = 0; i < list.size(); i++) {
				Element entry = list.get(i);
				// Entries are parsed recursively, so lists and maps can nest.
				dataMap.put(entry.attributeValue("name"), getPropertyValue(entry));
			}
			dataObject = dataMap;
		}
		return dataObject;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}
}
