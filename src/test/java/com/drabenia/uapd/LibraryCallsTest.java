/*
 * Calls the library classes directly in the test JVM rather than through the daemon's socket,
 * against the directory the harness seeds, and checks their result codes and rendered text. Each
 * search call returns an info object, and its result code and XML or HTML text are checked; the
 * text is also passed as the assertion message, so a failure prints the whole answer. The last
 * test runs UAProfileTest's main and checks what it printed.
 */
package com.drabenia.uapd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.cp.SearchDevice;
import com.drabenia.uaprof.dao.DAOFactory;
import com.drabenia.uaprof.ucinfo.SearchChgPlusProfile;
import com.drabenia.uaprof.ucinfo.SearchCustProfile;
import com.drabenia.uaprof.ucinfo.SearchUafmapInfo;
import com.drabenia.uaprof.ucinfo.UafmapInfo;
import com.drabenia.uaprof.ucinfo.UserChgPlusInfo;
import com.drabenia.uaprof.user.LimitSvc;
import com.drabenia.uaprof.user.LimitSvcInfo;
import com.drabenia.uaprof.user.SearchUser;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

/** The CP library's own public calls, made in this JVM against the seed directory. */
public class LibraryCallsTest {

	/**
	 * Runs once before any test, so every test reads the same seeded directory.
	 */
	@BeforeClass
	public static void startDirectory() throws Exception {
		UapdHarness.start();
	}

	@Test
	public void limitServices() throws Exception {
		// The seeded number must give code 0 and a LimitSvcInfos block with four Y/N flags, each
		// checked by its exact tag.
		LimitSvcInfo info = new LimitSvc().getLimit("01000009999", "mdn");
		assertEquals(info.getHtml(), 0, info.getResultCode());
		assertTrue(info.getHtml(), info.getHtml().contains("<LimitSvcInfos>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<TingWirelessLimitYN>Y</TingWirelessLimitYN>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<TingParentsEaseYN>N</TingParentsEaseYN>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<TingLimitYN>Y</TingLimitYN>"));
		assertTrue(info.getHtml(), info.getHtml().contains("<DataPerfectLimitYN>N</DataPerfectLimitYN>"));

		// A number that contains letters returns an info object with code 31 rather than throwing.
		info = new LimitSvc().getLimit("0100abc", "mdn");
		assertEquals(info.getHtml(), 31, info.getResultCode());
	}

	@Test
	public void deviceModel() throws Exception {
		// The seeded number resolves to device model SKTelecomSKT-T100 with code 0.
		UafmapInfo info = new SearchUafmapInfo().getDeviceInfo("01000009999", "MDN");
		assertEquals(info.getXml(), 0, info.getResultCode());
		assertEquals("SKTelecomSKT-T100", info.getDeviceModel());

		// 01000008888's device has no uafmap entry: LdapUafmapDAO answers NO_SUCH_OBJECT with UnknownException
		info = new SearchUafmapInfo().getDeviceInfo("01000008888", "MDN");
		assertEquals(info.getXml(), 254, info.getResultCode());
		// On the 254 path no model is set, so the getter returns null.
		assertNull(info.getDeviceModel());
		// the answer is well-formed XML
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(info.getXml())));
	}

	@Test
	public void cpCredentials() throws Exception {
		// The number is one that succeeds with the right CP id and password, so the 51 in each of
		// the following calls comes from the credentials. A wrong password and an unknown CP id
		// get the same code.
		assertEquals(0, new SearchDevice().getUAProfile("UAPDCP", "uapd1234", "01000009999", "MDN").getResult());
		assertEquals(51, new SearchDevice().getUAProfile("UAPDCP", "wrong", "01000009999", "MDN").getResult());
		assertEquals(51, new SearchDevice().getUAProfile("OTHERCP", "uapd1234", "01000009999", "MDN").getResult());
		assertEquals(51, new SearchCustProfile().getCustProfileInfo("UAPDCP", "wrong", "01000009999", "MDN").getResult());
		assertEquals(51, new SearchUser().getMappingInfo("UAPDCP", "wrong", "01000009999", "mdn").getResultCode());
		assertEquals(51, new SearchUser().getServiceInfo("UAPDCP", "wrong", "NA00003000", "01000009999", "mdn").getResultCode());
		assertEquals(51, new SearchUser().getAuthorizeInfo("UAPDCP", "wrong", "1234567", "01000009999", "mdn").getResultCode());
	}

	@Test
	public void deviceDataThatIsNoProfile() throws Exception {
		// the stored data is an error answer: its code is the result
		assertEquals(100, new SearchCustProfile().getCustProfileInfo("01000007004", "MDN").getResult());
		// The charge-plus search also returns the code held in the stored error answer instead of
		// a profile.
		assertEquals(100, new SearchChgPlusProfile().getChgPlusProfileInfo("01000007004", "MDN").getResult());
		// no RDF at all: not authorized, also when only the RDF is asked for
		assertEquals(52, new SearchChgPlusProfile().getChgPlusProfileInfo("01000007003", "MDN", true).getResult());
		assertEquals(52, new SearchChgPlusProfile().getChgPlusProfileInfo("01000007003", "MDN").getResult());
	}

	@Test
	public void severalNumbersByPairsOfMdns() throws Exception {
		// One array element holding two comma-joined numbers yields exactly one info object, with
		// code 0 and the seeded device's RDF.
		UserChgPlusInfo[] infos = DAOFactory.getDAOFactory(DAOFactory.LDAP).getCustProfileSDAO()
				.getMChgPlusInfosETC(new String[] { "01000001111,01000009999" }, CpRequest.PARAM_IRM);
		assertEquals(1, infos.length);
		assertEquals(0, infos[0].getCust().getResultCode());
		assertTrue(infos[0].getRdf(), infos[0].getRdf().contains("rdf:ID=\"SKT-T100\""));
	}

	@Test
	public void messagesOfEachCode() {
		// getMessage maps each checked code to the message constant of the same meaning; codes 77,
		// 78 and 80 are covered.
		assertEquals(ErrInfo.MOBILE_RES_INVALID_PASS_MSG, ErrInfo.getMessage(77));
		assertEquals(ErrInfo.SYSTEM_CONNECT_ERROR_MSG, ErrInfo.getMessage(78));
		assertEquals(ErrInfo.SKT_RES_INVALID_PERSON_ID_MSG, ErrInfo.getMessage(80));
	}

	@Test
	public void uaProfileTestPrintsTheDeviceProfile() throws Exception {
		// printedBy captures what main writes while it runs. The checks require the model line,
		// the two accept types in order, and a blank line before End.
		String out = UapdHarness.printedBy(() -> UAProfileTest.main(new String[0]));
		assertTrue(out, out.contains("<rdf:Description rdf:ID=\"SKT-T100\">"));
		assertTrue(out, out.contains("Model ---> SKT-T100\n"));
		assertTrue(out, out.contains("CcppAccept ---> text/html\nCcppAccept ---> image/jpeg\n"));
		assertTrue(out, out.contains("HardwarePlatform\nSoftwarePlatform\ntext/html\nimage/jpeg\n\nEnd"));
	}
}
