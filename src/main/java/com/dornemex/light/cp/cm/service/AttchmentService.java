package com.dornemex.light.cp.cm.service;

import com.dornemex.bos.Context;

import java.util.Map;

/**
 * Attachment lookups. Each method takes the caller's Context and returns its result as a String.
 */
public interface AttchmentService {

	/**
	 * 获取附件列表
	 * @param ctx
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String getAttachmentList(Context ctx, Map<String, Object> params)  throws Exception;
	
	/**
	 * 获取文件内容
	 * @param ctx
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public String getAttachment(Context ctx, String id)  throws Exception;
	
	/**
	 * 获取文件内容
	 * @param ctx
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public String getAttachmentById(Context ctx, String id)  throws Exception;

}
