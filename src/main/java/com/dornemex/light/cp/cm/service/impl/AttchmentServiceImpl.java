/*
 * Reads attachment records from the database and returns them as JSON strings. getAttachmentList
 * joins attachments to a bill's association rows, maps each row to an AttchmentDTO through
 * rowSetToAttachmentPageList and returns the list under "newsList". getAttachment trims a file
 * name to its id and hands off to getAttachmentById, which returns one file's metadata with its
 * bytes Base64-encoded. Callers share one instance created on demand by getInstance.
 */
package com.dornemex.light.cp.cm.service.impl;

import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.light.cp.cm.dto.AttchmentDTO;
import com.dornemex.light.cp.cm.service.AttchmentService;
import com.dornemex.portal.common.util.JSONUtil;
import com.dornemex.portal.plt.cp.common.util.PageList;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttchmentServiceImpl implements AttchmentService {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Shared instance, created on the first getInstance call; the synchronized getter keeps
	 * concurrent first calls from building two.
	 */
	private static AttchmentService instance = null;
	
	public synchronized static AttchmentService getInstance() {
		if (instance == null) {
			instance = new AttchmentServiceImpl();
		}
		return instance;
	}
	
	@Override
	public String getAttachmentList(Context context, Map<String, Object> params) throws Exception {
		String billId = (String)params.get("billId");
		// Every space becomes '+', so "ab cd" is looked up as "ab+cd"; a missing billId throws
		// NullPointerException here.
		billId = billId.replaceAll(" ", "+");
		// In LIKE, '_' matches any single character, so names beginning "docBody" plus any
		// character and then anything are excluded.
		String sql = "select att.fid,att.fname_l2, att.fsize, att.fsimplename, att.flastupdatetime,att.fcreateTime from t_Bas_Attachment att, t_bas_boattchasso bo where att.fid = bo.fAttachmentid and bo.fboid = ?"
		+ " and att.Fname_l2 not like 'docBody_%' order by att.fname_l2 ";
		logger.info("getAttachmentList  sql is:"+sql);
		System.out.println("getAttachmentList  sql is:"+sql);
		IRowSet rowSet = DbUtil.executeQuery(context, sql, new Object[] { billId });
		PageList resultList = new PageList();
		resultList = rowSetToAttachmentPageList(resultList, rowSet);

		// 将PageList数据封装到Map中，并将数据封装成的Json格式字符串返回
		Map ajaxData = new HashMap();
		ajaxData.put("newsList", resultList);
		return JSONUtil.getJson4Object(ajaxData);
	}
	
	public PageList rowSetToAttachmentPageList(PageList list, IRowSet rowSet) throws Exception {

		// Rows are appended to the given list in name order, and that same list is returned.
		while (rowSet.next()) {
			String lastUpdateTime = rowSet.getString("flastupdatetime");
			String createTime = rowSet.getString("fcreateTime");
			// Values longer than 16 characters keep only their first 16; null or shorter values
			// pass through unchanged.
			if (lastUpdateTime != null && lastUpdateTime.length() > 16) {
				lastUpdateTime = lastUpdateTime.substring(0, 16);
			}
			if (createTime != null && createTime.length() > 16) {
				createTime = createTime.substring(0, 16);
			}
			AttchmentDTO dto = new AttchmentDTO();
			dto.setId(rowSet.getString("fid"));
			dto.setName(rowSet.getString("fname_l2"));
			dto.setSize(rowSet.getString("fsize"));
			dto.setSimplename(rowSet.getString("fsimplename"));
			dto.setLastupdatetime(lastUpdateTime);
			dto.setCreateTime(createTime);
			list.add(dto);
		}
		return list;
	}

	/**
	 * 按图片列表里的文件名 <FID>.<simplename> 取文件, 去掉第一个"."起的部分即为附件ID
	 */
	@Override
	public String getAttachment(Context ctx, String id) throws Exception {
		// Everything from the first "." is dropped: "abc.jpg.bak" gives "abc", and an id with no
		// "." is used whole.
		return getAttachmentById(ctx, StringUtils.substringBefore(id, "."));
	}

	/**
	 * 取文件内容, 以Base64放在content中; 找不到文件时success为"false"
	 */
	@Override
	public String getAttachmentById(Context ctx, String id) throws Exception {
		String sql = "select fid, fname_l2, fsimplename, fsize, ffile from t_Bas_Attachment where fid = ?";
		IRowSet rowSet = DbUtil.executeQuery(ctx, sql, new Object[] { id });
		Map ajaxData = new HashMap();
		// Only the first matching row is read; when none match, the JSON holds just success
		// "false".
		if (rowSet.next()) {
			ajaxData.put("success", "true");
			ajaxData.put("id", rowSet.getString("fid"));
			ajaxData.put("name", rowSet.getString("fname_l2"));
			ajaxData.put("simplename", rowSet.getString("fsimplename"));
			ajaxData.put("size", rowSet.getString("fsize"));
			ajaxData.put("content", Base64.getEncoder().encodeToString(rowSet.getBytes("ffile")));
		} else {
			ajaxData.put("success", "false");
		}
		return JSONUtil.getJson4Object(ajaxData);
	}
	
	

	
}
