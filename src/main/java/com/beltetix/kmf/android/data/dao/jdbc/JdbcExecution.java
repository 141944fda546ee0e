package com.beltetix.kmf.android.data.dao.jdbc;

import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.core.util.StringUtil;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.dao.jdbc.builder.SqlBuilder;
import com.beltetix.kmf.android.data.database.DefaultDataBase;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * <p>JDBC数据库操作执行类</p>
 */
public class JdbcExecution extends DefaultDataBase {
	/** sql构造器 */
	private Map<String, SqlBuilder> sqlBuilderType;

	/**
	 * 单据新增操作
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param conn 数据库连接
	 * @return DaoResult 执行结果
	 */
	public DaoResult insert(Bex bex, Map params, Connection conn) {
		return update(bex, params, conn, "insert", "insert", "新增操作");
	}

	/**
	 * 单据修改操作
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param operation 操作类型标识，比如update、sql_update
	 * @param conn 数据库连接
	 * @return DaoResult 执行结果
	 */
	public DaoResult update(Bex bex, Map params, String operation, Connection conn) {
		// The operation doubles as the builder key, so "update" and "sql_update" use different
		// SqlBuilders.
		return update(bex, params, conn, operation, "update", "修改操作");
	}

	/**
	 * 新增、修改操作
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param conn 数据库连接
	 * @param builderKey sql构造器key
	 * @param type 操作类型：新增insert、修改update
	 * @param desc 功能描述
	 * @return DaoResult 执行结果
	 */
	private DaoResult update(Bex bex, Map params, Connection conn, String builderKey, String type, String desc) {
		DaoResult result = new DaoResult();
		int flag = -1;
		String msg = null;

		try {
			SqlBuilder sqlBuilder = sqlBuilderType.get(builderKey);
			// builder() fills the shared builder's SQL and bound data, which are read right after.
			// A later builder() call on the same instance replaces them.
			sqlBuilder.builder(bex, params);
			String sql = sqlBuilder.getSql();
			flag = update(sql, sqlBuilder.getData().toArray(), conn);

			// A count of 0 rows keeps flag 0 and reports failure. Only an exception forces -1.
			if (flag > 0)
				msg = desc + "成功！";
			else
				msg = desc + "失败!";
			CoreContext.getLogger().info("[DATA] 执行" + type + "语句:" + sql);
		} catch (Exception ex) {
			flag = -1;
			msg = "数据库操作异常：" + ex.getMessage();
			CoreContext.getLogger().error("[DATA] 执行" + type + "方法发生异常：" + ex);
		}
		result.setFlag(flag);
		result.setMessage(msg);
		return result;
	}

	/**
	 * 删除操作
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @return DaoResult 执行结果
	 */
	public DaoResult delete(Bex bex, Map params) {
		Connection conn = getConnection();
		if (conn == null)
			return new DaoResult(-1, "删除操作失败!");
		// This is a standalone delete with its own connection and transaction. It rolls back only
		// on a negative flag, so 0 is not treated as an error.
		startTransaction(conn);
		DaoResult result = delete(bex, params, conn);
		if (result.getFlag() < 0)
			rollback(conn);
		endTransaction(conn);
		close(conn, null, null);
		return result;
	}

	/**
	 * 删除操作
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param conn 数据库连接
	 * @return DaoResult 执行结果
	 */
	public DaoResult delete(Bex bex, Map params, Connection conn) {
		// With no connection, this delegates to the overload above, which opens one and calls back
		// here with it.
		if(conn == null)
			return delete(bex, params);
		
		DaoResult result = new DaoResult();
		int flag = -1;
		String msg = null;
		List<String> sqlList;
		List<Object[]> argsList;
		try {
			sqlList = getDeleteSqlList(bex, params);
			// This must run after getDeleteSqlList, because the last args entry reads the data
			// that builder() stored there. Both lists share one order: one statement per
			// delete-list entry, then the main delete.
			argsList = getDeleteArgsList(bex, params);
		} catch (Exception ex) {
			result.setFlag(-1);
			result.setMessage(ex.getMessage());
			return result;
		}
		for (int i = 0; i < sqlList.size(); i++) {
			String sql = sqlList.get(i);
			Object[] args = argsList.get(i);
			CoreContext.getLogger().info("[DATA]: " + sql);
			if (args == null)
				flag = update(sql, conn);
			else
				flag = update(sql, args, conn);
			// Only a negative result stops the loop; a statement that affects no rows does not.
			if (flag < 0)
				break;
		}

		// Deleting zero rows is still reported as success.
		if (flag == 0)
			flag = 1;
		if (flag > 0)
			msg = "删除操作成功！";
		else
			msg = "删除操作失败!";
		result.setFlag(flag);
		result.setMessage(msg);
		return result;
	}

