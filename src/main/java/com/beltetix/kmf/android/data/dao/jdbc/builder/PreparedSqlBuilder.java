/*
 * Turns a hand-written SQL template into a prepared statement. Optional fragments written as
 * {dynamic:name} are spliced in when queryParam has a value for that name and removed otherwise.
 * Every #name or '#name' reference to a known param then becomes "?", or the literal null when its
 * value is null, and the values are bound in the order the references appear in the final SQL. For
 * example, with a template "where a=#a {dynamic:b}", a fragment "and b='#b'", a null a and b =
 * "x", the result is "where a=null and b=?" with data [x].
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreparedSqlBuilder extends SqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) {

        super.getData().removeAll(super.getData());

        String sql = queryDefinition.getProperty().get("sql").toString().trim();
        //参数值，sql中的#参数名按出现顺序预编译
        Map<String, String> values = new HashMap<String, String>();

        for (int i = 0; i < queryDefinition.getParamList().size(); i++) {
            Map ditMap = queryDefinition.getParamList().get(i);
            String name = ditMap.get("name").toString();

            String type = ditMap.get("type").toString();
            if ("dynamic".equals(type)) {
                String value = null;
                if (queryParam.get(name) != null) {
                    value = queryParam.get(name).toString();
                }
                String sqlTemp = ditMap.get("sql").toString();

                // A dynamic value is also recorded so that any #name inside the spliced fragment
                // gets bound.
                if (value != null) {
                    values.put(name, value);
                } else {
                    sqlTemp = "";
                }
                sql = sql.replaceAll("\\{dynamic:" + name + "\\}", sqlTemp);

            } else {

                String value = ParamHelper.getValue(ditMap, queryDefinition, queryParam);

                values.put(name, value);
            }
        }

        //'#参数名'与#参数名替换为?，参数值为null时替换为null
        Matcher matcher = Pattern.compile("'#(\\w+)'|#(\\w+)").matcher(sql);
        StringBuffer prepared = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            String mark = matcher.group();
            // Names that are not in the map are left unchanged in the SQL, and a name used twice
            // binds its value twice.
            if (values.containsKey(name) && values.get(name) == null) {
                mark = "null";
            } else if (values.containsKey(name)) {
                mark = "?";
                super.getData().add(values.get(name));
            }
            // quoteReplacement stops "$" or "\" in the mark from being read as group references.
            matcher.appendReplacement(prepared, Matcher.quoteReplacement(mark));
        }
        matcher.appendTail(prepared);

        super.setSql(prepared.toString());

    }
}
