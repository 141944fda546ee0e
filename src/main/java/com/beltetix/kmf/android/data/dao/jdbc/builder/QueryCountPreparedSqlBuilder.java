/*
 * Turns the base builder's SQL into a row-count query by wrapping it as a subquery aliased
 * t_count.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;

import java.util.Map;

public class QueryCountPreparedSqlBuilder extends PreparedSqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) {
        super.builder(queryDefinition, queryParam);
        String sql = "select count(*) from (" + super.getSql() + ") t_count";
        super.setSql(sql);
    }

}
