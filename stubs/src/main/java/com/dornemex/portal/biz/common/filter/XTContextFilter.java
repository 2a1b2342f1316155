/*
 * Stand-in for the platform's sign-in: a request that carries personId=... signs that person in,
 * putting a Context for them into the session as "XTContext". The data-centre code comes from the
 * setting xt.ais (a system property, default "xt").
 */
package com.dornemex.portal.biz.common.filter;

import com.dornemex.bos.Context;
import com.dornemex.bos.util.BOSUuid;
import com.dornemex.eas.basedata.person.PersonInfo;
import com.dornemex.eas.util.app.UserInfo;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class XTContextFilter implements Filter {
	@Override
	public void init(FilterConfig config) {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String personId = request.getParameter("personId");
		if (personId != null) {
			PersonInfo person = new PersonInfo(BOSUuid.read(personId));
			Context context = new Context(System.getProperty("xt.ais", "xt"), new UserInfo(person));
			((HttpServletRequest) request).getSession().setAttribute("XTContext", context);
		}
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
