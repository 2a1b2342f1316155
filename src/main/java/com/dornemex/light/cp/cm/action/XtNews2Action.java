/*
 * Handles the news and notice pages for the session user and writes its results as JSON or JSONP
 * through reponseWriteJsonp. getNewsList and isExistIndex pass request parameters and the Context
 * from the "XTContext" session attribute to an XtNewsService. collectNews, unCollectNews and
 * isCollect work directly on the collection tables through DbUtil, using T_CM_XTNEWSCOLLECTION for
 * newsType "1" and T_ODM_XTNEWSCOLLECTION for "2". Each of these three writes a plain true or
 * false. collectNewsList pages through the current user's collection through the service.
 */
package com.dornemex.light.cp.cm.action;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.light.cp.cm.service.XtNewsService;
import com.dornemex.light.cp.cm.service.impl.XtNewsServiceImpl2;
import com.dornemex.lightapp.xt.dto.XtParamsDTO;
import com.dornemex.portal.biz.common.action.BaseAction;

import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.utils.StringUtils;

/**
 * 图文新闻/通知Action实现
 *
 */
public class XtNews2Action extends BaseAction {
	/**
	 * The service comes from XtNewsServiceImpl2.getInstance, and every service call in this class
	 * goes through this field.
	 */
	private XtNewsService xtNewsService = XtNewsServiceImpl2.getInstance();
	private XtParamsDTO xtparamsDto;
	
	/**
	 * Returns only the view result name "success" without reading the request.
	 */
	public String newsPage() throws Exception {
		return "success";
	}
	
	/**
	 * 获得新闻
	 * @throws Exception
	 */
	public void getNewsList() throws Exception {
		HttpServletRequest request = super.getRequest();
		String columnId = request.getParameter("columnId");
		String type =  request.getParameter("type");
		String page = request.getParameter("page");
		String pageSize = request.getParameter("pageSize");
		String sortFieldName = request.getParameter("sortField");
		String sortType = request.getParameter("sortType");
		String searchKey = request.getParameter("searchKey");
		String bannerIds = request.getParameter("bannerIds");
		// Only a non-empty searchKey other than the literal text "null" is URL-decoded, so a value
		// still percent-encoded here, such as caf%C3%A9, becomes café.
		if (!StringUtils.isEmpty(searchKey) && !"null".equals(searchKey)) {
			searchKey = URLDecoder.decode(searchKey,"UTF-8");
		}
		// The defaults apply only when the parameter is absent; an empty sortField or sortType is
		// passed on as empty text.
		if(sortFieldName == null) {
			sortFieldName = "SUMBITTIME";
		}
		if(sortType == null) {
			sortType = "DESC";
		}
		logger.debug("searchKey: "+searchKey);
		// Values go in exactly as read, null included; page and pageSize stay unparsed text for
		// the service to handle.
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("page",page);
		params.put("pageSize",pageSize);
		params.put("sortFieldName",sortFieldName);
		params.put("sortType",sortType);
		params.put("columnId",columnId);
		params.put("type",type);
		params.put("searchKey",searchKey);
		params.put("bannerIds",bannerIds);
		Context context = (Context)request.getSession().getAttribute("XTContext");
		// Without a session Context the call only logs and writes no body.
		if(context == null) {
			logger.error("context=== is null !");
		}else {
			// type "post" goes to getPostList; any other value goes to getNewList.
			if(type.equals("post")) {
				reponseWriteJsonp(xtNewsService.getPostList(context, params));
			}else {
				reponseWriteJsonp(xtNewsService.getNewList(context, params));
			}
		}
	}
	
	/**
	 * 是否已经生成索引
	 * @throws Exception
	 */
	public void isExistIndex() throws Exception {
		HttpServletRequest request = super.getRequest();
		String billId = request.getParameter("billId");
		String type = request.getParameter("type");
		// Unlike getNewsList, this method passes the Context to the service without checking it
		// first.
		Context ctx = (Context)request.getSession().getAttribute("XTContext");
		reponseWriteJsonp(xtNewsService.isExistIndex(ctx, type, billId));
	}
	
	public void reponseWriteJsonp(String result) throws Exception {
		String callback = getRequest().getParameter("callback");
		// Example: callback=cb with result true gives the body cb(true); with no callback
		// parameter the body is just true.
		getResponse().setContentType((callback == null ? "application/json" : "application/javascript") + ";charset=UTF-8");
		getResponse().getWriter().write(callback == null ? result : callback + "(" + result + ")");
	}
	
