/*
 * Maps an 11-character MIN that begins with "I" to its MDNs through one base-scope LDAP lookup.
 * getIrmInfo wraps the result in an IrmInfo. min2mdns builds the entry DN from the MIN, borrows a
 * pooled connection, reads every value of the single attribute in IRM_ATTR, and appends the MIN's
 * tail to each value. LDAP failures are logged and rethrown as the package's own exception types,
 * and the connection is closed whether the lookup succeeds or throws.
 */
package com.drabenia.uaprof.dao;

import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.bean.IrmInfo;
import com.drabenia.uaprof.error.AllConnectionUsedException;
import com.drabenia.uaprof.error.ConnectionPoolNotCreatedException;
import com.drabenia.uaprof.error.DataSourceErrorException;
import com.drabenia.uaprof.error.MINNotExistException;
import com.drabenia.uaprof.ldap.Connection;
import com.drabenia.uaprof.ldap.ConnectionPool;
import com.drabenia.uaprof.util.Logger;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPReferralException;
import netscape.ldap.LDAPSearchResults;
import netscape.ldap.LDAPUrl;

public class LdapIrmDAO implements IrmDAO {

    private static final String  IRM_BASE_DN  = "ou=irm,ou=code,dc=skt,dc=com";
    private static final String[] IRM_ATTR = {"skt-mobile-svc-num"};

    /**
     * The returned IrmInfo always carries the MIN. Its MDN list is null when the MIN fails the
     * format check in min2mdns or when the entry lacks the attribute.
     */
    public IrmInfo getIrmInfo(String min) throws Exception {

        Logger.debug("LdapIrmDAO.getIrmInfo()", "getIrmInfo( " + min + " )" );

        IrmInfo ii = new IrmInfo(min);
        ii.setMDNs(min2mdns(min));
        return ii;
    }

    private String[] min2mdns(String min) throws Exception {

        // Only an 11-character value starting with "I" is looked up; null or any other shape
        // returns null without touching LDAP.
        if (min == null || min.length() != 11 || !min.startsWith("I")) {
            return null;
        }

        // If the search yields no entry, this two-slot array of nulls is what the method returns.
        String[] mdns = new String[2];

        // Characters 1 to 4 of the MIN select the entry: for "I1234567890" the base DN has RDN
        // value 1234 directly under IRM_BASE_DN.
        String base = new StringBuffer("skt-irm-num=")
            .append(min.substring(1, 5))
            .append(",")
            .append(IRM_BASE_DN).toString();

        Connection conn = null;
        try {
            conn = ConnectionPool.getInstance().getConnection();
            LDAPSearchResults res =
                conn.search(base, LDAPConnection.SCOPE_BASE, "(objectclass=*)", IRM_ATTR, false);

            if (res != null && res.hasMoreElements()) {
                LDAPEntry findEntry = res.next();
                LDAPAttribute mdnAttr = findEntry.getAttribute(IRM_ATTR[0]);
                // A missing attribute makes the result null; otherwise all of its values are kept,
                // so the array length follows the entry and not the two slots above.
                mdns = (mdnAttr != null ? mdnAttr.getStringValueArray() : null);
                for (int i = 0; mdns != null && i < mdns.length; i++) {
                    // Each stored value is completed with the MIN's last six characters: value
                    // "010" with MIN "I1234567890" gives "010567890".
                    mdns[i] = new StringBuffer(String.valueOf(mdns[i])).append(min.substring(5)).toString();
                    Logger.info("LdapIrmDAO.min2mdns()",
                        new StringBuffer("IRM MAPPING [irm:").append(min)
                        .append("==>mdn:").append(mdns[i]).toString());
                }
            }
        } catch (LDAPReferralException e) {
            LDAPUrl[] refUrls = e.getURLs();
            for (int i = 0; i < refUrls.length; i++) {
                Logger.error("LdapIrmDAO.min2mdns()", ErrInfo.DB_CONNECT_ERROR,
                refUrls[i].getUrl());
            }
            throw new DataSourceErrorException();
        } catch (LDAPException e) {
            // With SCOPE_BASE, a base DN that does not exist comes back as NO_SUCH_OBJECT, which
            // is reported as an unknown MIN rather than a data source error.
            if (e.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT) {
                Logger.error("LdapIrmDAO.min2mdns()", ErrInfo.MOBILE_RES_INVALID_MIN,
                    new StringBuffer("min=").append(min).toString());
                throw new MINNotExistException();

            } else if ((e.getMessage() != null)
                && (e.getMessage().equals(String.valueOf(ErrInfo.ALL_CONNECTION_USED)))) {
                // An LDAPException whose message is the decimal text of an ErrInfo code is told
                // apart from server errors by comparing the message with that text.
                Logger.error("LdapIrmDAO.min2mdns()", ErrInfo.ALL_CONNECTION_USED,
                    " 모든 Connection이 사용중입니다.");
                throw new AllConnectionUsedException();

            } else if ((e.getMessage() != null)
                && (e.getMessage().equals(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED)))) {
                Logger.error("LdapIrmDAO.min2mdns()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED,
                    " ConnectionPool이 생성되지 않았습니다.");
                throw new ConnectionPoolNotCreatedException();

            } else {
                Logger.error("LdapIrmDAO.min2mdns()", ErrInfo.DB_CONNECT_ERROR,
                		new StringBuffer("IRM조회시 에러입니다. error code=").append(e.getLDAPResultCode()).toString());
                throw new DataSourceErrorException();
            }
        } finally {
            // Runs on success and on every rethrow above, so a connection borrowed here is closed
            // on both paths.
            if (conn != null)
                conn.close();
        }

        return mdns;
    }
}
