/*
 * Drives the LDAP connection pool singleton against the in-memory directory that UapdHarness
 * starts, so it shares the pool with the running daemon. The tests change static LDAPConfig fields
 * (password, command, server lists) and directory entries. Each restores them in a finally and
 * waits until the pool is back at MIN_LENGTH, because later tests and the daemon read the same
 * state. waitFor polls currentCount, because the pool manager fills and empties the pool in the
 * background.
 */
package com.drabenia.uaprof.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabenia.uapd.UapdHarness;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.CPTypeChangedException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** How the pool binds as the configured CP and reads its entry (ConnectionPool.getMaxConfig, Connection.getMaxCount). */
public class ConnectionPoolTest {

	@BeforeClass
	public static void startDirectory() throws Exception {
		UapdHarness.start();
	}

	@Test
	public void cpEntryRules() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		// After a successful getMaxConfig, the bounds and the CP type read from the CP's entry
		// must be 2, 5 and C.
		assertTrue(pool.getMaxConfig());
		assertEquals(2, LDAPConfig.MIN_LENGTH);
		assertEquals(5, LDAPConfig.MAX_LENGTH);
		assertEquals("C", LDAPConfig.CP_TP_VALUE);

		// a wrong CP password is a CPAuthenticationException (51), which ConnectionPoolMgr handles as not authorized
		String password = LDAPConfig.BIND_PW;
		// The pool's later binds use BIND_PW, so the finally must put the real password back
		// whatever happens.
		LDAPConfig.BIND_PW = "wrong";
		try {
			pool.getMaxConfig();
			fail("bound with a wrong password");
		} catch (CPNotAuthorizedException e) {
			assertEquals(51, e.getErrorCode());
		} finally {
			LDAPConfig.BIND_PW = password;
		}

		// a CP whose type is no longer I, T or C has become external: no connections
		String dn = LDAPConfig.BIND_DN;
		// The type is changed in the directory itself, so getMaxConfig reads the new value on its
		// next read.
		UapdHarness.directory.modify(dn, new Modification(ModificationType.REPLACE, "skt-cp-tp", "E"));
		try {
			pool.getMaxConfig();
			fail("accepted CP type E");
		} catch (CPTypeChangedException e) {
			// The pool's maximum drops to zero as soon as the type change is seen.
			assertEquals(0, LDAPConfig.MAX_LENGTH);
		} finally {
			UapdHarness.directory.modify(dn, new Modification(ModificationType.REPLACE, "skt-cp-tp", "C"));
			// Rerunning getMaxConfig after restoring C brings MAX_LENGTH back to 5; without it the
			// pool would stay capped at 0 for the later tests.
			pool.getMaxConfig();
		}
		assertEquals(5, LDAPConfig.MAX_LENGTH);
	}

	@Test
	public void stopCommandHoldsUntilNormal() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		try {
			// The date is set one past the last executed command so that S counts as a new
			// command.
			LDAPConfig.COMMAND_DATE = LDAPConfig.LAST_COMMAND_EXECUTED_DATE + 1;
			LDAPConfig.COMMAND = "S";
			waitFor(pool, 0);
			// the manager checks the pool every 100 ms; stopped, it does not refill it
			Thread.sleep(500);
			// Five manager cycles later the count must still be 0.
			assertEquals(0, pool.currentCount());
		} finally {
			// The date is bumped again so that N also counts as new; COMMAND is cleared only once
			// the pool has refilled to MIN_LENGTH.
			LDAPConfig.COMMAND_DATE = LDAPConfig.LAST_COMMAND_EXECUTED_DATE + 1;
			LDAPConfig.COMMAND = "N";
			waitFor(pool, LDAPConfig.MIN_LENGTH);
			LDAPConfig.COMMAND = null;
		}
	}

	@Test
	public void failoverWithNoServerAnswering() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		ArrayList list = LDAPConfig.SERVER_LIST, ip = LDAPConfig.SERVER_IP, port = LDAPConfig.SERVER_PORT;
		// Closing a freshly bound port leaves a port nothing listens on, so connecting there is
		// refused at once.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The failover runs on its own thread so that the test can bound it with join(5000).
		Thread failover = new Thread(pool::runFailover);
		// the manager runs the failover in its own thread, so it does not refill the pool meanwhile
		waitFor(pool, LDAPConfig.MIN_LENGTH);
		pool.setStatus(LDAPConfig.POOL_STATUS_EXTERNAL);
		try {
			// The only server points at the closed port, so the failover finds nothing to reach
			// and must end within 5 s.
			LDAPConfig.SERVER_LIST = new ArrayList(Arrays.asList("primary"));
			LDAPConfig.SERVER_IP = new ArrayList(Arrays.asList("127.0.0.1"));
			LDAPConfig.SERVER_PORT = new ArrayList(Arrays.asList(String.valueOf(closed.getLocalPort())));
			failover.start();
			failover.join(5000);
			assertFalse("failover still running", failover.isAlive());
		} finally {
			LDAPConfig.SERVER_LIST = list;
			LDAPConfig.SERVER_IP = ip;
			LDAPConfig.SERVER_PORT = port;
			// The failover thread must be finished before getMaxConfig binds again with the
			// restored server lists.
			failover.join();
			pool.getMaxConfig();
			waitFor(pool, LDAPConfig.MIN_LENGTH);
		}
	}

	@Test
	public void copyKeepsTheEntry() throws Exception {
		String entry = "skt-added-svc-cd=NA00004000,ou=addedsvc,ou=code,dc=skt,dc=com";
		String copy = "skt-added-svc-cd=NA00005000,ou=addedsvc,ou=code,dc=skt,dc=com";
		Connection conn = ConnectionPool.getInstance().getConnection();
		try {
			// The new DN comes first and the source second; both must exist afterwards, so the
			// source is kept.
			conn.copy(copy, entry);
			assertTrue(UapdHarness.directory.entryExists(entry));
			assertTrue(UapdHarness.directory.entryExists(copy));
		} finally {
			conn.close();
			// The cleanup removes the copy and re-adds the source if it is gone, so a rerun starts
			// from the seed state.
			if (UapdHarness.directory.entryExists(copy))
				UapdHarness.directory.delete(copy);
			if (!UapdHarness.directory.entryExists(entry))
				UapdHarness.directory.add("dn: " + entry, "objectClass: sktaddedsvc", "skt-added-svc-cd: NA00004000");
		}
	}

	/** waits up to 5 s for the pool to hold count connections */
	private static void waitFor(ConnectionPool pool, int count) throws InterruptedException {
		// 50 tries of 100 ms give the 5 s limit.
		for (int i = 0; i < 50 && pool.currentCount() != count; i++)
			Thread.sleep(100);
		// Asserting after the loop reports the actual count when the wait timed out.
		assertEquals(count, pool.currentCount());
	}
}
