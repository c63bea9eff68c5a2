package com.drabenia.uapd;

import com.drabenia.uaprof.icas.CommonUtil;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.ldap.LDAPConfigMgr;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 * Starts, once per test JVM, the seed directory (ldap/uaprof.ldif, with the tests' own entries from
 * src/test/resources/cases.ldif) on the port that ldap.properties names and the daemon as UAPD.main
 * does, and sends requests to the daemon's socket.
 */
public class UapdHarness {

	/**
	 * set only at the end of start, so a start that throws is tried again on the next call
	 */
	private static boolean started = false;

	public static InMemoryDirectoryServer directory;

	public static synchronized void start() throws Exception {
		if (started)
			return;
		// LDAPConfig.SERVER_PORT is read below, after this
		LDAPConfigMgr.getInstance();
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=skt,dc=com", "dc=skt2,dc=com");
		// a null schema turns off schema checking, so entries of object classes such as sktcust
		// are accepted
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				Integer.parseInt((String) LDAPConfig.SERVER_PORT.get(0))));
		directory = new InMemoryDirectoryServer(config);
		// true clears the directory first; cases.ldif is added after, with false, so its entries
		// are kept alongside
		directory.importFromLDIF(true, "ldap/uaprof.ldif");
		directory.importFromLDIF(false, "src/test/resources/cases.ldif");
		directory.startListening();

		UAPD.main(new String[0]);
		// the pool binds in the background: wait until STATUS VIEW lists its connections
		long end = System.currentTimeMillis() + 10000;
		// also waits until LDAPConfig.CP_TP_VALUE is set; gives up after 10 s, checking every 100
		// ms
		while (send("STATUS VIEW\r\n\r\n").indexOf("NUM [") < 0 || LDAPConfig.CP_TP_VALUE == null) {
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("connection pool did not start");
			Thread.sleep(100);
		}
		started = true;
	}

	/** a content provider's request for uri, as icas.CommonUtil.makeHeader writes it */
	public static String ask(String uri) throws Exception {
		return send(new CommonUtil(0).makeHeader("UAPDCP", "uapd1234", uri));
	}

	/** the same request with another nonce, which AuthorizePersonalId.jsp reads as the personal id */
	public static String ask(String uri, String nonce) throws Exception {
		// replaceFirst reads $ and \ in the replacement, so a nonce holding them is not put in as
		// written
		return send(new CommonUtil(0).makeHeader("UAPDCP", "uapd1234", uri).replaceFirst("nonce=\"[^\"]*\"",
				"nonce=\"" + nonce + "\""));
	}

	public static String send(String request) throws Exception {
		return send(LDAPConfig.CP_LIB_PORT, request);
	}

	public static String send(int port, String request) throws Exception {
		Socket socket = new Socket("127.0.0.1", port);
		try {
			// a daemon that never closes the connection fails the test after 10 s instead of
			// hanging it
			socket.setSoTimeout(10000);
			OutputStream out = socket.getOutputStream();
			out.write(request.getBytes());
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// the answer is whole only once the daemon closes the connection
			while ((n = in.read(buf)) != -1)
				answer.write(buf, 0, n);
			return answer.toString();
		} finally {
			socket.close();
		}
	}

	/** a program's main, run in this JVM */
	public interface Main {
		void run() throws Exception;
	}

	/** what main prints on System.out */
	public static String printedBy(Main main) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is global: anything other threads print while main runs is captured too
		System.setOut(new PrintStream(printed, true));
		try {
			main.run();
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}
}
