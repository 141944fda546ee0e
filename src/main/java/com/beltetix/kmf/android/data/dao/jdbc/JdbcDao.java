/*
 * Runs configured business operations (Bex) against a JDBC database, delegating the SQL work to
 * the JdbcExecution set through setJdbcExecution, which must happen before any call. doBexs runs a
 * batch on one connection inside a transaction and rolls back everything at the first failed
 * result. The public doBex chooses a connection from the dataBaseName parameter. The private doBex
 * resolves the operation name, dispatches to the matching JdbcExecution method and logs request
 * and response.
 */
package com.beltetix.kmf.android.data.dao.jdbc;

import com.beltetix.kmf.android.core.context.CoreContext;
import com.beltetix.kmf.android.data.bean.Bex;
import com.beltetix.kmf.android.data.bean.DaoResult;
import com.beltetix.kmf.android.data.bean.Response;
import com.beltetix.kmf.android.data.dao.IDao;
import com.beltetix.kmf.android.data.database.DefaultDataBase;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * <p>JDBC数据库DAO操作类</p>
 */
public class JdbcDao extends DefaultDataBase implements IDao {
	/** jdbc数据库执行操作类 */
	private JdbcExecution jdbcExecution;

	public JdbcDao() {
	}

	/**
	 * 在同一事务中依次执行多个bex，任一失败则回滚
	 */
	@Override
	public Response doBexs(Map globalParams, List<Bex> bexs, List<Map> paramsList) {
		Response response = new Response();
		// One connection is shared by every bex so they commit or roll back together.
		Connection conn = getConnection();
		startTransaction(conn);

		try {
			DaoResult result;
			// bexs and paramsList are matched by index, so paramsList needs at least as many
			// entries as bexs.
			for (int i = 0; i < bexs.size(); i++) {
				result = doBex(bexs.get(i), paramsList.get(i), conn);
				// A flag of 0 also counts as failure; raising SQLException sends it to the
				// rollback path, although results added earlier stay in the response.
				if (result.getFlag() <= 0)
					throw new SQLException(result.getMessage());
				response.getResults().add(result);
			}

			conn.commit();
			response.setFlag(1);
			response.setMessage("事务执行成功");
		} catch (SQLException ex) {
			rollback(conn);
			response.setFlag(-1);
			response.setMessage(ex.toString());
			CoreContext.getLogger().error("[DATA] 执行多个bex发生异常：" + ex);
		} finally {
			// Runs after both commit and rollback, so the connection is always released.
			endTransaction(conn);
			close(conn, null, null);
		}
		return response;
	}

	@Override
	public DaoResult doBex(Bex bex, Map params) {
		// Only "userdb" opens a second connection that is closed afterwards. Otherwise null is
		// passed on, and JdbcExecution handles it; delete, for example, then opens and closes its
		// own transactional connection.
		if ("userdb".equals((String) params.get("dataBaseName"))) {
			Connection conn = getConnection2();
			try {
				return doBex(bex, params, conn);
			} finally {
				close(conn, null, null);
			}
		} else
			return doBex(bex, params, null);
	}

	/**
	 * 执行业务处理
	 * @param bex 配置文件类
	 * @param params 业务处理参数
	 * @param conn 数据库连接
	 * @return DaoResult 执行结果
	 */
	private DaoResult doBex(Bex bex, Map params, Connection conn) {
		CoreContext.getLogger().info("[DATA_REQUEST]: " + Bex.paramsToString(params));

		// "operate" is required. The value "crud" is compared case-sensitively and defers to
		// params, so operate=crud with params operate=query runs list.
		String operation = bex.getProperty().get("operate").toString();
		DaoResult result;

		if ("crud".equals(operation))
			operation = params.get("operate").toString();

		// The later checks ignore case. update, query and query_all variants pass their name on as
		// the SqlBuilder key.
		if ("insert".equalsIgnoreCase(operation))
			result = jdbcExecution.insert(bex, params, conn);
		else if ("update".equalsIgnoreCase(operation) || "sql_update".equalsIgnoreCase(operation))
			result = jdbcExecution.update(bex, params, operation, conn);
		else if ("delete".equalsIgnoreCase(operation))
			result = jdbcExecution.delete(bex, params, conn);
		else if ("query".equalsIgnoreCase(operation) || "sql_query".equalsIgnoreCase(operation))
			result = jdbcExecution.list(bex, params, operation, conn);
		else if ("query_all".equalsIgnoreCase(operation) || "sql_query_all".equalsIgnoreCase(operation))
			result = jdbcExecution.all(bex, params, operation, conn);
		else {
			// An unrecognised operation returns flag -1 instead of throwing.
			result = new DaoResult();
			result.setFlag(-1);
			result.setMessage("在功能号[" + bex.getId() + "]中设置了错误的operation信息，请检查!");
		}

		CoreContext.getLogger().info("[DATA_RESPONSE]: " + result.toString());
		return result;
	}

	/**
	 * 设置执行类对象
	 * @param jdbcExecution 执行类对象
	 */
	public void setJdbcExecution(JdbcExecution jdbcExecution) {
		this.jdbcExecution = jdbcExecution;
	}
}
