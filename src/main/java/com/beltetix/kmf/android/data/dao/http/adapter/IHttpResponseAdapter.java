package com.beltetix.kmf.android.data.dao.http.adapter;

import org.apache.http.HttpResponse;

/**
 * <p>网络请求返回数据类型适配器</p>
 */
public interface IHttpResponseAdapter {
	/**
	 * 处理返回数据并返回此类型中的Java Bean
	 * @param httpResponse http请求返回
	 * @return Object DaoResult或Response Bean
	 */
	public Object analyze(HttpResponse httpResponse);
}
