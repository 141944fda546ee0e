/*
 * JDBC driver for urls of the form jdbc:prirono:path. It registers itself with DriverManager when
 * the class loads, rewrites the url into a SQLDroid url with the same path, opens it through a
 * SQLDroid driver and wraps the result in a PrironoConnection. Version numbers, property info and
 * the parent logger come from SQLDroid.
 */
package org.prirono;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.sqldroid.SQLDroidDriver;

/**
 * jdbc:prirono:数据库文件路径 的驱动，连接交给SQLDroid打开
 */
public class PrironoDriver implements Driver {
	public static final String PREFIX = "jdbc:prirono:";

	static {
		try {
			// Registration happens in the static block, so the class has to be loaded, for example
			// with Class.forName, before DriverManager can find it; a failure is only printed.
			DriverManager.registerDriver(new PrironoDriver());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each driver instance holds its own SQLDroid driver to delegate to.
	 */
	private final SQLDroidDriver sqlDroidDriver = new SQLDroidDriver();

	@Override
	public boolean acceptsURL(String url) {
		// A case-sensitive prefix test; null gives false.
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			// Under the JDBC contract, returning null for a url this driver does not handle lets
			// DriverManager try the other drivers.
			return null;
		}
		// For example, jdbc:prirono:/data/x.db gives the path /data/x.db, which is then put after
		// SQLDroid's own prefix.
		String path = url.substring(PREFIX.length());
		return new PrironoConnection(sqlDroidDriver.connect(SQLDroidDriver.sqldroidPrefix + path, info));
	}

	@Override
	public int getMajorVersion() {
		return sqlDroidDriver.getMajorVersion();
	}

	@Override
	public int getMinorVersion() {
		return sqlDroidDriver.getMinorVersion();
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// The url goes to SQLDroid unchanged, still carrying the jdbc:prirono: prefix.
		return sqlDroidDriver.getPropertyInfo(url, info);
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return sqlDroidDriver.getParentLogger();
	}
}
