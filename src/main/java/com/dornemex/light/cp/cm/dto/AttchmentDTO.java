/*
 * Holds one attachment's fields as strings, filled only through setters; AttchmentActionTest reads
 * id, name and createTime from the att_news list under these same names, with createTime shown to
 * the minute.
 */
package com.dornemex.light.cp.cm.dto;

/**
 * 附件
 */
public class AttchmentDTO {
	private String id;
	private String name;
	private String size;
	private String simplename;
	private String lastupdatetime;
	private String createTime;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setSimplename(String simplename) {
		this.simplename = simplename;
	}

	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
