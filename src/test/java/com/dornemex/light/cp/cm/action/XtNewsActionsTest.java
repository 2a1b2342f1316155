/*
 * Runs each news job through all four namespaces on the same rows and checks where a namespace
 * answers differently. /xtnews3 moves picture news into picBannerList and picGroupList. /xtnews
 * searches by creator, lists PIC1 among notices, and is the only namespace whose isExistIndex
 * answers false. Collections are made and removed within each loop turn, so every namespace starts
 * from empty collection tables.
 */
package com.dornemex.light.cp.cm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The news jobs, through each of the four news namespaces. */
public class XtNewsActionsTest extends ActionTestSupport {
	@Before
	public void content() throws Exception {
		newsWithBanner();
		// N3 is by P1 but has isConvert 0 and appears in no expected list, so only converted news
		// is shown.
		news("N3", "COLNEWS", "未发布新闻", 0, 5);
		news("A1", "COLANN", "通知", 1, 4);
		sql("insert into T_ODM_DocumentInfo values ('D1', '公文一', 'DOC-001', 2, '2026-12-07 09:00:00'),"
				+ " ('D2', '公文二', 'DOC-002', 4, '2026-12-08 09:00:00'), ('D3', '草稿', 'DOC-003', 1, null)");
		// R1 and R3 reach P1 and R2 reaches P2, yet only D1 is expected in the post lists, so D3
		// is kept out as well as the document posted to someone else.
		sql("insert into T_ODM_ReleasePortlet values ('R1', 'D1', '公文一', 'P1', 1, '2026-12-07 09:00:00', null, '2026-12-07 09:00:00'),"
				+ " ('R2', 'D2', '公文二', 'P2', 1, null, null, null), ('R3', 'D3', '草稿', 'P1', 1, null, null, null)");
	}

	private List<String> newsIds(String ns, String... params) throws Exception {
		return ids(json(ns + "/getNewsList.action", params).getAsJsonArray("newsList"));
	}

	@Test
	public void opensThePages() throws Exception {
		for (String ns : NAMESPACES) {
			call(ns + "/newsPage.action");
			assertEquals("/pages/newsPage.html", response.getForwardedUrl());
			call(ns + "/collectNewsListPage.action");
			assertEquals("/pages/collectNewsListPage.html", response.getForwardedUrl());
		}
	}

	/**
	 * totalCount is 2 in every namespace although three items show, so the banner item is not
	 * counted. N2 is a day newer than N1 and comes first.
	 */
	@Test
	public void listsPublishedNewsWithThePictureNewsBannerOnPageOne() throws Exception {
		for (String ns : NAMESPACES) {
			JsonObject answer = json(ns + "/getNewsList.action", "type", "news", "page", "1");
			if (ns.equals("/xtnews3")) {
				assertEquals(Arrays.asList("PIC1"), ids(answer.getAsJsonArray("picBannerList")));
				assertEquals(Arrays.asList("N2", "N1"), ids(answer.getAsJsonArray("newsList")));
			} else {
				assertEquals(ns, Arrays.asList("PIC1", "N2", "N1"), ids(answer.getAsJsonArray("newsList")));
			}
			assertEquals(2, answer.get("totalCount").getAsInt());
		}
	}

	@Test
	public void listsPictureGroupsWithTheirFirstImagesIn3And4() throws Exception {
		column("COLGRP", 80);
		news("G1", "COLGRP", "图片组", 1, 0);
		sql("insert into T_BAS_Attachment (FID, FSimpleName) values ('IMG1', 'jpg'), ('IMG2', 'png')");
		// The images go in with orders 2 then 1 but come out IMG1 first, so they follow that
		// order. /xtnews3 writes each one as id.extension and /xtnews4 as the id alone, both
		// ending in a comma.
		sql("insert into T_CM_PicGroupImg values ('G1', 'IMG2', 2), ('G1', 'IMG1', 1)");
		JsonObject group = json("/xtnews3/getNewsList.action", "type", "news").getAsJsonArray("picGroupList").get(0).getAsJsonObject();
		assertEquals("IMG1.jpg,IMG2.png,", group.get("pictureSrc").getAsString());
		JsonArray list = json("/xtnews4/getNewsList.action", "type", "news").getAsJsonArray("newsList");
		// G1 is dated with day 0, older than every other item, so it comes last.
		assertEquals(Arrays.asList("PIC1", "N2", "N1", "G1"), ids(list));
		assertEquals("IMG1,IMG2,", list.get(3).getAsJsonObject().get("pictureSrc").getAsString());
	}

