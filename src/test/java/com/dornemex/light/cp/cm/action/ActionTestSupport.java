package com.dornemex.light.cp.cm.action;

import com.dornemex.eas.util.app.DbUtil;
import com.dornemex.portal.biz.common.filter.XTContextFilter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.junit.StrutsJUnit4TestCase;
import org.junit.Before;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Runs action URLs through struts.xml on the in-memory database, emptied before each test, with
 * person P1 signed in by the sign-in stand-in.
 */
public abstract class ActionTestSupport extends StrutsJUnit4TestCase<Object> {
	protected static final String[] NAMESPACES = { "/xtnews", "/xtnews2", "/xtnews3", "/xtnews4" };
	private static final String[] TABLES = { "T_BD_Person", "T_CM_Column", "T_CM_Content", "T_CM_PicGroupImg",
			"T_BAS_Attachment", "T_BAS_BoAttchAsso", "T_ODM_DocumentInfo", "T_ODM_ReleasePortlet",
			"T_CM_XTNEWSCOLLECTION", "T_ODM_XTNEWSCOLLECTION" };

	@Before
	public void signIn() throws Exception {
		for (String table : TABLES) {
			sql("delete from " + table);
		}
		sql("insert into T_BD_Person values ('P1', '张三')");
		request.setParameter("personId", "P1");
		new XTContextFilter().doFilter(request, response, new MockFilterChain());
	}

	protected static void sql(String sql, Object... params) throws Exception {
		DbUtil.execute(null, sql, params);
	}

	/** A column of the given type, published to the desktop. */
	protected static void column(String id, int type) throws Exception {
		sql("insert into T_CM_Column values (?, ?, 1)", id, type);
	}

	/** A news item by P1, approved, its times on day 10 + day of December. */
	protected static void news(String id, String columnId, String title, int isConvert, int day) throws Exception {
		String time = String.format("2026-12-%02d 09:00:00", 10 + day);
		sql("insert into T_CM_Content values (?, ?, ?, 'P1', ?, ?, 0, null, 0, 2, ?, ?, ?)", id, columnId, title, time,
				"摘要" + title, isConvert, time, time);
	}

	/** Two news items and a picture news, in readable news, picture-news and notice columns. */
	protected static void newsWithBanner() throws Exception {
		column("COLNEWS", 10);
		column("COLPIC", 70);
		column("COLANN", 40);
		news("N1", "COLNEWS", "新闻一", 1, 1);
		news("N2", "COLNEWS", "新闻二", 1, 2);
		news("PIC1", "COLPIC", "图片新闻", 1, 3);
	}

	protected static List<String> ids(JsonArray items) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement item : items) {
			ids.add(item.getAsJsonObject().get("id").getAsString());
		}
		return ids;
	}

	/** The answer of an action URL with the given name-value pairs as its parameters. */
	protected String call(String uri, String... params) throws Exception {
		request.removeAllParameters();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		return executeAction(uri);
	}

	protected JsonObject json(String uri, String... params) throws Exception {
		return JsonParser.parseString(call(uri, params)).getAsJsonObject();
	}
}
