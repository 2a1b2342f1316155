/*
 * Stand-in implementation of the platform's IRowSet: copies a JDBC result into memory.
 */
package com.dornemex.jdbc.rowset;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the whole result in the constructor, so the source ResultSet is used up there; getters
 * throw SQLException until next() first returns true, and once next() returns false they still
 * read the last row.
 */
public class MemoryRowSet implements IRowSet {
	private final List<String> labels = new ArrayList<String>();
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private int cursor = -1;

	public MemoryRowSet(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			labels.add(meta.getColumnLabel(i).toUpperCase());
		}
		while (rs.next()) {
			Object[] row = new Object[labels.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = rs.getObject(i + 1);
			}
			rows.add(row);
		}
	}

	public boolean next() throws SQLException {
		if (cursor + 1 >= rows.size()) {
			return false;
		}
		cursor++;
		return true;
	}

	public int size() {
		return rows.size();
	}

	public String getString(String label) throws SQLException {
		Object value = value(label);
		return value == null ? null : value.toString();
	}

	public int getInt(String label) throws SQLException {
		return toInt(value(label));
	}

	public int getInt(int index) throws SQLException {
		return toInt(value(index - 1));
	}

	public Date getDate(String label) throws SQLException {
		Object value = value(label);
		return value == null ? null : new Date(((Date) value).getTime());
	}

	public byte[] getBytes(String label) throws SQLException {
		return (byte[]) value(label);
	}

	private static int toInt(Object value) {
		if (value == null) {
			return 0;
		}
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	private Object value(String label) throws SQLException {
		int index = labels.indexOf(label.toUpperCase());
		if (index < 0) {
			throw new SQLException("no column " + label);
		}
		return value(index);
	}

	private Object value(int index) throws SQLException {
		if (cursor < 0 || cursor >= rows.size()) {
			throw new SQLException("no current row");
		}
		return rows.get(cursor)[index];
	}
}
