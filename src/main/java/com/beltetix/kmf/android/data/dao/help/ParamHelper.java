/*
 * Resolves the string value of one query parameter definition by dispatching on its "type" entry.
 * "foreign" builds an inline subselect, "rule" asks the jdbcExecution bean, "encrypt" encrypts the
 * normal value, and "session" reads params under the key named by "null_value". Any other type
 * takes the caller's value or falls back to the definition's default. When the definition carries
 * "overwrite", the resolved value is written back into params, so parameters resolved later from
 * the same map see it.
 */
package com.beltetix.kmf.android.data.dao.help;

import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.util.EnDeUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.dao.jdbc.JdbcExecution;

import java.util.Map;

public class ParamHelper {

	public static String getValue(Map paramDefinition, Bex queryDefinition, Map params) {
		String name = paramDefinition.get("name").toString();
		String type = paramDefinition.get("type").toString();
		
		String value = null;
		if ("foreign".equals(type)) {
			value = executeForeign(paramDefinition, params);
			
		} else if ("rule".equals(type)) {
			value = executeRule(paramDefinition, queryDefinition, params, name);
			
		} else if ("encrypt".equals(type)) {
			value = executeEncrypt(paramDefinition, params, name);
			
		} else if ("session".equals(type)) {
			// Here "null_value" names the key to read from params rather than a default; if params
			// has no entry under that key, toString throws NullPointerException.
			value = params.get((String) paramDefinition.get("null_value")).toString();

		} else {
			value = executeNormal(paramDefinition, params, name);
		}

		// Any non-null "overwrite" entry enables the write-back, and a null result is stored too.
		if (paramDefinition.get("overwrite") != null) {
			params.put(name, value);
		}

		return value;
	}

	private static String executeRule(Map paramDefinition, Bex queryDefinition, Map params, String name) {
		// The table comes from the query definition and the rule key from the parameter's
		// "null_value"; the bean is looked up again on every call.
		String table = queryDefinition.getProperty().get("table").toString();
		String ruleKey = (String) paramDefinition.get("null_value");

		JdbcExecution jdbcExecution = (JdbcExecution) CoreContext.getBean("jdbcExecution").getInstance();
		return jdbcExecution.produce(params, table, name, ruleKey);
	}

	private static String executeEncrypt(Map paramDefinition, Map params, String name) {
		String value = executeNormal(paramDefinition, params, name);
		EnDeUtil endeUtil = new EnDeUtil();
		// A null value passes through unencrypted.
		return value != null ? endeUtil.encrypt(value) : value;
	}

	/**
	 * A non-null caller value wins; otherwise the definition's "null_value" default is kept.
	 * Example: default "0" with params {} gives "0", params {name: 5} gives "5", and params {name:
	 * null} gives "0".
	 */
	private static String executeNormal(Map paramDefinition, Map params, String name) {
		String value = null;
		if (paramDefinition.get("null_value") != null) {
			value = paramDefinition.get("null_value").toString();
		}

		if (!params.containsKey(name)) {
			if (value == null) {
				value = null; // value == null时，需要设置null
			}
		} else if (params.get(name) != null) {
			value = params.get(name).toString();
		}

		return value;
	}

	/**
	 * 外键子查询语句，外键值以?预编译，值为params中key对应的值
	 */
	public static String getForeignSql(Map paramDefinition) {
		return "(select " + paramDefinition.get("column") + " from " + paramDefinition.get("foreign") + " where "
				+ paramDefinition.get("key") + " = ?)";
	}

	/**
	 * The value is looked up in params by the foreign key column name, not by the parameter name.
	 * Example: foreign "dept", key "id", column "name" and params {id: O'Neil} give (select name
	 * from dept where id = 'O''Neil').
	 */
	private static String executeForeign(Map paramDefinition, Map params) {
		String foreignTable = paramDefinition.get("foreign").toString();
		String foreignKey = paramDefinition.get("key").toString();
		String foreignColumn = paramDefinition.get("column").toString();

		StringBuffer sbSql = new StringBuffer();
		sbSql.append("(select ");
		sbSql.append(foreignColumn);
		sbSql.append(" from ");
		sbSql.append(foreignTable);
		sbSql.append(" where ");
		sbSql.append(foreignKey);
		sbSql.append(" = '");
		// 单引号转义，防止值中断开SQL字符串
		sbSql.append(params.get(foreignKey).toString().replace("'", "''"));
		sbSql.append("')");

		return sbSql.toString();
	}

}
