/*
 * Runs one query definition as an HTTP GET or POST with the shared HttpClient and turns the
 * response into a DaoResult through a response adapter class loaded by name. doBex picks the
 * method, resolves every parameter through ParamHelper, and sends the stored JSESSIONID cookie.
 * After the call it takes a new session id from any Set-Cookie header. sessionId is static, so all
 * instances and subclasses share one server session. Exceptions from execution or adapter loading
 * become a DaoResult with flag -1 and the exception text.
 */
package com.beltetix.kmf.android.data.dao.http;

import android.net.Uri;

import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.context.DataContext;
import com.beltetix.kmf.android.data.dao.IDao;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;
import com.beltetix.kmf.android.data.dao.http.adapter.IHttpResponseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public class HttpDao implements IDao {

	/**
	 * Fully qualified adapter class name; each doBex overwrites it, so calls on one instance share
	 * this field.
	 */
	protected String adapter;
	protected static String sessionId;
	
	@Override
	public Response doBexs(Map globalParams, List<Bex> queryDefinitions, List<Map> params) {
		return null;
	}

	@Override
	public DaoResult doBex(Bex queryDefinition, Map params) {
		HttpClient httpClient = HttpExecution.getHttpClient();

		String method = (String) queryDefinition.getProperty().get("method");
		
		adapter = (String) queryDefinition.getProperty().get("adapter");
		if (adapter == null || "default".equals(adapter)) {
			adapter = "com.beltetix.kmf.android.data.dao.http.adapter.DefaultHttpResponseAdapter";
		}

		HttpRequestBase request = null;
		// Only the exact lowercase "post" selects POST; null, "POST" or anything else falls back
		// to GET.
		if (method != null && "post".equals(method)) {
			request = initPost(queryDefinition, params);
		} else {
			request = initGet(queryDefinition, params);
		}
		
		if (null != sessionId) {
			request.setHeader("Cookie", "JSESSIONID=" + sessionId);
		}

		DaoResult daoResult;
		try {
			HttpResponse response = httpClient.execute(request);
			String sid = getSessionId(response);
			// The shared id is replaced only when the server sends a different one.
			if (sid != null && !sid.equals(HttpDao.sessionId)) {
				HttpDao.sessionId = sid;
			}
			
			// A new adapter is created by reflection on every call, so the class needs an
			// accessible no-argument constructor; a load failure lands in the catch below.
			IHttpResponseAdapter responseAdapter = (IHttpResponseAdapter) Class.forName(adapter).newInstance();
			daoResult = (DaoResult) responseAdapter.analyze(response);
		} catch (Exception e) {
			e.printStackTrace();
			daoResult = new DaoResult();
			daoResult.setFlag(-1L);
			daoResult.setMessage(e.toString());
		}

		return daoResult;
	}

	protected HttpRequestBase initGet(Bex queryDefinition, Map params) {
		String url = queryDefinition.getProperty().get("action").toString();
		// A relative action is appended to the configured serverUrl; "user/list" becomes serverUrl
		// + "/user/list".
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = DataContext.getSystemParams("serverUrl") + "/" + url;
		}
		
		// 获取参数
		for (int i = 0; i < queryDefinition.getParamList().size(); i++) {
			Map paramDefinition = queryDefinition.getParamList().get(i);
			String name = paramDefinition.get("name").toString();

			// getValue may also write the value back into params when the definition has
			// "overwrite".
			String value = ParamHelper.getValue(paramDefinition, queryDefinition, params);

			// Null values are left out of the query string. The first parameter is joined with "?"
			// and later ones with "&": action "a?x=1" with b = "c d" yields "a?x=1&b=c%20d".
			if (value != null) {
				value = Uri.encode(value);
				if (url.indexOf("?") == -1) {
					url = url + "?" + name + "=" + value;
				} else {
					url = url + "&" + name + "=" + value;
				}
			}
		}

		return new HttpGet(url);
	}

	protected HttpRequestBase initPost(Bex queryDefinition, Map params) {
		String url = queryDefinition.getProperty().get("action").toString();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = DataContext.getSystemParams("serverUrl") + "/" + url;
		}
		
		HttpPost httpPost = new HttpPost(url);
		HttpEntity entity = null;

		// 获取参数
		List pairs = new ArrayList();
		for (Iterator iter = queryDefinition.getParamList().iterator(); iter.hasNext();) {
			Map paramDefinition = (Map) iter.next();
			String name = paramDefinition.get("name").toString();

			String value = ParamHelper.getValue(paramDefinition, queryDefinition, params);

			// Unlike GET, parameters with null values are still added as pairs.
			BasicNameValuePair pair = new BasicNameValuePair(name, value);
			pairs.add(pair);
		}

		try {
			// If building the entity throws, the exception is printed and the POST is returned
			// without a body.
			entity = new UrlEncodedFormEntity(pairs, "UTF-8");
			httpPost.setEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return httpPost;
	}
	
	/**
	 * Returns the JSESSIONID value from the first Set-Cookie header that contains it, cut at the
	 * next ';' or at the end. "JSESSIONID=abc123; Path=/" gives "abc123", and null is returned
	 * when no header has one.
	 */
	protected static String getSessionId(HttpResponse response) {
		String sid = null ;

		Header[] headers = response.getHeaders("Set-Cookie");
		for (int i = 0; i < headers.length && sid == null; i++) {
			int startIndex = headers[i].getValue().indexOf("JSESSIONID=");
			if (startIndex == -1) {
				continue;
			}
			int endIndex = headers[i].getValue().indexOf(";", startIndex);
			if (endIndex == -1) {
				endIndex = headers[i].getValue().length();
			}
			sid = headers[i].getValue().substring(startIndex + "JSESSIONID=".length(), endIndex);
		}
		
		return sid;
	}

}
