/*
 * Stand-in for the platform's query executor. It reads the view that the query's name names; a
 * property is the view's column of that name in upper case. The SQL text is run again as it is
 * by the callers' count query, so values are written in it as SQL literals, quotes doubled.
 */
package com.dornemex.bos.dao.query;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.data.SortType;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SorterItemInfo;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class QueryExecutor implements IQueryExecutor {
	private static final Pattern ITEM_REF = Pattern.compile("#(\\d+)");
	private final Context ctx;
	private final String viewName;
	private final QueryOption option = new QueryOption();
	private EntityViewInfo view = new EntityViewInfo();

	QueryExecutor(Context ctx, String viewName) {
		this.ctx = ctx;
		this.viewName = viewName;
	}

	public void setObjectView(EntityViewInfo view) {
		this.view = view;
	}

	public QueryOption option() {
		return option;
	}

	public String getSQL() {
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(viewName);
		FilterInfo filter = view.getFilter();
		if (filter != null && !filter.getFilterItems().isEmpty()) {
			sql.append(" WHERE ").append(where(filter));
		}
		StringJoiner sorters = new StringJoiner(", ", " ORDER BY ", "");
		sorters.setEmptyValue("");
		for (SorterItemInfo sorter : view.getSorter()) {
			sorters.add(column(sorter.getPropertyName()) + (sorter.getSortType() == SortType.DESCEND ? " DESC" : " ASC"));
		}
		return sql.append(sorters).toString();
	}

	public IRowSet executeQuery(int start, int size) throws BOSException {
		return DbUtil.executeQuery(ctx, getSQL() + " OFFSET ? ROWS FETCH NEXT ? ROWS ONLY",
				new Object[] { Math.max(start, 0), size });
	}

	private static String where(FilterInfo filter) {
		List<String> items = new ArrayList<String>();
		for (FilterItemInfo item : filter.getFilterItems()) {
			items.add(condition(item));
		}
		String mask = filter.getMaskString();
		if (mask == null || mask.trim().isEmpty()) {
			return String.join(" AND ", items);
		}
		Matcher m = ITEM_REF.matcher(mask);
		return m.replaceAll(r -> Matcher.quoteReplacement("(" + items.get(Integer.parseInt(r.group(1))) + ")"));
	}

	private static String condition(FilterItemInfo item) {
		String column = column(item.getPropertyName());
		Object value = item.getValue();
		switch (item.getCompareType()) {
		case NOTEQUALS:
			return column + " <> " + literal(value);
		case LIKE:
			return column + " LIKE " + literal(value);
		case INCLUDE:
			return column + " IN (" + literalList(value) + ")";
		case NOTINCLUDE:
			return column + " NOT IN (" + literalList(value) + ")";
		default:
			return column + " = " + literal(value);
		}
	}

	private static String column(String propertyName) {
		return "\"" + propertyName.toUpperCase().replace("\"", "\"\"") + "\"";
	}

	private static String literal(Object value) {
		return value instanceof Number ? value.toString() : "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String literalList(Object value) {
		StringJoiner list = new StringJoiner(",");
		for (String part : String.valueOf(value).split(",")) {
			if (!part.trim().isEmpty()) {
				list.add(literal(part.trim()));
			}
		}
		return list.toString();
	}
}
