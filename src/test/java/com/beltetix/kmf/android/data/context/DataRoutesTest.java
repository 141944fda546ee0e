/*
 * Tests the data layer's bex routes. Each test parses Bex objects from inline XML, runs them
 * through DataContext.doBex or a route's doBexs, and checks flags, messages and stored rows. The
 * jdbc tests use the demo, kinds and child tables created in setUp. The http and kwdf tests start
 * local servers and point the serverUrl system parameter at them. The function test registers an
 * IFunction bean in CoreContext. A flag of 1 means success and -1 failure, and the kwdf route
 * returns 0 for a refused request.
 */
package com.beltetix.kmf.android.data.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.beltetix.app.exercise.AppTestSupport;
import com.beltetix.kmf.android.core.bean.Bean;
import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.log.Logger;
import com.beltetix.kmf.android.core.util.EnDeUtil;
import com.beltetix.kmf.android.core.util.XmlUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.dao.function.IFunction;
import com.sun.net.httpserver.HttpServer;

import kwdf.KwdfServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 数据层各访问方式（jdbc、http、function）的测试
 */
@RunWith(RobolectricTestRunner.class)
public class DataRoutesTest {
    /**
     * code is a rule column: when no code is given it is generated, and the query test shows D001,
     * D002 and D003 in insert order. pwd is stored encrypted. kind is resolved by finding the
     * kinds row whose label matches, so label=Alpha stores kind 'A'.
     */
    private static final String INSERT = "<bex id='demo_add' type='jdbc' operate='insert' table='demo'>"
            + "<param name='code' type='rule' null_value='D-000'/><param name='name' type='varchar'/>"
            + "<param name='pwd' type='encrypt'/>"
            + "<param name='kind' type='foreign' foreign='kinds' key='label' column='kind'/></bex>";
    /**
     * Rows come back ordered by code; kind_label maps the stored kind back to its label in kinds,
     * and name filters only when it is passed.
     */
    private static final String QUERY = "<bex id='demo_query' type='jdbc' operate='crud' table='demo' order='code'>"
            + "<param name='name' type='varchar'/><out name='code' type='varchar'/><out name='name' type='varchar'/><out name='pwd' type='varchar'/>"
            + "<out name='kind_label' type='foreign' foreign='kinds' key='kind' column='label'/></bex>";

    private DataContext data;

    @Before
    public void setUp() {
        AppTestSupport.freshInstall();
        // Each test starts from a fresh install, then creates its own tables; the single kinds row
        // (Alpha, A) is what the foreign params resolve against.
        data = DataContext.getContext();
        sql("create table demo(code text, name text, pwd text, kind text)");
        sql("create table kinds(label text, kind text)");
        sql("create table child(demo_code text)");
        sql("insert into kinds values('Alpha', 'A')");
    }

