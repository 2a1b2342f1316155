/*
 * Serves HTTP actions for a news and post feed and for each user's list of collected items, stored
 * in two tables selected by newsType "1" or "2". Each data action reads the XTContext attribute
 * from the session, builds a service call or a parameterised SQL statement run through DbUtil from
 * request parameters, and writes the outcome through reponseWriteJsonp. Feed lists, index checks
 * and the collection list go to the service from XtNewsServiceImpl.getInstance(). Collecting,
 * uncollecting and the collected check run SQL directly against T_CM_XTNEWSCOLLECTION or
 * T_ODM_XTNEWSCOLLECTION. newsPage and collectNewsListPage just return "success" for the framework
 * to resolve to a view.
 */
package com.dornemex.light.cp.cm.action;

import com.dornemex.bos.BOSException;
import com.dornemex.bos.Context;
import com.dornemex.eas.util.app.ContextUtil;
import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.jdbc.rowset.IRowSet;
import com.dornemex.light.cp.cm.service.XtNewsService;
import com.dornemex.light.cp.cm.service.impl.XtNewsServiceImpl;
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

public class XtNewsAction extends BaseAction {

    /**
     * Taken from getInstance() when the action is created; all service calls in this class use
     * this field.
     */
    private XtNewsService xtNewsService = XtNewsServiceImpl.getInstance();
    private XtParamsDTO xtparamsDto;


    /**
     * 新闻列表入口方法
     *
     * @return
     * @throws Exception
     */
    public String newsPage() throws Exception {
        return "success";
    }

    /**
     * 获取新闻, 帖子列表
     *
     * @throws Exception
     */
    public void getNewsList() throws Exception {
        HttpServletRequest request = getRequest();
        String columnId = request.getParameter("columnId");
        String type = request.getParameter("type");
        String page = request.getParameter("page");
        String pageSize = request.getParameter("pageSize");
        String sortFieldName = request.getParameter("sortField");
        String sortType = request.getParameter("sortType");

        String searchKey = request.getParameter("searchKey");

        // A missing or empty key, or the literal text "null", is not decoded and reaches the
        // service exactly as received.
        if (!StringUtils.isEmpty(searchKey) && !"null".equals(searchKey)) {
            searchKey = URLDecoder.decode(searchKey, "UTF-8");
        }

        // Defaults apply only to absent parameters: no sortField gives "SUMBITTIME" and no
        // sortType gives "DESC", while empty strings pass through unchanged.
        if (sortFieldName == null) sortFieldName = "SUMBITTIME";  // 默认按提交时间倒序
        if (sortType == null) sortType = "DESC";
        logger.debug("searchKey: " + searchKey);
        //  封装到map集合中
        Map<String, Object> params = new HashMap<String, Object>();
        // page and pageSize are stored as raw strings, possibly null; the service is left to parse
        // them.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sortFieldName", sortFieldName);
        params.put("sortType", sortType);
        params.put("columnId", columnId); // 栏目id
        params.put("type", type); // new或post
        params.put("searchKey", searchKey);

        Context context = (Context) request.getSession().getAttribute("XTContext");
        // Without an XTContext in the session an error is logged and nothing is written, leaving
        // the caller an empty body.
        if (context == null) {
            logger.error("context=== is null !");
        } else if ("post".equals(type)) {
            // 如果是帖子
            reponseWriteJsonp(xtNewsService.getPostList(context, params));
        } else {
            // Every type other than "post", a missing one included, is served as news.
            reponseWriteJsonp(xtNewsService.getNewList(context, params));
        }

    }

    /**
     * @throws Exception
     */
    public void isExistIndex() throws Exception {

        HttpServletRequest request = getRequest();

        String billId = request.getParameter("billId");
        String type = request.getParameter("type");

        //	获取上下文
        Context ctx = (Context) request.getSession().getAttribute("XTContext");

        // ctx is not null-checked here; type and billId reach the service unchanged and its string
        // result is written as is.
        reponseWriteJsonp(xtNewsService.isExistIndex(ctx, type, billId));

    }

    /**
     * 以UTF-8输出结果, 请求带callback参数时输出JSONP: callback(result)
     *
     * @param result
     * @throws Exception
     */
    public void reponseWriteJsonp(String result) throws Exception {
        // Only the callback parameter decides the output: without it the body is the bare result
        // as application/json; with it, e.g. callback "cb" and result "false", the body is
        // cb(false) as application/javascript.
        String callback = getRequest().getParameter("callback");
        getResponse().setContentType((callback == null ? "application/json" : "application/javascript") + ";charset=UTF-8");
        getResponse().getWriter().write(callback == null ? result : callback + "(" + result + ")");
    }

