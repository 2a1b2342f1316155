/*
 * Stand-in for the platform's DbUtil: runs SQL over JDBC on the H2 database named by the setting
 * xt.db.url (a system property), by default an in-memory database in MSSQLServer mode. The first
 * connection of the process creates the platform's schema, then the project's, where missing.
 */
package com.dornemex.eas.util.app;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.jdbc.rowset.MemoryRowSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.jdbcx.JdbcDataSource;

public class DbUtil {
	public static final String DEFAULT_URL = "jdbc:h2:mem:xtnews;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
	private static boolean schemaReady = false;

	public static IRowSet executeQuery(Context ctx, String sql) throws BOSException {
		return executeQuery(ctx, sql, new Object[0]);
	}

	public static IRowSet executeQuery(Context ctx, String sql, Object[] params) throws BOSException {
		try (Connection conn = getConnection(); PreparedStatement ps = prepare(conn, sql, params);
				ResultSet rs = ps.executeQuery()) {
			return new MemoryRowSet(rs);
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}

	public static void execute(Context ctx, String sql, Object[] params) throws BOSException {
		try (Connection conn = getConnection(); PreparedStatement ps = prepare(conn, sql, params)) {
			ps.execute();
		} catch (SQLException e) {
			throw new BOSException(e);
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setObject(i + 1, params[i]);
		}
		return ps;
	}

	private static synchronized Connection getConnection() throws SQLException {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL(System.getProperty("xt.db.url", DEFAULT_URL));
		Connection conn = dataSource.getConnection();
		if (!schemaReady) {
			try (Statement st = conn.createStatement()) {
				st.execute("RUNSCRIPT FROM 'classpath:/platform-schema.sql' CHARSET 'UTF-8'");
				st.execute("RUNSCRIPT FROM 'classpath:/xtnews-schema.sql' CHARSET 'UTF-8'");
			}
			schemaReady = true;
		}
		return conn;
	}
}
