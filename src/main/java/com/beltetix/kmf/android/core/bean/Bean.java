/*
 * Builds one configured object by reflection from a class name and a map of named property values,
 * for use as a singleton or a fresh copy per call. getInstance either returns the cached object or
 * calls createInstance, which instantiates className and fills each property. A HashMap target
 * gets the properties as entries; any other target gets a setter found through the class hierarchy
 * and the value's supertypes. Property values are resolved recursively: nested Beans become their
 * instances, Strings stay as is, Maps and Lists are copied with resolved elements, and anything
 * else becomes null.
 */
package com.beltetix.kmf.android.core.bean;

import com.beltetix.kmf.android.core.context.CoreContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Bean {
	private String id;
	private String type;
	private String className;
	private boolean isSingleton;
	private Object object;
	
	private Map attribute = new HashMap();
	/**
	 * Keys are property names; values are resolved through getPropertyValue before use.
	 */
	private Map property = new HashMap();
	
	public Object getInstance(){
		if(isSingleton){
			// A failed creation leaves object null, so the next call tries again.
			this.object = this.object!=null?this.object:createInstance();
			return this.object;
		}else{
			return createInstance();
		}
	}
	
	/**
	 * 生成对像
	 */
	private Object createInstance() {
		Object ret = null;
		try {
			// Needs a no-argument constructor; any exception from here on is only logged, so the
			// result may be null or a partly filled instance.
			ret = Class.forName(this.className).newInstance();
			Iterator it = property.keySet().iterator();
			while(it.hasNext()){
				Object obj = it.next();
				String pName = obj.toString();
				Object ov = getPropertyValue(property.get(obj));//取出属性对像
				
				// For a HashMap bean, property names become keys, e.g. a property level="warn"
				// yields the map {level=warn}.
				if("java.util.HashMap".equals(this.className)){
					Map map = (Map) ret;
					map.put(pName, ov);
				}else{
					// For example, property "fileUrl" gives "setFileUrl".
					String methodName = "set" + pName.substring(0, 1).toUpperCase() + pName.substring(1);//生成方法名称
					// The lookup uses the value's runtime class, so an ArrayList value must match
					// a setter taking ArrayList, one of its superclasses or one of their direct
					// interfaces such as List.
					Method m = getDeclaredMethod(ret, methodName, ov.getClass());//取出方法
					m.invoke(ret, new Object[]{ov});//执行方法
				}
			}
		} catch (Exception e) {
			CoreContext.getLogger().warn("创建"+this.className+"对象发生异常，请检查!");
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Nested Beans go through their own getInstance, so each keeps its own singleton setting.
	 */
	private Object getPropertyValue(Object obj) {
		Object ret = null;
		if(obj!=null){
			if(obj instanceof Bean){
				ret = ((Bean)obj).getInstance();
			}else if(obj instanceof String){
				ret = obj;
			}else if(obj instanceof Map){
				ret = new HashMap();
				Map map = (Map) obj;
				Iterator it = map.keySet().iterator();
				while(it.hasNext()){
					Object ok = it.next();
					Object ov = getPropertyValue(map.get(ok));
					((Map) ret).put(ok, ov);
				}
			}else if(obj instanceof List){
				ret = new ArrayList();
				List list = (List) obj;
				for(int i=0;i<list.size();i++){
					Object value = list.get(i);
					Object ov = getPropertyValue(value);
					((List) ret).add(ov);
				}
			}
		}
		return ret;
	}

	private Method getDeclaredMethod(Object object,String methodName,Class parameterType){
        // Walks from the object's class up to, but not including, Object, so setters inherited
        // from superclasses are found too.
        for(Class clazz = object.getClass() ; clazz != Object.class ; clazz = clazz.getSuperclass()){
            Method method = getDeclaredMethodByClazz(clazz,methodName,parameterType);
            if(method != null){
                return method;
            }else{
            	// Then tries each superclass of the value's type, again stopping before Object.
            	Class iclazz = parameterType.getSuperclass();
            	while(iclazz!=Object.class){
            		method = getDeclaredMethodByClazz(clazz,methodName,iclazz);
                    if(method != null){
                        return method;
                    }
            		iclazz = iclazz.getSuperclass();
            	}
            }
        }
        return null ;
    }
    /**
     * NoSuchMethodException is swallowed; only the type's directly declared interfaces are tried,
     * and null means no match.
     */
    private Method getDeclaredMethodByClazz(Class clazz,String methodName,Class parameterType){
        Method method = null ;
        try{
            method = clazz.getDeclaredMethod(methodName,parameterType);
        }catch (Exception e){
        	Class[] interfaces = parameterType.getInterfaces();
        	for(Class iClazz:interfaces){
        		try{
        			method = clazz.getDeclaredMethod(methodName,iClazz);
        			return method;
        		}catch(Exception e1){}
        	}
        }
        return method ;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isSingleton() {
		return isSingleton;
	}

	public void setSingleton(boolean isSingleton) {
		this.isSingleton = isSingleton;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Map getAttribute() {
		return attribute;
	}

	public void setAttribute(Map attribute) {
		this.attribute = attribute;
	}

	public Map getProperty() {
		return property;
	}

	public void setProperty(Map property) {
		this.property = property;
	}

}
