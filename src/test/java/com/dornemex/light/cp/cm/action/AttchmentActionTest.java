/*
 * Drives the attachment action at one URL whose type parameter picks the job. att_news lists a
 * bill's files, and att_download and att_downloadById return one file's bytes in Base64. Any other
 * type, or a session without the XTContext attribute, gives an empty body.
 */
package com.dornemex.light.cp.cm.action;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;

import org.junit.Before;
import org.junit.Test;

public class AttchmentActionTest extends ActionTestSupport {
	private static final String URL = "/attachment/getAttList.action";

	/**
	 * Bill BILL+1 owns ATT+1 and ATT2, and BILL2 owns ATT3; the '+' in these ids is what the space
	 * handling and the lookup by name below exercise.
	 */
	@Before
	public void attachments() throws Exception {
		sql("insert into T_BAS_Attachment values ('ATT+1', '报告.pdf', 5, 'pdf', X'48656c6c6f', '2026-12-01 10:00:00', '2026-12-01 10:00:00')");
		sql("insert into T_BAS_Attachment values ('ATT2', 'docBody_1.doc', 3, 'doc', X'616263', null, null)");
		sql("insert into T_BAS_Attachment values ('ATT3', '附录.txt', 1, 'txt', X'41', null, null)");
		sql("insert into T_BAS_BoAttchAsso values ('B1', 'BILL+1', 'ATT+1'), ('B2', 'BILL+1', 'ATT2'), ('B3', 'BILL2', 'ATT3')");
	}

	@Test
	public void opensThePage() throws Exception {
		call("/attachment/newsPage.action");
		assertEquals("/pages/attachment.html", response.getForwardedUrl());
	}

	@Test
	public void listsTheBillsFilesLeavingOutDocBodyAndReadingSpacesAsPlus() throws Exception {
		// A '+' in a query string decodes to a space, so asking for 'BILL 1' and still getting
		// BILL+1's file shows the action reads spaces back as '+'. ATT2, named docBody_1.doc, is
		// left out.
		JsonArray list = json(URL, "type", "att_news", "billId", "BILL 1").getAsJsonArray("newsList");
		assertEquals(1, list.size());
		JsonObject file = list.get(0).getAsJsonObject();
		assertEquals("ATT+1", file.get("id").getAsString());
		assertEquals("报告.pdf", file.get("name").getAsString());
		assertEquals("2026-12-01 10:00", file.get("createTime").getAsString());
	}

	@Test
	public void downloadsAFileByItsName() throws Exception {
		// The name asked for is the id followed by the stored extension, pdf. success comes back
		// as the string true, not a JSON boolean.
		JsonObject file = json(URL, "type", "att_download", "attId", "ATT+1.pdf");
		assertEquals("true", file.get("success").getAsString());
		assertEquals("Hello", new String(Base64.getDecoder().decode(file.get("content").getAsString())));
	}

	@Test
	public void downloadsAFileByItsIdAndAnswersFalseForNone() throws Exception {
		JsonObject file = json(URL, "type", "att_downloadById", "attId", "ATT3");
		assertEquals("附录.txt", file.get("name").getAsString());
		assertEquals("A", new String(Base64.getDecoder().decode(file.get("content").getAsString())));
		assertEquals("false", json(URL, "type", "att_downloadById", "attId", "NONE").get("success").getAsString());
	}

	@Test
	public void answersNothingWithoutAContextOrAKnownType() throws Exception {
		assertEquals("", call(URL, "type", "att_other", "billId", "BILL2"));
		// Dropping the session attribute set at sign-in turns even the known type att_news into an
		// empty body.
		request.getSession().removeAttribute("XTContext");
		assertEquals("", call(URL, "type", "att_news", "billId", "BILL2"));
	}
}
