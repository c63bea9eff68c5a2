/*
 * Exercises the CP library's UAPIS clients GetCOIS, GetSite and AddedSvcMgr, and the SAX
 * ResultHandler, against the stub server that the class setup starts in this JVM. The stub reads
 * its customers from the seed LDIF and its site rows from stubs/sites.txt, so expected values such
 * as 7000009999 come from that data. A found key answers code 0 and an unknown one 1094. The stub
 * keeps added-service registrations in memory for the whole run, so the added-service test
 * terminates what it registers.
 */
package com.drabenia.uaprof.icas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabenia.uaprof.addedsvc.AddedSvcMgr;
import com.drabenia.uaprof.addedsvc.AddedSvcResultRec;
import com.drabenia.uapd.UapdHarness;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/** The clients of the UAPIS web server, against the stand-in stubs/UapisStub.java (hosts: stubs/hosts). */
public class UapisClientsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		// UapisStub lives in the default package, which a class in a named package cannot import,
		// so it is loaded by name. Its main starts two listener threads and returns.
		Class.forName("UapisStub").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}

	@Test
	public void coisByKey() {
		GetCOIS client = new GetCOIS("UAPDCP", "uapd1234", 1);
		// The stub tries the keys svcmngnum, mdn, min and clientID in turn and uses the first
		// customer it finds.
		SCOIS cois = client.getCOIS(ICASInit.KEY_MDN, "01000009999");
		assertEquals(cois.getXML(), 0, cois.getCode());
		assertEquals("7000009999", cois.getAttribute("SvcMngNum"));
		assertEquals("0100009999", cois.getAttribute("MIN"));
		assertEquals("0123456789ABCDEF", cois.getAttribute("ClientID"));

		cois = client.getCOIS(ICASInit.KEY_MDN, "01000001111");
		// With code 1094 the answer carries no COISInfo, so no attribute names are parsed.
		assertEquals(cois.getXML(), 1094, cois.getCode());
		assertEquals(0, cois.getAttributeNames().length);

		// For this number the client must return null instead of an SCOIS holding an error code.
		assertNull(client.getCOIS(ICASInit.KEY_MDN, "0200001111"));
	}

	@Test
	public void coisByMdnAndChargeItem() {
		// The two-string overload sends a charge item, and the stub echoes it back as ChargItemId.
		SCOIS cois = new GetCOIS("UAPDCP", "uapd1234", 1).getCOIS("01000008888", ICASInit.CHARGE_ITEM_CCURL);
		assertEquals(cois.getXML(), 0, cois.getCode());
		assertEquals("7000008888", cois.getAttribute("SvcMngNum"));
		assertEquals("CCURL", cois.getAttribute("ChargItemId"));
	}

	@Test
	public void siteByUserAndByServiceNumber() {
		GetSite client = new GetSite("UAPDCP", "uapd1234", 1);
		// Looking up by site code and user id matches only rows where both agree, so only tng
		// comes back.
		SSite site = client.getSite(ICASInit.SITE_TING, "ting9999");
		assertEquals(site.getXML(), 0, site.getCode());
		assertArrayEquals(new String[] { "tng" }, site.getSiteCodes());
		assertEquals("7000009999", site.getAttribute("tng", "SvcMngNum"));

		// Looking up by service management number alone matches every row with that number,
		// whatever the site. The order of the codes is not fixed, so they are sorted before
		// comparing.
		site = client.getSite("7000009999");
		String[] codes = site.getSiteCodes();
		Arrays.sort(codes);
		assertArrayEquals(new String[] { "mon", "tng" }, codes);
		assertEquals("moneta9999", site.getAttribute("mon", "UserID"));

		site = client.getSite(ICASInit.SITE_TING, "nobody");
		assertEquals(site.getXML(), 1094, site.getCode());
	}

	@Test
	public void elementTextInSeveralPieces() throws Exception {
		// the parser hands "kim&amp;lee" over in three pieces
		ResultHandler handler = new ResultHandler(new CommonUtil(0));
		// The parser can split "kim&amp;lee" at the entity, so the handler must join the pieces.
		// The key shows that the Site element is named by its Code attribute value.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
				"<SKTCustInfo><SiteInfo><Site Code=\"tng\"><UserID>kim&amp;lee</UserID></Site></SiteInfo></SKTCustInfo>")), handler);
		assertEquals("kim&lee", handler.getElements().get("SKTCustInfo.SiteInfo.tng.UserID"));
	}

	@Test
	public void addedServiceRegisterThenTerminate() throws Exception {
		AddedSvcMgr mgr = new AddedSvcMgr("UAPDCP", "uapd1234", "NA00003000");
		AddedSvcResultRec rec = mgr.sendRegisterSvcWithMin("0100008888");
		assertEquals("0", rec.getResultCode());
		assertEquals("0100008888", rec.getMinNum());
		assertEquals("7000008888", rec.getSvcMngNum());
		// The stub echoes svc_code exactly as it receives it, so the lower-case value shows the
		// client lowers NA00003000 on its way through.
		assertEquals("na00003000", rec.getSvcCode());
		assertEquals("0", mgr.sendTerminateSvcWithMin("0100008888").getResultCode());
		// The first terminate removed the registration from the stub's set, so a second one
		// answers 3.
		assertEquals("3", mgr.sendTerminateSvcWithMin("0100008888").getResultCode());

		// main registers the client id it is given, for the service CVM06
		String printed = UapdHarness.printedBy(() -> AddedSvcMgr.main(new String[] { "0123456789ABCDEF" }));
		assertTrue(printed, printed.contains("ResultCode : 0"));
		// Terminating by client id undoes what main registered and so confirms it. 7000009999 is
		// the service number of the customer holding that client id.
		rec = new AddedSvcMgr("UAPDCP", "uapd1234", "CVM06").sendTerminateSvcWithClientId("0123456789ABCDEF");
		assertEquals("0", rec.getResultCode());
		assertEquals("7000009999", rec.getSvcMngNum());
	}
}
