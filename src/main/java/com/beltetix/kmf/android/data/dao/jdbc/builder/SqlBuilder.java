/*
 * Base class for SQL builders: a subclass's builder method turns a query definition and its
 * parameter map into SQL text and a list of bind values, which callers then read through getSql
 * and getData.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sql构造器基类
 */
public abstract class SqlBuilder {
	//生成的sql语句
	private String sql;
	//预编译参数值
	private List<Object> data = new ArrayList<Object>();

	/**
	 * An implementation sets the SQL text and adds the bind values in the same order as the
	 * placeholders they fill.
	 */
	public abstract void builder(Bex queryDefinition, Map queryParam) throws Exception;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * Returns the live list so builders can add to it directly; nothing in this class clears it
	 * between builds.
	 */
	public List<Object> getData() {
		return data;
	}
}
