/*
 * Builds paged JSON responses for a portal: a content list filtered by readable columns, a list of
 * documents received by the current user, and the user's collection list. Each list method builds
 * a filtered and sorted query view, gets its SQL from a query executor, runs a count query over
 * that SQL, clamps the requested page, then maps one page of rows to DTOs or maps. On the first
 * page of an unsearched "news" request, up to three picture-news items are put at the head of the
 * list and excluded from the main query by ID. getReadColumnIDStr supplies the column-ID filter
 * for both the content list and the collection list.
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

public class XtNewsServiceImpl4 implements XtNewsService {
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * Lazily created shared instance; the class keeps no per-request state in fields, so one
	 * instance serves every caller.
	 */
	private static XtNewsService instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized XtNewsService getInstance() {
		if (instance == null) {
			instance = new XtNewsServiceImpl4();
		}
		return instance;
	}

	// 新闻查询
	@Override
	public String getNewList(Context ctx, Map<String, Object> params) throws Exception {

		int total = 0;
		int pageNo = 0;
		int totalPage = 0;
		int pageSize = 0;
		int currentPage = 0;

		String resultStr = "";

		String type = (String) params.get("type");
		String page = (String) params.get("page");
		String pageSizeStr = (String) params.get("pageSize");
		String orderByField = (String) params.get("sortFieldName");
		String orderType = (String) params.get("sortType");
		String searchKey = (String) params.get("searchKey");
		String bannerIds = (String) params.get("bannerIds");

		// Missing or blank sort settings fall back to lastUpdateTime in descending order; the
		// direction is upper-cased so SortType.getEnum can match it.
		if (orderByField == null || orderByField.trim().length() == 0) {
			orderByField = "lastUpdateTime";
		}

		if (orderType == null || orderType.trim().length() == 0) {
			orderType = SortType.DESCEND.getName();
		}

		orderType = orderType.toUpperCase();

		// Empty page and page size default to "1" and "10"; a non-numeric value makes parseInt
		// throw before any query runs.
		if (page == null || page.equals("")) {
			page = "1";
		}

		if (pageSizeStr == null || pageSizeStr.equals("")) {
			pageSizeStr = "10";
		}
		pageNo = Integer.parseInt(page);
		pageSize = Integer.parseInt(pageSizeStr);

		IRowSet rowSet = null;
		IRowSet countRowSet = null;

		PageList resultList = new PageList();
		try {

			String firstPicNews = null;

			// Picture news is handled only for an unsearched "news" list. Page 1 fetches it fresh;
			// later pages rely on the client sending the same IDs back in bannerIds, so those
			// items stay excluded from the main list.
			if (StringUtils.isEmpty(searchKey) && "news".equals(type)) {
				if (page.equals("1")) {
					// This adds the picture items to resultList and returns their IDs, each
					// followed by a comma, or null when there are none.
					firstPicNews = getPicNews(ctx, orderByField, orderType, resultList);
				} else {
					if (StringUtils.isNotBlank(bannerIds))
					{
						firstPicNews = toIdList(bannerIds);
					}
				}
			}

			// A null type throws here. The returned string always starts with "0", so the column
			// filter is never empty.
			String columnIds = getReadColumnIDStr(ctx, type);

			EntityViewInfo entityViewInfo = new EntityViewInfo();
			FilterInfo filterInfo = new FilterInfo();
			FilterItemInfo filterItemInfo = null;

			if (columnIds.length() > 0) {
				filterItemInfo = new FilterItemInfo("columnID", columnIds, CompareType.INCLUDE);
				filterInfo.getFilterItems().add(filterItemInfo);
			}

			// Filter items are referenced by position in the mask. With picture IDs and no search
			// key the items are #0 column, #1 excluded IDs, #2 status, #3 isConvert; without
			// picture IDs, status and isConvert become #1 and #2.
			if (firstPicNews != null && StringUtils.isEmpty(searchKey)) {
				filterItemInfo = new FilterItemInfo("id", firstPicNews, CompareType.NOTINCLUDE);
				filterInfo.getFilterItems().add(filterItemInfo);
			}

			filterItemInfo = new FilterItemInfo("status", 2, CompareType.EQUALS);
			filterInfo.getFilterItems().add(filterItemInfo);

			filterItemInfo = new FilterItemInfo("isConvert", 1, CompareType.EQUALS);
			filterInfo.getFilterItems().add(filterItemInfo);

			// With a search key the picture exclusion is never added, so #3 and #4 are the title
			// and summary LIKE items, joined by OR.
			if (!StringUtils.isEmpty(searchKey)) {
				filterItemInfo = new FilterItemInfo("title", "%" + searchKey + "%", CompareType.LIKE);
				filterInfo.getFilterItems().add(filterItemInfo);
				filterInfo.getFilterItems().add(new FilterItemInfo("summary", "%" + searchKey + "%", CompareType.LIKE));
				filterInfo.getFilterItems().add(filterItemInfo);
				filterInfo.setMaskString("#0 and #1 and #2 and ( #3 or #4 )");
			} else {
				filterInfo.setMaskString(firstPicNews != null ? "#0 and #1 and #2 and #3" : "#0 and #1 and #2");
			}

			entityViewInfo.setFilter(filterInfo);

			IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app", "ContentQuery");

			SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
			sorterItemInfo.setSortType(SortType.getEnum(orderType));
			entityViewInfo.getSorter().add(sorterItemInfo);

			IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx);

			// 统计记录条数
			String sql = exec.getSQL();

			logger.info("executor search content  sql is:" + sql);
			System.out.println("executor search content  sql is:" + sql);

			// The count query reuses the generated SQL up to its ORDER BY and wraps it in a count.
			// It depends on the SQL containing "ORDER BY", which the sorter added above requests;
			// otherwise indexOf returns -1 and substring throws.
			String countSql = sql.substring(0, sql.indexOf("ORDER BY"));
			countSql = " select count(1) from ( " + countSql + " )  AAA ";

			countRowSet = DbUtil.executeQuery(ctx, countSql);
			if (countRowSet.next()) {
				total = countRowSet.getInt(1);

				logger.debug("record total is：" + total);

			}

			// Ceiling division using integer truncation: total 25 with pageSize 10 gives 24/10+1 =
			// 3, and total 0 gives -1/10+1 = 1. A pageSize of 0 throws ArithmeticException.
			totalPage = (total - 1) / pageSize + 1;

			logger.debug("total page is:" + totalPage);

			// An out-of-range page is clamped: page 9 of 3 becomes 3, and page 0 or a negative
			// page becomes 1.
			if (pageNo > totalPage) {
				pageNo = totalPage;
			}
			if (pageNo <= 0) {
				pageNo = 1;
			}

			currentPage = pageNo;

			resultList.setTotalRowCount(total);
			resultList.setPageCount(totalPage);
			resultList.setCurrentPage(currentPage);
			resultList.setPageSize(pageSize);

			// Row offset for the page: page 3 with size 10 skips 20 rows. On page 1 the list can
			// hold up to three picture items plus pageSize regular rows.
			rowSet = exec.executeQuery((pageNo - 1) * pageSize, pageSize);

			// Appends to the same resultList, so any picture items added earlier stay at the
			// front.
			resultList = rowSetToPageList(ctx, resultList, rowSet);

			Map<String, Object> ajaxData = new HashMap<String, Object>();
			ajaxData.put("newsList", resultList);
			ajaxData.put("currentPage", currentPage);
			ajaxData.put("totalPage", totalPage);
			ajaxData.put("totalCount", total);

			resultStr = JSONUtil.getJson4Object(ajaxData);

		} catch (Exception e) {
			logger.error("分页查找内容发生错误：" + e.getMessage());
			throw e;
		}
		return resultStr;
	}

	// 获取图片新闻
	private String getPicNews(Context ctx, String orderByField, String orderType, PageList resultList) throws Exception {
		// Stays null when no picture row exists; the caller then adds no ID exclusion filter.
		String firstNewId = null;
		// Column type "70" limits the lookup to readable picture-news columns. This query filters
		// on status only, without isConvert.
		String columnIds = getReadColumnIDStr(ctx, "70"); // 图片新闻栏目id

		EntityViewInfo entityViewInfo = new EntityViewInfo();
		FilterInfo filterInfo = new FilterInfo();
		FilterItemInfo filterItemInfo = null;

		if (columnIds.length() > 0) {
			filterItemInfo = new FilterItemInfo("columnID", columnIds, CompareType.INCLUDE);
			filterInfo.getFilterItems().add(filterItemInfo);
		}

		filterItemInfo = new FilterItemInfo("status", 2, CompareType.EQUALS);
		filterInfo.getFilterItems().add(filterItemInfo);

		entityViewInfo.setFilter(filterInfo);

		IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app", "ContentQuery");

		SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
		sorterItemInfo.setSortType(SortType.getEnum(orderType));
		entityViewInfo.getSorter().add(sorterItemInfo);

		IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx);

		// Fetches at most the first three rows in the requested sort order.
		IRowSet rowSet = exec.executeQuery(0, 3);

		// With no rows, an empty ContentDTO is added so the first page still has a leading entry.
		if (rowSet.size() < 1) {
			resultList.add(new ContentDTO());
		} else {
			firstNewId = "";

			resultList = rowSetToPageList(ctx, resultList, rowSet);

			// The list is fresh when called from getNewList, so every entry here is a picture
			// item. Three rows with IDs a, b and c give "a,b,c,".
			for (int i = 0; i < resultList.size(); i++) {
				ContentDTO cd = (ContentDTO) resultList.get(i);
				firstNewId += cd.getId();
				firstNewId += ",";
			}

		}

		return firstNewId;
	}

	// 将逗号分隔的id串整理为只含合法id的列表
	private String toIdList(String ids) {
		// Keeps only trimmed tokens made of letters, digits, '+', '/' or '='. For example " a1,
		// b$2 ,c3" becomes "a1,c3,", and null is returned when nothing is kept.
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.matches("[A-Za-z0-9+/=]+")) {
				sb.append(id).append(",");
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	// 查询可查看的栏目id
	private String getReadColumnIDStr(Context ctx, String type) throws Exception {

		// "news" covers types 10, 30, 70 and 80, and "announce" covers 40. Any other value is used
		// as the type list itself, such as "70" from getPicNews.
		String columnType = "";

		if (type.equals("news")) {
			columnType = "10,30,70,80";
		} else if (type.equals("announce")) {
			columnType = "40";
		} else {
			columnType = type;
		}

		IContentManage iManage = ContentManageFactory.getLocalInstance(ctx);
		IRowSet rowset = iManage.getReadColumn();
		// 存放允许查看的栏目id
		StringBuffer columnIdBf = new StringBuffer();
		// The leading "0" keeps the comma list non-empty even when no column qualifies.
		columnIdBf.append("0");
		if (rowset != null && rowset.size() > 0) {
			while (rowset.next()) {
				// A column is kept only if FPublishToDesktop is 1 and its FCOLUMNTYPE appears
				// within columnType. This check is substring containment, not an exact match on a
				// list entry.
				if (rowset.getString("FPublishToDesktop") != null && rowset.getInt("FPublishToDesktop") == 1) {
					if (rowset.getString("FCOLUMNTYPE") != null && columnType.indexOf(rowset.getString("FCOLUMNTYPE")) > -1) {
						columnIdBf.append(",");
						columnIdBf.append(rowset.getString("FID"));
					}
				}

			}
		}

		return columnIdBf.toString();

	}

	// 获取IQueryExecutor
	private IQueryExecutor getQueryExecutor(IMetaDataPK queryPK, EntityViewInfo viewInfo, Context context) throws Exception {
		// Shared setup for all three list queries: the view and both executor options must be set
		// before getSQL or executeQuery is called.
		IQueryExecutor exec = QueryExecutorFactory.getLocalInstance(context, queryPK);
		exec.setObjectView(viewInfo);
		exec.option().isAutoIgnoreZero = true;
		exec.option().isAutoTranslateEnum = true;
		return exec;

	}

	// 将内容查询结果转换为列表
	public PageList rowSetToPageList(Context ctx, PageList list, IRowSet rowSet) throws Exception {

		String columnName = "";
		String columnType = "";

		// The moreServer setting is read once per call rather than once per row; only the exact
		// string "true" triggers the per-row createNewFile call.
		String isMore = isMoreServer(ctx, "news");

		while (rowSet.next()) {

			if ("true".equals(isMore)) {
				createNewFile(ctx, "news", rowSet.getString("ID"));
			}

			ContentDTO dto = new ContentDTO();
			dto.setId(rowSet.getString("ID"));
			dto.setColumnId(rowSet.getString("COLUMNID"));
			dto.setTitle(rowSet.getString("TITLE"));
			dto.setCreateName(rowSet.getString("USER.NAME"));

			Date createTime = rowSet.getDate("CREATETIME");
			dto.setCreateTime(DateTool.dateToString(createTime, "yyyy-MM-dd HH:mm:ss"));
			// summary
			String summary = rowSet.getString("SUMMARY");
			// Newlines, carriage returns, tabs and double quotes are removed from the summary; a
			// null summary stays null.
			if (summary != null) {
				summary = summary.replaceAll("\n", "");
				summary = summary.replaceAll("\r", "");
				summary = summary.replaceAll("\t", "");
				summary = summary.replaceAll("\"", "");
			}
			dto.setSummary(summary);
			dto.setClicks(rowSet.getInt("CLICKS"));
			dto.setFileId(rowSet.getString("xtImgName")); // 图片名称

			dto.setDisplayNew(String.valueOf(rowSet.getInt("DISPLAYNEW")));
			// columnName keeps the raw column type from the row, while columnType holds the code
			// produced by getColumnType.
			columnName = rowSet.getString("CMCOLUMN.COLUMNTYPE");
			// 栏目类型
			dto.setColumnName(columnName);
			columnType = getColumnType(columnName);
			dto.setColumnType(columnType);
			// 解析出图片组前三条数据
			if ("80".equals(columnType)) {
				String strGroupsSql = "select top 3 FImgId from T_CM_PicGroupImg WHERE FContentId = '" + dto.getId() + "' order by FOrder asc";
				IRowSet rowSetGroups = DbUtil.executeQuery(ctx, strGroupsSql);
				String imgIds = "";
				while (rowSetGroups.next()) {
					imgIds += rowSetGroups.getString("FImgId");
					imgIds += ",";
				}
				dto.setPictureSrc(imgIds);
			}
			list.add(dto);
		}
		return list;
	}


	/**
	 * Lists items received by the current user whose workflow status is 2 or 4 and whose isConvert
	 * is 1. Sorting, the count query, page clamping and the offset work the same way as in
	 * getNewList, without the picture-news step.
	 */
	@Override
	public String getPostList(Context context, Map<String, Object> params) throws Exception {
		int total = 0;
		int pageNo = 0;
		int totalPage = 0;
		int pageSize = 0;
		int currentPage = 0;

		String page = (String) params.get("page");
		String pageSizeStr = (String) params.get("pageSize");
		String orderByField = (String) params.get("sortFieldName");
		String orderType = (String) params.get("sortType");
		String searchKey = (String) params.get("searchKey");
		String formId = (String) params.get("formId");

		if (orderByField == null || orderByField.trim().length() == 0) {
			orderByField = "lastUpdateTime";
		}

		if (orderType == null || orderType.trim().length() == 0) {
			orderType = SortType.DESCEND.getName();
		}

		orderType = orderType.toUpperCase();

		if (page == null || page.equals("")) {
			page = "1";
		}

		if (pageSizeStr == null || pageSizeStr.equals("")) {
			pageSizeStr = "10";
		}

		pageNo = Integer.parseInt(page);
		pageSize = Integer.parseInt(pageSizeStr);

		// The receiver filter uses the current user's person ID, so results are always limited to
		// that person.
		PersonInfo info = ContextUtil.getCurrentUserInfo(context).getPerson();

		EntityViewInfo evi = new EntityViewInfo();
		FilterInfo filter = new FilterInfo();
		// 参数接收人
		filter.getFilterItems().add(new FilterItemInfo("receiver.id", info.getId().toString(), CompareType.EQUALS));
		// 参数单据状态（运行中或已归档）
		filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.workflowStatus", 2, CompareType.EQUALS)); // 运行中
		// Items #1 and #2 are the two status values, combined with OR in the mask; #3 is
		// isConvert.
		filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.workflowStatus", 4, CompareType.EQUALS)); // 已归档
		filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.isConvert", 1, CompareType.EQUALS));

		// A search key adds LIKE items #4 (bill name) and #5 (document number), joined by OR.
		if (!StringUtils.isEmpty(searchKey)) {
			filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.billName", "%" + searchKey + "%", CompareType.LIKE)); // 单据标题
			filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.docNumber", "%" + searchKey + "%", CompareType.LIKE)); // 文号
			filter.setMaskString("#0 and (#1 or #2) and #3 and ( #4 or #5 )");
		} else {
			filter.setMaskString("#0 and (#1 or #2) and #3");
		}
		evi.setFilter(filter);
		MetaDataPK query = new MetaDataPK("com.dornemex.eas.cp.odm.app.PortletReceiveMsgQuery");

		SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
		sorterItemInfo.setSortType(SortType.getEnum(orderType));
		evi.getSorter().add(sorterItemInfo);

		IQueryExecutor exec = getQueryExecutor(query, evi, context);

		// 统计记录条数
		String sql = exec.getSQL();

		logger.info("executor search content  sql is:" + sql);
		System.out.println("executor search content  sql is:" + sql);

		// This has the same ORDER BY dependency as the count query in getNewList.
		String countSql = sql.substring(0, sql.indexOf("ORDER BY"));
		countSql = " select count(1) from ( " + countSql + " )  AAA ";

		IRowSet countRowSet = DbUtil.executeQuery(context, countSql);
		if (countRowSet.next()) {
			total = countRowSet.getInt(1);

			logger.debug("record total is：" + total);
		}

		totalPage = (total - 1) / pageSize + 1;

		logger.debug("total page is:" + totalPage);

		if (pageNo > totalPage) {
			pageNo = totalPage;
		}
		if (pageNo <= 0) {
			pageNo = 1;
		}

		currentPage = pageNo;

		// Only the total, current page and page size are set on this list; the page count is
		// returned in the JSON map.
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

	// 将公文查询结果转换为列表
	public PageList rowSetToPostPageList(Context ctx, PageList list, IRowSet rowSet) throws Exception {

		// The "odm" type selects the XTOdm configuration entry in isMoreServer.
		String isMore = isMoreServer(ctx, "odm");

		while (rowSet.next()) {

			if ("true".equals(isMore)) {
				createNewFile(ctx, "odm", rowSet.getString("ReleasePortlet.billId"));
			}

			PostDTO dto = new PostDTO();
			dto.setId(rowSet.getString("ReleasePortlet.billId"));
			dto.setTitle(rowSet.getString("DocumentInfo.title"));
			dto.setDocNumber(rowSet.getString("DocumentInfo.docNumber"));
			// The creator name and organisation are always returned as empty strings.
			dto.setCreateName(""); // ?发起人名字获取
			Date createTime = rowSet.getDate("ReleasePortlet.createTime");
			dto.setCreateTime(DateTool.dateToString(createTime, "yyyy-MM-dd HH:mm:ss"));
			dto.setDocOrg(""); // ?主办部门
			list.add(dto);
		}
		return list;
	}

	// 数据库栏目名称 转换成统一定义的栏目类型
	private String getColumnType(String columnName) {
		// Maps a column's display name to a numeric type code, e.g. "图片组" becomes "80", which
		// triggers the picture-group lookup. Null gives "", and unknown names are returned
		// unchanged.
		if (null == columnName) {
			return "";
		}
		if ("普通".equals(columnName)) {
			return "10";
		}
		if ("链接".equals(columnName)) {
			return "20";
		}
		if ("焦点新闻".equals(columnName)) {
			return "30";
		}
		if ("通知".equals(columnName)) {
			return "40";
		}
		if ("附件".equals(columnName)) {
			return "50";
		}
		if ("图片".equals(columnName)) {
			return "60";
		}
		if ("图片新闻".equals(columnName)) {
			return "70";
		}
		if ("图片组".equals(columnName)) {
			return "80";
		}
		return columnName;
	}
	

	//我的关注
	@Override
	public String getCollectionList(Context context, int pageNo, int pageSize) throws BOSException, SQLException {
		// Reads every matching row and keeps only those in the page window, so the full count
		// comes from the same pass.
		logger.debug("##############  getCollectionList in  #################");
		Map<String, Object> result = new HashMap<String,Object>();
		
		StringBuilder sql = new StringBuilder(512);
		sql.append("select * from V_CP_NewsCollection ");
		sql.append(" where (COLUMNID IN (");
		// Rows match if their column is a readable news column or their COLLECTIONTYPE is 2, and
		// in both cases only for the current user's receiver ID.
		sql.append(getCollectCol(context)).append(") or COLLECTIONTYPE = 2) ");
		sql.append(" and CFReceiverID = ");
		sql.append("'").append(ContextUtil.getCurrentUserInfo(context).getPerson().getId().toString()).append("' ");
		sql.append(" order by COLLECTTIME desc ");
		logger.debug("sql: " + sql.toString());
		IRowSet rowSet = DbUtil.executeQuery(context, sql.toString());
		
		int count = 0;
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>(pageSize);
		while (rowSet.next()) {
			count++;
			// Keeps rows whose 1-based position is in ((pageNo-1)*pageSize, pageNo*pageSize];
			// pageNo 2 with size 10 keeps rows 11 to 20. Rows of a type other than 1 or 2 keep
			// only id and title.
			if ((pageNo - 1) * pageSize < count && count <= pageNo * pageSize) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", rowSet.getString("ID"));
				map.put("title", rowSet.getString("TITLE"));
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
		// Ceiling division: count 25 with size 10 gives 3, and count 0 gives 0. pageSize must be
		// non-zero, or the modulo throws.
		result.put("totalPage", count % pageSize == 0 ? count / pageSize : count / pageSize + 1);
		result.put("pageNo", pageNo);
		String resultStr = JSONUtil.getJson4Object(result);
		logger.debug("############## count: " + count + "  ##############");
		logger.debug("############## resultStr: " + resultStr + "  ##############");
		return resultStr;
	}

	/**
	 * Quotes each readable column ID for the SQL IN list, e.g. "0,12" becomes "'0','12'". If the
	 * lookup throws, the stack trace is printed and "" is returned.
	 */
	private String getCollectCol(Context ctx) {
		StringBuilder sb = new StringBuilder();
		try {
			String columnIds = getReadColumnIDStr(ctx, "news");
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

	private boolean createNewFile(Context ctx, String type, String contentID) {
		return true;
	}

	/**
	 * Returns the moreServer property of the XTNews entry for "news" and of XTOdm for any other
	 * type, looked up by the ID derived from the context's database code. The default is "", and
	 * any exception leaves "false".
	 */
	private String isMoreServer(Context ctx, String type) {
		String isMore = "false";
		try {
			String typeName = "news".equals(type) ? "XTNews" : "XTOdm";
			XTServiceConfig xTServiceConfig = XTServiceConfig.getInstance();
			isMore = xTServiceConfig.getPubAcctProperty(xTServiceConfig.getEidByDbCode(ctx.getAIS()), typeName, "moreServer", "");
		} catch (Exception e) {
			e.getMessage();
		}
		return isMore;

	}

	@Override
	public String isExistIndex(Context ctx, String type, String billId) throws Exception {
		boolean flag = false;
		// Because createNewFile returns true, "success" is "true" exactly when ctx, type and
		// billId are all present, and "false" otherwise.
		if (ctx != null && !StringUtils.isEmpty(type) && !StringUtils.isEmpty(billId)) {
			flag = createNewFile(ctx, type, billId);
		} else {
			flag = false;
		}

		Map ajaxData = new HashMap();
		ajaxData.put("success", flag + "");

		return JSONUtil.getJson4Object(ajaxData);
	}
}
