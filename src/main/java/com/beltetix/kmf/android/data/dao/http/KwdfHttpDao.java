/*
 * Sends one or more query definitions as a single XML POST to serverUrl + "/kcap/data.do" and
 * parses the reply with the Kwdf response adapter into a Response. doBex wraps one definition and
 * its params in single-element lists, calls doBexs, then unwraps the first result. initPost writes
 * the global block and then one request element per definition, built by generateXml. The
 * JSESSIONID cookie handling uses the static session id inherited from HttpDao.
 */
package com.beltetix.kmf.android.data.dao.http;

import android.os.Build;
import android.os.StrictMode;

import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.context.DataContext;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;
import com.beltetix.kmf.android.data.dao.http.adapter.IHttpResponseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

public class KwdfHttpDao extends HttpDao {

    @Override
    public DaoResult doBex(Bex queryDefinition, Map params) {
        Map globalParams = new HashMap();
        List<Bex> queryDefinitions = new ArrayList<Bex>();
        queryDefinitions.add(queryDefinition);
        List<Map> paramsList = new ArrayList<Map>();
        paramsList.add(params);
        Response response = doBexs(globalParams, queryDefinitions, paramsList);

        DaoResult daoResult = null;
        // A negative flag becomes an error DaoResult carrying that flag and message. Otherwise the
        // first result is returned, which requires the adapter to have produced at least one.
        if (response.getFlag() < 0) {
            daoResult = new DaoResult(response.getFlag(), response.getMessage());
        } else {
            daoResult = response.getResults().get(0);
        }

        return daoResult;
    }

    @Override
    public Response doBexs(Map globalParams, List<Bex> queryDefinitions, List<Map> params) {
        // Above API level 9, the current thread's StrictMode policy is replaced with one that
        // permits everything, so the blocking network call below is not flagged on this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        HttpClient httpClient = HttpExecution.getHttpClient();

        // The adapter is fixed here; a definition's "adapter" property is not consulted.
        adapter = "com.beltetix.kmf.android.data.dao.http.adapter.KwdfHttpResponseAdapter";

        HttpRequestBase request = null;
        request = initPost(globalParams, queryDefinitions, params);

        if (null != sessionId) {
            request.setHeader("Cookie", "JSESSIONID=" + sessionId);
        }

        Response responseData;
        try {
            HttpResponse response = httpClient.execute(request);
            String sid = getSessionId(response);
            // KwdfHttpDao.sessionId is the same static field as HttpDao.sessionId, so both classes
            // update one shared session.
            if (sid != null && !sid.equals(KwdfHttpDao.sessionId)) {
                KwdfHttpDao.sessionId = sid;
            }

            IHttpResponseAdapter responseAdapter = (IHttpResponseAdapter) Class.forName(adapter).newInstance();
            responseData = (Response) responseAdapter.analyze(response);
        } catch (Exception e) {
            e.printStackTrace();
            responseData = new Response();
            responseData.setFlag(-1);
            responseData.setMessage(e.toString());
        }

        return responseData;
    }

    private HttpRequestBase initPost(Map globalParams, List<Bex> queryDefinitions, List<Map> params) {
        // The endpoint is fixed; the definitions' "action" properties are not used.
        HttpPost httpPost = new HttpPost(DataContext.getSystemParams("serverUrl") + "/kcap/data.do");

        // 请求格式：<requests><global>...</global><request>...</request></requests>
        StringBuffer sbRequest = new StringBuffer();
        sbRequest.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbRequest.append("<requests>");
        sbRequest.append("<global>");
        // Global keys become element names as they are, and only their values are escaped.
        for (Object key : globalParams.keySet()) {
            sbRequest.append("<" + key.toString() + ">" + escape(globalParams.get(key).toString()) + "</" + key.toString() + ">");
        }
        sbRequest.append("</global>");

        // params is indexed in step with queryDefinitions, so it must hold at least as many maps.
        for (int i = 0; i < queryDefinitions.size(); i++) {
            String xml = generateXml(queryDefinitions.get(i), params.get(i));
            sbRequest.append(xml);
        }

        sbRequest.append("</requests>");

        try {
            StringEntity entity = new StringEntity(sbRequest.toString(), "UTF-8");
            httpPost.setEntity(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpPost;
    }

    private String generateXml(Bex queryDefinition, Map params) {
        // Any non-null "dynamic" entry switches to sending every params entry as an element, with
        // null written as empty and the parameter list ignored.
        boolean isDynamic = queryDefinition.getProperty().get("dynamic") != null ? true : false;
        String funcId = (String) queryDefinition.getProperty().get("funcId");

        // 获取参数
        String xml = "";
        xml += "<request>";
        xml += "<funcId>" + funcId + "</funcId>";
        if (isDynamic) {
            for (Object key : params.keySet()) {
                String value = params.get(key) != null ? params.get(key).toString() : "";
                xml += "<" + key.toString() + ">" + escape(value) + "</" + key.toString() + ">";
            }
        } else {
            for (int i = 0; i != queryDefinition.getParamList().size(); i++) {
                Map paramDefinition = queryDefinition.getParamList().get(i);
                String name = paramDefinition.get("name").toString();

                // The literal string "null" is handled like a missing value.
                String value = ParamHelper.getValue(paramDefinition, queryDefinition, params);
                // Example: params {a: null} with no default gives <a></a>, while a parameter
                // absent from params is omitted entirely.
                if (value == null || value.equals("null")) { // 如果前端传空值，也传空值
                    if (params.containsKey(name)) {
                        value = ""; // 如果前端传了这个参数但是没有传值，应该向后台传一个空值
                    } else {
                        continue; // 如果前端没有传这个参数，应该向后台发起请求时也没有这个参数
                    }
                }

                xml += "<" + name + ">" + escape(value) + "</" + name + ">";
            }
        }
        xml += "</request>";

        return xml;
    }

    // 参数值中的xml标记字符转义
    private static String escape(String value) {
        // '&' is replaced first so the entities added by the later replacements are not escaped
        // again; "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
