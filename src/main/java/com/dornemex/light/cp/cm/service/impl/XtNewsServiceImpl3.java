/*
 * Builds JSON responses for portal list pages: published content (news, announcements, picture
 * groups), documents received by the current user, and the user's collected items. The two paged
 * lists run a metadata query through getQueryExecutor and take the generated SQL up to "ORDER BY".
 * They wrap that text in a count(1) query, fetch one page by row offset, map the rows into DTOs in
 * a PageList, and serialize a result map with JSONUtil. For type "news" without a search key,
 * getNewList first selects up to three banner items on page 1 and excludes them from the main
 * list. It then pages picture-group content with an offset that depends on the news total.
 * getReadColumnIDStr decides which columns are visible; both the content listing and the
 * collection list use it.
 */
package com.dornemex.light.cp.cm.service.impl;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.bos.dao.query.IQueryExecutor;
import com.dornemex.bos.dao.query.QueryExecutorFactory;
import com.dornemex.bos.metadata.IMetaDataPK;
import com.dornemex.bos.metadata.MetaDataPK;
import com.dornemex.bos.metadata.data.SortType;
import com.dornemex.bos.metadata.entity.EntityViewInfo;
import com.dornemex.bos.metadata.entity.FilterInfo;
import com.dornemex.bos.metadata.entity.FilterItemInfo;
import com.dornemex.bos.metadata.entity.SorterItemInfo;
import com.dornemex.bos.metadata.query.util.CompareType;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.basedata.master.util.StringUtil;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.cp.eip.cm.ContentManageFactory;
import com.dornemex.eas.cp.eip.cm.IContentManage;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.light.cp.cm.dto.PostDTO;
import com.dornemex.light.cp.cm.service.XtNewsService;
import com.dornemex.lightapp.xt.XTServiceConfig;
import com.dornemex.portal.common.util.JSONUtil;
import com.dornemex.portal.plt.cp.common.util.DateTool;
import com.dornemex.portal.plt.cp.common.util.PageList;
import com.dornemex.portal.plt.cp.module.cm.dto.ContentDTO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One shared instance serves every caller; besides the static instance, its only field is the
 * logger, so calls carry no per-request state between them.
 */
public class XtNewsServiceImpl3 implements XtNewsService
{
	protected Logger logger = LoggerFactory.getLogger(getClass());
	private static XtNewsService instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static XtNewsService getInstance() {
		if (instance == null) {
			instance = new XtNewsServiceImpl3();
		}
		return instance;
	}

