/*
 * Stand-in for the portal's base action: a Struts 2 action with a logger and the servlet
 * request and response of the current call.
 */
package com.dornemex.portal.biz.common.action;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseAction extends ActionSupport {
	protected Logger logger = LoggerFactory.getLogger(getClass());

	protected HttpServletRequest getRequest() {
		return ServletActionContext.getRequest();
	}

	protected HttpServletResponse getResponse() {
		return ServletActionContext.getResponse();
	}
}
