/*
 * Gives subclasses JDBC helpers for reading and writing an app-local database file whose location
 * comes from the "coreConfig" bean. Each query or update method comes in two forms. One opens a
 * connection from getConnection and closes it afterwards. The other runs on a caller-supplied
 * connection and leaves it open, so several calls can share one transaction bracketed by
 * startTransaction, rollback and endTransaction. SQL errors are logged through CoreContext's
 * logger and turned into sentinel results (-1, "" or null) rather than thrown, and rows read
 * through queryForList are decrypted column by column in parseResultToList.
 */
package com.beltetix.kmf.android.data.database;

import android.util.Base64;

import com.beltetix.app.exercise.activity.HomePageActivity;
import com.beltetix.kmf.android.core.context.CoreContext;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Holds two lazily built JDBC URLs; getConnection2 targets the file named by "databaseName2",
 * while every helper below opens its connection through getConnection.
 */
public class DefaultDataBase {

	/**
	 * 默认数据库jdbc连接
	 */
	private String jdbcUrl;
	/**
	 * 用户数据库jdbc连接
	 */
	private String jdbcUrl2;

	/**
	 * 获取默认数据库连接（需要手动关闭连接）
	 */
	protected Connection getConnection() {
		// The URL is built once and cached in jdbcUrl, so later calls only open a new connection;
		// for example package "a.b" and databaseName "main.db" give "jdbc:prirono:" + BASE_PATH +
		// "/a.b/databases/main.db".
		if (jdbcUrl == null) {
			Map coreConfig = (Map) CoreContext.getBean("coreConfig").getInstance();
			String pkg = coreConfig.get("package").toString();
			String databaseName = coreConfig.get("databaseName").toString();
			String path = CoreContext.BASE_PATH + "/" + pkg + "/databases/" + databaseName;
			jdbcUrl = "jdbc:prirono:" + path;
			try {
				// Loading the driver class is what lets DriverManager resolve the jdbc:prirono:
				// scheme; on failure null is returned and callers treat null as having no
				// connection.
				Class.forName("org.prirono.PrironoDriver");
			} catch (Exception e) {
				CoreContext.getLogger().error("[DATA]: 数据库驱动注册失败，请检查！");
				return null;
			}
		}
		Connection connection = null;
		try {
			// Each call opens a fresh connection that the caller owns and must close; on
			// SQLException the error is logged and null is returned.
			connection = DriverManager.getConnection(jdbcUrl);
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行getConnection方法发生异常：" + e);
		}
		return connection;
	}
	protected Connection getConnection2(){
		// Same lazy setup as getConnection, but cached separately in jdbcUrl2 and keyed by the
		// "databaseName2" config entry.
		if (jdbcUrl2 == null) {
			Map coreConfig = (Map) CoreContext.getBean("coreConfig").getInstance();
			String pkg = coreConfig.get("package").toString();
			String databaseName = coreConfig.get("databaseName2").toString();
			String path = CoreContext.BASE_PATH + "/" + pkg + "/databases/" + databaseName;
			jdbcUrl2 = "jdbc:prirono:" + path;
			try {
				Class.forName("org.prirono.PrironoDriver");
			} catch (Exception e) {
				CoreContext.getLogger().error("[DATA]: 数据库驱动注册失败，请检查！");
				return null;
			}
		}
		Connection connection = null;
		try {
			connection = DriverManager.getConnection(jdbcUrl2);
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行getConnection方法发生异常：" + e);
		}
		return connection;
	}

	/**
	 * 数据库查询，自带预编译，返回一个int类型的记录数
     *
	 * @param sql SQL语句
	 * @param args 预编译参数值
	 * @return -1：查询失败
	 */
	protected int queryForInt(String sql, Object[] args) {
		Connection connection = getConnection();
		if (null == connection) {
			return -1;
		}
		// The inner overload leaves the connection open, so it is closed here once the result has
		// been read.
		int result = queryForInt(sql, args, connection);
		close(connection, null, null);
		return result;
	}