	// 查询栏目数据 List
	@Override
	public String getNewList(Context ctx, Map<String, Object> params) throws Exception {
		int total = 0;// 记录总数
		int pageNo = 0;// 当前页数
		int totalPage = 0;// 总页数
		int pageSize = 0;// 当前页显示的记录条数
		int currentPage = 0;// 当前第几页
		String resultStr = "";
		// 获取请求参数
		String type = (String) params.get("type");
		String page = (String) params.get("page");
		String pageSizeStr = (String) params.get("pageSize");
		String orderByField = (String) params.get("sortFieldName");
		String orderType = (String) params.get("sortType");
		String searchKey = (String) params.get("searchKey");
		String bannerIds = (String) params.get("bannerIds");

		// Missing or blank sort settings fall back to lastUpdateTime descending; the sort type is
		// upper-cased before SortType.getEnum, so "asc" becomes "ASC".
		if ((orderByField == null) || (orderByField.trim().length() == 0)) {
			orderByField = "lastUpdateTime";
		}
		if ((orderType == null) || (orderType.trim().length() == 0)) {
			orderType = SortType.DESCEND.getName();
		}
		orderType = orderType.toUpperCase();
		if ((page == null) || (page.equals(""))) {
			page = "1";
		}
		// For type "news" the page size is forced to 6, whatever the caller sent.
		if ((pageSizeStr == null) || (pageSizeStr.equals("")) || ("news".equals(type))) {
			pageSizeStr = "6";
		}
		// These parses run outside the try, so a non-numeric page or pageSize throws
		// NumberFormatException straight to the caller without the error log.
		pageNo = Integer.parseInt(page);
		pageSize = Integer.parseInt(pageSizeStr);

		IRowSet rowSet = null;
		IRowSet countRowSet = null;
		PageList resultList = new PageList();
		// 返回页面的图片列表（图片组和图片新闻）
		PageList picGroupList = new PageList();
		// 轮询图片
		PageList picBannerList = null;

		try {
			// 返回页面的数据集合
			Map<String, Object> ajaxData = new HashMap<String, Object>();
			String firstPicNews = null;
			// Banners apply only to unsearched news. Page 1 queries them and returns their ids;
			// later pages rebuild the same exclusion list from the bannerIds the client sends
			// back, so banner items never reappear in the paged list.
			if (StringUtils.isEmpty(searchKey) && "news".equals(type)) {
				picGroupList = new PageList();
				picBannerList = new PageList();

				// 首页轮询图片
				if (page.equals("1")) {
					firstPicNews = getPicNews(ctx, orderByField, orderType, picBannerList);
					ajaxData.put("picBannerList", picBannerList);
				} else {
					if (StringUtils.isNotBlank(bannerIds)) {
						firstPicNews = toIdList(bannerIds);
					}
				}
			}

			// getReadColumnIDStr always returns at least "0", so the column filter below is always
			// added and is always item #0 of the mask.
			String columnIds = this.getReadColumnIDStr(ctx, type);

			EntityViewInfo entityViewInfo = new EntityViewInfo();
			FilterInfo filterInfo = new FilterInfo();
			// 图片组过滤信息对象
			FilterInfo filterInfoImgGroup = new FilterInfo();
			FilterItemInfo filterItemInfo = null;
			if (columnIds.length() > 0) {
				filterItemInfo = new FilterItemInfo("columnID", columnIds, CompareType.INCLUDE);
				filterInfo.getFilterItems().add(filterItemInfo);
			}
			// Present only when banner ids exist and there is no search, which makes it item #3 in
			// the mask chosen at 146.
			if (firstPicNews != null && StringUtils.isEmpty(searchKey)) {
				filterItemInfo = new FilterItemInfo("id", firstPicNews, CompareType.NOTINCLUDE);
				filterInfo.getFilterItems().add(filterItemInfo);
			}
			// 添加查询数据可见过滤(如果不过滤审核状态，则会将所有状态的东西全都都查询出来)
			filterItemInfo = new FilterItemInfo("status", 2, CompareType.EQUALS);
			filterInfo.getFilterItems().add(filterItemInfo);

			filterItemInfo = new FilterItemInfo("isConvert", 1, CompareType.EQUALS);
			filterInfo.getFilterItems().add(filterItemInfo);

			// With a search key, firstPicNews is always null (banners are skipped at 101), so the
			// mask's #3 and #4 are the title and summary LIKE items.
			if (!StringUtils.isEmpty(searchKey)) {
				// 模糊查询
				filterItemInfo = new FilterItemInfo("title", "%" + searchKey + "%", CompareType.LIKE);
				filterInfo.getFilterItems().add(filterItemInfo);
				filterInfo.getFilterItems().add(new FilterItemInfo("summary", "%" + searchKey + "%", CompareType.LIKE));
				filterInfo.getFilterItems().add(filterItemInfo);
				filterInfo.setMaskString("#0 and #1 and #2 and ( #3 or #4 )");
			} else {
				// "#3" is referenced only when the banner-exclusion item was actually added.
				filterInfo.setMaskString(firstPicNews != null ? "#0 and #1 and #2 and #3" : "#0 and #1 and #2");
			}
			entityViewInfo.setFilter(filterInfo);
			// 这是主查询的PK，这是固定的写法
			IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app", "ContentQuery");
			// 排序条件
			SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
			sorterItemInfo.setSortType(SortType.getEnum(orderType));
			entityViewInfo.getSorter().add(sorterItemInfo);
			IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx);
			// 日志记录SQL
			String sql = exec.getSQL();
			logger.info("executor search content  sql is:" + sql);
			System.out.println("executor search content  sql is:" + sql);
			// 自己拼写count的SQL
			String countSql = sql.substring(0, sql.indexOf("ORDER BY"));
			countSql = " select count(1) from ( " + countSql + " )  AAA ";

			// 执行count数量查询语句
			countRowSet = DbUtil.executeQuery(ctx, countSql);
			// countRowSet中只有一个字段就是count(1)这个字段
			if (countRowSet.next()) {
				// 获取总记录数
				total = countRowSet.getInt(1);
				logger.debug("record total is：" + total);
			}
			// 计算总页数
			totalPage = (total - 1) / pageSize + 1;

			logger.debug("total page is:" + totalPage);

			// Only values below 1 are corrected here; a page past totalPage is still passed to the
			// query.
			if (pageNo <= 0) {
				pageNo = 1;
			}
			currentPage = pageNo;

			resultList.setTotalRowCount(total);
			resultList.setPageCount(totalPage);
			resultList.setCurrentPage(currentPage);
			resultList.setPageSize(pageSize);

			// The arguments are a starting row offset and a row count: page 3 with size 6 reads
			// rows 12 to 17.
			rowSet = exec.executeQuery((pageNo - 1) * pageSize, pageSize);

			// rowSetToPageList appends to and returns the same PageList, so the paging metadata
			// set above is kept.
			resultList = rowSetToPageList(ctx, resultList, rowSet);
			ajaxData.put("newsList", resultList);
			ajaxData.put("currentPage", currentPage);
			ajaxData.put("totalPage", totalPage);
			ajaxData.put("totalCount", total);
			if ("news".equals(type)) {
				int picGroupCount = 0;
				int picPageSize = 2;
				int picTotalPage = totalPage;
				// 图片组栏目
				String picGroupColumnIds = this.getReadColumnIDStr(ctx, "80");
				if (picGroupColumnIds.length() > 0) {
					filterItemInfo = new FilterItemInfo("columnID", picGroupColumnIds, CompareType.INCLUDE);
					filterInfoImgGroup.getFilterItems().add(filterItemInfo);
				}
				// 栏目类型为"图片组"
				filterInfoImgGroup.getFilterItems().add(new FilterItemInfo("CMColumn.columnType", 80, CompareType.EQUALS));
				// 审核通过
				filterInfoImgGroup.getFilterItems().add(new FilterItemInfo("status", 2, CompareType.EQUALS));
				// 已发布
				filterInfoImgGroup.getFilterItems().add(new FilterItemInfo("isConvert", 1, CompareType.EQUALS));
				// The same view object is reused, so the main query's sorter still applies and the
				// new SQL can be cut at "ORDER BY" for counting.
				entityViewInfo.setFilter(filterInfoImgGroup);
				// 重新赋值
				exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx);

				// 自己拼写count的SQL
				String picGroupCountSql = exec.getSQL().substring(0, exec.getSQL().indexOf("ORDER BY"));
				picGroupCountSql = " select count(1) from ( " + picGroupCountSql + " )  AAA ";
				// 执行count数量查询语句
				countRowSet = DbUtil.executeQuery(ctx, picGroupCountSql);
				if (countRowSet.next()) {
					picGroupCount = countRowSet.getInt(1);
				}
				// 首页和第二页图片组起始页和结束页都为1并且是正常起始位置
				if (resultList.size() <= 3) {
					picPageSize = 6;
				} else {
					picPageSize = 2;
				}
				// k = (total+2)/6 pages carry 2 groups each; the remaining groups fill 6 per page
				// after them. Example: total 13 gives k = 2; with 20 groups, (20-4-1)/6+1+2 = 5.
				picTotalPage = ((picGroupCount - (((total + 2) / 6) * 2)) - 1) / 6 + 1 + ((total + 2) / 6);
				ajaxData.put("picGroupCount", picGroupCount);
				ajaxData.put("picTotalPage", picTotalPage);
				// 首页和第二页图片组起始页都为1，需要减去新闻页的偏移量
				IRowSet rowSetImgGroup = exec
						.executeQuery((pageNo - 1) * picPageSize - (((total + 2) / 6) * (picPageSize - 2)), picPageSize);
				picGroupList = rowSetToPageList(ctx, picGroupList, rowSetImgGroup);
				// 根据图册的ID查询出对应的图片信息
				for (int i = 0; i < picGroupList.size(); i++) {
					ContentDTO dto = (ContentDTO) picGroupList.get(i);
					// 取得前三张图片
					String strGroupsSql = "select top 3 a.FImgId FImgId,p.FSimpleName FSimpleName from T_CM_PicGroupImg a,T_BAS_Attachment p WHERE a.FContentId = '"
							+ dto.getId() + "' and a.FImgId = p.FID order by a.FOrder asc";
					IRowSet rowSetGroups = DbUtil.executeQuery(ctx, strGroupsSql);
					String imgIds = "";
					while (rowSetGroups.next()) {
						imgIds += rowSetGroups.getString("FImgId") + "." + rowSetGroups.getString("FSimpleName") + ",";
					}
					dto.setPictureSrc(imgIds);
				}
				ajaxData.put("picGroupList", picGroupList);
			}
			// The map holds newsList, currentPage, totalPage and totalCount, plus the
			// picture-group keys for "news" and picBannerList on page 1.
			resultStr = JSONUtil.getJson4Object(ajaxData);
		} catch (Exception e) {
			// Any failure inside the try is logged and passed on to the caller.
			logger.error("分页查找内容发生错误：" + e.getMessage());
			// The original exception is rethrown, so a JSON string is returned only on success.
			throw e;
		}
		return resultStr;
	}

	// 将逗号分隔的ID串整理为只含有效ID的列表，无有效ID时返回null
	private String toIdList(String ids) {
		// Each comma-separated entry is trimmed and kept only if BOSUuid.read accepts it. Kept ids
		// are each followed by a comma, for example "idA,idB,", the same form getPicNews returns.
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String trimmed = id.trim();
			if (trimmed.length() == 0) {
				continue;
			}
			try {
				BOSUuid.read(trimmed);
			} catch (Exception e) {
				continue;
			}
			sb.append(trimmed).append(",");
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	// 获取"新闻"轮询图片
	private String getPicNews(Context ctx, String orderByField, String orderType, PageList resultList) throws Exception {
		String firstNewId = null;
		// Type "70" restricts the banner query to readable picture-news columns.
		String columnIds = this.getReadColumnIDStr(ctx, "70");
		EntityViewInfo entityViewInfo = new EntityViewInfo();
		FilterInfo filterInfo = new FilterInfo();
		FilterItemInfo filterItemInfo = null;

		if (columnIds.length() > 0) {
			filterItemInfo = new FilterItemInfo("columnID", columnIds, CompareType.INCLUDE);
			filterInfo.getFilterItems().add(filterItemInfo);
		}
		// 添加查询数据可见过滤(如果不过滤审核状态，则会将所有状态的东西全都都查询出来)
		filterItemInfo = new FilterItemInfo("status", 2, CompareType.EQUALS);
		filterInfo.getFilterItems().add(filterItemInfo);
		entityViewInfo.setFilter(filterInfo);
		// 这是主查询的PK，这是固定的写法
		IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app", "ContentQuery");
		// 排序条件
		SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
		sorterItemInfo.setSortType(SortType.getEnum(orderType));
		entityViewInfo.getSorter().add(sorterItemInfo);
		IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx);
		// The first three rows in the requested order are the banner candidates.
		IRowSet rowSet = exec.executeQuery(0, 3);
		// 前三条图片新闻作为首页轮询图片
		if (rowSet.size() < 1) {
			resultList.add(new ContentDTO());
		} else {
			firstNewId = "";
			// rowSetToPageList fills the caller's list object in place, which is how picBannerList
			// receives the rows.
			resultList = rowSetToPageList(ctx, resultList, rowSet);
			for (int i = 0; i < resultList.size(); i++) {
				ContentDTO cd = (ContentDTO) resultList.get(i);
				firstNewId += cd.getId();
				firstNewId += ",";
			}

		}

		return firstNewId;
	}

	// 获取当前用户可读且发布到桌面的栏目ID，以逗号分隔，首项为"0"
	private String getReadColumnIDStr(Context ctx, String type) throws Exception {
		String columnType = "";
		// "news" covers types 10, 30 and 70 and "announce" covers 40; any other value is used as a
		// type list as it stands.
		if (type.equals("news")) {
			// 图片新闻 70
			columnType = "10,30,70";// 这里关系到了，获取那些栏目的新闻
		} else if (type.equals("announce")) {
			columnType = "40";
		} else {
			columnType = type;
		}
		IContentManage iManage = ContentManageFactory.getLocalInstance(ctx);
		IRowSet rowset = iManage.getReadColumn();
		StringBuffer columnIdBf = new StringBuffer();
		// The leading "0" keeps the result non-empty and is sent as one extra id in INCLUDE
		// filters and in the collection SQL.
		columnIdBf.append("0");
		if (rowset != null && rowset.size() > 0) {
			while (rowset.next()) {
				// 获取那些发布到桌面的栏目
				if (rowset.getString("FPublishToDesktop") != null && rowset.getInt("FPublishToDesktop") == 1) {
					// 栏目类型需在指定类型中
					if (rowset.getString("FCOLUMNTYPE") != null
							&& columnType.indexOf(rowset.getString("FCOLUMNTYPE")) > -1) {
						columnIdBf.append(",");
						columnIdBf.append(rowset.getString("FID"));
					}
				}
			}
		}
		return columnIdBf.toString();

	}

	/**
	 * Every metadata query in this class is built here, so the two option flags apply to all of
	 * them.
	 */
	private IQueryExecutor getQueryExecutor(IMetaDataPK queryPK, EntityViewInfo viewInfo, Context context) throws Exception {
		IQueryExecutor exec = QueryExecutorFactory.getLocalInstance(context, queryPK);
		exec.setObjectView(viewInfo);
		exec.option().isAutoIgnoreZero = true;
		exec.option().isAutoTranslateEnum = true;
		return exec;
	}

	// 把rowSet对象封装到PageList中
	public PageList rowSetToPageList(Context ctx, PageList list, IRowSet rowSet) throws Exception {
		String columnName = "";
		// 是否独立服务器
		String isMore = isMoreServer(ctx, "news");
		while (rowSet.next()) {
			if ("true".equals(isMore)) {
				// createNewFile does nothing and always returns true, so this branch has no effect
				// on the result.
				createNewFile(ctx, "news", rowSet.getString("ID"));
			}
			ContentDTO dto = new ContentDTO();
			dto.setId(rowSet.getString("ID"));
			dto.setColumnId(rowSet.getString("COLUMNID"));
			dto.setTitle(rowSet.getString("TITLE"));
			dto.setCreateName(rowSet.getString("USER.NAME"));
			Date createTime = rowSet.getDate("CREATETIME");
			dto.setCreateTime(DateTool.dateToString(createTime, "yyyy-MM-dd HH:mm:ss"));
			String summary = rowSet.getString("SUMMARY");
			// 替换掉摘要中的所有特殊字符，保证json格式没问题
			if (summary != null) {
				// Line breaks, tabs and double quotes are removed from the summary text.
				summary = summary.replaceAll("\n", "");
				summary = summary.replaceAll("\r", "");
				summary = summary.replaceAll("\t", "");
				summary = summary.replaceAll("\"", "");
			}
			dto.setSummary(summary);
			dto.setClicks(rowSet.getInt("CLICKS"));
			dto.setFileId(rowSet.getString("xtImgName"));
			dto.setDisplayNew(String.valueOf(rowSet.getInt("DISPLAYNEW")));
			// The column's display name is kept, and getColumnType maps it to a numeric code, for
			// example "图片新闻" to "70".
			columnName = rowSet.getString("CMCOLUMN.COLUMNTYPE");
			dto.setColumnName(columnName);
			dto.setColumnType(this.getColumnType(columnName));
			list.add(dto);
		}
		return list;
	}

	// 查询公文列表
	@Override
	public String getPostList(Context context, Map<String, Object> params) throws Exception {
		int total = 0;// 记录总数
		int pageNo = 0;// 当前页数
		int totalPage = 0;// 总页数
		int pageSize = 0;// 当前页显示的记录条数
		int currentPage = 0;// 当前第几页
		// 获取请求参数
		String page = (String) params.get("page");
		String pageSizeStr = (String) params.get("pageSize");
		String orderByField = (String) params.get("sortFieldName");
		String orderType = (String) params.get("sortType");
		String searchKey = (String) params.get("searchKey");
		String formId = (String) params.get("formId");
		if ((orderByField == null) || (orderByField.trim().length() == 0)) {
			orderByField = "lastUpdateTime";
		}
		if ((orderType == null) || (orderType.trim().length() == 0)) {
			orderType = SortType.DESCEND.getName();
		}
		orderType = orderType.toUpperCase();
		if ((page == null) || (page.equals(""))) {
			page = "1";
		}
		// Received documents default to 10 per page; unlike news, the caller's size is never
		// overridden.
		if ((pageSizeStr == null) || (pageSizeStr.equals(""))) {
			pageSizeStr = "10";
		}
		pageNo = Integer.parseInt(page);
		pageSize = Integer.parseInt(pageSizeStr);
		// 获取当前登录用户信息
		PersonInfo info = ContextUtil.getCurrentUserInfo(context).getPerson();
		EntityViewInfo evi = new EntityViewInfo();
		FilterInfo filter = new FilterInfo();
		// Mask layout: #0 receiver is the current person, (#1 or #2) workflowStatus 2 or 4, #3
		// isConvert 1, and with a search (#4 or #5) a bill name or document number LIKE.
		filter.getFilterItems().add(new FilterItemInfo("receiver.id", info.getId().toString(), CompareType.EQUALS));
		filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.workflowStatus", 2, CompareType.EQUALS));
		filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.workflowStatus", 4, CompareType.EQUALS));
		filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.isConvert", 1, CompareType.EQUALS));
		if (!StringUtils.isEmpty(searchKey)) {
			filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.billName", "%" + searchKey + "%", CompareType.LIKE));
			filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.docNumber", "%" + searchKey + "%", CompareType.LIKE));
			filter.setMaskString("#0 and (#1 or #2) and #3 and ( #4 or #5 )");
		} else {
			filter.setMaskString("#0 and (#1 or #2) and #3");
		}
		evi.setFilter(filter);
		MetaDataPK query = new MetaDataPK("com.dornemex.eas.cp.odm.app.PortletReceiveMsgQuery");
		// 排序条件
		SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
		sorterItemInfo.setSortType(SortType.getEnum(orderType));
		evi.getSorter().add(sorterItemInfo);
		IQueryExecutor exec = getQueryExecutor(query, evi, context);
		// 得到集合查询语句
		String sql = exec.getSQL();
		logger.info("executor search content  sql is:" + sql);
		System.out.println("executor search content  sql is:" + sql);
		// 自己拼select count()
		String countSql = sql.substring(0, sql.indexOf("ORDER BY"));
		countSql = " select count(1) from ( " + countSql + " )  AAA ";

		// 执行count数量查询语句
		IRowSet countRowSet = DbUtil.executeQuery(context, countSql);
		if (countRowSet.next()) {
			// 获取总记录数
			total = countRowSet.getInt(1);
			logger.debug("record total is：" + total);
		}
		// 计算总页数
		totalPage = (total - 1) / pageSize + 1;

		logger.debug("total page is:" + totalPage);

		// The page is clamped into [1, totalPage]: total 25 with size 10 gives totalPage 3, so
		// page 9 becomes 3. Zero rows give totalPage 1 and page 1.
		if (pageNo > totalPage) {
			pageNo = totalPage;
		}
		if (pageNo <= 0) {
			pageNo = 1;
		}

		currentPage = pageNo;

		PageList resultList = new PageList();
		resultList.setTotalRowCount(total);
		resultList.setCurrentPage(currentPage);
		resultList.setPageSize(pageSize);
		IRowSet rowSet = exec.executeQuery((pageNo - 1) * pageSize, pageSize);
		resultList = rowSetToPostPageList(context, resultList, rowSet);
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		ajaxData.put("newsList", resultList);
		ajaxData.put("currentPage", currentPage);
		ajaxData.put("totalPage", totalPage);
		ajaxData.put("totalCount", total);
		return JSONUtil.getJson4Object(ajaxData);
	}

	// 把公文rowSet对象封装到PageList中
	public PageList rowSetToPostPageList(Context ctx, PageList list, IRowSet rowSet) throws Exception {
		// isMore 是否独立服务器
		String isMore = isMoreServer(ctx, "odm");
		while (rowSet.next()) {
			if ("true".equals(isMore)) {
				createNewFile(ctx, "odm", rowSet.getString("ReleasePortlet.billId"));
			}
			PostDTO dto = new PostDTO();
			// The id is the released bill's id, not the receive-message row's id; creator and
			// organization are left empty.
			dto.setId(rowSet.getString("ReleasePortlet.billId"));
			dto.setTitle(rowSet.getString("DocumentInfo.title"));
			dto.setDocNumber(rowSet.getString("DocumentInfo.docNumber"));
			dto.setCreateName("");
			Date createTime = rowSet.getDate("ReleasePortlet.createTime");
			dto.setCreateTime(DateTool.dateToString(createTime, "yyyy-MM-dd HH:mm:ss"));
			dto.setDocOrg("");
			list.add(dto);
		}
		return list;
	}

	// 根据栏目名称获取栏目类型，未匹配时返回原名称
	private String getColumnType(String columnName) {
		// Null gives an empty string. The codes mirror the type lists in getReadColumnIDStr, and
		// unknown names are returned unchanged.
		if (null == columnName) {
			return "";
		}
		if ("普通".equals(columnName)) {
			return "10";
		} else if ("链接".equals(columnName)) {
			return "20";
		} else if ("焦点新闻".equals(columnName)) {
			return "30";
		} else if ("通知".equals(columnName)) {
			return "40";
		} else if ("附件".equals(columnName)) {
			return "50";
		} else if ("图片".equals(columnName)) {
			return "60";
		} else if ("图片新闻".equals(columnName)) {
			return "70";
		} else if ("图片组".equals(columnName)) {
			return "80";
		} else {
			return columnName;
		}
	}

	@Override
	public String getCollectionList(Context context, int pageNo, int pageSize) throws BOSException, SQLException {
		logger.debug("##############  getCollectionList in  #################");
		Map<String, Object> result = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder(512);
		// Selects, for the current person, rows whose COLUMNID is a readable news column (quoted
		// by getCollectCol) or whose COLLECTIONTYPE is 2, newest collection first.
		sql.append("select * from V_CP_NewsCollection ");
		sql.append(" where (COLUMNID IN (");
		sql.append(this.getCollectCol(context)).append(") or COLLECTIONTYPE = 2) ");
		sql.append(" and CFReceiverID = ");
		sql.append("'").append(ContextUtil.getCurrentUserInfo(context).getPerson().getId().toString()).append("' ");
		sql.append(" order by COLLECTTIME desc ");
		logger.debug("sql: " + sql.toString());
		IRowSet rowSet = DbUtil.executeQuery(context, sql.toString());

		int count = 0;
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>(pageSize);
		// Paging happens in memory: every row is read and counted, and only rows with
		// (pageNo-1)*pageSize < count <= pageNo*pageSize are kept, so page 2 of size 10 keeps rows
		// 11 to 20.
		while (rowSet.next()) {
			count++;
			if ((pageNo - 1) * pageSize < count && count <= pageNo * pageSize) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", rowSet.getString("ID"));
				map.put("title", rowSet.getString("TITLE"));
				// SUMMARYORDOCUMENTINFO is the summary for type 1 and the document number for type
				// 2. Rows of any other type carry only id and title.
				int type = rowSet.getInt("COLLECTIONTYPE");
				if (1 == type) {
					map.put("type", "1");
					String summary = rowSet.getString("SUMMARYORDOCUMENTINFO");
					if (summary != null) {
						summary = summary.replaceAll("\n", "");
						summary = summary.replaceAll("\r", "");
						summary = summary.replaceAll("\t", "");
						summary = summary.replaceAll("\"", "");
					}
					map.put("summary", summary);
					map.put("xtImgName", rowSet.getString("XTIMGNAME"));
				} else if (2 == type) {
					map.put("type", "2");
					map.put("createTime", DateTool.dateToString(rowSet.getDate("CREATETIME"), "yyyy-MM-dd HH:mm:ss"));
					map.put("docNumber", rowSet.getString("SUMMARYORDOCUMENTINFO"));
				}
				resultList.add(map);
			}
		}

		result.put("list", resultList);
		result.put("cnt", count);
		// Ceiling division: 25 rows at size 10 gives 3 pages and 0 rows gives 0. pageSize must be
		// non-zero, because this line divides by it.
		result.put("totalPage", count % pageSize == 0 ? count / pageSize : count / pageSize + 1);
		result.put("pageNo", pageNo);

		String resultStr = JSONUtil.getJson4Object(result);

		logger.debug("############## count: " + count + "  ##############");
		logger.debug("############## resultStr: " + resultStr + "  ##############");
		return resultStr;
	}

	private String getCollectCol(Context ctx) {
		StringBuilder sb = new StringBuilder();
		try {
			// For example, "0,a,b" becomes "'0','a','b'". If reading columns fails, the stack
			// trace is printed and an empty string is returned.
			String columnIds = this.getReadColumnIDStr(ctx, "news");
			if (!StringUtil.isEmpty(columnIds)) {
				String[] colArr = columnIds.split(",");
				for (String id : colArr) {
					sb.append("'").append(id).append("',");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the trailing comma left by the loop.
		return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
	}

	// 生成索引文件，目前直接返回成功
	private boolean createNewFile(Context ctx, String type, String contentID) {
		return true;
	}

	// 判断是否独立服务器
	private String isMoreServer(Context ctx, String type) {
		String isMore = "false";
		try {
			// Reads the "moreServer" property of the account resolved from ctx.getAIS(), under
			// "XTNews" for news and "XTOdm" otherwise.
			String typeName = "news".equals(type)?"XTNews":"XTOdm";
			XTServiceConfig xTServiceConfig = XTServiceConfig.getInstance();
			isMore = xTServiceConfig.getPubAcctProperty(xTServiceConfig.getEidByDbCode(ctx.getAIS()), typeName, "moreServer", "");
		} catch (Exception e) {
			// Any failure leaves the result "false"; callers test only for "true".
			e.getMessage();
		}
		return isMore;
	}

	/**
	 * 判断是否存在索引
	 * 
	 * @param ctx
	 * @param type    (新闻：news;公文：odm)
	 * @param billId
	 */
	@Override
	public String isExistIndex(Context ctx, String type, String billId) throws Exception {
		boolean flag = false;
		// A missing context, type or bill id gives "false"; otherwise the result comes from
		// createNewFile, which always returns true.
		if (ctx == null || StringUtils.isEmpty(type) || StringUtils.isEmpty(billId)) {
			flag = false;
		} else {
			flag = createNewFile(ctx, type, billId);
		}
		Map ajaxData = new HashMap<String, Object>();
		// The flag is stored as the string "true" or "false", not as a JSON boolean.
		ajaxData.put("success", flag + "");
		return JSONUtil.getJson4Object(ajaxData);
	}

}