    /** 收藏新闻 */
    public void collectNews() throws Exception {
        HttpServletRequest request = getRequest();
        String newsType = request.getParameter("newsType");
        boolean result = false;
        Context ctx = (Context) request.getSession().getAttribute("XTContext");  //	获取上下文
        String sql = "";
        List<String> paramsList = new ArrayList<String>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The id is a random UUID, so collections made in the same millisecond get distinct ids.
        String fid = UUID.randomUUID().toString();
        // Both branches bind the same five values in one order (new id, newsId, current person id,
        // formatted time, type flag), differing only in table and second column; any other
        // newsType leaves sql empty and the list empty.
        if ("1".equals(newsType)) {  // 知识文档
            paramsList.add(fid);
            paramsList.add(request
                    .getParameter("newsId"));  // fid, fcontentid, fuserid, fcollectTime, ftype
            // The user is the person on the session context, not a request parameter.
            paramsList.add(ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString());
            paramsList.add(df.format(new Date()));  // 当前时间
            paramsList.add("1");
            sql = "insert into T_CM_XTNEWSCOLLECTION(fid, fcontentid, fuserid, fcollectTime, ftype) values(?,?,?,?,?)";
        } else if ("2".equals(newsType)) {   //  Portlet信息
            paramsList.add(fid);
            paramsList.add(request
                    .getParameter("newsId"));  // fid, fportletid, fuserid, fcollectTime, ftype
            paramsList.add(ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString());
            paramsList.add(df.format(new Date()));  // 当前时间
            paramsList.add("2");
            sql = "insert into T_ODM_XTNEWSCOLLECTION(fid, fportletid, fuserid, fcollectTime, ftype) values(?,?,?,?,?)";


        }
        try {
            // "true" is written only after the statement returns. On any exception a stack trace
            // is printed and "false" is written.
            DbUtil.execute(ctx, sql, paramsList.toArray());
            result = true;
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reponseWriteJsonp(String.valueOf(result));

    }

    /** 取消收藏 */
    public void unCollectNews() throws Exception {
        HttpServletRequest request = getRequest();
        String newsId = request.getParameter("newsId");
        String newsType = request.getParameter("newsType");
        boolean result = false;
        Context ctx = (Context) request.getSession().getAttribute("XTContext");
        // The user id is resolved outside the try, so a failure here escapes the method rather
        // than producing "false".
        String userId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        String sql = "";
        // Rows are matched on item id and user id together, so every row of that user for that
        // item is removed, duplicates included.
        if ("1".equals(newsType)) {
            sql = "delete from T_CM_XTNEWSCOLLECTION where fcontentId = ? and fuserId = ?";
        } else if ("2".equals(newsType)) {
            sql = "delete from T_ODM_XTNEWSCOLLECTION where fportletid = ? and fuserId = ?";
        }
        try {
            DbUtil.execute(ctx, sql, new Object[]{newsId, userId});
            // Set whenever the statement runs without an exception, even if no row matched.
            result = true;
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reponseWriteJsonp(String.valueOf(result));
    }

    /** 是否收藏 */
    public void isCollect() throws Exception {
        HttpServletRequest request = getRequest();
        String newsId = request.getParameter("newsId");
        String newsType = request.getParameter("newsType");
        logger.error("################  isCollect newsId: " + newsId + " ################");
        boolean result = false;
        Context ctx = (Context) request.getSession().getAttribute("XTContext");
        String userId = ContextUtil.getCurrentUserInfo(ctx).getPerson().getId().toString();
        logger.error("################  isCollect userId: " + userId + " ################");
        String sql = "";
        if ("1".equals(newsType)) {
            sql = "select * from T_CM_XTNEWSCOLLECTION where fcontentId = ? and fuserId = ?";
        } else if ("2".equals(newsType)) {
            sql = "select * from T_ODM_XTNEWSCOLLECTION where fportletid = ? and fuserId = ?";
        }
        try {
            IRowSet rowSet = DbUtil.executeQuery(ctx, sql, new Object[]{newsId, userId});
            // True when the query returns at least one row; no rows or any caught exception leave
            // the answer false.
            result = rowSet.next();
            logger.error("################  isCollect.result: " + result + "  ################");
        } catch (BOSException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        reponseWriteJsonp(String.valueOf(result));


    }

    /** 我的收藏*/
    public String collectNewsListPage() throws Exception {
        return "success";
    }


    /** 获取我的收藏列表
     * */
    public void collectNewsList(){
        HttpServletRequest request = getRequest();
        Context context = (Context) request.getSession().getAttribute("XTContext");
        // These must be integer strings: a missing or non-numeric value raises
        // NumberFormatException, and that or any other caught exception is only printed, so the
        // response body stays empty.
        String pageNo = request.getParameter("pageNo");
        String pageSize = request.getParameter("pageSize");
        try {
            String jsonStr = xtNewsService.getCollectionList(context, Integer.parseInt(pageNo), Integer.parseInt(pageSize));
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
