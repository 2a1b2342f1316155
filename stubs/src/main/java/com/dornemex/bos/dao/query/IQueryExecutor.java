/*
 * Stand-in for the platform's query executor.
 */
package com.dornemex.bos.dao.query;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.jdbc.rowset.IRowSet;

public interface IQueryExecutor {
	void setObjectView(EntityViewInfo view);

	QueryOption option();

	/** The query's SQL, ending in ORDER BY and the sorters. */
	String getSQL();

	/** The rows from start (0-based), size of them. */
	IRowSet executeQuery(int start, int size) throws BOSException;
}
