/*
 * Builds a SELECT count(*) over the definition's table, with the same WHERE clause and bound
 * values that the inherited query builder produces.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;

import java.util.Map;

public class QueryCountSqlBuilder extends QuerySqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) {

        super.getData().removeAll(super.getData());

        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from " + queryDefinition.getProperty().get("table").toString());

        sql.append(super.getWhere(queryDefinition, queryParam));

        super.setSql(sql.toString());

    }
}