	@Test
	public void listsNotices() throws Exception {
		for (String ns : NAMESPACES) {
			// Only /xtnews lists the picture news PIC1 among the notices.
			List<String> expected = ns.equals("/xtnews") ? Arrays.asList("PIC1", "A1") : Arrays.asList("A1");
			assertEquals(ns, expected, newsIds(ns, "type", "announce"));
		}
	}

	@Test
	public void searchesTitlesThenCreatorsInXtnewsAndSummariesElsewhere() throws Exception {
		for (String ns : NAMESPACES) {
			assertEquals(ns, Arrays.asList("N2"), newsIds(ns, "type", "news", "searchKey", "二"));
			// All three converted news items are by P1, so a search on P1's name in /xtnews
			// returns them all. Elsewhere the search matches summaries, and 摘要新闻一 matches only N1.
			List<String> byOther = ns.equals("/xtnews") ? newsIds(ns, "type", "news", "searchKey", "张三")
					: newsIds(ns, "type", "news", "searchKey", "摘要新闻一");
			assertEquals(ns, ns.equals("/xtnews") ? Arrays.asList("PIC1", "N2", "N1") : Arrays.asList("N1"), byOther);
		}
	}

	@Test
	public void listsTheDocumentsPostedToTheUser() throws Exception {
		for (String ns : NAMESPACES) {
			JsonObject answer = json(ns + "/getNewsList.action", "type", "post");
			assertEquals(ns, Arrays.asList("D1"), ids(answer.getAsJsonArray("newsList")));
			JsonObject doc = answer.getAsJsonArray("newsList").get(0).getAsJsonObject();
			assertEquals("DOC-001", doc.get("docNumber").getAsString());
			assertEquals("2026-12-07 09:00:00", doc.get("createTime").getAsString());
			// D2's title also contains 公文 but D2 is posted to P2, so the search still gives D1
			// alone.
			assertEquals(ns, Arrays.asList("D1"), newsIds(ns, "type", "post", "searchKey", "公文"));
		}
	}

	@Test
	public void checksTheIndexOnlyWithTypeAndBill() throws Exception {
		for (String ns : NAMESPACES) {
			String expected = ns.equals("/xtnews") ? "false" : "true";
			assertEquals(ns, "{\"success\":\"" + expected + "\"}", call(ns + "/isExistIndex.action", "type", "news", "billId", "N1"));
			// Without billId every namespace answers false, so both type and bill are needed for a
			// true answer.
			assertEquals(ns, "{\"success\":\"false\"}", call(ns + "/isExistIndex.action", "type", "news"));
		}
	}

	@Test
	public void collectsChecksListsAndUncollects() throws Exception {
		for (String ns : NAMESPACES) {
			assertEquals("true", call(ns + "/collectNews.action", "newsType", "1", "newsId", "N1"));
			assertEquals("true", call(ns + "/collectNews.action", "newsType", "2", "newsId", "D1"));
			assertEquals("true", call(ns + "/isCollect.action", "newsType", "1", "newsId", "N1"));
			// A callback parameter wraps the plain true or false body as callback(value).
			assertEquals("cb(true)", call(ns + "/isCollect.action", "newsType", "2", "newsId", "D1", "callback", "cb"));
			assertEquals("false", call(ns + "/isCollect.action", "newsType", "1", "newsId", "N2"));
			JsonObject list = json(ns + "/collectNewsList.action", "pageNo", "1", "pageSize", "10");
			assertEquals(ns, 2, list.get("cnt").getAsInt());
			assertTrue(ids(list.getAsJsonArray("list")).containsAll(Arrays.asList("N1", "D1")));
			// Removing both collections here empties the tables again; the next namespace's count
			// of 2 relies on that.
			assertEquals("true", call(ns + "/unCollectNews.action", "newsType", "1", "newsId", "N1"));
			assertEquals("true", call(ns + "/unCollectNews.action", "newsType", "2", "newsId", "D1"));
			assertEquals("false", call(ns + "/isCollect.action", "newsType", "1", "newsId", "N1"));
			assertEquals("false", call(ns + "/isCollect.action", "newsType", "2", "newsId", "D1"));
		}
	}
}