	/**
	 * 单据列表查询
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param operation 操作类型
	 * @param conn 数据库连接
	 * @return DaoResult 执行结果
	 */
	public DaoResult list(Bex bex, Map params, String operation, Connection conn) {
		DaoResult result = new DaoResult();
		try {
			List<Map> list = getListByBex(bex, params, operation, conn);
			// The count uses builder key operation + "_count", e.g. "query_count" or
			// "sql_query_count", with the same params.
			long count = getCountByBex(bex, params, operation + "_count", conn);
			result.setFlag(1);
			result.setMessage("查询成功!");
			result.setItems(list);
			result.setLength(list.size());
			result.setTotal(count);
		} catch (Exception ex) {
			result.setFlag(-1);
			result.setMessage("数据库操作异常：" + ex.getMessage());
		}
		return result;
	}

	/**
	 * 查询所有数据
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param operation 操作类型
	 * @param conn 数据库连接
	 * @return DaoResult 执行结果
	 */
	public DaoResult all(Bex bex, Map params, String operation, Connection conn) {
		DaoResult result = new DaoResult();
		// Paging keys are removed from the caller's map itself, so the caller sees the change.
		params.remove("start");
		params.remove("limit");
		try {
			List<Map> list = getListByBex(bex, params, operation, conn);
			result.setFlag(1);
			result.setMessage("查询成功!");
			result.setItems(list);
			result.setLength(list.size());
			// Without paging, total is simply the number of rows returned.
			result.setTotal(list.size());
		} catch (Exception ex) {
			result.setFlag(-1);
			result.setMessage("数据库操作异常：" + ex.getMessage());
		}
		return result;
	}

	/**
	 * 根据条件查询结果集
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param builderKey sql构造器key
	 * @param conn 数据库连接
	 * @return List 结果集
	 */
	private List getListByBex(Bex bex, Map params, String builderKey, Connection conn) throws Exception {
		SqlBuilder sqlBuilder = sqlBuilderType.get(builderKey);
		sqlBuilder.builder(bex, params);
		CoreContext.getLogger().info("[DATA]: " + sqlBuilder.getSql());
		return queryForList(sqlBuilder.getSql(), sqlBuilder.getData().toArray(), conn);
	}

	/**
	 * 查询结果的总行数
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @param builderKey sql构造器key
	 * @param conn 数据库连接
	 * @return long 总行数
	 */
	private long getCountByBex(Bex bex, Map params, String builderKey, Connection conn) throws Exception {
		SqlBuilder sqlBuilder = sqlBuilderType.get(builderKey);
		sqlBuilder.builder(bex, params);
		CoreContext.getLogger().info("[DATA]: " + sqlBuilder.getSql());
		return queryForInt(sqlBuilder.getSql(), sqlBuilder.getData().toArray(), conn);
	}