    private static Bex bex(String xml) {
        Bex bex = new Bex();
        bex.parse(XmlUtil.readRootByInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        return bex;
    }

    private DaoResult run(String xml, String query) {
        // Bex.parseParams turns a query string such as "name=one&pwd=secret" into the param map
        // the route reads.
        return data.doBex(bex(xml), Bex.parseParams(query));
    }

    private void sql(String sql) {
        // Runs one raw statement as an sql_update bex and asserts success, so a bad setup
        // statement fails at once.
        assertEquals(1L, run("<bex id='s' type='jdbc' operate='sql_update'><sql>" + sql + "</sql></bex>", "").getFlag());
    }

    @Test
    public void jdbcInsertQueryUpdateDelete() {
        assertEquals(1L, run(INSERT, "name=one&pwd=secret&label=Alpha").getFlag());
        assertEquals(1L, run(INSERT, "name=two&pwd=secret&label=Alpha").getFlag());
        assertEquals(1L, run(INSERT, "name=three&pwd=secret&label=Alpha").getFlag());

        // 分页查询：本页一条，总数三条；外键输出列取自kinds
        DaoResult page = run(QUERY, "operate=query&start=1&limit=1");
        // start=1&limit=1 returns one row out of three; the row is D002, the second in code order,
        // so start is a zero-based offset.
        assertEquals(3L, page.getTotal());
        assertEquals(1, page.getLength());
        Map row = page.getItems().get(0);
        assertEquals("D002", row.get("code"));
        assertEquals("Alpha", row.get("kind_label"));
        assertNotEquals("secret", row.get("pwd"));
        // The stored pwd differs from the input but decrypts back to it with EnDeUtil.
        assertEquals("secret", new EnDeUtil().decrypt((String) row.get("pwd")));
        // The next rule value after D003 is D004, so the rule continues from the codes already
        // stored.
        assertEquals("D004", data.getRuleByTable("demo", "code", "D-000"));

        // The param marked primary becomes the where condition: the row with code D001 gets the
        // name "uno".
        DaoResult update = run("<bex id='u' type='jdbc' operate='update' table='demo'>"
                + "<param name='code' type='varchar' primary='true'/><param name='name' type='varchar'/></bex>", "code=D001&name=uno");
        assertEquals(1L, update.getFlag());
        // #name in the SQL text is replaced by the param value, and SQLite's || appends "!" to
        // "two".
        assertEquals(1L, run("<bex id='su' type='jdbc' operate='sql_update'><param name='name' type='varchar'/>"
                + "<sql>update demo set name = name || '!' where name = '#name'</sql></bex>", "name=two").getFlag());
        // &gt; escapes > inside XML; the names come back in code order.
        List<Map> named = run("<bex id='sq' type='jdbc' operate='sql_query'><param name='a' type='varchar'/>"
                + "<sql>select name from demo where code &gt;= '#a' order by code</sql></bex>", "a=D001").getItems();
        assertEquals(Arrays.asList("uno", "two!", "three"), names(named));

        sql("insert into child values('D001')");
        sql("insert into child values('D003')");
        // A comma-separated value deletes both codes, and delete_relation also removes child rows
        // whose demo_code matches, leaving child empty.
        DaoResult delete = run("<bex id='d' type='jdbc' operate='delete' table='demo'><param name='code' type='varchar'/>"
                + "<delete_relation foreign='child' key='demo_code' column='code'/></bex>", "code=D001,D003");
        assertEquals(1L, delete.getFlag());
        assertEquals(Arrays.asList("two!"), names(run(QUERY, "operate=query_all").getItems()));
        assertEquals(0, run("<bex id='c' type='jdbc' operate='query_all' table='child'/>", "").getItems().size());
    }

    @Test
    public void jdbcBindsQuotedValuesAndAbsentBlobs() {
        // A value with an apostrophe must survive insert, the query filter, the update condition
        // and #a replacement.
        assertEquals(1L, run(INSERT, "name=O'Neil&pwd=x&label=Alpha").getFlag());
        assertEquals(1, run(QUERY, "operate=query_all&name=O'Neil").getItems().size());
        assertEquals(1L, run("<bex id='u' type='jdbc' operate='update' table='demo'><param name='name' type='varchar' primary='true'/>"
                + "<param name='kind' type='varchar'/></bex>", "name=O'Neil&kind=B").getFlag());
        List<Map> rows = run("<bex id='sq' type='jdbc' operate='sql_query_all'><param name='a' type='varchar'/>"
                + "<sql>select kind from demo where name = '#a'</sql></bex>", "a=O'Neil").getItems();
        assertEquals("B", rows.get(0).get("kind"));
        // A blob param that is not passed still lets the insert succeed.
        assertEquals(1L, run("<bex id='b' type='jdbc' operate='insert' table='demo'><param name='name' type='varchar'/>"
                + "<param name='pwd' type='blob'/></bex>", "name=blobless").getFlag());
    }

    private static List<Object> names(List<Map> rows) {
        List<Object> names = new ArrayList<Object>();
        for (Map row : rows) {
            names.add(row.get("name"));
        }
        return names;
    }

    @Test
    public void jdbcRefusesUnconditionedWritesAndUnknownOperations() {
        run(INSERT, "name=one&label=Alpha");
        // A delete without any condition value is refused with flag -1 and this message, with or
        // without delete_relation.
        DaoResult delete = run("<bex id='d' type='jdbc' operate='delete' table='demo'><param name='code' type='varchar'/></bex>", "");
        assertEquals(-1L, delete.getFlag());
        assertEquals("删除操作必须存在删除条件，请核实！", delete.getMessage());
        DaoResult relation = run("<bex id='d' type='jdbc' operate='delete' table='demo'><param name='code' type='varchar'/>"
                + "<delete_relation foreign='child' key='demo_code' column='code'/></bex>", "");
        assertEquals(-1L, relation.getFlag());
        // An update with no value for its primary param is refused as well.
        DaoResult update = run("<bex id='u' type='jdbc' operate='update' table='demo'>"
                + "<param name='code' type='varchar' primary='true'/><param name='name' type='varchar'/></bex>", "name=x");
        assertEquals(-1L, update.getFlag());
        // An unknown operate ("merge") and an unknown type ("soap") both give -1.
        assertEquals(-1L, run("<bex id='x' type='jdbc' operate='merge' table='demo'/>", "").getFlag());
        assertEquals(-1L, run("<bex id='y' type='soap'/>", "").getFlag());
        sql("insert into child values('D001')");
        // The trigger aborts any delete on child, so the related delete fails; the demo row
        // remains, as the final query shows.
        sql("create trigger keep before delete on child begin select raise(abort, 'kept'); end");
        DaoResult cascade = run("<bex id='d' type='jdbc' operate='delete' table='demo'><param name='code' type='varchar'/>"
                + "<delete_relation foreign='child' key='demo_code' column='code'/></bex>", "code=D001");
        assertEquals(-1L, cascade.getFlag());
        assertEquals(1, run(QUERY, "operate=query_all").getItems().size());
    }

    @Test
    public void jdbcReportsAMissingDatabase() {
        // With the databases directory and its files deleted, the query returns -1.
        for (File file : AppTestSupport.DATABASES.listFiles()) {
            file.delete();
        }
        AppTestSupport.DATABASES.delete();
        assertEquals(-1L, run(QUERY, "operate=query_all").getFlag());
    }

    @Test
    public void transactionRollsBackWhenOneBexFails() {
        Map session = new HashMap();
        // With "transaction" set to "true", the bexs in one doBexs call commit or roll back
        // together.
        session.put("transaction", "true");
        List<Map> params = new ArrayList<Map>();
        params.add(Bex.parseParams("name=kept?&label=Alpha"));
        params.add(Bex.parseParams("name=x"));
        Response response = data.doBexs(session, Arrays.asList(bex(INSERT),
                bex("<bex id='bad' type='jdbc' operate='insert' table='missing'><param name='name' type='varchar'/></bex>")), params);
        // The second insert targets a missing table, so the response is -1 and the first insert is
        // not kept either.
        assertEquals(-1, response.getFlag());
        assertEquals(0, run(QUERY, "operate=query_all").getItems().size());

        params.set(1, Bex.parseParams("name=second&label=Alpha"));
        // Two valid inserts both commit, giving 2 rows.
        response = data.doBexs(session, Arrays.asList(bex(INSERT), bex(INSERT)), params);
        assertEquals(1, response.getFlag());
        assertEquals(2, run(QUERY, "operate=query_all").getItems().size());
    }

    /**
     * Writes serverUrl into the map held by the sysParams bean; the http and kwdf bexs below reach
     * their servers through this value.
     */
    private static void serverUrl(String url) {
        ((Map) CoreContext.getBean("sysParams").getInstance()).put("serverUrl", url);
    }

    @Test
    public void kwdfBexsGetOneResponseEachFromTheServer() throws Exception {
        String register = "<bex id='r' type='kwdf' funcId='user_register' dynamic='true'/>";
        String login = "<bex id='l' type='kwdf' funcId='user_login'>"
                + "<param name='mobile' type='varchar'/><param name='password' type='varchar'/></bex>";
        // Port 0 lets the server choose a free port.
        KwdfServer server = new KwdfServer(0);
        try {
            serverUrl(server.getUrl());
            assertEquals(1L, run(register, "mobile=13800000000&password=p").getFlag());
            // Registering the same mobile twice gives 0 the second time, and a password with angle
            // brackets still registers.
            assertEquals(0L, run(register, "mobile=13800000000&password=p").getFlag());
            assertEquals(1L, run(register, "mobile=13700000000&password=<p>").getFlag());
            List<Map> params = new ArrayList<Map>();
            params.add(Bex.parseParams("mobile=13800000000&password=p"));
            params.add(Bex.parseParams("mobile=13800000000&password=wrong"));
            // Runs both logins in one doBexs call on the kwdf route: there is one result per bex,
            // the right password returns the user row and the wrong one gives flag 0.
            Response response = data.getDaoType().get("kwdf").doBexs(new HashMap(), Arrays.asList(bex(login), bex(login)), params);
            assertEquals(1L, response.getResults().get(0).getFlag());
            assertEquals("13800000000", response.getResults().get(0).getItems().get(0).get("mobile"));
            assertEquals(0L, response.getResults().get(1).getFlag());
        } finally {
            server.stop();
        }
        // Once the server is stopped the call gives -1.
        assertEquals(-1L, run(register, "mobile=13900000000&password=p").getFlag());
    }

    @Test
    public void httpBexGoesThroughTheDefaultAdapter() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/demo.do", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String query = exchange.getRequestURI().getQuery();
            // Echoes the query string, or the request body when there is no query, so the test
            // sees what the http route sent.
            String body = query != null ? query : scanner.hasNext() ? scanner.next() : "";
            byte[] reply = ("<response><flag>1</flag><message>ok</message><total>1</total><length>1</length>"
                    + "<items><item><echo>" + body + "</echo></item></items></response>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "theme=dark");
            // A query of exactly name=fail gets status 500.
            exchange.sendResponseHeaders("name=fail".equals(query) ? 500 : 200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        try {
            serverUrl("http://127.0.0.1:" + server.getAddress().getPort());
            DaoResult result = run("<bex id='h' type='http' method='post' action='demo.do'><param name='name' type='varchar'/></bex>", "name=abc");
            assertEquals(1L, result.getFlag());
            assertEquals("name=abc", result.getItems().get(0).get("echo"));
            result = run("<bex id='h' type='http' method='post' action='demo.do'><param name='name' type='varchar'/></bex>", "name=中文");
            // A POST sends its params as a URL-encoded body, so the Chinese text arrives
            // percent-encoded.
            assertEquals("name=%E4%B8%AD%E6%96%87", result.getItems().get(0).get("echo"));
            result = run("<bex id='g' type='http' action='demo.do'><param name='name' type='varchar'/></bex>", "name=a b");
            // A bex with no method sends params in the query, and getQuery() decodes it, so the
            // space comes back as a space.
            assertEquals("name=a b", result.getItems().get(0).get("echo"));
            DaoResult failed = run("<bex id='g' type='http' action='demo.do'><param name='name' type='varchar'/></bex>", "name=fail");
            assertEquals(-1L, failed.getFlag());
            // On a failed request the route returns -1 with the status code in the message.
            assertTrue(failed.getMessage().contains("500"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void loggerStartsWithoutAFileEntry() {
        Bean bean = new Bean();
        bean.setSingleton(true);
        bean.setObject(new HashMap());
        // A logger config with an empty map, so init() must start without a file entry and without
        // throwing.
        CoreContext.setBean("loggerConfig", bean);
        new Logger().init();
    }

    public static final class Echo implements IFunction {
        @Override
        public DaoResult execute(Map params, Map globalParams) {
            // The flag is 1 unless params contains "fail", and the params map itself is returned
            // as the single item.
            DaoResult result = new DaoResult(params.get("fail") == null ? 1L : -1L, "echo");
            result.getItems().add(params);
            return result;
        }
    }

    @Test
    public void functionBexRunsTheHandedInFunction() {
        Bean bean = new Bean();
        bean.setSingleton(true);
        bean.setObject(new Echo());
        // The bex's operate attribute names the CoreContext bean to run, here echoFunction.
        CoreContext.setBean("echoFunction", bean);
        DaoResult result = run("<bex id='f' type='function' operate='echoFunction'/>", "a=1");
        assertEquals(1L, result.getFlag());
        assertEquals("1", result.getItems().get(0).get("a"));

        List<Map> params = new ArrayList<Map>();
        params.add(Bex.parseParams("a=1"));
        params.add(Bex.parseParams("fail=1"));
        Response response = data.getDaoType().get("function").doBexs(new HashMap(),
                Arrays.asList(bex("<bex id='f' type='function' operate='echoFunction'/>"),
                        bex("<bex id='f' type='function' operate='echoFunction'/>")), params);
        // When one of the two calls fails, the response's global flag is the String "-1".
        assertEquals("-1", response.getGlobal().get("flag"));
        // An operate that names no registered bean gives -1.
        assertEquals(-1L, run("<bex id='f' type='function' operate='no.such.Function'/>", "").getFlag());
    }
}
