/*
 * Stand-in for the portal's content DTO: one news item as the news lists answer it.
 */
package com.dornemex.portal.plt.cp.module.cm.dto;

/**
 * Carries one news item; every field but id has only a setter, so only field reflection, such as
 * gson's, reads the others back.
 */
public class ContentDTO {
	private String id;
	private String columnId;
	private String title;
	private String createName;
	private String createTime;
	private String summary;
	private int clicks;
	private String fileId;
	private String displayNew;
	private String columnName;
	private String columnType;
	private String pictureSrc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setClicks(int clicks) {
		this.clicks = clicks;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setDisplayNew(String displayNew) {
		this.displayNew = displayNew;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setPictureSrc(String pictureSrc) {
		this.pictureSrc = pictureSrc;
	}
}
