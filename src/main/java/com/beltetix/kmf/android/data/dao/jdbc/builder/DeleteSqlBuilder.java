/*
 * Builds a DELETE statement for the definition's table, reusing the inherited WHERE builder, and
 * refuses to produce one without any condition unless the caller opts out.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;

import java.util.Map;

public class DeleteSqlBuilder extends QuerySqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) throws Exception {

        // Clearing first keeps bound values from an earlier build on this instance out of this
        // statement.
        super.getData().removeAll(super.getData());

        StringBuffer sql = new StringBuffer();
        sql.append("delete from " + queryDefinition.getProperty().get("table").toString());
        sql.append(super.getWhere(queryDefinition, queryParam));

        //检测全部删除
        boolean isControl = true;
        // Passing delete_all as "true" switches the no-condition check off; any other value keeps
        // it on.
        if (queryParam.get("delete_all") != null) {
            isControl = Boolean.parseBoolean(queryParam.get("delete_all").toString()) ? false : true;
        }

        if (isControl) {
            // A clause still ending in the "1=1 " seed means getWhere appended no condition, so
            // the statement would empty the table.
            if (sql.substring(sql.length() - 4).equals("1=1 ")) {
                throw new Exception("删除操作必须存在删除条件，请核实！");
            }
        }

        super.setSql(sql.toString());
    }
}
