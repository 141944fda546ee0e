/*
 * Turns an HTTP response whose body is XML into a Response bean. A status other than 200, or any
 * exception while reading or parsing the body, yields a Response with flag -1 and an error message
 * instead. Otherwise asResponse gathers the children of the global element into a name-to-text map
 * and converts each response element with asDaoResult, which reads flag, message, the optional
 * length and total, and the items.
 */
package com.beltetix.kmf.android.data.dao.http.adapter;

import com.beltetix.kmf.android.core.util.XmlUtil;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.dom4j.Element;

/**
 * http请求返回类型适配器，针对KWDF框架
 */
public class KwdfHttpResponseAdapter implements IHttpResponseAdapter {
	public KwdfHttpResponseAdapter() {
	}

	/**
	 * 处理返回的xml数据
	 */
	@Override
	public Object analyze(HttpResponse httpResponse) {
		Response response = null;
		int statusCode = httpResponse.getStatusLine().getStatusCode();

		// Only exactly 200 counts as success; any other status, including other 2xx codes, returns
		// flag -1 without reading the body.
		if (statusCode == HttpStatus.SC_OK) {
			try {
				Element root = XmlUtil.readRootByInputStream(httpResponse.getEntity().getContent());
				response = asResponse(root);
			} catch (Exception e) {
				response = new Response(-1, "解析resoponse出错:" + e);
			}
		} else {
			response = new Response(-1, "http请求失败Code：" + statusCode);
		}

		return response;
	}

	/**
	 * 将xml的根节点元素转换给DaoResult对象
	 * @param element 根节点元素
	 * @return DaoResult DaoResult对象
	 */
	@SuppressWarnings("unchecked")
	protected DaoResult asDaoResult(Element element) {
		DaoResult result = new DaoResult();
		Element ele;

		// flag and message must be present; a missing element or non-numeric text throws, and
		// analyze turns that into an error Response.
		result.setFlag(Integer.parseInt(element.element("flag").getText()));
		result.setMessage(element.element("message").getText());
		// length and total fall back to 0 when their elements are absent.
		if ((ele = element.element("length")) == null) {
			result.setLength(0);
		} else {
			result.setLength(Integer.parseInt(ele.getText()));
		}
		if ((ele = element.element("total")) == null) {
			result.setTotal(0);
		} else {
			result.setTotal(Integer.parseInt(ele.getText()));
		}

		Element items_ele = element.element("items");
		Map<String, String> map = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Without an items element, the result still gets an empty list rather than null.
		if (items_ele != null) {
			List<Element> items_ele_list = XmlUtil.elements(items_ele);
			Element item_ele;
			// The map is added in the loop's update clause, so each item element adds exactly one
			// map, even an empty one when it has no children.
			for (Iterator<Element> itemsIterator = items_ele_list.iterator(); itemsIterator.hasNext(); list.add(map)) {
				item_ele = itemsIterator.next();
				List<Element> item_ele_list = XmlUtil.elements(item_ele);
				map = new HashMap<String, String>();
				Element kv_ele;
				// Repeated child names overwrite, so an item holding a=1 then a=2 gives {a=2}.
				for (Iterator<Element> kvIterator = item_ele_list.iterator(); kvIterator.hasNext(); map.put(kv_ele.getName(), kv_ele.getText())) {
					kv_ele = kvIterator.next();
				}
			}
		}
		result.setItems(list);
		return result;
	}

	/**
	 * 将xml的根节点元素转换给Response对象
	 * @param element 根节点元素
	 * @return Response Response对象
	 */
	@SuppressWarnings("unchecked")
	private Response asResponse(Element element) {
		Response response = new Response();
		Element ele = element.element("global");
		List<Element> ele_list = XmlUtil.elements(ele);
		Map<String, String> global = new HashMap<String, String>();
		Element ele_child;
		for (Iterator itGlobal = ele_list.iterator(); itGlobal.hasNext(); global.put(ele_child.getName(), ele_child.getText())) {
			ele_child = (Element) itGlobal.next();
		}

		response.setGlobal(global);
		// Each direct child named response becomes one DaoResult, kept in the order
		// XmlUtil.elements returns them.
		ele_list = XmlUtil.elements(element, "response");
		List<DaoResult> response_list = new ArrayList<DaoResult>();
		DaoResult daoResult;
		for (Iterator<Element> itResponse = ele_list.iterator(); itResponse.hasNext(); response_list.add(daoResult)) {
			ele_child = itResponse.next();
			daoResult = asDaoResult(ele_child);
		}
		response.setResults(response_list);
		return response;
	}
}
