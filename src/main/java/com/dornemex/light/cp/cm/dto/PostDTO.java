/*
 * Holds one posted document's fields as strings, filled only through setters; XtNewsActionsTest
 * reads id, docNumber and createTime under these names from the post list, with the time kept to
 * the second.
 */
package com.dornemex.light.cp.cm.dto;

/**
 * 已发公文
 */
public class PostDTO {
	private String id;
	private String title;
	private String docNumber;
	private String createName;
	private String createTime;
	private String docOrg;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDocNumber(String docNumber) {
		this.docNumber = docNumber;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDocOrg(String docOrg) {
		this.docOrg = docOrg;
	}
}
