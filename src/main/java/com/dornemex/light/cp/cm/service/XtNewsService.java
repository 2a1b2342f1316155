package com.dornemex.light.cp.cm.service;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;

import java.sql.SQLException;
import java.util.Map;

/**
 * News, posted notice and collection queries. Each returns its result as a String, and
 * isExistIndex also reports existence as a String rather than a boolean.
 */
public interface XtNewsService {

	/**
	 * 首页获取新闻内容列表
	 * @param ctx
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public String getNewList(Context ctx, Map<String, Object> params)  throws Exception;
	
	/**
	 * 已发公告列表信息
	 * @param ctx
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public  String getPostList(Context ctx, Map<String, Object> params)  throws Exception;

	/**
	 * 获取用户收藏新闻列表
	 * @param ctx
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws BOSException
	 * @throws SQLException
	 */
	public  String getCollectionList(Context ctx, int pageNo,  int pageSize)  throws BOSException, SQLException ;
	
	/**
	 * 判断索引是否已经存在
	 * @param ctx
	 * @param type
	 * @param billId
	 * @return
	 */
	public String isExistIndex(Context ctx, String type, String billId)  throws Exception;
}
