/*
 * Builds a parameterized INSERT from the definition's param list. A first pass writes the column
 * names and a second pass writes one value slot per column in the same order, so slots and columns
 * line up. Each "?" gets its value appended to the inherited data list at the moment it is
 * written, which keeps the list in placeholder order.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.core.util.StringUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;

import java.util.Map;

public class InsterSqlBuilder extends SqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) {
    	
    	// Clearing first drops bound values left over from an earlier build on this instance.
    	super.getData().removeAll(super.getData());
    	
        StringBuffer sql = new StringBuffer();
        sql.append("insert into " + queryDefinition.getProperty().get("table").toString() + "(");

        for (int i = 0; i < queryDefinition.getParamList().size(); i++) {
            Map ditMap = queryDefinition.getParamList().get(i);
            String name = ditMap.get("name").toString();
            sql.append(name + ",");
        }

        sql = StringUtil.deleteLastComma(sql);
        sql.append(") values(");

        // This loop must visit the params in the same order as the column loop above, or values
        // would land under the wrong columns.
        for (int i = 0; i < queryDefinition.getParamList().size(); i++) {
            Map dicMap = queryDefinition.getParamList().get(i);
            String type = dicMap.get("type").toString();

            // Blob values are bound as the raw object from queryParam rather than through
            // ParamHelper, and an absent value becomes a SQL null literal.
            if ("blob".equals(type)) {
                Object value = queryParam.get(dicMap.get("name"));
                if (value != null) {
                    sql.append("?,");
                    super.getData().add(value);
                } else {
                    sql.append("null,");
                }
            } else {
                String value = ParamHelper.getValue(dicMap, queryDefinition, queryParam);
                // For a foreign column the slot is the helper's subquery SQL, and the bound value
                // is queryParam under the param's "key" entry, not the computed value.
                if ("foreign".equals(type)) {
                    sql.append(ParamHelper.getForeignSql(dicMap) + ",");
                    super.getData().add(queryParam.get(dicMap.get("key")).toString());
                } else if (value == null) {
                    sql.append("null,");
                } else {
                    sql.append("?,");
                    super.getData().add(value.toString());
                }
            }
        }

        sql = StringUtil.deleteLastComma(sql);
        sql.append(")");
        sql.append(";");
        super.setSql(sql.toString());

    }

}
