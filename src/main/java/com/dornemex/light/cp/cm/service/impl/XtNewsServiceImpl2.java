/*
 * Serves paged JSON lists for the portal: published news or announcements, documents received by
 * the current user, and the user's favourites. The news and received-document methods build a
 * filtered, sorted EntityViewInfo and run it through an executor from getQueryExecutor. They count
 * rows by wrapping that executor's SQL, clamp the requested page, fetch one page, and turn the
 * rows into DTOs in a PageList that JSONUtil serialises. Column filtering comes from
 * getReadColumnIDStr, which keeps readable columns whose type code is requested. On the first news
 * page getPicNews adds up to three picture-news items and the main query excludes their ids; later
 * pages get those ids back through bannerIds. The favourites list runs plain SQL and pages in
 * memory.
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

public class XtNewsServiceImpl2 implements XtNewsService{

	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	private static XtNewsService instance = null;
	 /**
	  * Lazily creates one shared instance; synchronized so that two concurrent first calls cannot
	  * each create one.
	  */
	 public synchronized static XtNewsService getInstance(){
		    if(instance == null){
		      instance = new XtNewsServiceImpl2();
		    }
		    return instance;
		  }

	/**
	 * 获得分页后的所有新闻信息
	 */
	public String getNewList(Context ctx,Map<String, Object> params) throws Exception{
        int total=0;
        int pageNo=0;
        int totalPage=0;
        int pageSize=0;
        int currentPage=0;
        String resultStr ="";

        // Every parameter is cast to String, so a non-String value in params throws
        // ClassCastException.
        String type = (String)params.get("type");
        String page = (String)params.get("page");
        String pageSizeStr = (String)params.get("pageSize");
        String orderByField = (String)params.get("sortFieldName");
        String orderType = (String)params.get("sortType");//DESCEND
        String searchKey = (String)params.get("searchKey");
        // When present on a non-first news page, this value is used as the id exclusion list
        // exactly as given, in the comma-separated form that getPicNews produces.
        String bannerIds = (String)params.get("bannerIds");//过滤不取重复轮播图
        //如果获得不到分页前的信息，则默认是从上次更新时间起进行排序
        if ((orderByField == null)||(orderByField.trim().length()==0)){
            orderByField = "lastUpdateTime";
        }
        //如果获得不到排序类型，这默认的排序类型是降序
        if ((orderType == null)||(orderType.trim().length()==0)){
            orderType = SortType.DESCEND.getName();
        }
        // Upper-casing lets "descend" and "DESCEND" resolve alike through SortType.getEnum later.
        orderType = orderType.toUpperCase();
        if ((page ==null)||(page.equals("")))
        {
            page = "1";
        }
        if ((pageSizeStr ==null)||(pageSizeStr.equals("")))
        {
        	//默认每页记录数
            pageSizeStr = "10";
        }
        // parseInt throws NumberFormatException for a non-numeric page or pageSize; this happens
        // before the try block, so the error log below does not record it.
        pageNo=Integer.parseInt(page);
        pageSize=Integer.parseInt(pageSizeStr);
        IRowSet rowSet =null;
        IRowSet countRowSet = null;      //  用来得到总记录数的rowSet
        // The list is created before the banner lookup because getPicNews adds banner items into
        // this same object, and the page rows are appended after them.
        PageList resultList =new PageList();

        try {
        	//先获取轮播图
        	String firstPicNews = null;
        	// Banners are used only without a search key and only for type news. On page "1" they
        	// are fetched fresh; this is a string comparison, so "01" does not match. On other
        	// pages the caller's bannerIds keeps them excluded; otherwise firstPicNews stays null.
        	if(StringUtils.isEmpty(searchKey)){//有查询条件，就取消轮播图，因为需要重新排序
        		if(page.equals("1") && "news".equals(type)){
        			firstPicNews = getPicNews(ctx,orderByField,orderType,resultList);
        		}else if(StringUtils.isNotBlank(bannerIds) && "news".equals(type)){//去掉轮播图已有的新闻
        			firstPicNews = bannerIds;//查询的是时候不过滤重复
        		}
        	}

			// columnIds always starts with "0", so the length check below always passes and the
			// columnID filter is always item #0 of the mask.
			String columnIds = this.getReadColumnIDStr(ctx,type);

			EntityViewInfo entityViewInfo =new EntityViewInfo();
	        FilterInfo filterInfo = new FilterInfo();
		    FilterItemInfo filterItemInfo=null;
		    if(columnIds.length()>0){
		    	 filterItemInfo=new FilterItemInfo("columnID",columnIds, CompareType.INCLUDE);
		    	 filterInfo.getFilterItems().add( filterItemInfo );
		    }
		    //过滤掉重复的轮播图
		    if(firstPicNews != null && StringUtils.isEmpty(searchKey)){
			   filterItemInfo=new FilterItemInfo("id",firstPicNews, CompareType.NOTINCLUDE);
		       filterInfo.getFilterItems().add( filterItemInfo );
		    }
		    // Mask indices follow insertion order. With banners and no search key: #0 columnID, #1
		    // id NOTINCLUDE, #2 status, #3 isConvert. Without banners: #0 columnID, #1 status, #2
		    // isConvert.
		    filterItemInfo=new FilterItemInfo("status",2, CompareType.EQUALS);
	    	filterInfo.getFilterItems().add(filterItemInfo);

	    	 //只取转入的新闻
		    filterItemInfo=new FilterItemInfo("isConvert",1, CompareType.EQUALS);
	    	filterInfo.getFilterItems().add(filterItemInfo);

	    	// With a search key firstPicNews is null, so the items are #0 columnID, #1 status, #2
	    	// isConvert, #3 title LIKE and #4 summary LIKE, and the mask ORs the two text matches.
	    	if(!StringUtils.isEmpty(searchKey)){
	    		filterItemInfo = new FilterItemInfo("title","%"+searchKey+"%", CompareType.LIKE);
	    		filterInfo.getFilterItems().add( filterItemInfo );
	    		filterInfo.getFilterItems().add(new FilterItemInfo("summary","%"+searchKey+"%", CompareType.LIKE));
		    	filterInfo.getFilterItems().add( filterItemInfo );
	    		filterInfo.setMaskString("#0 and #1 and #2 and ( #3 or #4 )");
	    	}else{
	    		filterInfo.setMaskString(firstPicNews != null ? "#0 and #1 and #2 and #3" : "#0 and #1 and #2" );
	    	}
	    	entityViewInfo.setFilter(filterInfo);
	    	IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app","ContentQuery");
			// The sorter must be in place before getSQL, because the count query below is cut at
			// the ORDER BY clause it produces.
			SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
			sorterItemInfo.setSortType(SortType.getEnum(orderType));
			entityViewInfo.getSorter().add(sorterItemInfo);
			IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo,ctx);
			String sql = exec.getSQL();
			logger.info("executor search content  sql is:" + sql);
			System.out.println("executor search content  sql is:" + sql);

			//获取总记录数脚本
			String countSql =sql.substring(0,sql.indexOf("ORDER BY"));
			countSql = " select count(1) from ( "+countSql+" )  AAA ";

	        countRowSet=DbUtil.executeQuery(ctx, countSql);

			if(countRowSet.next())
			{
				total = countRowSet.getInt(1);
				logger.debug("record total is：" + total);
			}

			// Integer division truncates toward zero. 25 rows at 10 per page gives 24/10+1 = 3, 30
			// rows gives 3, and 0 rows gives -1/10+1 = 1, so there is at least one page. A
			// pageSize of 0 throws ArithmeticException.
			totalPage = (total - 1)/pageSize + 1;
			logger.debug("total page is:" + totalPage);

			// Out-of-range pages are clamped: page 5 of 3 becomes 3, and page 0 or -2 becomes 1.
			if((pageNo > totalPage)){
				pageNo = totalPage;
			}
			if(pageNo <= 0){
				pageNo = 1;
			}
			currentPage = pageNo;

			resultList.setTotalRowCount(total);
			resultList.setPageCount(totalPage);
			resultList.setCurrentPage(currentPage);
			resultList.setPageSize(pageSize);

			// Page 3 of size 10 starts at offset 20. On page 1 with banners, the list holds the
			// banner items, or a blank placeholder, followed by up to pageSize regular items.
			// totalCount counts only regular items, because banner ids were excluded.
			rowSet = exec.executeQuery((pageNo-1)*pageSize,pageSize);
			resultList = rowSetToPageList(ctx, resultList, rowSet);
			Map<String, Object> ajaxData = new HashMap<String, Object>();
			ajaxData.put("newsList",resultList);
			ajaxData.put("currentPage", currentPage);
			ajaxData.put("totalPage", totalPage);
			ajaxData.put("totalCount", total);
			resultStr= JSONUtil.getJson4Object(ajaxData);
		} catch (Exception e1) {
			// Only the message is logged; the exception is rethrown unchanged to the caller.
			logger.error("分页查找内容发生错误：" + e1.getMessage());
			throw e1;
		}
        return resultStr;
	}


	/**
	 * 获取轮播图
	 */
	private String getPicNews(Context ctx,String orderByField,String orderType,PageList resultList) throws Exception{
		// Fetches the top three items of picture-news columns (type code 70) with status 2, sorted
		// like the main list, and appends them to the caller's list. With no rows it appends one
		// empty ContentDTO and returns null. Otherwise it returns their ids, each followed by a
		// comma (for example "a,b,c,"), which the main query uses as its NOTINCLUDE list. No
		// isConvert filter is applied here.
		String firstNewId =null;
		//截取前3个新闻转成轮播图
		String columnIds = this.getReadColumnIDStr(ctx,"70");//轮播图取的列表是图片新闻，这和普通新闻区别

		EntityViewInfo entityViewInfo =new EntityViewInfo();
        FilterInfo filterInfo = new FilterInfo();
	    FilterItemInfo filterItemInfo=null;
	    if(columnIds.length()>0){
	    	 filterItemInfo=new FilterItemInfo("columnID",columnIds, CompareType.INCLUDE);
	    	 filterInfo.getFilterItems().add( filterItemInfo );
	    }
	    filterItemInfo=new FilterItemInfo("status",2, CompareType.EQUALS);
    	filterInfo.getFilterItems().add(filterItemInfo);
    	entityViewInfo.setFilter(filterInfo);
    	IMetaDataPK mainQueryPK = new MetaDataPK("com.dornemex.eas.cp.eip.cm.app","ContentQuery");
		SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
		sorterItemInfo.setSortType(SortType.getEnum(orderType));
		entityViewInfo.getSorter().add(sorterItemInfo);
		IQueryExecutor exec = getQueryExecutor(mainQueryPK, entityViewInfo,ctx);
		IRowSet rowSet = exec.executeQuery(0,3);
		if(rowSet.size()<1){
			resultList.add(new ContentDTO());//添加一个空的图片新闻，这样使得第一页还是以图片新闻开始的
		}else{
			firstNewId="";
			// rowSetToPageList adds into the same PageList object. The loop reads only banner
			// items because the caller passes a freshly created list.
			resultList = rowSetToPageList(ctx, resultList, rowSet);
			//保留firstNewId，防止重复
			for(int i=0;i<resultList.size();i++){
				ContentDTO cd = (ContentDTO)resultList.get(i);
				firstNewId+=cd.getId();
				firstNewId +=  ",";
			}
		}

		return firstNewId;
	}

	/**
	 * 得到新闻栏目ID的列表
	 */
	private String getReadColumnIDStr(Context ctx,String type) throws Exception{
		// Maps type to column type codes: "news" to "10,30,70", "announce" to "40", and any other
		// value is used as the code string itself.
		String columnType = "";
		//目前只新闻和通知，其它的直接返回进行查找
		if(type.equals("news")){
			//10:普通，30:焦点新闻，70:图片新闻
			columnType= "10,30,70";
	    }else if(type.equals("announce")){
	    	//40:通知
	    	columnType= "40";
	    }else{
	    	columnType= type;
	    }
		// A column is kept only when FPublishToDesktop is 1 and its non-null FCOLUMNTYPE occurs in
		// columnType.
		IContentManage iManage = ContentManageFactory.getLocalInstance(ctx);
		IRowSet rowset = iManage.getReadColumn();
        StringBuffer columnIdBf = new StringBuffer();
        // The leading "0" makes the result, e.g. "0,idA,idB", non-empty even when no column
        // qualifies, so INCLUDE filters built from it always have a value.
        columnIdBf.append("0");
        if(rowset!=null&&rowset.size()>0){
          while( rowset.next() ){
        	//可以发布到桌面的栏目
        	if( rowset.getString("FPublishToDesktop")!=null && rowset.getInt("FPublishToDesktop")==1){
        		//再做进一步判断，只获取类型符合要求的栏目
        		if((rowset.getString("FCOLUMNTYPE")!=null) && (columnType.indexOf(rowset.getString("FCOLUMNTYPE")) > -1)){
        			// Matching is by substring: "30" occurs within "10,30,70", so a type-30 column
        			// is kept for news.
        			columnIdBf.append(",");
        			columnIdBf.append(rowset.getString("FID"));
        		}
        	}
          }
        }
        return columnIdBf.toString();
	}
	/** 分页查询 **/
	private IQueryExecutor getQueryExecutor(IMetaDataPK queryPK,EntityViewInfo viewInfo,Context context) throws Exception {
		// Returns a local executor bound to the view. Callers use it both to generate SQL for
		// counting and to fetch a page by offset and length.
		IQueryExecutor exec = QueryExecutorFactory.getLocalInstance(context,queryPK);
		exec.setObjectView(viewInfo);
		exec.option().isAutoIgnoreZero = true;
		exec.option().isAutoTranslateEnum = true;
		return exec;
	}

	   /***
		 把rowSet结果行集转换成一个PageList结果集
	   ***/
	public PageList rowSetToPageList(Context ctx,PageList list,IRowSet rowSet) throws Exception {

		// The distribution setting is read once per call. When it is "true", each row calls
		// createNewFile, which only returns true.
		String columnName = "";
		//获取是否多服务器分发的配置
		String isMore = isMoreServer(ctx,"news");
		while (rowSet.next()) {
			if("true".equals(isMore)){
				this.createNewFile(ctx, "news", rowSet.getString("ID"));
			}
			ContentDTO dto = new ContentDTO();
			dto.setId(rowSet.getString("ID"));
			dto.setColumnId(rowSet.getString("COLUMNID"));
			dto.setTitle(rowSet.getString("TITLE"));
			// Values are read by the field names of the ContentQuery result, including joined ones
			// such as USER.NAME and CMCOLUMN.COLUMNTYPE.
			dto.setCreateName(rowSet.getString("USER.NAME"));
			Date createTime = rowSet
					.getDate("CREATETIME");
			dto.setCreateTime(DateTool.dateToString(createTime,
					"yyyy-MM-dd HH:mm:ss"));
			//去掉换行回车等空白字符
			String summary = rowSet.getString("SUMMARY");
			// Removes newlines, carriage returns, tabs and double quotes from the summary; a null
			// summary stays null.
			if(summary!=null){
				summary = summary.replaceAll("\n", "");
				summary = summary.replaceAll("\r", "");
				summary = summary.replaceAll("\t", "");
				summary = summary.replaceAll("\"", "");
			}
			dto.setSummary(summary);
			dto.setClicks(rowSet.getInt("CLICKS"));
			dto.setFileId(rowSet.getString("xtImgName"));
			dto.setDisplayNew(String.valueOf(rowSet.getInt("DISPLAYNEW")));
			columnName = rowSet.getString("CMCOLUMN.COLUMNTYPE"); //新闻类型
			dto.setColumnName(columnName);

			// The column name is stored as read and is also translated to its numeric code by
			// getColumnType.
			dto.setColumnType(getColumnType(columnName));
			list.add(dto);

		}
		return list;
	}

	/**
	 * 获取待办任务
	 */
	public String getPostList( Context context,Map<String, Object> params) throws Exception {

		// Lists documents received by the current user. It pages the same way as getNewList, but
		// has no banners and no try block, so errors propagate without being logged here.
		int total=0;
        int pageNo=0;
        int totalPage=0;
        int pageSize=0;
        int currentPage=0;
		String page = (String)params.get("page");
		String pageSizeStr = (String)params.get("pageSize");
        String orderByField = (String)params.get("sortFieldName");
        String orderType = (String)params.get("sortType");
        String searchKey = (String)params.get("searchKey");
        String formId = (String)params.get("formId");
        if ((orderByField == null)||(orderByField.trim().length()==0)){
            orderByField = "lastUpdateTime";
        }
        if ((orderType == null)||(orderType.trim().length()==0)){
            orderType = SortType.DESCEND.getName();
        }
        orderType = orderType.toUpperCase();
        if ((page ==null)||(page.equals("")))
        {
            page = "1";
        }
        if ((pageSizeStr ==null)||(pageSizeStr.equals("")))
        {
            pageSizeStr = "10";
        }
        pageNo=Integer.parseInt(page);
        pageSize=Integer.parseInt(pageSizeStr);

		//取用户ID，接收对象，作为查询条件
		PersonInfo info =ContextUtil.getCurrentUserInfo(context).getPerson();

		EntityViewInfo evi = new EntityViewInfo();
		FilterInfo filter = new FilterInfo();
		// Mask indices: #0 receiver is the current person, #1 and #2 are workflowStatus 2 or 4, #3
		// isConvert, and #4 and #5 match billName or docNumber against the search key.
		filter.getFilterItems().add( new FilterItemInfo("receiver.id", info.getId().toString(), CompareType.EQUALS));
		//工作流过来的，过滤状态
		filter.getFilterItems().add( new FilterItemInfo("DocumentInfo.workflowStatus", 2, CompareType.EQUALS));
		filter.getFilterItems().add( new FilterItemInfo("DocumentInfo.workflowStatus", 4, CompareType.EQUALS));
		filter.getFilterItems().add( new FilterItemInfo("ReleasePortlet.isConvert", 1, CompareType.EQUALS));
		if(!StringUtils.isEmpty(searchKey)){
    		filter.getFilterItems().add(new FilterItemInfo("ReleasePortlet.billName","%"+searchKey+"%", CompareType.LIKE));
    		filter.getFilterItems().add(new FilterItemInfo("DocumentInfo.docNumber","%"+searchKey+"%", CompareType.LIKE));
    		filter.setMaskString("#0 and (#1 or #2) and #3 and ( #4 or #5 )");
    	}else{
    		filter.setMaskString("#0 and (#1 or #2) and #3" );
    	}
		evi.setFilter(filter);
		MetaDataPK query = new MetaDataPK(
				"com.dornemex.eas.cp.odm.app.PortletReceiveMsgQuery");

		SorterItemInfo sorterItemInfo = new SorterItemInfo(orderByField);
		sorterItemInfo.setSortType(SortType.getEnum(orderType));
		evi.getSorter().add(sorterItemInfo);
		IQueryExecutor exec = getQueryExecutor(query, evi, context);
		String sql = exec.getSQL();
		logger.info("executor search content  sql is:" + sql);
		System.out.println("executor search content  sql is:" + sql);

		// Same count-query derivation as getNewList, so it relies on ORDER BY appearing in the
		// generated SQL.
		String countSql =sql.substring(0,sql.indexOf("ORDER BY"));
		countSql = " select count(1) from ( "+countSql+" )  AAA ";
        IRowSet countRowSet=DbUtil.executeQuery(context, countSql);
		if(countRowSet.next())
		{
			total = countRowSet.getInt(1);
			logger.debug("record total is：" + total);
		}
		// Same page formula as getNewList: 0 rows yields 1 page, and page numbers are clamped into
		// 1..totalPage.
		totalPage = (total - 1)/pageSize + 1;
		logger.debug("total page is:" + totalPage);

		if((pageNo > totalPage)){
			pageNo = totalPage;
		}
		if(pageNo <= 0){
			pageNo = 1;//具体说明要查询第一页而已，选择页为0时，默认为1
		}

		currentPage = pageNo;
		PageList resultList =new PageList();
		resultList.setTotalRowCount(total);//总行数
		resultList.setCurrentPage(currentPage);
		resultList.setPageSize(pageSize);

		IRowSet rowSet = exec.executeQuery((pageNo-1)*pageSize,pageSize);

		resultList = rowSetToPostPageList(context, resultList, rowSet);
		Map<String, Object> ajaxData = new HashMap<String, Object>();
		ajaxData.put("newsList",resultList);
		ajaxData.put("currentPage", currentPage);
		ajaxData.put("totalPage", totalPage);
		ajaxData.put("totalCount", total);
		return JSONUtil.getJson4Object(ajaxData);
	}

	/**
	 * Converts received-document rows into PostDTOs whose id is the released bill id; creator name
	 * and issuing org are always empty strings. The distribution setting is read under "odm",
	 * which isMoreServer maps to XTOdm.
	 */
	public PageList rowSetToPostPageList(Context ctx,PageList list,IRowSet rowSet) throws Exception {
		//获取是否多服务器分发的配置
		String isMore = isMoreServer(ctx,"odm");

		while (rowSet.next()) {
			if("true".equals(isMore)){
				this.createNewFile(ctx, "odm", rowSet.getString("ReleasePortlet.billId"));
			}
			PostDTO dto = new PostDTO();
			dto.setId(rowSet.getString("ReleasePortlet.billId"));
			dto.setTitle(rowSet.getString("DocumentInfo.title"));
			dto.setDocNumber(rowSet.getString("DocumentInfo.docNumber"));
			dto.setCreateName("");
			Date createTime = rowSet
					.getDate("ReleasePortlet.createTime");
			dto.setCreateTime(DateTool.dateToString(createTime,
					"yyyy-MM-dd HH:mm:ss"));
			dto.setDocOrg("");

			list.add(dto);
		}
		return list;
	}
	/*
	 * 转换栏目类型
	 * 普通：10
	 * 链接：20
	 * 焦点新闻：30
	 * 通知：40
	 * 附件：50
	 * 图片：60
	 * 图片新闻：70
	 * */
	private String getColumnType(String columnName){
		// Null yields ""; a listed Chinese column name yields its code, e.g. 图片新闻 gives "70"; any
		// other name is returned unchanged.
		if(null == columnName){
			return "";
		}
		if("普通".equals(columnName)){
			return "10";
		}else if("链接".equals(columnName)){
			return "20";
		}else if("焦点新闻".equals(columnName)){
			return "30";
		}else if("通知".equals(columnName)){
			return "40";
		}else if("附件".equals(columnName)){
			return "50";
		}else if("图片".equals(columnName)){
			return "60";
		}else if("图片新闻".equals(columnName)){
			return "70";
		}else{
			return columnName;//不符合上面规则，原样返回
		}
	}

	/**
	 * 获取我的收藏
	 */
	public String getCollectionList(Context context, int pageNo, int pageSize) throws BOSException, SQLException {
		// Runs one SQL query over the favourites view for the current user. It covers news in
		// readable news columns plus every type-2 favourite, newest first. All rows are read, but
		// only those in the page window are converted: pageNo 2 with pageSize 10 keeps rows 11 to
		// 20. count ends as the full total.
		logger.debug("##############  getCollectionList in  #################");
		Map<String, Object> result = new HashMap<String, Object>();

		StringBuilder sql = new StringBuilder(512);
		sql.append("select * from V_CP_NewsCollection ");
		sql.append(" where (COLUMNID IN (");
		sql.append(getCollectCol(context)).append(") or COLLECTIONTYPE = 2) ");
		sql.append(" and CFReceiverID = ");
		// The current person's id is inserted into the SQL as a quoted literal.
		sql.append("'").append(ContextUtil.getCurrentUserInfo(context).getPerson().getId().toString()).append("' ");
		sql.append(" order by COLLECTTIME desc ");
		logger.debug("sql: " + sql.toString());
		IRowSet rowSet = DbUtil.executeQuery(context, sql.toString());

		int count = 0;
		List<Map<String, String>> resultList = new ArrayList<Map<String,String>>(pageSize);
		while(rowSet.next()){
			count++;
			if((pageNo -1)* pageSize < count && count <= pageNo * pageSize){
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", rowSet.getString("ID"));
				map.put("title", rowSet.getString("TITLE"));
				// Type 1 carries summary and image name; type 2 carries create time and document
				// number, both from the shared SUMMARYORDOCUMENTINFO column. Other types keep only
				// id and title.
				int type = rowSet.getInt("COLLECTIONTYPE");
				if(1 == type){ //新闻
					//新闻收藏
					map.put("type", "1");
					String summary = rowSet.getString("SUMMARYORDOCUMENTINFO");
					if(summary!=null){//去掉换行回车等空白字符
						summary = summary.replaceAll("\n", "");
						summary = summary.replaceAll("\r", "");
						summary = summary.replaceAll("\t", "");
						summary = summary.replaceAll("\"", "");
					}
					map.put("summary", summary);
					map.put("xtImgName", rowSet.getString("XTIMGNAME"));
				}else if(2 == type){
					//待办收藏--文档号
					map.put("type", "2");
					map.put("createTime", DateTool.dateToString(rowSet.getDate("CREATETIME"),	"yyyy-MM-dd HH:mm:ss"));
					map.put("docNumber", rowSet.getString("SUMMARYORDOCUMENTINFO"));
				}
				resultList.add(map);
			}
		}
		result.put("list", resultList);
		result.put("cnt", count);
		// Ceiling division: 25 rows at 10 gives 3, and 0 rows gives 0 pages, unlike the news
		// lists. A pageSize of 0 throws ArithmeticException.
		result.put("totalPage", count%pageSize == 0 ? count/pageSize : count/pageSize + 1);
		result.put("pageNo", pageNo);
		String resultStr= JSONUtil.getJson4Object(result);
		logger.debug("############## count: "+count+"  ##############");
		logger.debug("############## resultStr: "+resultStr+"  ##############");
		return resultStr;
	}
	/**
	 * 获取收藏栏目IDS
	 */
	private String getCollectCol(Context ctx){
		// Turns the news column list into quoted SQL values, e.g. "0,idA" becomes "'0','idA'". On
		// an exception the stack trace is printed and whatever was built so far is returned, or ""
		// if nothing was.
		StringBuilder sb = new StringBuilder();
		try {
			String columnIds = this.getReadColumnIDStr(ctx,"news");
			if(!StringUtil.isEmpty(columnIds)){
				String[] colArr = columnIds.split(",");
				for(String id : colArr){
					sb.append("'").append(id).append("',");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Drops the trailing comma after the last quoted id.
		return sb.length() == 0 ? "" : sb.substring(0, sb.length()-1);
	}

	/**
	 * Does no work and always returns true, so callers treat every id as processed.
	 */
	private boolean createNewFile(Context ctx,String type,String contentID){
		//不生成预览图，直接返回成功
		return true;
	}

	/**
	 * Reads the moreServer setting for XTNews (type news) or XTOdm (any other type), under the id
	 * that getEidByDbCode returns for ctx.getAIS(). Any exception leaves the default "false", and
	 * callers act only on the exact string "true".
	 */
	private String isMoreServer(Context ctx,String type){
		String isMore = "false";
		try{
			String typeName = "news".equals(type)?"XTNews":"XTOdm";
			XTServiceConfig xTServiceConfig = XTServiceConfig.getInstance();
			isMore =  xTServiceConfig.getPubAcctProperty(xTServiceConfig.getEidByDbCode(ctx.getAIS()), typeName, "moreServer", "");

		}catch(Exception e){
			// The exception is swallowed; its message is fetched but not used.
			e.getMessage();
		}
		return isMore;
	}

	/**
	 * 判断该新闻是否更新到图片服务器中
	 */
	public String isExistIndex(Context ctx, String type, String billId) throws Exception
	{
		// success is "true" only when ctx is non-null and both type and billId are non-empty,
		// since createNewFile always returns true. The flag is stored in the JSON map as a string.
		boolean flag = false;
		if (ctx!=null&&!StringUtils.isEmpty(type)&&!StringUtils.isEmpty(billId))
				flag = createNewFile(ctx,type,billId);
		else
			flag = false;

		Map ajaxData = new HashMap();
		ajaxData.put("success", flag+"");
		return JSONUtil.getJson4Object(ajaxData);
	}

}
