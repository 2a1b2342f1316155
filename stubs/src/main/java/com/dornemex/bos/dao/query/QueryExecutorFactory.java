/*
 * Stand-in for the platform's query executor factory.
 */
package com.dornemex.bos.dao.query;

import com.dornemex.bos.Context;
import com.dornemex.bos.metadata.IMetaDataPK;

public class QueryExecutorFactory {
	public static IQueryExecutor getLocalInstance(Context ctx, IMetaDataPK pk) {
		return new QueryExecutor(ctx, pk.getName());
	}
}