	/**
	 * 获取删除的语句(包括级联删除、删除本身的数据)
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @return List 删除语句
	 */
	private List<String> getDeleteSqlList(Bex bex, Map params) throws Exception {
		SqlBuilder sqlBuilder = sqlBuilderType.get("delete");
		String sql = null;
		List<String> resultList = new ArrayList<String>();

		for (int i = 0; i < bex.getDeleteList().size(); i++) {
			Map idMap = bex.getDeleteList().get(i);
			String foreign = idMap.get("foreign").toString();
			String key = idMap.get("key").toString();
			String column = idMap.get("column").toString();
			String ids = (String) params.get(column);
			// A missing or empty id value throws here, and delete turns that into flag -1.
			if (ids == null || ids.length() == 0)
				throw new Exception("外键项:" + column + "必须存在并且不能为空，请核实!");
			// One id gives "= ?". A comma list gives one placeholder per split value, e.g. "a,b,c"
			// gives "in (?,?,?)". getDeleteArgsList splits the same string, so the counts match.
			if (ids.indexOf(",") == -1)
				sql = "delete from " + foreign + " where " + key + " = ?";
			else {
				String keys[] = ids.split(",");
				String placeholders = "(";
				for (int j = 0; j < keys.length; j++)
					placeholders += "?,";

				placeholders = StringUtil.deleteLastComma(placeholders) + ")";
				sql = "delete from " + foreign + " where " + key + " in " + placeholders;
			}

			CoreContext.getLogger().info("[DATA] " + sql);
			resultList.add(sql);
		}

		sqlBuilder.builder(bex, params);
		resultList.add(sqlBuilder.getSql());
		return resultList;
	}

	/**
	 * 获取删除语句对应的参数值(与getDeleteSqlList顺序一致，最后一条语句的参数取自删除sql构造器)
	 * @param bex 配置文件类
	 * @param params 业务执行参数
	 * @return List 参数值
	 */
	private List<Object[]> getDeleteArgsList(Bex bex, Map params) {
		List<Object[]> resultList = new ArrayList<Object[]>();
		for (int i = 0; i < bex.getDeleteList().size(); i++) {
			Map idMap = bex.getDeleteList().get(i);
			String ids = (String) params.get(idMap.get("column").toString());
			resultList.add(ids.split(","));
		}
		resultList.add(sqlBuilderType.get("delete").getData().toArray());
		return resultList;
	}

	/**
	 * 生成编号
	 * @param params 业务处理参数
	 * @param tableName 表名
	 * @param orderColumn 排序列名
	 * @param code 生成格式
	 * @return String 生成编号
	 */
	public String produce(Map params, String tableName, String orderColumn, String code) {
		// The format is split on "-", and the segments are joined with no separator. "#name" takes
		// a parameter, "0..." a serial, "%pattern" the current time, and anything else is literal.
		// Example: "AB-0000" gives "AB0001" when no row starts with "AB".
		String pt[] = code.split("-");
		StringBuffer codeResult = new StringBuffer();

		for (int i = 0; i < pt.length; i++) {
			String pc = pt[i];
			String res = "";
			// An empty segment, as in "A--B", throws here because it has no first character.
			switch (pc.charAt(0)) {
			case '#':
				res = params.get(pc.substring(1)).toString().toUpperCase();
				break;

			case '0':
				// The serial counts only among existing values that start with the code built so
				// far. Single quotes in that prefix are doubled.
				String sql = "select max(" + orderColumn + ") as maxId from " + tableName + " where " + orderColumn + " like '" + codeResult.toString().replace("'", "''") + "%'";
				Map dataMap = queryForMap(sql);
				String maxId = (String) dataMap.get("maxId");
				if (maxId == null) {
					res = StringUtil.formatNumberPlace(pc.length(), 1);
				} else {
					// The serial is the last pc.length() characters of the current maximum, plus
					// one. Example: with "0000" and max "AB0007", "0007" becomes 8, which is
					// formatted to 4 places.
					maxId = maxId.substring(maxId.length() - pc.length(), maxId.length());
					res = StringUtil.formatNumberPlace(pc.length(), Integer.parseInt(maxId) + 1);
				}
				break;

			case '%':
				SimpleDateFormat sdf = new SimpleDateFormat(pc.substring(1));
				res = sdf.format(new Date());
				break;

			default:
				res = pc;
				break;
			}
			codeResult.append(res);
		}
		// The whole code is upper-cased, including literals and date text.
		return codeResult.toString().toUpperCase();
	}

	/**
	 * 设置sqlbuilder
	 * @param sqlBuilderType sql构造器
	 */
	public void setSqlBuilderType(Map<String, SqlBuilder> sqlBuilderType) {
		this.sqlBuilderType = sqlBuilderType;
	}
}
