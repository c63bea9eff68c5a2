package com.drabenia.uapd;

import static com.drabenia.uapd.UapdHarness.ask;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class UAPDTest {

	@BeforeClass
	public static void startDaemon() throws Exception {
		UapdHarness.start();
	}

	@Test
	public void mappingInfoByMdn() throws Exception {
		String answer = ask("/Info/SearchMappingInfo.jsp?mdn=01000009999");
		assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK"));
		assertTrue(answer, answer.contains("name=\"result\" value=\"0\""));
		assertTrue(answer, answer.contains("name=\"service_mng_num\" value=\"7000009999\""));
		assertTrue(answer, answer.contains("name=\"min\" value=\"0100009999\""));
		assertTrue(answer, answer.contains("name=\"clientid\" value=\"0123456789ABCDEF\""));
	}

	@Test
	public void mappingInfoErrors() throws Exception {
		String answer = ask("/Info/SearchMappingInfo.jsp?mdn=01000001111");
		assertTrue(answer, answer.contains("name=\"result\" value=\"40\""));

		answer = UapdHarness.send("GET /Info/SearchMappingInfo.jsp?mdn=01000009999 HTTP/1.0\r\n\r\n");
		assertTrue(answer, answer.contains("value=\"Http parsing error\""));
		assertTrue(answer, answer.contains("name=\"result\" value=\"254\""));
	}
}
