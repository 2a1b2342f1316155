/*
 * Checks the paging, banner, sorting and collection rules that the news jobs share across the four
 * namespaces. The base rows are the two news items and one picture news from newsWithBanner, and
 * each test adds what it needs on top.
 */
package com.dornemex.light.cp.cm.action;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The rules the news jobs rest on: paging, the banner, sorting, collections and a missing context. */
public class XtNewsRulesTest extends ActionTestSupport {
	@Before
	public void content() throws Exception {
		newsWithBanner();
	}

	@Test
	public void pagesPastTheLastClampExceptIn3AndPageZeroIsOne() throws Exception {
		for (int i = 1; i <= 3; i++) {
			// A1 to A3 fall on days 4 to 6, so newest first they run A3, A2, A1, one notice per
			// page.
			news("A" + i, "COLANN", "通知" + i, 1, 3 + i);
		}
		for (String ns : NAMESPACES) {
			String url = ns + "/getNewsList.action";
			// With pageSize 1 and three notices there are 3 pages. Page 5 is shown as page 3,
			// holding A1, except in /xtnews3, which keeps 5 and shows nothing. Page 0 below is
			// read as page 1.
			JsonObject past = json(url, "type", "announce", "page", "5", "pageSize", "1");
			assertEquals(3, past.get("totalPage").getAsInt());
			if (ns.equals("/xtnews3")) {
				assertEquals(5, past.get("currentPage").getAsInt());
				assertEquals(0, past.getAsJsonArray("newsList").size());
			} else {
				assertEquals(ns, 3, past.get("currentPage").getAsInt());
				assertEquals(Arrays.asList("A1"), ids(past.getAsJsonArray("newsList")));
			}
			JsonObject zero = json(url, "type", "announce", "page", "0", "pageSize", "1");
			assertEquals(1, zero.get("currentPage").getAsInt());
			assertEquals(Arrays.asList("A3"), ids(zero.getAsJsonArray("newsList")));
		}
		sql("delete from T_CM_Content");
		for (String ns : NAMESPACES) {
			JsonObject none = json(ns + "/getNewsList.action", "type", "announce", "page", "2");
			assertEquals(0, none.get("totalCount").getAsInt());
			// With no rows at all, totalPage is still 1, not 0.
			assertEquals(1, none.get("totalPage").getAsInt());
		}
	}

	@Test
	public void laterPagesLeaveOutTheBannerIdsThatAreIds() throws Exception {
		news("N3", "COLNEWS", "未发布新闻", 0, 5);
		for (String ns : NAMESPACES) {
			String url = ns + "/getNewsList.action";
			int expected = ns.equals("/xtnews") ? 3 : 2;
			// Unfiltered, page 2 counts PIC1, N1 and N2 as 3, since N3 is not converted. Leaving
			// out PIC1 gives 2, which /xtnews does not do.
			assertEquals(ns, expected, json(url, "type", "news", "page", "2", "bannerIds", "PIC1").get("totalCount").getAsInt());
		}
		for (String ns : new String[] { "/xtnews3", "/xtnews4" }) {
			String url = ns + "/getNewsList.action";
			// Blank and non-id parts are dropped while PIC1 is still left out, giving 2. A list
			// with no valid id leaves nothing out, giving 3.
			assertEquals(2, json(url, "type", "news", "page", "2", "bannerIds", "PIC1, ,not an id!").get("totalCount").getAsInt());
			assertEquals(3, json(url, "type", "news", "page", "2", "bannerIds", "not an id!").get("totalCount").getAsInt());
		}
	}

	@Test
	public void pageOneWithoutPictureNewsKeepsAnEmptyBannerSlot() throws Exception {
		sql("delete from T_CM_Content where FID = 'PIC1'");
		for (String ns : new String[] { "/xtnews", "/xtnews2", "/xtnews4" }) {
			JsonArray list = json(ns + "/getNewsList.action", "type", "news").getAsJsonArray("newsList");
			assertEquals(3, list.size());
			// With PIC1 gone, the first entry is a banner slot without an id, followed by N2 and
			// N1. /xtnews3 is skipped because it keeps the banner in its own array.
			assertEquals(null, list.get(0).getAsJsonObject().get("id"));
		}
	}

	@Test
	public void xtnewsSortsByAPropertyAndFallsBackFromAnUnsafeOne() throws Exception {
		String url = "/xtnews/getNewsList.action";
		JsonArray byTitle = json(url, "type", "news", "searchKey", "新闻", "sortField", "TITLE", "sortType", "asc").getAsJsonArray("newsList");
		assertEquals(Arrays.asList("PIC1", "N1", "N2"), ids(byTitle));
		// A sortField holding a quote is not used. The answer falls back to N1, N2, PIC1, the
		// order of their days 1, 2 and 3.
		JsonArray unsafe = json(url, "type", "news", "searchKey", "新闻", "sortField", "TITLE\" desc --", "sortType", "asc").getAsJsonArray("newsList");
		assertEquals(Arrays.asList("N1", "N2", "PIC1"), ids(unsafe));
	}

	@Test
	public void pagesTheCollectionsAndNeedsAPageNo() throws Exception {
		// C4 belongs to P2, so P1's collections are C1, C2 and the document C3. That gives cnt 3,
		// and with pageSize 2, totalPage 2.
		sql("insert into T_CM_XTNEWSCOLLECTION values ('C1', 'N1', 'P1', '2026-12-01 10:00:00', 1), ('C2', 'N2', 'P1', '2026-12-02 10:00:00', 1),"
				+ " ('C4', 'PIC1', 'P2', '2026-12-04 10:00:00', 1)");
		sql("insert into T_ODM_DocumentInfo values ('D1', '公文一', 'DOC-001', 2, '2026-12-07 09:00:00')");
		sql("insert into T_ODM_XTNEWSCOLLECTION values ('C3', 'D1', 'P1', '2026-12-03 10:00:00', 2)");
		for (String ns : NAMESPACES) {
			String url = ns + "/collectNewsList.action";
			JsonObject first = json(url, "pageNo", "1", "pageSize", "2");
			assertEquals(3, first.get("cnt").getAsInt());
			assertEquals(2, first.get("totalPage").getAsInt());
			JsonObject doc = first.getAsJsonArray("list").get(0).getAsJsonObject();
			// D1, the most recently collected, heads page one; N1, collected first, is alone on
			// page two.
			assertEquals("D1", doc.get("id").getAsString());
			assertEquals("DOC-001", doc.get("docNumber").getAsString());
			JsonArray second = json(url, "pageNo", "2", "pageSize", "2").getAsJsonArray("list");
			assertEquals(1, second.size());
			assertEquals("摘要新闻一", second.get(0).getAsJsonObject().get("summary").getAsString());
			// Without pageNo the answer is an empty body.
			assertEquals("", call(url, "pageSize", "2"));
		}
	}

	@Test
	public void answersNothingWithoutAContext() throws Exception {
		request.getSession().removeAttribute("XTContext");
		for (String ns : NAMESPACES) {
			assertEquals("", call(ns + "/getNewsList.action", "type", "news"));
			assertEquals("", call(ns + "/collectNewsList.action", "pageNo", "1", "pageSize", "10"));
			assertEquals("{\"success\":\"false\"}", call(ns + "/isExistIndex.action", "type", "news", "billId", "N1"));
		}
	}
}
