/*
 * Stand-in for the portal's page list: a list that also holds the total row count, page count,
 * current page and page size. As JSON it is the list alone.
 */
package com.dornemex.portal.plt.cp.common.util;

import java.util.ArrayList;

public class PageList extends ArrayList<Object> {
	private int totalRowCount;
	private int pageCount;
	private int currentPage;
	private int pageSize;

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
