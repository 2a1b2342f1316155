/*
 * Stand-in for the platform's row set: rows read into memory, columns found by label
 * (case-insensitive, dotted labels such as USER.NAME included) or by index from 1.
 */
package com.dornemex.jdbc.rowset;

import java.sql.SQLException;
import java.util.Date;

public interface IRowSet {
	boolean next() throws SQLException;

	int size();

	String getString(String label) throws SQLException;

	int getInt(String label) throws SQLException;

	int getInt(int index) throws SQLException;

	Date getDate(String label) throws SQLException;

	byte[] getBytes(String label) throws SQLException;
}