	/**
	 * 收藏新闻
	 *
	 */
	public void collectNews() throws Exception {
		HttpServletRequest request = super.getRequest();
		String newsType = request.getParameter("newsType");
		boolean result = false;
		Context ctx = (Context)request.getSession().getAttribute("XTContext");
		String sql = "";
		List<String> paramsList = new ArrayList<String>();
		// The collection time is bound as text in this pattern, not as a date value.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The row id is a random UUID, so calls made in the same millisecond get distinct ids.
		String fid = UUID.randomUUID().toString();
		// Both branches bind five values in column order: row id, newsId, current person's id,
		// time text and type flag. Only the table and the second column differ: fcontentid for
		// "1", fportletid for "2".
		if ("1".equals(newsType)) {
			paramsList.add(fid);
			paramsList.add(request.getParameter("newsId"));
			// The user id is taken from the session Context, not from the request.
			paramsList.add(ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString());
			paramsList.add(df.format(new Date()));
			paramsList.add("1");
			sql = "insert into T_CM_XTNEWSCOLLECTION(fid, fcontentid, fuserid, fcollectTime, ftype) values(?,?,?,?,?)";
		}else if ("2".equals(newsType)) {
			paramsList.add(fid);
			paramsList.add(request.getParameter("newsId"));
			paramsList.add(ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString());
			paramsList.add(df.format(new Date()));
			paramsList.add("2");
			sql = "insert into T_ODM_XTNEWSCOLLECTION(fid, fportletid, fuserid, fcollectTime, ftype) values(?,?,?,?,?)";
		}
		try {
			// No existing-row check is made first, so collecting the same news twice inserts a
			// second row unless the table rejects it.
			DbUtil.execute(ctx, sql, paramsList.toArray());
			// "true" is written only after the insert returns. On any exception "false" is
			// written.
			result = true;
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		reponseWriteJsonp(String.valueOf(result));
	}
	
	/**
	 * 取消收藏
	 * 
	 */
	public void unCollectNews() throws Exception {
		HttpServletRequest request = super.getRequest();
		String newsId = request.getParameter("newsId");
		String newsType = request.getParameter("newsType");
		boolean result = false;
		Context ctx = (Context)request.getSession().getAttribute("XTContext");
		// The user is resolved before the try block, so a failure here propagates as an exception
		// instead of producing "false".
		String userId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
		String sql = "";
		// The delete removes every matching row for this news id and user, duplicates included.
		if ("1".equals(newsType)) {
			sql = "delete from T_CM_XTNEWSCOLLECTION where fcontentId = ? and fuserId = ?";
		}else if ("2".equals(newsType)) {
			sql = "delete from T_ODM_XTNEWSCOLLECTION where fportletid = ? and fuserId = ?";
		}
		try {
			DbUtil.execute(ctx, sql, new Object[]{newsId,userId});
			// result becomes true once the statement runs, whether or not any row matched.
			result = true;
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		reponseWriteJsonp(String.valueOf(result));
	}
	
	/**
	 * 是否收藏
	 * 
	 */
	public void isCollect() throws Exception {
		HttpServletRequest request = super.getRequest();
		String newsId = request.getParameter("newsId");
		String newsType = request.getParameter("newsType");
		logger.error("################  isCollect newsId: "+newsId+" ################");
		boolean result = false;
		Context ctx = (Context)request.getSession().getAttribute("XTContext");
		String userId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
		logger.error("################  isCollect userId: "+userId+" ################");
		String sql = "";
		if ("1".equals(newsType)) {
			sql = "select * from T_CM_XTNEWSCOLLECTION where fcontentId = ? and fuserId = ?";
		}else if ("2".equals(newsType)) {
			sql = "select * from T_ODM_XTNEWSCOLLECTION where fportletid = ? and fuserId = ?";
		}
		try {
			IRowSet rowSet = DbUtil.executeQuery(ctx, sql, new Object[]{newsId,userId});
			// Only the first row is tested: any matching row makes the answer true.
			result = rowSet.next();
			logger.error("################  isCollect.result: "+result+"  ################");
		} catch (BOSException e) {
			e.printStackTrace();
		}  catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		reponseWriteJsonp(String.valueOf(result));
	}
	/**
	 * 获得关注新闻分页列表
	 * @return
	 * @throws Exception
	 */
	public String collectNewsListPage() throws Exception {
		return "success";
	}
	/**
	 * 获得关注新闻分页列表json
	 */
	public void collectNewsList(){
		HttpServletRequest request = super.getRequest();
		Context context = (Context)request.getSession().getAttribute("XTContext");
		String pageNo = request.getParameter("pageNo");
		String pageSize = request.getParameter("pageSize");
		try {
			// pageNo and pageSize must be integer text; a missing or non-numeric value throws
			// NumberFormatException, which is printed, and no body is written.
			String jsonStr = xtNewsService.getCollectionList(context,Integer.parseInt(pageNo),Integer.parseInt(pageSize));
			reponseWriteJsonp(jsonStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (BOSException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public XtParamsDTO getXtparamsDto() {
		return xtparamsDto;
	}
	public void setXtparamsDto(XtParamsDTO xtparamsDto) {
		this.xtparamsDto = xtparamsDto;
	}
}
