/*
 * Stand-in for the UAPIS web server, which can't be had here (see README). It serves only what the CP
 * library's clients call, on ports 87 and 88:
 *   GET /ICAS/getCOISInfo.jsp?KEY=VALUE[&chargItemId=ID]  (icas.GetCOIS)   KEY: svcmngnum, mdn, min, clientID
 *   GET /ICAS/getSiteInfo.jsp?sitecd=CODE&cn=USER          (icas.GetSite)
 *   GET /ICAS/getSiteInfo.jsp?svcmngnum=NUM                (icas.GetSite)
 *   GET /ncds/addservice.jsp?svc_flag=1|3&svc_code=SVC&min_num=MIN|client_id=CID  (addedsvc.AddedSvcMgr)
 * Customers come from the seed directory ldap/uaprof.ldif, site memberships from stubs/sites.txt;
 * added-service registrations are kept in memory while it runs. A key it doesn't hold answers ICAS
 * code 1094; an added-service request answers code 40 for an unknown customer, 2 for a service
 * already registered and 3 for terminating one that isn't.
 *
 * Run from the root of the checkout: java -cp "target/lib/*" stubs/UapisStub.java
 */
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldif.LDIFReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class UapisStub extends Thread {

	private static final ArrayList customers = new ArrayList();
	private static final ArrayList sites = new ArrayList();
	private static final Set registered = new HashSet();

	private ServerSocket server;

	private UapisStub(int port) throws IOException {
		server = new ServerSocket(port);
	}

	public static void main(String[] args) throws Exception {
		LDIFReader ldif = new LDIFReader("ldap/uaprof.ldif");
		for (Entry entry = ldif.readEntry(); entry != null; entry = ldif.readEntry()) {
			if (entry.hasObjectClass("sktcust"))
				customers.add(entry);
		}
		ldif.close();
		BufferedReader in = new BufferedReader(new FileReader("stubs/sites.txt"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().equals("") && !line.startsWith("#"))
				sites.add(line.trim().split("\\s+"));
		}
		in.close();
		new UapisStub(87).start();
		new UapisStub(88).start();
		System.out.println("UAPIS stand-in listening on ports 87 and 88");
	}

	public void run() {
		while (true) {
			try {
				Socket socket = server.accept();
				try {
					serve(socket);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		String request = in.readLine();
		for (String line = in.readLine(); line != null && !line.equals(""); line = in.readLine())
			;
		String uri = request == null ? "" : request.split(" ")[1];
		int q = uri.indexOf('?');
		String page = q < 0 ? uri : uri.substring(0, q);
		Map query = new HashMap();
		String[] pairs = q < 0 ? new String[0] : uri.substring(q + 1).split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0)
				query.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
		}

		String answer;
		if (page.equals("/ICAS/getCOISInfo.jsp"))
			answer = "HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\n\r\n" + cois(query) + "\r\n";
		else if (page.equals("/ICAS/getSiteInfo.jsp"))
			answer = "HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\n\r\n" + site(query) + "\r\n";
		else if (page.equals("/ncds/addservice.jsp"))
			answer = "HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n" + addService(query);
		else
			answer = "HTTP/1.0 404 Not Found\r\n\r\n";
		OutputStream out = socket.getOutputStream();
		out.write(answer.getBytes("UTF-8"));
		out.flush();
	}

	/** the customer of the seed directory whose attribute holds value */
	private static Entry customer(String attribute, String value) {
		for (int i = 0; value != null && i < customers.size(); i++) {
			Entry entry = (Entry) customers.get(i);
			if (entry.hasAttributeValue(attribute, value))
				return entry;
		}
		return null;
	}

	private static String cois(Map query) {
		String[][] keys = { { "svcmngnum", "skt-svc-mng-num" }, { "mdn", "skt-mobile-svc-num" },
				{ "min", "skt-mobile-id-num" }, { "clientID", "skt-client-id-cust" } };
		Entry entry = null;
		for (int i = 0; entry == null && i < keys.length; i++)
			entry = customer(keys[i][1], (String) query.get(keys[i][0]));
		if (entry == null)
			return "<SKTCustInfo><Result Code=\"1094\">ICAS_LDAP_NO_RESULTS_RETURNED</Result></SKTCustInfo>";

		String[][] fields = { { "SvcMngNum", "skt-svc-mng-num" }, { "MDN", "skt-mobile-svc-num" },
				{ "MIN", "skt-mobile-id-num" }, { "ClientID", "skt-client-id-cust" }, { "IMSI", "skt-imsi" },
				{ "ChargeCd", "skt-charge-cd" } };
		StringBuffer xml = new StringBuffer("<SKTCustInfo><Result Code=\"0\">OK</Result><COISInfo>");
		for (int i = 0; i < fields.length; i++) {
			String value = entry.getAttributeValue(fields[i][1]);
			if (value != null)
				xml.append("<").append(fields[i][0]).append(">").append(value).append("</").append(fields[i][0]).append(">");
		}
		if (query.get("chargItemId") != null)
			xml.append("<ChargItemId>").append(query.get("chargItemId")).append("</ChargItemId>");
		return xml.append("</COISInfo></SKTCustInfo>").toString();
	}

	private static String site(Map query) {
		String siteCode = (String) query.get("sitecd");
		String userId = (String) query.get("cn");
		String svcMngNum = (String) query.get("svcmngnum");
		StringBuffer found = new StringBuffer();
		for (int i = 0; i < sites.size(); i++) {
			String[] row = (String[]) sites.get(i);
			boolean match = svcMngNum != null ? row[2].equals(svcMngNum)
					: row[1].equals(userId) && (siteCode == null || siteCode.equals("") || row[0].equals(siteCode));
			if (match)
				found.append("<Site Code=\"").append(row[0]).append("\"><UserID>").append(row[1])
						.append("</UserID><SvcMngNum>").append(row[2]).append("</SvcMngNum><JoinDate>").append(row[3])
						.append("</JoinDate></Site>");
		}
		if (found.length() == 0)
			return "<SKTCustInfo><SiteInfo><Result Code=\"1094\">ICAS_LDAP_NO_RESULTS_RETURNED</Result></SiteInfo></SKTCustInfo>";
		return "<SKTCustInfo><SiteInfo><Result Code=\"0\">OK</Result>" + found + "</SiteInfo></SKTCustInfo>";
	}

	private static String addService(Map query) {
		String svcCode = (String) query.get("svc_code");
		Entry entry = query.get("min_num") != null ? customer("skt-mobile-id-num", (String) query.get("min_num"))
				: customer("skt-client-id-cust", (String) query.get("client_id"));
		if (entry == null)
			return "<result code=\"40\">unknown customer</result>\r\n";

		String registration = entry.getAttributeValue("skt-svc-mng-num") + "$" + svcCode;
		String code;
		synchronized (registered) {
			if ("1".equals(query.get("svc_flag")))
				code = registered.add(registration) ? "0\">registered" : "2\">already registered";
			else if ("3".equals(query.get("svc_flag")))
				code = registered.remove(registration) ? "0\">terminated" : "3\">not registered";
			else
				code = "1\">unknown svc_flag";
		}
		return "<result code=\"" + code + "</result>\r\n"
				+ "<min_num>" + entry.getAttributeValue("skt-mobile-id-num") + "</min_num>\r\n"
				+ "<svc_mng_num>" + entry.getAttributeValue("skt-svc-mng-num") + "</svc_mng_num>\r\n"
				+ "<svc_code>" + svcCode + "</svc_code>\r\n";
	}
}
