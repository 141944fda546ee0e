/*
 * Stand-in for the app's KWDF server (the kcap back end behind http://<serverUrl>/kcap/data.do), which cannot be had.
 * 替身：应用后台 KWDF 服务 (kcap/data.do)。JDK HttpServer，只监听 127.0.0.1，账户等数据只在内存中。
 * Takes <requests><global/><request><funcId>..</funcId>..</request>..</requests> as KwdfHttpDao posts it and answers
 * one <response> per <request> (Response.asXML), for bex-kwdf.xml: user_register_query, user_register, user_login,
 * user_password_modify, user_grant (VIP grant) and error_feedback_submit (question feedback).
 * Start: java -cp target/classes:<dom4j-2.1.4.jar> kwdf.KwdfServer [port], then set serverUrl to the URL it prints.
 */
package kwdf;

import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KwdfServer implements HttpHandler {

    private final HttpServer server;
    /** 账户，以手机号为键：mobile, password (DES 密文), type, id, token, login_secret, sysinfo, time */
    private final Map<String, Map<String, String>> accounts = new HashMap<String, Map<String, String>>();
    /** 收到的试题纠错反馈 */
    private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

    /** port 0 = any free port */
    public KwdfServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/kcap/data.do", this);
        server.start();
    }

    /** the value for the app's serverUrl setting: http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Map<String, String> account(String mobile) {
        return accounts.get(mobile);
    }

    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<Map<String, String>>(feedbacks);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Response response = new Response(1, "");
        try {
            Element root = DocumentHelper.parseText(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getRootElement();
            for (Object request : root.elements("request")) {
                Map<String, String> params = new HashMap<String, String>();
                for (Object param : ((Element) request).elements()) {
                    params.put(((Element) param).getName(), ((Element) param).getText());
                }
                response.getResults().add(answer(params));
            }
        } catch (Exception e) {
            response.getResults().add(result(-1, "请求格式有误：" + e.getMessage(), null));
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + response.asXML()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized DaoResult answer(Map<String, String> p) {
        String funcId = p.get("funcId");
        Map<String, String> account = accounts.get(p.get("mobile"));
        if ("user_register_query".equals(funcId)) {
            return result(1, "", account);
        }
        if ("user_register".equals(funcId)) {
            if (account != null) {
                return result(0, "该用户帐号已经存在", null);
            }
            account = new HashMap<String, String>();
            account.put("mobile", p.get("mobile"));
            account.put("password", p.get("password"));
            account.put("type", "1");
            account.put("id", String.valueOf(accounts.size() + 1));
            account.put("token", p.get("token"));
            account.put("sysinfo", p.get("sysinfo"));
            account.put("time", p.get("createtime"));
            accounts.put(p.get("mobile"), account);
            return result(1, "注册成功", null);
        }
        if ("user_login".equals(funcId)) {
            if (account == null || !account.get("password").equals(p.get("password"))) {
                return result(0, "手机号码或密码错误", null);
            }
            account.put("token", p.get("token"));
            account.put("login_secret", p.get("login_secret"));
            account.put("sysinfo", p.get("sysinfo"));
            account.put("time", p.get("createtime"));
            return result(1, "登录成功", account);
        }
        if ("user_password_modify".equals(funcId)) {
            if (account == null || !account.get("password").equals(p.get("password"))) {
                return result(0, "原密码错误", null);
            }
            account.put("password", p.get("new_password"));
            account.put("token", p.get("token"));
            return result(1, "密码修改成功", null);
        }
        if ("user_grant".equals(funcId)) {
            if (account == null) {
                return result(0, "用户不存在，请重新登录", null);
            }
            account.put("type", "2");
            return result(1, "授权成功", null);
        }
        if ("error_feedback_submit".equals(funcId)) {
            feedbacks.add(p);
            return result(1, "提交成功", null);
        }
        return result(-1, "未知的功能号：" + funcId, null);
    }

    /** one <response>; the item (if any) carries mobile, type, id */
    private static DaoResult result(long flag, String message, Map<String, String> account) {
        DaoResult result = new DaoResult(flag, message);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        if (account != null) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("mobile", account.get("mobile"));
            item.put("type", account.get("type"));
            item.put("id", account.get("id"));
            items.add(item);
        }
        result.setItems(items);
        result.setTotal(items.size());
        result.setLength(items.size());
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        KwdfServer server = new KwdfServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.getUrl());
    }
}
