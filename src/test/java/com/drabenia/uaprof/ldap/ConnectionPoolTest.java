package com.drabenia.uaprof.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabenia.uapd.UapdHarness;
import com.drabenia.uaprof.error.CPNotAuthorizedException;
import com.drabenia.uaprof.error.CPTypeChangedException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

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
		assertTrue(pool.getMaxConfig());
		assertEquals(2, LDAPConfig.MIN_LENGTH);
		assertEquals(5, LDAPConfig.MAX_LENGTH);
		assertEquals("C", LDAPConfig.CP_TP_VALUE);

		// a wrong CP password is a CPAuthenticationException (51), which ConnectionPoolMgr handles as not authorized
		String password = LDAPConfig.BIND_PW;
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
		UapdHarness.directory.modify(dn, new Modification(ModificationType.REPLACE, "skt-cp-tp", "E"));
		try {
			pool.getMaxConfig();
			fail("accepted CP type E");
		} catch (CPTypeChangedException e) {
			assertEquals(0, LDAPConfig.MAX_LENGTH);
		} finally {
			UapdHarness.directory.modify(dn, new Modification(ModificationType.REPLACE, "skt-cp-tp", "C"));
			pool.getMaxConfig();
		}
		assertEquals(5, LDAPConfig.MAX_LENGTH);
	}
}
