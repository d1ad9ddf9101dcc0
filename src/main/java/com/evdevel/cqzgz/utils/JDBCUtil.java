/*
 * Static JDBC helpers that make a statement, run a query through it and close what they return.
 */
package com.evdevel.cqzgz.utils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtil {

	public static Statement getStatement(Connection con) throws SQLException {
		return con.createStatement();
	}

	public static ResultSet getResultSet(Statement statement, String sql) throws SQLException {
		return statement.executeQuery(sql);
	}

	/**
	 * Null is skipped and a failing close is only printed, so cleanup never throws.
	 */
	public static void close(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static void close(ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
