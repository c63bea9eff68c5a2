/*
 * Tests the daemon end to end through its client socket. A class-wide setup starts the in-memory
 * directory and the daemon once through UapdHarness; each test then sends raw requests and checks
 * the answer text by substring on its name/value pairs. Every test shares the static LDAPConfig
 * fields with the running daemon, so a test that changes one restores it in a finally before the
 * next request.
 */
package com.drabenia.uapd;

import static com.drabenia.uapd.UapdHarness.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenia.uaprof.ldap.LDAPConfig;

import java.net.ServerSocket;
import java.net.Socket;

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
		// Result 0 marks a found mapping; the following asserts check the mapped fields that
		// belong to that mdn.
		assertTrue(answer, answer.contains("name=\"result\" value=\"0\""));
		assertTrue(answer, answer.contains("name=\"service_mng_num\" value=\"7000009999\""));
		assertTrue(answer, answer.contains("name=\"min\" value=\"0100009999\""));
		assertTrue(answer, answer.contains("name=\"clientid\" value=\"0123456789ABCDEF\""));
	}

	@Test
	public void mappingInfoErrors() throws Exception {
		// A different mdn must come back with result 40 instead of 0.
		String answer = ask("/Info/SearchMappingInfo.jsp?mdn=01000001111");
		assertTrue(answer, answer.contains("name=\"result\" value=\"40\""));

		// This is a bare HTTP/1.0 request line without the header that ask builds with makeHeader,
		// so the daemon's parser should reject it with result 254.
		answer = UapdHarness.send("GET /Info/SearchMappingInfo.jsp?mdn=01000009999 HTTP/1.0\r\n\r\n");
		assertTrue(answer, answer.contains("value=\"Http parsing error\""));
		assertTrue(answer, answer.contains("name=\"result\" value=\"254\""));
	}

	@Test
	public void portChangedToOneInUse() throws Exception {
		// Port 0 lets the OS pick a free port, which busy then holds, so moving CP_LIB_PORT to it
		// makes any new bind there fail.
		ServerSocket busy = new ServerSocket(0);
		// The old port is kept so the finally can restore it; ask and the later tests reach the
		// daemon through CP_LIB_PORT.
		int port = LDAPConfig.CP_LIB_PORT;
		try {
			LDAPConfig.CP_LIB_PORT = busy.getLocalPort();
			// the listener looks at the port after each connection it takes
			assertTrue(UapdHarness.send(port, "STATUS VIEW\r\n\r\n").startsWith("NUM [0]"));
			// Gives the listener time to try the new port after the connection just served.
			Thread.sleep(300);
		} finally {
			LDAPConfig.CP_LIB_PORT = port;
			busy.close();
		}
		// it still listens on the old port
		assertTrue(ask("/Info/SearchMappingInfo.jsp?mdn=01000009999").contains("name=\"result\" value=\"0\""));
	}

	@Test
	public void workerBusyTooLongIsReplaced() throws Exception {
		// a client that never ends its request keeps a worker waiting
		Socket client = new Socket("127.0.0.1", LDAPConfig.CP_LIB_PORT);
		try {
			// Sleeping just past THREAD_LIVECHECK_TIME lets the worker held by this idle client
			// count as overdue when checkThread runs.
			Thread.sleep(LDAPConfig.THREAD_LIVECHECK_TIME + 200);
			ThreadPool.getInstance().checkThread();
			// its socket is closed then, not only at the socket timeout
			client.setSoTimeout(LDAPConfig.CP_SOCKET_TIMEOUT / 3);
			// The read timeout is a third of CP_SOCKET_TIMEOUT, so the read gets -1 only if
			// checkThread closed the socket. A close that comes only from the daemon's own socket
			// timeout would arrive later, and the read would throw SocketTimeoutException.
			assertEquals(-1, client.getInputStream().read());
		} finally {
			client.close();
		}
		// A replacement worker must serve the next request.
		assertTrue(ask("/Info/SearchMappingInfo.jsp?mdn=01000009999").contains("name=\"result\" value=\"0\""));
	}
}
