/*
 * Turns an HTTP response into a DaoResult. A status other than 200, or any exception while reading
 * or parsing, gives a result with flag -1 and a message; a 200 body is parsed as XML and mapped by
 * the inherited asDaoResult.
 */
package com.beltetix.kmf.android.data.dao.http.adapter;

import com.beltetix.kmf.android.core.util.XmlUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 默认的http请求返回类型适配器：返回内容为单个&lt;response&gt;节点（flag、message、total、length、items）
 */
public class DefaultHttpResponseAdapter extends KwdfHttpResponseAdapter {

	@Override
	public Object analyze(HttpResponse httpResponse) {
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// Only exactly 200 continues, so for example 204 or 302 gives flag -1 with the code in the
		// message.
		if (statusCode != HttpStatus.SC_OK) {
			return new DaoResult(-1L, "http请求失败Code：" + statusCode);
		}
		try {
			return asDaoResult(XmlUtil.readRootByInputStream(httpResponse.getEntity().getContent()));
		} catch (Exception e) {
			// Catching Exception means analyze never throws on bad content; the exception's
			// toString is placed in the message.
			return new DaoResult(-1L, "解析resoponse出错:" + e);
		}
	}
}
