/*
 * Builds paged SELECT statements from a definition: plain output columns, a correlated subquery
 * for each foreign output, the WHERE clause from getWhere, an optional ORDER BY and a MySQL-style
 * LIMIT. The select list binds nothing, so the data list holds only the WHERE values, in
 * placeholder order. Subclasses reuse getWhere after clearing the data list themselves.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.core.util.StringUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;

import java.util.Map;

public class QuerySqlBuilder extends SqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) throws Exception {

        super.getData().removeAll(super.getData());

        StringBuffer sql = new StringBuffer();

        String tableTemp = queryDefinition.getProperty().get("table").toString();
        String orderTemp = (String) queryDefinition.getProperty().get("order");

        // A caller-supplied sort order overrides the definition's and must be a comma list of
        // column names made of word characters and dots, each with an optional asc or desc, for
        // example "a.name desc, id". Anything else throws.
        if (queryParam.get("table_order_by") != null) {
            orderTemp = queryParam.get("table_order_by").toString();
            //排序只允许列名及asc、desc
            if (!orderTemp.matches("\\s*[\\w.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(?i:asc|desc))?)*\\s*")) {
                throw new Exception("排序字段不合法：" + orderTemp);
            }
        }

        sql.append("select ");

        boolean isAllColumns = true;
        for (int i = 0; i < queryDefinition.getOutList().size(); i++) {
            Map ditMap = queryDefinition.getOutList().get(i);
            String type = ditMap.get("type").toString();
            String name = ditMap.get("name").toString();
            if (!"foreign".equals(type)) {
                sql.append(name + ",");
                isAllColumns = false;
            }
        }

        // When every output is foreign, or there are none, the list starts with "*", so a
        // foreign-only definition yields "select *,(select ...) as x".
        if (isAllColumns) {
            sql.append("*");
        } else {
            sql = StringUtil.deleteLastComma(sql);
        }


        for (int i = 0; i < queryDefinition.getOutList().size(); i++) {
            Map ditMap = queryDefinition.getOutList().get(i);
            String type = ditMap.get("type").toString();
            String name = ditMap.get("name").toString();
            if ("foreign".equals(type)) {
                String foreignTemp = ditMap.get("foreign").toString();
                String keyTemp = ditMap.get("key").toString();
                // fkey names the main-table column that is matched against the foreign key; when
                // it is absent, the same key name is used on both sides.
                String fkeyTemp = (ditMap.get("fkey") == null) ? keyTemp : ditMap.get("fkey").toString();
                String columnName = ditMap.get("column").toString();

                String t = foreignTemp;
                // A self-join on the main table gets the alias "t" plus the output index, so the
                // subquery's columns do not resolve to the outer row.
                if (foreignTemp.equals(tableTemp)) {
                    t = "t" + i;
                }
                // For example, foreign "dept", key "id", fkey "dept_id", column "name", name
                // "dept_name" on table "emp" gives "(select dept.name from dept dept where dept.id
                // = emp.dept_id) as dept_name".
                String sqlOrdTemp = "(select " + t + "." + columnName + " from " + foreignTemp + " "
                        + t + " where " + t + "." + keyTemp + " = " + tableTemp + "." + fkeyTemp + ") " + "as"
                        + " " + name;

                sql.append("," + sqlOrdTemp);
            }
        }

        sql.append(" from " + tableTemp);

        sql.append(this.getWhere(queryDefinition, queryParam));

        if (orderTemp != null) {
            sql.append(" order by " + orderTemp);
        }

        // Paging applies only when both start and limit are given; each is parsed as an int, so a
        // non-numeric value throws NumberFormatException.
        if (queryParam.get("start") != null && queryParam.get("limit") != null) {
            sql.append(" limit " + Integer.parseInt(queryParam.get("start").toString()) + "," + Integer.parseInt(
                    queryParam.get("limit").toString()));
        }

        super.setSql(sql.toString());
    }

    /**
     * Builds " where 1=1 " followed by one condition per param and appends each bound value to the
     * data list as its "?" is written. The "1=1" seed lets every condition start with "and", and
     * DeleteSqlBuilder uses it to detect an empty clause.
     */
    protected String getWhere(Bex queryDefinition, Map queryParam) {
        StringBuffer where = new StringBuffer(" where 1=1 ");
        for (int i = 0; i < queryDefinition.getParamList().size(); i++) {
            Map ditMap = queryDefinition.getParamList().get(i);
            String name = ditMap.get("name").toString();
            String type = ditMap.get("type").toString();
            String value = ParamHelper.getValue(ditMap, queryDefinition, queryParam);
            if ("between".equals(type)) {

                // A between param reads name_start and name_end from queryParam, and either bound
                // may be left out.
                Object start = queryParam.get(name + "_start");
                Object end = queryParam.get(name + "_end");
                if (start != null) {
                    where.append(" and " + name + " >= ?");
                    super.getData().add(start);
                }
                if (end != null) {
                    where.append(" and " + name + " <= ?");
                    super.getData().add(end);
                }
            } else {
                if (value == null) {
                    // A null value adds "is null" only when the param is marked allowedNull;
                    // otherwise the param adds no condition at all.
                    if (ditMap.get("allowedNull") != null) {
                        where.append(" and " + name + " is null ");
                    }
                } else {
                    if ("foreign".equals(type)) {
                        where.append(" and " + name + " = " + ParamHelper.getForeignSql(ditMap));
                        super.getData().add(queryParam.get(ditMap.get("key")).toString());
                    } else {
                        // A comma in the value turns it into an IN list, so "a,b,c" gives "in
                        // (?,?,?)" with a, b and c bound; String.split drops trailing empty
                        // pieces, so "a," binds only "a".
                        if (value.indexOf(",") != -1) {
                            String[] strList = value.split(",");
                            String valueStr = "";
                            for (int j = 0; j < strList.length; j++) {
                                valueStr += "?,";
                                super.getData().add(strList[j]);
                            }
                            where.append(" and " + name + " in (" + StringUtil.deleteLastComma(valueStr) + ") ");
                        } else {
                            // LIKE matching needs both a varchar type and a like flag, and it
                            // wraps the value as "%value%".
                            if ("varchar".equals(type) && ditMap.get("like") != null) {
                                where.append(" and " + name + " like ? ");
                                super.getData().add("%" + value + "%");
                            } else {
                                where.append(" and " + name + " = ? ");
                                super.getData().add(value);
                            }
                        }
                    }
                }
            }
        }
        return StringUtil.deleteLastComma(where).toString();
    }
}