	/**
	 * 数据库查询，自带预编译，返回一个int类型的记录数
     *
	 * @param sql SQL语句
	 * @param args 预编译参数值
	 * @param connection 数据库的连接
	 * @return -1：查询失败
	 */
	protected int queryForInt(String sql, Object[] args, Connection connection) {
		if (null == connection) {
			// A null connection falls back to the self-managing overload, which opens and closes
			// its own; the other connection-taking overloads below do the same.
			return queryForInt(sql, args);
		}
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = prepareQuery(sql, args, connection);
			resultSet = statement.executeQuery();
			// Only the first column of the first row is read; an empty result and an SQLException
			// both yield -1.
			while (resultSet.next()) {
				return resultSet.getInt(1);
			}
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行queryForInt方法发生异常：" + e);
		} finally {
			// Only the statement and result set are closed here, because the connection belongs to
			// the caller.
			close(null, statement, resultSet);
		}
		return -1;
	}

	/**
	 * 数据库查询，返回一个String类型的记录数
     *
	 * @param sql SQL语句
	 * @return "" 查询失败
	 */
	protected String queryForString(String sql) {
		Connection connection = getConnection();
		if (null == connection) {
			return "";
		}
		String result = queryForString(sql, connection);
		close(connection, null, null);
		return result;
	}

	/**
	 * 数据库查询，返回一个String类型的记录数
     *
	 * @param sql SQL语句
	 * @param connection 数据库的连接
	 * @return "" 查询失败
	 */
	protected String queryForString(String sql, Connection connection) {
		if (null == connection) {
			return queryForString(sql);
		}
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			// A plain Statement runs sql as given, with no parameter binding.
			statement = connection.createStatement();
			resultSet = statement.executeQuery(sql);
			while (resultSet.next()) {
				// Returns the first column of the first row as text; with no rows the method falls
				// through to "".
				return resultSet.getString(1);
			}
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行queryForString方法发生异常：" + e);
		} finally {
			close(null, statement, resultSet);
		}
		return "";
	}

	/**
	 * 数据库查询，自带预编译，返回一个List数组
	 *
	 * @param sql SQL语句 例如 "select * from table where col1=? and col2 = ?"
	 * @param args 预编译参数值
	 */
	protected List<Map> queryForList(String sql, Object[] args) {
		Connection connection = getConnection();
		if (null == connection) {
			return null;
		}
		List<Map> result = queryForList(sql, args, connection);
		close(connection, null, null);
		return result;
	}

	/**
	 * 数据库查询，自带预编译，返回一个List数组
	 *
	 * @param sql SQL语句 例如 "select * from table where col1=? and col2 = ?"
	 * @param args 预编译参数值
	 * @param connection 数据库的连接
	 */
	protected List<Map> queryForList(String sql, Object[] args, Connection connection) {
		if (null == connection) {
			return queryForList(sql, args);
		}
		List<Map> list = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = prepareQuery(sql, args, connection);
			resultSet = statement.executeQuery();
			// On SQLException list stays null, so callers get null rather than an empty list; a
			// query with no matching rows gives an empty list.
			list = parseResultToList(resultSet);
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行queryForList方法发生异常：" + e);
		} finally {
			close(null, statement, resultSet);
		}
		return list;
	}

	/**
	 * 数据库查询，返回一个Map
     *
	 * @param sql SQL语句
	 */
	protected Map queryForMap(String sql) {
		Connection connection = getConnection();
		if (null == connection) {
			return null;
		}
		Map result = queryForMap(sql, connection);
		close(connection, null, null);
		return result;
	}

	/**
	 * 数据库查询，返回一个Map
     *
	 * @param sql SQL语句
	 */
	protected Map queryForMap(String sql, Connection connection) {
		if (null == connection) {
			return queryForMap(sql);
		}
		Map result = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(sql);
			// Only the first row is turned into a map from column name to string value; with no
			// rows result stays null.
			while (resultSet.next()) {
				int columnCount = resultSet.getMetaData().getColumnCount();
				result = new HashMap();
				for (int i = 1; i <= columnCount; i++) {
					String columnLabel = resultSet.getMetaData().getColumnName(i);
					String columnValue = resultSet.getString(columnLabel);
					result.put(columnLabel, columnValue);
				}
				return result;
			}
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行queryForMap方法发生异常：" +e );
		} finally {
			close(null, statement, resultSet);
		}
		return result;
	}

	/**
	 * 数据库更新操作
     *
	 * @param sql SQL语句
	 * @return -1 更新失败
	 */
	protected int update(String sql) {
		Connection connection = getConnection();
		if (null == connection) {
			return -1;
		}
		int result = update(sql, connection);
		close(connection, null, null);
		return result;
	}

	/**
	 * 数据库更新操作
     *
	 * @param sql SQL语句
	 * @param connection 数据库的连接
	 * @return -1 更新失败
	 */
	protected int update(String sql, Connection connection) {
		if (null == connection) {
			return update(sql);
		}
		Statement statement = null;
		try {
			statement = connection.createStatement();
			// Returns the affected-row count from executeUpdate; -1 signals that an SQLException
			// was logged.
			int result = statement.executeUpdate(sql);
			return result;
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行update方法发生异常：" + e);
		} finally {
			close(null, statement, null);
		}
		return -1;
	}

	/**
	 * 数据库更新操作，自带预编译
     *
	 * @param sql SQL语句 例如 "delete from table where col1=? and col2 = ?"
	 * @return -1 更新失败
	 */
	protected int update(String sql, Object[] args) {
		Connection connection = getConnection();
		if (null == connection) {
			return -1;
		}
		int result = update(sql, args, connection);
		close(connection, null, null);
		return result;
	}

	/**
	 * 数据库更新操作，自带预编译
     *
	 * @param sql SQL语句 例如 "delete from table where col1=? and col2 = ?"
	 * @Param connection 数据库的连接
	 */
	protected int update(String sql, Object[] args, Connection connection) {
		if (null == connection) {
			return update(sql, args);
		}
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(sql);
			// JDBC parameters are 1-based, so args[0] binds the first '?'; args must not be null,
			// so pass an empty array when sql has no placeholders.
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof byte[]) {//二进制数据按字节设置
					preparedStatement.setBytes(i+1, (byte[])args[i]);
				} else {
					// Null binds SQL NULL through setString; any other object is bound as its
					// toString text, e.g. Integer 5 as "5".
					if (args[i] == null ) {
						preparedStatement.setString(i+1, null);
					} else {
						preparedStatement.setString(i+1, args[i].toString());
					}
				}
			}
			int result = preparedStatement.executeUpdate();
			return result;
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行update方法发生异常：" + e);
		} finally {
			close(null, preparedStatement, null);
		}
		return -1;
	}

	/**
	 * 生成可返回结果集的预编译查询语句并设置参数值
	 */
	private PreparedStatement prepareQuery(String sql, Object[] args, Connection connection) throws SQLException {
		// Forward-only, read-only result sets suffice because rows are read once in order; unlike
		// update, values are bound with setObject, so their Java types reach the driver.
		PreparedStatement preparedStatement = connection.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		for (int i = 0; i < args.length; i++) {
			preparedStatement.setObject(i + 1, args[i]);
		}
		return preparedStatement;
	}

	/**
	 * 关闭数据库连接
     *
	 * @param connection 数据库连接
	 * @param statement 数据库statement
	 * @param resultSet 数据库结果集
	 */
	protected void close(Connection connection, Statement statement, ResultSet resultSet) {
		try {
			// Resources close in reverse order of creation, and each null argument is skipped, so
			// callers pass null for any part they still need.
			if (null != resultSet) {
				resultSet.close();
			}
			if (null != statement) {
				statement.close();
			}
			if (null != connection) {
				connection.close();
			}
		} catch (Exception e) {
			CoreContext.getLogger().error("[DATA]: 执行close方法发生异常：" + e);
		}
	}

	/**
	 * 提交事务时回滚
     *
	 * @param connection 数据库连接
	 */
	protected void rollback(Connection connection) {
		try {
			// Undoes the work done since startTransaction on this connection; the connection
			// itself stays open.
			connection.rollback();
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行rollback方法发生异常：" + e);
		}
	}

	/**
	 * 开始事物
     *
	 * @param connection 数据库连接
	 */
	protected void startTransaction(Connection connection) {
		try {
			// With auto-commit off, updates run through the connection-taking overloads stay
			// uncommitted until endTransaction or rollback.
			connection.setAutoCommit(false);
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行startTransaction方法发生异常：" + e);
		}
	}

	/**
	 * 结束事物
     *
	 * @param connection 数据库连接
	 */
	protected void endTransaction(Connection connection) {
		try {
			// Under JDBC, switching auto-commit back on commits any pending transaction, so this
			// call also serves as the commit.
			connection.setAutoCommit(true);
		} catch (SQLException e) {
			CoreContext.getLogger().error("[DATA]: 执行endTransaction方法发生异常：" + e);
		}
	}

	/**
	 * Turns each remaining row into a HashMap keyed by column name, with the value's Java type
	 * following the column's SQL type: String for VARCHAR and CHAR, Float, Integer, byte[] for
	 * BLOB, null for NULL and String otherwise; an SQL NULL in a FLOAT or INTEGER column reads as
	 * 0.
	 */
	protected List<Map> parseResultToList(ResultSet resultSet) throws SQLException {
		List<Map> list = new ArrayList<Map>();
		while (resultSet.next()) {
			int columnCount = resultSet.getMetaData().getColumnCount();
			Map record = new HashMap();
			for (int i = 1; i <= columnCount; i++) {
				Object columnLabel = resultSet.getMetaData().getColumnName(i);
				Object columnValue = null;
				int type = resultSet.getMetaData().getColumnType(i);
				switch (type) {
				case Types.NULL:
					columnValue = null;
					break;
				case Types.VARCHAR:
				case Types.CHAR:
					columnValue = resultSet.getString((String)columnLabel);
					break;
				case Types.FLOAT:
					columnValue = resultSet.getFloat((String)columnLabel);
					break;
				case Types.INTEGER:
					columnValue = resultSet.getInt((String)columnLabel);
					break;
				case Types.BLOB:
					columnValue = resultSet.getBytes((String)columnLabel);
					break;
				default:
					columnValue = resultSet.getString((String)columnLabel);
					break;
				}
				//解密加密字段（DES + Base64）
				if(isEncrptKey((String)columnLabel))
				{
					String data = (String) columnValue;
					try
                    {
                        String key = HomePageActivity.desKey;
                        if(data == null){
                        	columnValue = null;
                        }else {
                            byte[] buf = Base64.decode(data.getBytes(), Base64.DEFAULT);
                            byte[] rawKey = key.getBytes();
                            SecureRandom sr = new SecureRandom();
                            // DESKeySpec takes the first 8 bytes of the key and throws if there
                            // are fewer, which lands in the catch below.
                            DESKeySpec dks = new DESKeySpec(rawKey);
                            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                            SecretKey securekey = keyFactory.generateSecret(dks);
                            Cipher cipher = Cipher.getInstance("DES");
                            cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
                            byte[] decrypted = cipher.doFinal(buf);
                            // new String turns the decrypted bytes into text using the platform's
                            // default charset.
                            columnValue = new String(decrypted);
                        }
                    }
                    catch (Exception e)
                    {
						// If decoding or decryption throws, only the stack trace is printed and
						// columnValue keeps the stored, still-encrypted text.
						e.printStackTrace();
                    }
					record.put(columnLabel, columnValue);
				}
				else
				{
					record.put(columnLabel, columnValue);
				}
			}
			list.add(record);
		}
		return list;
	}


	/**
	 * 判断字段是否为加密字段
	 */
	private boolean isEncrptKey(String text)
	{
			// Column names are matched exactly and case-sensitively against these three names, and
			// the list is rebuilt on each call.
			List<String> keys = new ArrayList<String>();
			keys.add("qus");
			keys.add("ans");
			keys.add("html_reference");
			for (int i = 0; i < keys.size(); i++)
			{
					if(text.equals(keys.get(i)) )
					{
							return true;
					}
			}
			return false;
	}
}
