/*
 * Builds paged JSON lists for three views: published content in the columns the current user may
 * read, documents received by the current person, and that person's saved favourites. getNewList
 * and getPostList share one flow: default the paging and sort parameters, build a BOS filter whose
 * mask refers to items by position, derive a count query from the generated SQL, clamp the page,
 * then fetch one page and map rows to DTOs. On an unsearched first page, getNewList first puts a
 * banner item into the same PageList through getPicNews. getCollectionList runs plain SQL and
 * pages by counting rows in Java.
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

public class XtNewsServiceImpl implements XtNewsService {

	/**
	 * Created per instance from getClass(), so a subclass logs under its own class name.
	 */
	protected Logger logger = LoggerFactory.getLogger(getClass());
	
	private static XtNewsService instance = null;
	/**
	 * Creates the shared instance lazily on the first call; synchronized so two threads calling at
	 * once do not both construct it. The constructor stays public, so direct construction is still
	 * possible.
	 */
	public static synchronized XtNewsService getInstance(){
		if(instance == null)
			instance = new XtNewsServiceImpl();
		return instance;
	}
	

	 @Override
	 @SuppressWarnings("unchecked")
	    public String getNewList(Context ctx,Map<String, Object> params) throws Exception {
	        int total = 0;
	        int pageNo = 0;
	        int totalPage = 0;
	        int pageSize = 0;
	        int currentPage = 0;
	        String resultStr = "";
	        // Every parameter is cast to String, so a non-String value in the map throws
	        // ClassCastException here.
	        String type = (String) params.get("type");
	        String page = (String) params.get("page");
	        String pageSizeStr = (String) params.get("pageSize");
	        String orderByField = (String) params.get("sortFieldName");
	        String orderType = (String) params.get("sortType");
	        String searchKey = (String) params.get("searchKey");
	        // The sort field is used as a BOS property path, so text that isPropertyName rejects,
	        // such as "a b" or "1x", falls back to lastUpdateTime.
	        if (orderByField == null || orderByField.trim().length() == 0 || !isPropertyName(orderByField)) {
	            orderByField = "lastUpdateTime";
	        }
	        if (orderType == null || orderType.trim().length() == 0)
	            orderType = SortType.DESCEND.getName();
	        // Upper-cased so mixed-case input reaches SortType.getEnum in one form.
	        orderType = orderType.toUpperCase();
	        if (page == null || page.equals(""))
	            page = "1";
	        if (pageSizeStr == null || pageSizeStr.equals(""))
	            pageSizeStr = "10";
	        // parseInt throws NumberFormatException for non-numeric text; this happens before the
	        // try block, so it reaches the caller without the error log.
	        pageNo = Integer.parseInt(page);
	        pageSize = Integer.parseInt(pageSizeStr);
	        IRowSet rowSet = null;
	        IRowSet countRowSet = null;
	        PageList resultList = new PageList();
	        Map ajaxData = null;
	        // 如果是第一页，那么第一张图片要一直显示在banner位置
	        try {
	            String firstPicNews = null; // 第一张图片新闻
	            // Only an unsearched first page reserves the banner; the test is an exact match on
	            // "1", so a page of "01" skips it.
	            if (page.equals("1") && StringUtils.isEmpty(searchKey)) { // 取第一页第一张图片新闻
	                // getPicNews adds the banner item, or an empty ContentDTO placeholder, to
	                // resultList before any page row, so the JSON list on page one starts with it.
	                firstPicNews = getPicNews(ctx, orderByField, orderType, resultList);
	            }
	            // getReadColumnIDStr always starts its list with 0, so the length test below
	            // always passes and the column filter is always item #0, which both mask strings
	            // depend on.
	            String columnIds = getReadColumnIDStr(ctx, type);
	            EntityViewInfo entityViewInfo = new EntityViewInfo();
	            FilterInfo filterInfo = new FilterInfo();
	            FilterItemInfo filterItemInfo = null;
	            if (columnIds.length() > 0) {
	                filterItemInfo = new FilterItemInfo("columnID", columnIds, CompareType.INCLUDE);
	                filterInfo.getFilterItems().add(filterItemInfo);
	            }
	            
	            // 如果是第1页,并且searchKey为空，那么取除图片新闻以外的值
	            if (null != firstPicNews && StringUtils.isEmpty(searchKey)) {
	                // Keeps the banner item out of the page query so it is not listed twice; the
	                // count query reuses this filter, so the total excludes it too.
	                filterItemInfo = new FilterItemInfo("id", firstPicNews, CompareType.NOTEQUALS);
	                filterInfo.getFilterItems().add(filterItemInfo);
	            }
	            // 已发布的信息
	            filterItemInfo = new FilterItemInfo("status", 2, CompareType.EQUALS);
	            filterInfo.getFilterItems().add(filterItemInfo);
	            filterItemInfo = new FilterItemInfo("isConvert", 1, CompareType.EQUALS);
	            filterInfo.getFilterItems().add(filterItemInfo);
	            
	            
	            if (!StringUtils.isEmpty(searchKey)) {
	                // searchKey goes into the LIKE pattern as typed, so any % or _ in it acts as a
	                // wildcard.
	                filterItemInfo = new FilterItemInfo("title", "%" + searchKey + "%", CompareType.LIKE);
	                filterInfo.getFilterItems().add(filterItemInfo);
	                filterItemInfo = new FilterItemInfo("USER.NAME", "%" + searchKey + "%", CompareType.LIKE);
	                filterInfo.getFilterItems().add(filterItemInfo);
	                 
	                // firstPicNews is always null in this branch, since it is only fetched when
	                // searchKey is empty, so the items are #0 column, #1 status, #2 isConvert, #3
	                // title and #4 creator name.
	                filterInfo.setMaskString("#0 and #1 and #2 and ( #3 or #4 )");//标题或创建人匹配搜索关键字
	            } else {
	                // #0 column, #1 status and #2 isConvert; with the banner's id test at #1,
	                // status and isConvert move to #2 and #3.
	                filterInfo.setMaskString(firstPicNews != null ? "#0 and #1 and #2 and #3" : "#0 and #1 and #2");
	            }
	            entityViewInfo.setFilter(filterInfo);
	            // getPicNews uses the same query metadata; rowSetToPageList reads aliases such as
	            // ID, TITLE and USER.NAME from its result.
	            IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app", "ContentQuery");
	            SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
	            sorterItemInfo.setSortType(SortType.getEnum(orderType));
	            entityViewInfo.getSorter().add(sorterItemInfo);
	            IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx); // 查询的客户端声明
	            String sql = exec.getSQL(); // 得到查询的sql语句(select field1,field2from ... )
	            logger.info("executor search content  sql is:" + sql);
	            System.out.println("executor search content  sql is:" + sql);
	            // The count query reuses the generated SQL up to ORDER BY and counts the rows of
	            // that derived table. A sorter is always added above, so the text contains ORDER
	            // BY.
	            String countSql = sql.substring(0, sql.indexOf("ORDER BY"));
	            countSql = " select count(1) from ( " + countSql + " )  AAA ";
	            countRowSet = DbUtil.executeQuery(ctx, countSql); // eas执行sql的方法
	            if (countRowSet.next()) {
	                total = countRowSet.getInt(1);
	                logger.debug("record total is：" + total);
	            }
	            // This is ceiling division that gives at least one page. For example, total 25
	            // with size 10 gives 24/10+1 = 3, and total 0 gives (-1)/10+1 = 1 because Java
	            // integer division truncates toward zero. A pageSize of 0 throws, and the catch
	            // below passes the exception on to the caller.
	            totalPage = (total - 1) / pageSize + 1;
	            logger.debug("total page is:" + totalPage);
	            // Clamping: pageNo 7 with totalPage 3 becomes 3, and a pageNo of 0 or below
	            // becomes 1.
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
	            // executeQuery takes a start offset and a row count, so page 3 with size 10 starts
	            // at row 20.
	            rowSet = exec.executeQuery((pageNo - 1) * pageSize, pageSize); // eas执行sql的方法
	            resultList = rowSetToPageList(ctx, resultList, rowSet);
	            // The keys newsList, currentPage, totalPage and totalCount are the same ones
	            // getPostList returns.
	            ajaxData = new HashMap();
	            ajaxData.put("newsList", resultList);
	            ajaxData.put("currentPage", currentPage);
	            ajaxData.put("totalPage", totalPage);
	            ajaxData.put("totalCount", total);
	            resultStr = JSONUtil.getJson4Object(ajaxData);
	        } catch (Exception e) {
	            // Only the message is logged; the same exception object is rethrown to the caller.
	            logger.error("分页查找内容发生错误：" + e.getMessage());
	            throw e;
	        }
	        return resultStr;
	    }
	
	 //获取图片新闻
	    @SuppressWarnings({ "unchecked", "rawtypes" })
		private String getPicNews(Context ctx, String orderByField, String orderType, PageList resultList) throws Exception {
	        String firstNewId = null;
	        // 70 is the code getColumnType gives 图片新闻, so only readable, desktop-published columns
	        // of that type supply the banner.
	        String columnIds = getReadColumnIDStr(ctx, "70"); // 取图片新闻的值
	        // 封装查询过滤条件
	        EntityViewInfo entityViewInfo = new EntityViewInfo();
	        FilterInfo filterInfo = new FilterInfo();
	        FilterItemInfo filterItemInfo = null;
	        if (columnIds.length() > 0) {
	            filterItemInfo = new FilterItemInfo("columnID", columnIds, CompareType.INCLUDE);
	            filterInfo.getFilterItems().add(filterItemInfo);
	        }
	        // 已发布的信息
	        filterItemInfo = new FilterItemInfo("status", 2, CompareType.EQUALS);
	        filterInfo.getFilterItems().add(filterItemInfo);
	        entityViewInfo.setFilter(filterInfo);
	        IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app", "ContentQuery");
	        SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
	        sorterItemInfo.setSortType(SortType.getEnum(orderType));
	        entityViewInfo.getSorter().add(sorterItemInfo);
	        IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo, ctx); // 查询的客户端声明
	        // Fetches only the first row under the caller's sort order; that row becomes the
	        // banner.
	        IRowSet rowSet = exec.executeQuery(0, 1);
	        if (rowSet.size() < 1) {
	            // With no candidate, an empty ContentDTO keeps the banner slot filled and null is
	            // returned, so getNewList adds no id exclusion.
	            resultList.add(new ContentDTO());
	        } else {
	            resultList = rowSetToPageList(ctx, resultList, rowSet);
	            // rowSetToPageList appends to the same PageList object, which getNewList passes in
	            // empty, so index 0 is the banner row.
	            ContentDTO cd = (ContentDTO) resultList.get(0);
	            firstNewId = cd.getId();
	        }
	        return firstNewId;
	    }

	    /**
	     * 获取有阅读权限的栏目ID    type值为news或announce，其他值作为栏目类型直接使用
	     * 
	     * @return
	     * @throws Exception
	     */
	    @SuppressWarnings("null")
		private String getReadColumnIDStr(Context ctx, String type) throws Exception {
	        // Maps the request type to column type codes: news covers 10, 30 and 70, announce
	        // covers 40, and any other value is used unchanged, such as 70 from getPicNews.
	        String columnType = "";
	        if (type.equals("news")) {
	            columnType = "10,30,70";
	        } else if (type.equals("announce")) {
	            columnType = "40";
	        } else{
	        	columnType=type;
	        }
	        IContentManage iManage = ContentManageFactory.getLocalInstance(ctx);
	        IRowSet rowset = iManage.getReadColumn();
	        StringBuffer columnIdBf = new StringBuffer();
	        // Because the list starts with 0 it is never empty; with no matching column the result
	        // is just "0".
	        columnIdBf.append("0");
	        if (rowset != null && rowset.size() > 0) {
	            while (rowset.next()) {
	                // A column qualifies only when FPublishToDesktop is 1 and its FCOLUMNTYPE text
	                // occurs in columnType. The check is indexOf on the whole string, so for news
	                // a column of type 30 matches "10,30,70".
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

	    private static boolean isPropertyName(String name) {
	        // Accepts dotted paths such as USER.NAME or lastUpdateTime. The -1 limit keeps empty
	        // parts, so "a..b" and "name." are rejected rather than split quietly.
	        for (String part : name.split("\\.", -1)) {
	            // Each part must start with a non-digit and hold only letters, digits or
	            // underscores; the Character tests accept any Unicode letter.
	            if (part.length() == 0 || Character.isDigit(part.charAt(0))) {
	                return false;
	            }
	            for (int i = 0; i < part.length(); i++) {
	                char c = part.charAt(i);
	                if (!Character.isLetterOrDigit(c) && c != '_') {
	                    return false;
	                }
	            }
	        }
	        return true;
	    }

	    /**
	     * Every BOS query in this class goes through here, so the view and both executor options
	     * are set before getSQL or executeQuery is called.
	     */
	    private IQueryExecutor getQueryExecutor(IMetaDataPK queryPK, EntityViewInfo viewInfo, Context context) throws Exception {
	        IQueryExecutor exec = QueryExecutorFactory.getLocalInstance(context, queryPK);
	        exec.setObjectView(viewInfo);
	        exec.option().isAutoIgnoreZero = true;
	        exec.option().isAutoTranslateEnum = true;
	        return exec;
	    }
	    
	    public PageList rowSetToPageList(Context ctx,PageList list, IRowSet rowSet) throws Exception {
	        ContentDTO dto;
	        String summary = null;
	        String columnName="";
	       // Looked up once per call, not per row; when it is "true", each row's ID is passed to
	       // createNewFile before the row is mapped, and the returned flag is not used.
	       String isMore=isMoreServer(ctx,"news");
	        while (rowSet.next()) {
	        	if("true".equals(isMore)){//需要生成索引
	        		createNewFile(ctx,"news",rowSet.getString("ID"));
	        	}
	            dto = new ContentDTO();
	            dto.setId(rowSet.getString("ID"));// id
	            dto.setColumnId(rowSet.getString("COLUMNID"));// 栏目ID
	            dto.setTitle(rowSet.getString("TITLE"));// 内容标题

	            dto.setCreateName(rowSet.getString("USER.NAME"));// 创建人
	            String defaultFormat = "yyyy-MM-dd HH:mm:ss";
	            Date createTime = rowSet.getDate("CREATETIME");
	            dto.setCreateTime(DateTool.dateToString(createTime, defaultFormat));// 创建时间
	            summary = rowSet.getString("SUMMARY");
	            // Line breaks, tabs and double quotes are removed, so a\n"b" becomes ab; a null
	            // summary stays null.
	            if(null != summary ){
	            	summary = summary.replaceAll("\n", "");
	            	summary = summary.replaceAll("\r", "");
	            	summary = summary.replaceAll("\t", "");
	            	summary = summary.replaceAll("\"", "");
	            }
	            dto.setSummary(summary);// 摘要
	            dto.setClicks(rowSet.getInt("CLICKS"));// 点击率

	            dto.setFileId(rowSet.getString("xtImgName"));//图片id
	            // DISPLAYNEW is read as an int and stored as text, so 1 becomes "1".
	            dto.setDisplayNew(String.valueOf(rowSet.getInt("DISPLAYNEW")));
	            
	            // getColumnType maps this name to its code, such as 图片新闻 to 70, and passes unknown
	            // text through, so the DTO carries both the name and the code.
	            columnName=rowSet.getString("CMCOLUMN.COLUMNTYPE");
	            dto.setColumnName(columnName);
	            dto.setColumnType(getColumnType(columnName));
	            list.add(dto);
	        }
	        return list;
	    }
	    
	    /**
	     * Lists documents received by the current person, with the same parameter defaults, count
	     * query and page clamping as getNewList but with no banner and no catch-and-log.
	     */
	    @Override
	    public String getPostList(Context context,Map<String, Object> params) throws Exception {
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
	        if (orderByField == null || orderByField.trim().length() == 0 || !isPropertyName(orderByField)) {
	            orderByField = "lastUpdateTime";
	        }
	        if (orderType == null || orderType.trim().length() == 0)
	            orderType = SortType.DESCEND.getName();
	        orderType = orderType.toUpperCase();
	        if (page == null || page.equals(""))
	            page = "1";
	        if (pageSizeStr == null || pageSizeStr.equals(""))
	            pageSizeStr = "10";
	        pageNo = Integer.parseInt(page);
	        pageSize = Integer.parseInt(pageSizeStr);
	        
	        // The receiver test on the current person's id is always item #0.
	        PersonInfo info=ContextUtil.getCurrentUserInfo(context).getPerson();
	        EntityViewInfo evi =new EntityViewInfo();
	        FilterInfo filter = new FilterInfo();
			filter.getFilterItems().add(new FilterItemInfo("receiver.id",info.getId().toString(),CompareType.EQUALS));
	        // Items #1 and #2 are alternative workflowStatus values that the mask joins with or,
	        // so a document in status 2 or 4 passes.
	        filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.workflowStatus",2,CompareType.EQUALS));
	        filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.workflowStatus",4,CompareType.EQUALS));
	        filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.isConvert",1,CompareType.EQUALS));
			if (!StringUtils.isEmpty(searchKey)) {
		        // The title filter becomes item #4, so it is referenced in the mask only when
		        // searchKey is present.
		        filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.billName","%" + searchKey + "%",CompareType.LIKE));
		        filter.setMaskString("#0 and (#1 or #2) and #3 and #4");
			}else{
		        filter.setMaskString("#0 and (#1 or #2) and #3");
			}
	        evi.setFilter(filter);
	        MetaDataPK query = new MetaDataPK("com.dornemex.eas.cp.odm.app.PortletReceiveMsgQuery");
	        SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
	        sorterItemInfo.setSortType(SortType.getEnum(orderType));
	        evi.getSorter().add(sorterItemInfo);
	        
	        IQueryExecutor exec = getQueryExecutor(query, evi, context);
	        String sql = exec.getSQL(); // 得到查询的sql语句(select field1,field2from ... )
	        logger.info("executor search content  sql is:" + sql);
	        System.out.println("executor search content  sql is:" + sql);
	        String countSql = sql.substring(0, sql.indexOf("ORDER BY"));
	        countSql = " select count(1) from ( " + countSql + " )  AAA ";
	        IRowSet countRowSet = DbUtil.executeQuery(context, countSql); // eas执行sql的方法
	        if (countRowSet.next()) {
	            total = countRowSet.getInt(1);
	            logger.debug("record total is：" + total);
	        }
	        // Same ceiling rule as getNewList, so total 0 still yields one page.
	        totalPage = (total - 1) / pageSize + 1;
	        logger.debug("total page is:" + totalPage);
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

	        IRowSet rowSet = exec.executeQuery((pageNo - 1) * pageSize, pageSize); // eas执行sql的方法
	        resultList = rowSetToPostPageList(context, resultList, rowSet);
	        Map<String, Object> ajaxData = new HashMap<String, Object>();
	        ajaxData.put("newsList", resultList);
	        ajaxData.put("currentPage", currentPage);
	        ajaxData.put("totalPage", totalPage);
	        ajaxData.put("totalCount", total);
	        return JSONUtil.getJson4Object(ajaxData);
	    }
	    
	    public PageList rowSetToPostPageList(Context ctx,PageList list, IRowSet rowSet) throws Exception {
	        PostDTO dto;
	        // Uses the odm setting; rows are passed to createNewFile by ReleasePortlet.billId, the
	        // same value stored as the DTO id.
	        String isMore=isMoreServer(ctx,"odm");
	        while (rowSet.next()) {
	        	if("true".equals(isMore)){//需要生成索引
	        		createNewFile(ctx,"odm",rowSet.getString("ReleasePortlet.billId"));
	        	}
	        	dto = new PostDTO();
	            dto.setId(rowSet.getString("ReleasePortlet.billId"));// id
	            dto.setTitle(rowSet.getString("DocumentInfo.title"));// 公文标题
	            dto.setDocNumber(rowSet.getString("DocumentInfo.docNumber"));// 公文编号
	            // Documents always carry an empty creator name and an empty issuing org.
	            dto.setCreateName("");// 创建人
	            String defaultFormat = "yyyy-MM-dd HH:mm:ss";
	            Date createTime = rowSet.getDate("ReleasePortlet.createTime");
	            dto.setCreateTime(DateTool.dateToString(createTime, defaultFormat));// 创建时间
	            dto.setDocOrg("");
	            list.add(dto);
	        }
	        return list;
	    }
	    
	    /**
	     * Maps display names to the numeric codes that getReadColumnIDStr matches (普通 10 up to
	     * 图片新闻 70); null gives "" and an unknown name is returned unchanged.
	     */
	    private String getColumnType(String columnName) {
			if(null == columnName) return "";
			if("普通".equals(columnName)) {
				return "10";
			}else if("链接".equals(columnName)) {
				return "20";
			}else if("焦点新闻".equals(columnName)) {
				return "30";
			}else if("通知".equals(columnName)) {
				return "40";
			}else if("附件".equals(columnName)) {
				return "50";
			}else if("图片".equals(columnName)) {
				return "60";
			}else if("图片新闻".equals(columnName)) {
				return "70";
			} else {
				return columnName;
			}
		}
	    
	    
	    /**
	     * 收藏列表 
	     */
	    @Override
	    public String getCollectionList(Context context, int pageNo, int pageSize) throws BOSException, SQLException {
	    	// Reads the V_CP_NewsCollection view with plain SQL and does the paging in Java rather
	    	// than in the database.
	    	logger.debug("##############  getCollectionList in  #################");
	    	Map<String,Object> result = new HashMap<>();
	    	StringBuilder sql = new StringBuilder(512);
	    	sql.append("select * from V_CP_NewsCollection ");//表单，资讯
	    	sql.append(" where (COLUMNID IN (");//有阅读权限的栏目
	    	// getCollectCol supplies quoted ids such as '0','id1'; rows of COLLECTIONTYPE 2 match
	    	// whatever their column.
	    	sql.append(getCollectCol(context)).append(") or COLLECTIONTYPE = 2) ");
	    	// Only the current person's rows: news items in a readable column, and posted documents.
	    	sql.append(" and CFReceiverID = ");//表单收藏
	    	sql.append("'").append(ContextUtil.getCurrentUserInfo(context).getPerson().getId().toString()).append("' ");
	    	sql.append(" order by COLLECTTIME desc ");
	    	logger.debug("sql: " + sql.toString());
	    	IRowSet rowSet = DbUtil.executeQuery(context, sql.toString());
	    	int count = 0;
	    	// The initial capacity is pageSize, so a negative pageSize throws
	    	// IllegalArgumentException here.
	    	List<Map<String,String>> resultList = new ArrayList<>(pageSize);
	    	while(rowSet.next()) {
	    		count++;//不加条件也要遍历，不加条件无法得到总数
	    		
	    		// Keeps rows whose 1-based position falls in the page window: pageNo 2 with
	    		// pageSize 10 keeps rows 11 to 20, and the loop still runs to the end so count is
	    		// the full total.
	    		if((pageNo - 1) * pageSize < count && count <= pageNo * pageSize) {//通过条件得到分页数据
	    			Map<String, String> map = new HashMap<>();
	    			map.put("id", rowSet.getString("ID"));
	    			map.put("title", rowSet.getString("TITLE"));
	    			// Type 1 rows carry a summary and an image name, type 2 rows a creation time
	    			// and a document number, both read from SUMMARYORDOCUMENTINFO; any other type
	    			// adds a map with only id and title.
	    			int type = rowSet.getInt("COLLECTIONTYPE");
	    			if(1 == type) {//1:资讯
	    				map.put("type", "1");
	    				String summary = rowSet.getString("SUMMARYORDOCUMENTINFO");
	    				if(summary != null) {
	    					summary = summary.replaceAll("\n", "");
			            	summary = summary.replaceAll("\r", "");
			            	summary = summary.replaceAll("\t", "");
			            	summary = summary.replaceAll("\"", "");
	    				}
		    			map.put("summary", summary);
		    			map.put("xtImgName", rowSet.getString("XTIMGNAME"));
	    			} else if(2 == type) {//2:表单
	    				map.put("type", "2");
		    			map.put("createTime", DateTool.dateToString(rowSet.getDate("CREATETIME"), "yyyy-MM-dd HH:mm:ss"));
		    			map.put("docNumber", rowSet.getString("SUMMARYORDOCUMENTINFO"));
	    			}
	    			resultList.add(map);
	    		}
	    	}
	    	result.put("list", resultList);
	    	result.put("cnt", count);//得到不加条件的总数
	    	// Ceiling division that gives 0 pages for 0 rows, unlike getNewList: 25 rows of size
	    	// 10 give 2 + 1 = 3. A pageSize of 0 throws ArithmeticException here.
	    	result.put("totalPage", count % pageSize == 0 ? count / pageSize : count / pageSize + 1);
	    	result.put("pageNo", pageNo);
	    	String resultStr = JSONUtil.getJson4Object(result);
	    	logger.debug("############## count: " + count + "  ##############");
	    	logger.debug("############## resultStr: " + resultStr + "  ##############");
	    	return resultStr;
	    }
	    
	    /**
	     * 业务代码，用来封装上面方法调用的SQL查询语句的条件字符串中的栏目的
	     * 
	     * @return
	     */
	    private String getCollectCol(Context ctx) {
	    	// Turns "0,id1,id2" from getReadColumnIDStr into '0','id1','id2' for the IN clause; on
	    	// any exception the stack trace is printed and what was built so far is returned,
	    	// without its trailing comma.
	    	StringBuilder sb = new StringBuilder();
	    	try {
	    		String columnIds = getReadColumnIDStr(ctx, "news");
	    		if(!StringUtil.isEmpty(columnIds)) {
	    			String[] colArr = columnIds.split(",");
	    			for(String id : colArr) {
	    				sb.append("'").append(id).append("',");
	    			}
	    		}
	    	}
	    	catch (Exception e) {
				e.printStackTrace();
			}
	    	return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
	    }
	    
	    /**
	     * 生成索引文件方法，当前始终返回false
	     */
	    private boolean createNewFile(Context ctx,String type,String contentID){
	    	return false;
	    }
	/**
	 * 是否支持多台服务器
	 * @param ctx
	 * @param type 新闻：news,待办：odm
	 * @return
	 */
	 private String isMoreServer(Context ctx,String type){
		 // Defaults to "false"; a failure in the lookup leaves that value, because isMore is only
		 // assigned after getPubAcctProperty returns.
		 String isMore="false";
		try {
			String typeName="";
			// Any type other than news, including odm, reads the XTOdm settings.
			if("news".equals(type)){
				typeName="XTNews";
			}else{
				typeName="XTOdm";
			}
			XTServiceConfig xTServiceConfig=XTServiceConfig.getInstance();
			// Reads moreServer for the account tied to the context's AIS database code, with "" as
			// the default; callers act only on the exact text "true".
			isMore= xTServiceConfig.getPubAcctProperty(xTServiceConfig.getEidByDbCode(ctx.getAIS()), typeName,"moreServer","");
		} catch (Exception e) {
			e.getMessage();
		}
		return isMore;
	 }
	 /**
	  * 判断是否存在索引文件，参数不全时返回false
	  * @param ctx
	  * @param type
	  * @param billId
	  */
	 @Override
	 public String isExistIndex(Context ctx,String type,String billId)throws Exception{
		 boolean flag=false;
		 // A null context or an empty type or billId gives false without calling createNewFile.
		 if(ctx==null || StringUtils.isEmpty(type) || StringUtils.isEmpty(billId)){
			 flag=false;
		 }else{
			 flag=createNewFile(ctx, type, billId);
		 }
		Map ajaxData =new HashMap();
		// The flag is sent as the string "true" or "false", not as a JSON boolean.
		ajaxData.put("success",flag+"");
		return JSONUtil.getJson4Object(ajaxData);
	 }
	  
}
