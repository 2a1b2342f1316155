/*
 * Stand-in for the platform's metadata key, naming a query.
 */
package com.dornemex.bos.metadata;

public interface IMetaDataPK {
	/** The last part of the full name: the query's view. */
	String getName();
}
