/*
 * Serves attachment data as JSON or JSONP for the session user. getAttList reads type, attId and
 * billId from the request and takes the Context stored under the session attribute "XTContext". It
 * then sends the call to one of three AttchmentService lookups, chosen by type. reponseWriteJsonp
 * writes the returned string, wrapped in the caller's callback when one is given.
 */
package com.dornemex.light.cp.cm.action;

import com.dornemex.bos.Context;
import com.dornemex.light.cp.cm.service.AttchmentService;
import com.dornemex.light.cp.cm.service.impl.AttchmentServiceImpl;
import com.dornemex.portal.biz.common.action.BaseAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Action实现
 *
 */
public class AttchmentAction extends BaseAction {
	/**
	 * The service is obtained once per action instance through getInstance and used by getAttList.
	 */
	private AttchmentService attchmentService = AttchmentServiceImpl.getInstance();
	/**
	 * 
	 * @return success
	 * @throws Exception
	 */
	public String newsPage() throws Exception {
		// Returns only the view result name "success" without reading the request.
		return "success";
	}
	/**
	 * get data
	 * @throws Exception
	 */
	public void getAttList() throws Exception {
		HttpServletRequest request = super.getRequest();
		String type = request.getParameter("type");
		String attId = request.getParameter("attId");
		String billId = request.getParameter("billId");

		// The map feeds only the list lookup; the single-file lookups take attId directly instead.
		Map params = new HashMap();
		params.put("type", type);
		params.put("billId", billId);
		Context context = (Context)request.getSession().getAttribute("XTContext");
		// Without a session Context the call only logs, so no response body is written.
		if(context == null) {
			logger.error("context=== is null !");
		}else {
			// A type outside these four values matches no branch and also writes nothing.
			if("att_post".equals(type) || "att_news".equals(type)){
				//files of news or post
				reponseWriteJsonp(attchmentService.getAttachmentList(context, params));
			}else if("att_download".equals(type)) {
				//download single file
				reponseWriteJsonp(attchmentService.getAttachment(context, attId));
			}else if("att_downloadById".equals(type)) {
				//download single file by id
				reponseWriteJsonp(attchmentService.getAttachmentById(context, attId));
			}
		}
	}
	/**
	 * 
	 * @param result
	 * @throws Exception
	 */
	public void reponseWriteJsonp(String result) throws Exception {
		String callback = getRequest().getParameter("callback");
		// Example: with callback=cb and result {"a":1} the body is cb({"a":1}) sent as
		// application/javascript; with no callback it is {"a":1} sent as application/json.
		getResponse().setContentType((callback == null ? "application/json" : "application/javascript") + ";charset=UTF-8");
		getResponse().getWriter().write(callback == null ? result : callback + "(" + result + ")");
	}
	
}
