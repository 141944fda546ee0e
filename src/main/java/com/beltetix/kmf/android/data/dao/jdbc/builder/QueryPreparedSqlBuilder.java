/*
 * Appends a paging clause to the base builder's SQL when both start and limit query parameters are
 * present.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;

import java.util.Map;

public class QueryPreparedSqlBuilder extends PreparedSqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) {
        super.builder(queryDefinition, queryParam);


        String sql = super.getSql();
        // For example, start=20 and limit=10 append " limit 20,10" (offset, then row count);
        // non-numeric values make parseInt throw NumberFormatException.
        if (queryParam.get("start") != null && queryParam.get("limit") != null) {
            sql += " limit " + Integer.parseInt(queryParam.get("start").toString())
                    + "," + Integer.parseInt(queryParam.get("limit").toString());

        }
        super.setSql(sql);
    }

}
