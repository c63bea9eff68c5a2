package com.drabenia.uapd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabenia.uaprof.ucinfo.SearchUafmapInfo;
import com.drabenia.uaprof.ucinfo.UafmapInfo;
import com.drabenia.uaprof.user.LimitSvc;
import com.drabenia.uaprof.user.LimitSvcInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** The CP library's own public calls, made in this JVM against the seed directory. */
public class LibraryCallsTest {

	@BeforeClass
	public static void startDirectory() throws Exception {
		UapdHarness.start();
	}

	@Test
	public void limitServices() throws Exception {
		LimitSvcInfo info = new LimitSvc().getLimit("01000009999", "mdn");
		assertEquals(info.getHtml(), 0, info.getResultCode());
		assertTrue(info.getHtml(), info.getHtml().contains("<LimitSvcInfos>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<TingWirelessLimitYN>Y</TingWirelessLimitYN>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<TingParentsEaseYN>N</TingParentsEaseYN>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<TingLimitYN>Y</TingLimitYN>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<DataPerfectLimitYN>N</DataPerfectLimitYN>"));

		info = new LimitSvc().getLimit("0100abc", "mdn");
		assertEquals(info.getHtml(), 31, info.getResultCode());
	}

	@Test
	public void deviceModel() throws Exception {
		UafmapInfo info = new SearchUafmapInfo().getDeviceInfo("01000009999", "MDN");
		assertEquals(info.getXml(), 0, info.getResultCode());
		assertEquals("SKTelecomSKT-T100", info.getDeviceModel());

		// 01000008888's device has no uafmap entry: LdapUafmapDAO answers NO_SUCH_OBJECT with UnknownException
		info = new SearchUafmapInfo().getDeviceInfo("01000008888", "MDN");
		assertEquals(info.getXml(), 254, info.getResultCode());
		assertNull(info.getDeviceModel());
	}

	@Test
	public void uaProfileTestPrintsTheDeviceProfile() throws Exception {
		String out = UapdHarness.printedBy(() -> UAProfileTest.main(new String[0]));
		assertTrue(out, out.contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		assertTrue(out, out.contains("Model ---> SKT-T100\n"));
		assertTrue(out, out.contains("CcppAccept ---> text/html\nCcppAccept ---> image/jpeg\n"));
		assertTrue(out, out.contains("HardwarePlatform\nSoftwarePlatform\ntext/html\nimage/jpeg\n\nEnd"));
	}
}
