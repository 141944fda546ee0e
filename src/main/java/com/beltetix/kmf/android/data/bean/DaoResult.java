/*
 * Holds the outcome of one call: a flag whose value decides success, a message, a list of row
 * maps, and the total and returned row counts. DefaultHttpResponseAdapter builds failed instances
 * with flag -1 and a message.
 */
package com.beltetix.kmf.android.data.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单个bex的执行结果
 */
public class DaoResult {
	//执行标志：大于0成功，小于等于0失败
	private long flag;
	/**
	 * Carries the failure text, such as the HTTP status code or the parse exception set by the
	 * HTTP adapter.
	 */
	private String message;
	//结果集
	private List<Map> items = new ArrayList<Map>();
	//总记录数
	private long total;
	//本次返回的记录数
	private int length;

	public DaoResult() {
	}

	/**
	 * Used for failures, e.g. new DaoResult(-1L, text), which leaves items as an empty list and
	 * total and length at 0.
	 */
	public DaoResult(long flag, String message) {
		this.flag = flag;
		this.message = message;
	}

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Map> getItems() {
		return items;
	}

	/**
	 * Stores the raw List that is passed in, replacing the default empty list; a null is stored as
	 * well, and getItems then returns null.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public String toString() {
		// The items are appended through the list's own toString, so every row map is printed.
		return "flag:[" + flag + "],message:[" + message + "],total:[" + total + "],length:[" + length + "],items:" + items;
	}
}
