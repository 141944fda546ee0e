/*
 * Builds a parameterized UPDATE from the param list. Params flagged primary with a value become
 * WHERE conditions, and the other params become SET assignments. The WHERE values are held in a
 * separate list and appended after all SET values, so binding order matches placeholder order. At
 * least one primary condition is required, otherwise it throws.
 */
package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.core.util.StringUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateSqlBuilder extends SqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) throws Exception {
    	
    	super.getData().removeAll(super.getData());
    	
        StringBuffer sql = new StringBuffer();
        StringBuffer where = new StringBuffer(" where 1 = 1 ");
        //更新条件的预编译参数，位于set参数之后
        List<Object> whereData = new ArrayList<Object>();

        sql.append("update " + queryDefinition.getProperty().get("table").toString() + " set ");

        boolean isValidate = false;
        for (int i = 0; i < queryDefinition.getParamList().size(); i++) {
            Map dicMap = queryDefinition.getParamList().get(i);
            String name = dicMap.get("name").toString();
            String type = dicMap.get("type").toString();
            // A blob with no value is left out of the SET list rather than set to null.
            if ("blob".equals(type)) {
                Object value = queryParam.get(name);
                if (value != null) {
                    sql.append(name + " = ?,");
                    super.getData().add(value);
                }
            } else {
                String value = ParamHelper.getValue(dicMap, queryDefinition, queryParam);
                // A primary param with a value is used only as a condition and is never assigned.
                if (value != null && dicMap.get("primary") != null) {
                    where.append(" and " + name + " = ?");
                    whereData.add(value);
                    isValidate = true;
                } else {
                    if ("foreign".equals(type)) {
                        sql.append(name + "=" + ParamHelper.getForeignSql(dicMap) + ",");
                        super.getData().add(queryParam.get(dicMap.get("key")).toString());
                    } else if (value == null && queryParam.containsKey(name)) {
                        sql.append(name + " = null,");
                    } else {
                        if (value != null && dicMap.get("primary") == null) {
                            sql.append(name + " = ?,");
                            super.getData().add(value);
                        }
                    }
                }
            }
        }


        sql = StringUtil.deleteLastComma(sql);
        where = StringUtil.deleteLastComma(where);
        sql.append(where);
        // Appending the WHERE values last matches their placeholders, which follow every SET
        // placeholder.
        super.getData().addAll(whereData);

        // The check comes after building but before setSql, so a failed update leaves no new SQL
        // stored.
        if (!isValidate) {
            throw new Exception("更新操作必须存在更新条件，请核实！");
        }
        super.setSql(sql.toString());
    }
}
