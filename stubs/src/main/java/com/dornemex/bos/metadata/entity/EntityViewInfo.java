/*
 * Stand-in for the platform's entity view: a filter and sorters.
 */
package com.dornemex.bos.metadata.entity;

import java.util.ArrayList;
import java.util.List;

public class EntityViewInfo {
	private FilterInfo filter;
	private final List<SorterItemInfo> sorter = new ArrayList<SorterItemInfo>();

	public FilterInfo getFilter() {
		return filter;
	}

	public void setFilter(FilterInfo filter) {
		this.filter = filter;
	}

	public List<SorterItemInfo> getSorter() {
		return sorter;
	}
}
