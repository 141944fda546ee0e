package com.beltetix.kmf.android.data.dao.jdbc.builder;

import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.dao.help.ParamHelper;

import java.util.Map;

public class PreparedSqlBuilder extends SqlBuilder {

    @Override
    public void builder(Bex queryDefinition, Map queryParam) {

        String sql = queryDefinition.getProperty().get("sql").toString().trim();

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

                if (value != null) {
                    sqlTemp = sqlTemp.replaceAll("#" + name, value);
                } else {
                    sqlTemp = "";
                }
                sql = sql.replaceAll("\\{dynamic:" + name + "\\}", sqlTemp);

            } else {

                String value = ParamHelper.getValue(ditMap, queryDefinition, queryParam);

                sql = sql.replaceAll("#" + name, value);
            }
        }

        super.setSql(sql);

    }
}
