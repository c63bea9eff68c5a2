/*
 * Drives the daemon end to end: the harness starts it once for the class, and each test sends a
 * page request over the socket with ask, or a raw command with send, then checks substrings of the
 * reply. Pages answer either as XML with a Result Code attribute or as HTML form fields such as
 * result, so each assertion looks for one shape or the other. The SearchMServiceInfo page comes in
 * an X and an H variant, one of each shape. The expected numbers are the result codes the pages
 * report for the seeded directory.
 */
package com.drabenia.uapd;

import static com.drabenia.uapd.UapdHarness.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each page of uapd.SearchProc, asked over the daemon's socket. */
public class SearchProcTest {

	/**
	 * All tests share the one daemon and its seeded data, so it is started once before the first
	 * test.
	 */
	@BeforeClass
	public static void startDaemon() throws Exception {
		UapdHarness.start();
	}

	@Test
	public void uaProfileByEachKey() throws Exception {
		// The same customer is reached through each of four keys: an 11-digit mdn, a 10-digit min,
		// a 16-character clientid and a 15-digit imsi. Every one must lead to the seeded device's
		// RDF description.
		String[] queries = { "mdn=01000009999", "min=0100009999", "clientid=0123456789ABCDEF", "imsi=450050100009999" };
		for (int i = 0; i < queries.length; i++) {
			// The query is prefixed to the failure message, so a failing key is named in the
			// report.
			String answer = ask("/CPI/getUAProfileInfo.jsp?" + queries[i]);
			assertTrue(queries[i] + answer, answer.contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		}
		// A number containing letters is answered with code 31, still inside the UAProfile root.
		String answer = ask("/CPI/getUAProfileInfo.jsp?mdn=0100abc");
		assertTrue(answer, answer.contains("<UAProfile>"));
		assertTrue(answer, answer.contains("<Result Code=\"31\">"));
	}

	@Test
	public void userProfile() throws Exception {
		// A full user profile combines the device RDF, code 0, all four identifiers, the service
		// management number, the charge code and a comma-joined service list.
		String answer = ask("/CPI/getUserProfile.jsp?mdn=01000009999");
		assertTrue(answer, answer.contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		assertTrue(answer, answer.contains("<Result Code=\"0\">"));
		assertTrue(answer, answer.contains("<MDN>01000009999</MDN>"));
		assertTrue(answer, answer.contains("<MIN>0100009999</MIN>"));
		assertTrue(answer, answer.contains("<IMSI>450050100009999</IMSI>"));
		assertTrue(answer, answer.contains(">0123456789ABCDEF</ClientID>"));
		assertTrue(answer, answer.contains("<SvcMngNum>7000009999</SvcMngNum>"));
		assertTrue(answer, answer.contains("<CHARGE>NA00000100</CHARGE>"));
		assertTrue(answer, answer.contains("<SERVICEID>NA00001147,NA00003000</SERVICEID>"));

		// This number gets code 40 instead of a profile; the same number returns 40 in the
		// multi-number and service tests below.
		answer = ask("/CPI/getUserProfile.jsp?mdn=01000001111");
		assertTrue(answer, answer.contains("<Result Code=\"40\">"));
	}

	@Test
	public void userProfileOfIncompleteCustomers() throws Exception {
		// paused, with no pause-receive flag stored
		String answer = ask("/CPI/getUserProfile.jsp?mdn=01000007001");
		assertTrue(answer, answer.contains("<Result Code=\"0\">"));
		assertTrue(answer, answer.contains("<PAUSE PauseYN=\"Y\"/>"));
		// The pause flag must agree across all three pages: the XML profile, the charge-plus
		// profile and the HTML mapping form field pauseYN.
		answer = ask("/CPI/getChgPlusProfile.jsp?mdn=01000007001");
		assertTrue(answer, answer.contains("<PAUSE PauseYN=\"Y\"/>"));
		answer = ask("/Info/SearchMappingInfo.jsp?mdn=01000007001");
		assertTrue(answer, answer.contains("name=\"pauseYN\" value=\"Y\""));

		// no service management number: an invalid parameter, not a profile
		answer = ask("/CPI/getUserProfile.jsp?mdn=01000007002");
		assertTrue(answer, answer.contains("<Result Code=\"31\">"));
		// The assertFalse ensures no success block is emitted next to the error code.
		assertFalse(answer, answer.contains("<Result Code=\"0\">"));
		answer = ask("/CPI/getChgPlusProfile.jsp?mdn=01000007002");
		assertTrue(answer, answer.contains("<Result Code=\"31\">"));
		assertFalse(answer, answer.contains("<Result Code=\"0\">"));

		// the device holds no RDF: not authorized, as getUAProfileInfo answers
		answer = ask("/CPI/getUserProfile.jsp?mdn=01000007003");
		assertTrue(answer, answer.contains("<Result Code=\"52\">"));
	}

	@Test
	public void keysOfTheWrongLength() throws Exception {
		// A clientid one character too long (17) and an imsi one digit too long (16) both get 31,
		// so the mapping page checks length, not only characters.
		String answer = ask("/Info/SearchMappingInfo.jsp?clientid=0123456789ABCDEF0");
		assertTrue(answer, answer.contains("name=\"result\" value=\"31\""));
		answer = ask("/Info/SearchMappingInfo.jsp?imsi=4500501000099990");
		assertTrue(answer, answer.contains("name=\"result\" value=\"31\""));
	}

	@Test
	public void chgPlusProfileByCurrentAndPreviousNumber() throws Exception {
		// The current number answers with ChgPlusYN N.
		String answer = ask("/CPI/getChgPlusProfile.jsp?mdn=01000009999");
		assertTrue(answer, answer.contains("<Result Code=\"0\">"));
		assertTrue(answer, answer.contains("<ChgPlus ChgPlusYN=\"N\"/>"));

		// 01000007777 answers with the profile and identifiers of 01000009999, now with ChgPlusYN
		// Y and a limit flag included.
		answer = ask("/CPI/getChgPlusProfile.jsp?mdn=01000007777");
		assertTrue(answer, answer.contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		assertTrue(answer, answer.contains("<Result Code=\"0\">"));
		assertTrue(answer, answer.contains("<MDN>01000009999</MDN>"));
		assertTrue(answer, answer.contains("<SvcMngNum>7000009999</SvcMngNum>"));
		assertTrue(answer, answer.contains("<ChgPlus ChgPlusYN=\"Y\"/>"));
		assertTrue(answer, answer.contains("<TingLimitYN>Y</TingLimitYN>"));
	}

	@Test
	public void serviceInfo() throws Exception {
		// One registered service gives 0 and its create_date. Another held service gives 91, an
		// unknown service id gives 90, and an unknown number gives 40 before any service is
		// checked.
		String answer = ask("/Info/SearchServiceInfo.jsp?mdn=01000009999&serviceid=NA00003000");
		assertTrue(answer, answer.contains("name=\"result\" value=\"0\""));
		assertTrue(answer, answer.contains("name=\"create_date\" value=\"20070315\""));

		answer = ask("/Info/SearchServiceInfo.jsp?mdn=01000009999&serviceid=NA00004000");
		assertTrue(answer, answer.contains("name=\"result\" value=\"91\""));

		answer = ask("/Info/SearchServiceInfo.jsp?mdn=01000009999&serviceid=NA09999999");
		assertTrue(answer, answer.contains("name=\"result\" value=\"90\""));

		answer = ask("/Info/SearchServiceInfo.jsp?mdn=01000001111&serviceid=NA00003000");
		assertTrue(answer, answer.contains("name=\"result\" value=\"40\""));

		// the service code is held but no registration record: not registered, not an unknown error
		answer = ask("/Info/SearchServiceInfo.jsp?mdn=01000007007&serviceid=NA00003000");
		assertTrue(answer, answer.contains("name=\"result\" value=\"91\""));
	}

	@Test
	public void authorizePersonalId() throws Exception {
		// The second ask argument is a 32-hex-digit value: the matching one gives 0 plus the
		// service management number, and a different one gives 80.
		String answer = ask("/Info/AuthorizePersonalId.jsp?mdn=01000009999", "5f4dcc3b5aa765d61d8327deb882cf99");
		assertTrue(answer, answer.contains("name=\"result\" value=\"0\""));
		assertTrue(answer, answer.contains("name=\"service_mng_num\" value=\"7000009999\""));

		answer = ask("/Info/AuthorizePersonalId.jsp?mdn=01000009999", "0cc175b9c0f1b6a831c399e269772661");
		assertTrue(answer, answer.contains("name=\"result\" value=\"80\""));
	}

	@Test
	public void severalServicesXmlAndHtml() throws Exception {
		// The XML variant numbers each service with a _1.._3 suffix in request order. The services
		// that the single-service page answers with 0, 91 and 90 come back as T, F and N.
		String answer = ask("/Info/SearchMServiceInfoX.jsp?mdn=01000009999&serviceid=NA00003000,NA00004000,NA09999999");
		assertTrue(answer, answer.contains("<Result Code=\"0\">"));
		assertTrue(answer, answer.contains("<service_id_1>NA00003000</service_id_1>\n<result_1>T</result_1>"));
		assertTrue(answer, answer.contains("<service_id_2>NA00004000</service_id_2>\n<result_2>F</result_2>"));
		assertTrue(answer, answer.contains("<service_id_3>NA09999999</service_id_3>\n<result_3>N</result_3>"));

		// The HTML variant echoes the requested list and gives the results as one comma-joined
		// field in the same order.
		answer = ask("/Info/SearchMServiceInfoH.jsp?mdn=01000009999&serviceid=NA00003000,NA00004000,NA09999999");
		assertTrue(answer, answer.contains("name=\"service_id\" value=\"NA00003000,NA00004000,NA09999999\""));
		assertTrue(answer, answer.contains("name=\"service_result\" value=\"T,F,N\""));

		// An unknown number fails the whole request with 40 rather than giving per-service
		// results.
		answer = ask("/Info/SearchMServiceInfoH.jsp?mdn=01000001111&serviceid=NA00003000");
		assertTrue(answer, answer.contains("name=\"result\" value=\"40\""));

		// no service id: the lookup fails, and neither form reports success
		answer = ask("/Info/SearchMServiceInfoX.jsp?mdn=01000009999");
		// With no serviceid parameter both variants report 254 in their own shape.
		assertTrue(answer, answer.contains("<Result Code=\"254\">"));
		answer = ask("/Info/SearchMServiceInfoH.jsp?mdn=01000009999");
		assertTrue(answer, answer.contains("name=\"result\" value=\"254\""));
	}

	@Test
	public void severalNumbersChgPlus() throws Exception {
		// Each requested number gets its own block, separated by a line holding only ";;".
		// Splitting on that yields one block per number in request order, and one number's 40 does
		// not affect the other.
		String answer = ask("/CPI/getMChgPlusProfile.jsp?mdn=01000009999,01000001111");
		String[] results = answer.split("\n;;\n");
		assertEquals(answer, 2, results.length);
		assertTrue(results[0], results[0].contains("<SearchKey>01000009999</SearchKey>"));
		assertTrue(results[0], results[0].contains("<Result Code=\"0\">"));
		assertTrue(results[1], results[1].contains("<SearchKey>01000001111</SearchKey>"));
		assertTrue(results[1], results[1].contains("<Result Code=\"40\">"));

		// a customer with no device number does not fail the others
		answer = ask("/CPI/getMChgPlusProfile.jsp?mdn=01000009999,01000007005");
		results = answer.split("\n;;\n");
		assertEquals(answer, 2, results.length);
		assertTrue(results[0], results[0].contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		// The block for the customer with no device number still names its own search key.
		assertTrue(results[1], results[1].contains("<SearchKey>01000007005</SearchKey>"));

		// SKT00001 is part of SKT000011: each customer still gets his own device
		answer = ask("/CPI/getMChgPlusProfile.jsp?min=0100009999,0100007006");
		results = answer.split("\n;;\n");
		assertEquals(answer, 2, results.length);
		assertTrue(results[0], results[0].contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		// Each block carries a different device ID, so the two customers are not mapped to the
		// same device.
		assertTrue(results[1], results[1].contains("<rdf:Description rdf:ID=\"SKT-T110\">"));
	}

	@Test
	public void irmNumberMapping() throws Exception {
		String answer = ask("/Info/SearchMappingInfo.jsp?min=I0100009999");
		assertTrue(answer, answer.contains("name=\"result\" value=\"0\""));
		assertTrue(answer, answer.contains("name=\"mdn\" value=\"01000009999\""));

		answer = ask("/Info/SearchMappingInfo.jsp?min=I0170009999");
		assertTrue(answer, answer.contains("name=\"result\" value=\"41\""));
	}

	@Test
	public void statusViewAndUnknownPage() throws Exception {
		// The raw STATUS VIEW command, ended by a blank line, lists connections starting with NUM
		// [0], ID primary at 127.0.0.1.
		String answer = UapdHarness.send("STATUS VIEW\r\n\r\n");
		assertTrue(answer, answer.startsWith("NUM [0] Connection ID[primary] Server IP[127.0.0.1]\n"));

		// An unknown page is answered as a form with code 254 and the value Page Not Found.
		answer = ask("/Info/Unknown.jsp?mdn=01000009999");
		assertTrue(answer, answer.contains("name=\"result\" value=\"254\""));
		assertTrue(answer, answer.contains("value=\"Page Not Found\""));
	}
}
