/*
 * Keeps one shared pool of LDAP connections, built from the server lists in LDAPConfig, and hands
 * them out through getConnection and takes them back through returnConnection. createConnection is
 * the one place that opens, binds and probes a connection, and it turns LDAP result codes into
 * UAPS exceptions. The other methods fill, prune, switch servers or rebuild the shared connections
 * list: maxConnect and create fill, reapConnection prunes, setFailover then runFailover or
 * runRecovery switch servers, and runRefresh rebuilds. currentServer chooses where new connections
 * go, and status, one of the LDAPConfig POOL_STATUS values, decides whether getConnection waits
 * and whether maxConnect fills.
 */
package com.drabenia.uaprof.ldap;

import com.drabenia.uaprof.bean.ErrInfo;
import com.drabenia.uaprof.error.CPAuthenticationException;
import com.drabenia.uaprof.error.CPNotRegisteredException;
import com.drabenia.uaprof.error.UAPSConnectionTimeoutException;
import com.drabenia.uaprof.error.UAPSException;
import com.drabenia.uaprof.error.UAPSNotConnectedException;
import com.drabenia.uaprof.util.Logger;

import java.util.ArrayList;

import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;

public class ConnectionPool
{
    /**
     * Lock held by the lease loop in getConnection and by removeConnection; the methods that add
     * to the list do not take it.
     */
    private Object key = new Object();
    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * pool.
     */
    private static volatile ConnectionPool pool;
    /**
     * Raw list of Connection objects; setFailover swaps in a new empty list instead of clearing
     * it, so every method reads this field afresh.
     */
    private ArrayList connections;
    /**
     * Index into LDAPConfig.SERVER_IP; -1 means no server is chosen, which holds until
     * getMaxConfig or runFailover sets it and again after removeAll().
     */
    private int currentServer;
    private int status = LDAPConfig.POOL_STATUS_OK;
    /**
     * Counts leases handed out minus returns: getConnection adds one per lease and
     * returnConnection subtracts one per return.
     */
    private int maxInUse = 0;

    private ConnectionPool()
    {
        connections = new ArrayList();
        // Starting at -1 makes maxConnect a no-op until a server has been picked.
        currentServer = -1;
    }

    public static ConnectionPool getInstance()
    {
        if(pool == null)
        {
            // Second null check under the class lock, so that two racing first callers still end
            // up with one pool.
            synchronized(ConnectionPool.class)
            {
                if(pool == null)
                    pool = new ConnectionPool();
            }
        }
        return pool;
    }

    protected int currentCount()
    {
        return connections.size();
    }

    /**
     * Only the sign of delta counts: setMaxInUse(5) adds one, setMaxInUse(-3) subtracts one, and
     * zero changes nothing.
     */
    protected synchronized void setMaxInUse(int delta)
    {
        if(delta > 0)
            maxInUse++;
        else
        if(delta < 0)
            maxInUse--;
    }

    public int getMaxInUse()
    {
        return maxInUse;
    }

    /**
     * The id is reduced modulo the server count, so with 3 servers an id of 4 connects to server
     * 1. Any failure empties the entire pool and resets currentServer to -1 before returning
     * false.
     */
    protected boolean create(int serverID)
    {
        try
        {
            Connection connection = createConnection(serverID % LDAPConfig.SERVER_IP.size());
            connections.add(connection);
            return true;
        }
        catch(UAPSException uapsexception)
        {
            removeAll();
        }
        return false;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Works in two phases: first it polls every 100 ms for the pool to hold at least one entry,
     * then under key it tries to lease an entry, grow the pool, or sleep 10 ms, until
     * CONNECTION_TIMEOUT runs out.
     */
    public Connection getConnection()
        throws LDAPException
    {
        long start = System.currentTimeMillis();
        // Wait for the pool to fill, unless the command or pool status makes waiting pointless
        do
        {
            // RESPONSE_TIME is compared with a raw millisecond difference, so it is in
            // milliseconds, unlike CONNECTION_TIMEOUT below, which is scaled by 1000.
            if(System.currentTimeMillis() - LDAPConfig.RESPONSE_TIME > start)
                break;
            // Stops waiting as soon as there is an entry, when the command is "S", or when status
            // is one of the states in which the pool is not being filled.
            if(connections != null && connections.size() >= 1 || LDAPConfig.COMMAND != null && LDAPConfig.COMMAND.equals("S") || status == LDAPConfig.POOL_STATUS_EXTERNAL || status == LDAPConfig.POOL_STATUS_INVALID_ID || status == LDAPConfig.POOL_STATUS_INVALID_PASSWORD || status == LDAPConfig.POOL_STATUS_NOT_CONNECTED)
                break;
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        } while(true);
        // Reached after a timeout or an early break; an empty pool fails with the error code
        // number as the exception message.
        if(connections == null || connections.size() < 1)
            throw new LDAPException(String.valueOf(ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED));
        Connection connection = null;
        synchronized(key)
        {
            start = System.currentTimeMillis();
            do
            {
                // First fit: entries are tried in list order, and a null entry or a refused
                // lease() moves on to the next one.
                for(int i = 0; i < connections.size(); i++)
                {
                    connection = (Connection)connections.get(i);
                    if(connection == null || !connection.lease())
                        continue;
                    setMaxInUse(1);
                    Logger.debug("ConnectionPool.getConnection()", (new StringBuffer("Connection ID[")).append(i + 1).append("],used[").append(getMaxInUse()).append("],cur[").append(currentCount()).append("],min[").append(LDAPConfig.MIN_LENGTH).append("],max[").append(LDAPConfig.MAX_LENGTH).append("]").toString());
                    return connection;
                }

                // Grows the pool one connection at a time up to MAX_LENGTH on currentServer. A
                // creation failure is swallowed and retried after the sleep, and other callers
                // stay blocked on key while it connects.
                if(connections.size() < LDAPConfig.MAX_LENGTH)
                {
                    Logger.info("ConnectionPool.getConnection()", (new StringBuffer("create : current[")).append(connections.size()).append("],max[").append(LDAPConfig.MAX_LENGTH).append("]").toString());
                    try
                    {
                        connection = createConnection(currentServer);
                        if(connection != null)
                        {
                            // Leased before it joins the list, so a later scan never finds it
                            // free.
                            connection.lease();
                            connections.add(connection);
                            setMaxInUse(1);
                            return connection;
                        }
                    }
                    catch(UAPSException uapsexception) { }
                }
                try
                {
                    Thread.sleep(10L);
                }
                catch(InterruptedException interruptedexception)
                {
                    interruptedexception.printStackTrace();
                }
            } while(System.currentTimeMillis() - start < LDAPConfig.CONNECTION_TIMEOUT * 1000);
            Logger.error("ConnectionPool.getConnection()", ErrInfo.ALL_CONNECTION_USED, (new StringBuffer("All connections are in useed!!(")).append(connections.size()).append("/").append(getMaxInUse()).append(")").toString());
            throw new LDAPException(String.valueOf(ErrInfo.ALL_CONNECTION_USED));
        }
    }

    /**
     * Periodic upkeep, skipped while a failover is under way. An empty pool instead tries
     * getMaxConfig to pick a server and ignores any failure.
     */
    protected void reapConnection()
        throws UAPSException
    {
        if(status == LDAPConfig.POOL_STATUS_FAILOVER)
            return;
        if(connections == null || connections.size() < 1)
        {
            try
            {
                getMaxConfig();
            }
            catch(UAPSException uapsexception) { }
            return;
        }
        // Cut-off time for idle entries; with RELEASE_TIME 300, any connection last used over 300
        // seconds ago counts as stale.
        long stale = System.currentTimeMillis() - LDAPConfig.RELEASE_TIME * 1000;
        for(int i = 0; connections != null && i < connections.size(); i++)
        {
            Connection connection = (Connection)connections.get(i);
            Logger.debug("ConnectionPool.reapConnection()", (new StringBuffer("Connection[")).append(i).append("] = (").append(connection.getHost()).append(":").append(connection.getPort()).append(")").toString());
            // The probe runs for every entry before the removal test, whether or not that entry
            // ends up removed.
            boolean metaDataResult = connection.getMetaData();
            // Removal happens only while the pool is above MIN_LENGTH, for a stale entry, a pool
            // over MAX_LENGTH, or a leased entry whose probe failed. i-- is needed because removal
            // shifts the next entry into slot i.
            if(connections.size() > LDAPConfig.MIN_LENGTH && (stale > connection.getLastUse() || connections.size() > LDAPConfig.MAX_LENGTH || connection.getStatus() == LDAPConfig.CONNECTION_USE && !metaDataResult))
            {
                removeConnection(connection);
                i--;
            } 
            else if(!connection.getMaxCount())
                connection.reconnect();
        }

    }

    /**
     * Closes the underlying LDAP link first; a failed close is only printed, and the entry is
     * still dropped from the list under key.
     */
    private void removeConnection(Connection connection)
    {
        try
        {
            connection.realClose();
        }
        catch(LDAPException ldapexception)
        {
        	 ldapexception.printStackTrace();
        }
        synchronized(key)
        {
            connections.remove(connection);
        }
        Logger.info("ConnectionPool.removeConnection()", (new StringBuffer("Connection Close.[Current=")).append(connections.size()).append("]").toString());
    }

    protected int getCurrentServer()
    {
        return currentServer;
    }

    protected void setCurrentServer(int serverID)
    {
        currentServer = serverID;
    }

    /**
     * Opens a throwaway connection to probe one server and closes it in finally on every path.
     * Returns true only if the connection was made and getMetaData succeeded, and logs the error
     * code of any UAPSException.
     */
    protected boolean checkServer(int serverID)
    {
        Connection connection = null;
        boolean result;
        try
        {
            connection = createConnection(serverID);
            if(connection == null || !connection.getMetaData())
                return false;
            result = true;
        }
        catch(UAPSException uapsexception)
        {
            Logger.error("ConnectionPool.checkServer()", uapsexception.getErrorCode(), ErrInfo.getMessage(uapsexception.getErrorCode()));
            return false;
        }
        finally
        {
            if(connection != null)
                try
                {
                    connection.realClose();
                }
                catch(LDAPException ldapexception) { }
        }
        return result;
    }

    private Connection createConnection(int serverID)
        throws UAPSException
    {
        // An id past the end is clamped to the last server, so 5 with two servers becomes 1;
        // negative ids are not adjusted.
        if(serverID >= LDAPConfig.SERVER_IP.size())
            serverID = LDAPConfig.SERVER_IP.size() - 1;
        Connection connection = null;
        LDAPConnection ldapconnection = new LDAPConnection();
        ldapconnection.setConnectTimeout(LDAPConfig.CONNECTION_TIMEOUT);
        try
        {
            Logger.debug("ConnectionPool.createConnection()", (new StringBuffer("Try to connect... ")).append(LDAPConfig.SERVER_IP.get(serverID)).append(":").append(LDAPConfig.SERVER_PORT.get(serverID)).toString());
            // Connects and binds in one call with BIND_DN and BIND_PW; the port is kept as a
            // string and parsed here.
            ldapconnection.connect((String)LDAPConfig.SERVER_IP.get(serverID), Integer.parseInt((String)LDAPConfig.SERVER_PORT.get(serverID)), LDAPConfig.BIND_DN, LDAPConfig.BIND_PW);
            if(ldapconnection.isAuthenticated())
            {
                Logger.info("ConnectionPool.createConnection()", (new StringBuffer("Connected... ")).append(LDAPConfig.SERVER_IP.get(serverID)).append(":").append(LDAPConfig.SERVER_PORT.get(serverID)).toString());
                connection = new Connection(ldapconnection, this, serverID);
                // Even a bound connection is discarded when the metadata probe fails.
                if(!connection.getMetaData())
                {
                    connection.realClose();
                    throw new UAPSNotConnectedException();
                }
            } 
            else
            {
                if(ldapconnection != null)
                    ldapconnection.disconnect();
                throw new UAPSNotConnectedException();
            }
        }
        catch(LDAPException ldapexception)
        {
            // Timeout result codes map to UAPSConnectionTimeoutException, NO_SUCH_OBJECT to
            // CPNotRegisteredException, INVALID_CREDENTIALS to CPAuthenticationException, and the
            // rest fall through to UAPSNotConnectedException, each after disconnecting.
            if(ldapexception.getLDAPResultCode() == LDAPException.TIME_LIMIT_EXCEEDED || ldapexception.getLDAPResultCode() == LDAPException.LDAP_TIMEOUT)
            {

                Logger.error("ConnectionPool.createConnection()", ErrInfo.CONNECTION_TIMEOUT, (new StringBuffer("Connect Timeout!![")).append(LDAPConfig.SERVER_IP.get(serverID)).toString());
                if(ldapconnection != null)
                    try
                    {
                        ldapconnection.disconnect();
                    }
                    catch(LDAPException disconnectexception) { }
                throw new UAPSConnectionTimeoutException();
            }
            if(ldapexception.getLDAPResultCode() == LDAPException.NO_SUCH_OBJECT)
            {
                Logger.error("ConnectionPool.createConnection()", ErrInfo.CP_RES_NOT_REGIST, " \uB4F1\uB85D\uB41C CP\uAC00 \uC544\uB2D9\uB2C8\uB2E4.");
                if(ldapconnection != null)
                    try
                    {
                        ldapconnection.disconnect();
                    }
                    catch(LDAPException disconnectexception) { }
                throw new CPNotRegisteredException();
            }
            if(ldapexception.getLDAPResultCode() == LDAPException.INVALID_CREDENTIALS)
            {
                Logger.error("ConnectionPool.createConnection()", ErrInfo.CP_RES_INVALID_PASS, " CP \uBE44\uBC00\uBC88\uD638\uAC00 \uC720\uD6A8\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4.");
                if(ldapconnection != null)
                    try
                    {
                        ldapconnection.disconnect();
                    }
                    catch(LDAPException disconnectexception) { }
                throw new CPAuthenticationException();
            }
            else
            {
                Logger.error("ConnectionPool.createConnection()", ErrInfo.CONNECT_FAIL_TO_LDAP, (new StringBuffer("Connect Error!! LDAP error code=")).append(ldapexception.getLDAPResultCode()).append(", server ip=").append(LDAPConfig.SERVER_IP.get(serverID)).toString());
                if(ldapconnection != null)
                    try
                    {
                        ldapconnection.disconnect();
                    }
                    catch(LDAPException disconnectexception) { }
            }
            // Only the general case reaches this line; the three specific cases have already
            // thrown.
            throw new UAPSNotConnectedException();
        }
        return connection;
    }

    /**
     * Tries servers from index 0 upward, and the first whose getMaxCount() succeeds becomes
     * currentServer with status OK. Timeout and not-connected failures move on to the next server,
     * while any other UAPSException, such as a registration or credential error, ends the scan and
     * is rethrown.
     */
    protected boolean getMaxConfig()
        throws UAPSException
    {
        Logger.debug("ConnectionPool.getMaxConfig()", "Get MIN/MAX Connection Count...");
        for(int i = 0; i < LDAPConfig.SERVER_LIST.size(); i++)
        {
            Connection connection = null;
            try
            {
                connection = createConnection(i);
                if(connection.getMaxCount())
                {
                    currentServer = i;
                    Logger.info("ConnectionPool.getMaxConfig()", (new StringBuffer("Success to get MIN/MAX connection count. server id=")).append(i).toString());
                    setStatus(LDAPConfig.POOL_STATUS_OK);
                    return true;
                }
            }
            catch(UAPSConnectionTimeoutException uapsconnectiontimeoutexception)
            {
                Logger.error("ConnectionPool.getMaxConfig()", uapsconnectiontimeoutexception.getErrorCode(), ErrInfo.getMessage(uapsconnectiontimeoutexception.getErrorCode()));
            }
            catch(UAPSNotConnectedException uapsnotconnectedexception)
            {
                Logger.error("ConnectionPool.getMaxConfig()", uapsnotconnectedexception.getErrorCode(), ErrInfo.getMessage(uapsnotconnectedexception.getErrorCode()));
            }
            catch(UAPSException uapsexception)
            {
                Logger.error("ConnectionPool.getMaxConfig()", uapsexception.getErrorCode(), ErrInfo.getMessage(uapsexception.getErrorCode()));
                throw uapsexception;
            }
            finally
            {
                // The probe connection is always closed, whether the attempt succeeded or failed.
                if(connection != null)
                    try
                    {
                        connection.realClose();
                    }
                    catch(LDAPException ldapexception) { }
            }
        }

        Logger.error("ConnectionPool.getMaxConfig()", ErrInfo.GET_CONNECTION_MAX_FAIL, " MIN/MAX \uAC12\uC744 \uC5BB\uC5B4\uC624\uB294\uB370 \uC2E4\uD328\uD558\uC600\uC2B5\uB2C8\uB2E4.");
        return false;
    }

    /**
     * Fills the pool up to MIN_LENGTH on currentServer. Nothing happens when no server is chosen
     * or the pool is already at MAX_LENGTH, so with 2 entries and MIN_LENGTH 5 it adds up to 3.
     */
    protected void maxConnect()
    {
        if(currentServer == -1)
            return;
        if(connections.size() >= LDAPConfig.MAX_LENGTH)
        {
            return;
        }
        else
        {
            Logger.info("ConnectionPool.maxConnect()", (new StringBuffer("Create connection from ")).append(connections.size()).append(" to ").append(LDAPConfig.MIN_LENGTH).toString());
            int i = connections.size();
            do
            {
                if(i >= LDAPConfig.MIN_LENGTH)
                    break;
                // Checked before each new connection, so a status change partway through stops the
                // fill.
                if(status != LDAPConfig.POOL_STATUS_OK && status != LDAPConfig.POOL_STATUS_MONITOR)
                {
                    Logger.info("ConnectionPool.maxConnect()", "ConnectionPool Status is not Normal!!");
                    return;
                }
                Connection connection = null;
                try
                {
                    connection = createConnection(currentServer);
                    connections.add(connection);
                    Logger.info("ConnectionPool.maxConnect()", (new StringBuffer("Current connect count is ")).append(connections.size()).toString());
                }
                catch(UAPSException uapsexception)
                {
                    // The first failure ends the fill; the next maintenance call can try again.
                    Logger.error("ConnectionPool.maxConnect()", ErrInfo.CONNECT_FAIL_TO_LDAP, (new StringBuffer("Fail to connect ")).append(LDAPConfig.SERVER_IP.get(currentServer)).toString());
                    return;
                }
                i++;
            } while(true);
        }
    }

    /**
     * The in-use counter drops even for a null argument.
     */
    protected void returnConnection(Connection connection)
    {
        setMaxInUse(-1);
        if(connection != null)
        {
	    // Entries marked GARBAGE while leased, by removeAll(int) or runRefresh, are closed and
	    // dropped here instead of going back to the pool.
	    if(connection.getStatus() == LDAPConfig.CONNECTION_GARBAGE)
	    {
		removeConnection(connection);
		Logger.error("ConnectionPool.returnConnection()", "sweep connection...");
	    }else{
            	connection.release();
                Logger.debug("ConnectionPool.returnConnection()", "release connection.");
	    }
        }
    }

    /**
     * Always removes index 0 until the list is empty; null entries are dropped without a close.
     */
    protected void removeAll()
    {
        while(connections.size() > 0) 
        {
            Connection connection = (Connection)connections.get(0);
            if(connection == null)
                connections.remove(0);
            else
                removeConnection(connection);
        }
        // With no server chosen, maxConnect stays idle until getMaxConfig or runFailover picks
        // one.
        currentServer = -1;
    }

    /**
     * Removes the connections of one server only: idle ones are closed now, and leased ones are
     * marked GARBAGE and left for returnConnection to drop.
     */
    protected void removeAll(int serverID)
    {
        if(serverID >= 0 && serverID < LDAPConfig.SERVER_LIST.size())
        {
            Logger.debug("ConnectionPool.removeAll()", (new StringBuffer("\uD604\uC7AC ")).append(LDAPConfig.SERVER_LIST.get(serverID)).append("\uC5D0 \uC5F0\uACB0\uB418\uC5B4 \uC788\uB294 \uBAA8\uB4E0 Connection\uC744 \uC0AD\uC81C\uD569\uB2C8\uB2E4.").toString());
            int num = 0;
            // num advances only when an entry stays, because a removal shifts the next entry into
            // slot num; printNum counts every entry visited, for the log.
            for(int printNum = 1; connections != null && num < connections.size(); printNum++)
            {
                Connection connection = (Connection)connections.get(num);
                if(connection.getServerID() == serverID)
                    if(connection.getStatus() != LDAPConfig.CONNECTION_USE)
                    {
                        Logger.debug("ConnectionPool.removeAll()", (new StringBuffer(String.valueOf(printNum))).append("\uBC88\uC9F8 Connection\uC744 \uC0AD\uC81C\uD569\uB2C8\uB2E4.").toString());
                        removeConnection(connection);
                        continue;
                    } 
                    else
                    {
                        // Connection is in use; mark it so it is discarded when returned
                        Logger.debug("ConnectionPool.removeAll()", (new StringBuffer(String.valueOf(printNum))).append("\uBC88\uC9F8 Connection\uC740 \uD604\uC7AC \uC0AC\uC6A9\uC911\uC774\uC5B4\uC11C \uC0C1\uD0DC\uB97C GARBAGE\uB85C \uBCC0\uACBD\uD569\uB2C8\uB2E4.").toString());
                        connection.setStatus(LDAPConfig.CONNECTION_GARBAGE);
                    }
                num++;
            }

            return;
        } 
        else
        {
            Logger.error("ConnectionPool.removeAll()", ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED, (new StringBuffer(" ConnectionPool\uC774 \uC0DD\uC131\uB418\uC9C0 \uC54A\uC558\uC2B5\uB2C8\uB2E4., server id=")).append(serverID).toString());
            return;
        }
    }

    /**
     * Lists each connection with its index, its SERVER_LIST entry and its IP. Any exception
     * replaces the whole text with "STATUS VIEW ERROR" rather than returning part of the list.
     */
    public String procStatusView()
    {
        int i = 0;
        int serverID = 0;
        StringBuffer stringbuffer = new StringBuffer();
        Connection connection = null;
        try
        {
            for(; connections != null && i < connections.size(); i++)
            {
                connection = (Connection)connections.get(i);
                serverID = connection.getServerID();
                stringbuffer.append("NUM [");
                stringbuffer.append(i);
                stringbuffer.append("] Connection ID[");
                stringbuffer.append(LDAPConfig.SERVER_LIST.get(serverID));
                stringbuffer.append("] Server IP[");
                stringbuffer.append(LDAPConfig.SERVER_IP.get(serverID));
                stringbuffer.append("]\n");
            }

        }
        catch(Exception exception)
        {
            return "STATUS VIEW ERROR";
        }
        return stringbuffer.toString();
    }

    /**
     * Checks once without the lock and again under the class lock, so only the first report from a
     * pooled connection switches the status to FAILOVER. Connections no longer in the list are
     * ignored.
     */
    protected void setFailover(Connection connection)
    {
        if(status == LDAPConfig.POOL_STATUS_FAILOVER || status == LDAPConfig.POOL_STATUS_RECOVERY || !connections.contains(connection))
            return;
        synchronized(ConnectionPool.class)
        {
            if(status != LDAPConfig.POOL_STATUS_FAILOVER && status != LDAPConfig.POOL_STATUS_RECOVERY && connections.contains(connection))
            {
                status = LDAPConfig.POOL_STATUS_FAILOVER;
                Logger.error("ConnectionPool.setFailover()", ErrInfo.LDAP_FAILOVER, "ConnectionPool\uC758 \uC0C1\uD0DC\uB97C FAILOVER\uB85C \uBCC0\uACBD\uD588\uC2B5\uB2C8\uB2E4.");
                // The pool is emptied by swapping in a new list, so runFailover starts counting
                // from zero.
                connections = new ArrayList();
                Logger.error("ConnectionPool.setFailover()", ErrInfo.LDAP_FAILOVER, "ConnectionPool\uC744 \uCD08\uAE30\uD654 \uD588\uC2B5\uB2C8\uB2E4.");
            }
        }
    }

    /**
     * Walks the servers after currentServer in turn, wrapping around and trying each at most once.
     * With 3 servers and currentServer 0 it tries 1, 2, then 0, and with currentServer -1 it
     * starts at 0.
     */
    protected void runFailover()
    {
        int i = currentServer + 1;
        int last = i + LDAPConfig.SERVER_IP.size();
        boolean connected = false;
        int j;
        // Try each server once, the following ones in turn, until one accepts MIN_LENGTH connections
        do
        {
            if(connected)
                break;
            Logger.error("ConnectionPool.runFailover()", ErrInfo.LDAP_FAILOVER, (new StringBuffer()).append(LDAPConfig.SERVER_LIST.get(i % LDAPConfig.SERVER_IP.size())).append(" \uC5D0 \uC5F0\uACB0 \uC2DC\uB3C4\uD569\uB2C8\uB2E4.").toString());
            j = 0;
            // Needs MIN_LENGTH connections in a row; one failure empties the pool and moves on to
            // the next server.
            do
            {
                if(j >= LDAPConfig.MIN_LENGTH)
                    break;
                Logger.error("ConnectionPool.runFailover()", ErrInfo.LDAP_FAILOVER, (new StringBuffer("[FailOver] Current=")).append(j).append(", Goal=").append(LDAPConfig.MIN_LENGTH).toString());
                Connection connection = null;
                try
                {
                    connection = createConnection(i % LDAPConfig.SERVER_IP.size());
                    connections.add(connection);
                    j++;
                }
                catch(UAPSException uapsexception)
                {
                    Logger.error("ConnectionPool.runFailover()", ErrInfo.LDAP_FAILOVER_FAIL, " Secondary LDAP Repository\uB85C \uC804\uD658\uC5D0 \uC2E4\uD328\uD558\uC600\uC2B5\uB2C8\uB2E4.");
                    removeAll();
                    break;
                }
            } while(true);
            // Counts the whole list, which works because setFailover left it empty and a failed
            // server's connections have been removed.
            if(connections.size() == LDAPConfig.MIN_LENGTH)
            {
                connected = true;
                currentServer = i % LDAPConfig.SERVER_IP.size();
                // MONITOR marks running on a non-primary server; only the primary gives OK.
                status = currentServer != LDAPConfig.PRIMARY_LDAP_REPOSITORY ? LDAPConfig.POOL_STATUS_MONITOR : LDAPConfig.POOL_STATUS_OK;
                Logger.error("ConnectionPool.runFailover()", ErrInfo.LDAP_FAILOVER_SUCCESS, (new StringBuffer()).append(LDAPConfig.SERVER_LIST.get(i % LDAPConfig.SERVER_IP.size())).append(" \uC5D0 \uC5F0\uACB0\uB418\uC5C8\uC2B5\uB2C8\uB2E4.").toString());
            }
            i++;
        } while(i < last);
    }

    /**
     * Opens MIN_LENGTH connections to the primary alongside the current ones. Any failure removes
     * the primary's connections and returns false, leaving the current server in use.
     */
    protected boolean runRecovery()
    {
        int i = 0;
        do
        {
            if(i >= LDAPConfig.MIN_LENGTH)
                break;
            Logger.error("ConnectionPool.runRecovery()", ErrInfo.LDAP_RECOVERY, (new StringBuffer("[Recovery] Current=")).append(i).append(", Goal=").append(LDAPConfig.MIN_LENGTH).toString());
            Connection connection = null;
            try
            {
                connection = createConnection(LDAPConfig.PRIMARY_LDAP_REPOSITORY);
                connections.add(connection);
                i++;
            }
            catch(UAPSException uapsexception)
            {
                Logger.error("ConnectionPool.runRecovery()", ErrInfo.LDAP_RECOVERY_FAIL, " Primary LDAp Repository\uB85C \uBCF5\uAD6C\uC5D0 \uC2E4\uD328\uD558\uC600\uC2B5\uB2C8\uB2E4.");
                removeAll(LDAPConfig.PRIMARY_LDAP_REPOSITORY);
                return false;
            }
        } while(true);
        // The new connections are added before the old server's are removed, so the pool is not
        // left empty during the switch; leased old ones become GARBAGE.
        removeAll(currentServer);
        currentServer = LDAPConfig.PRIMARY_LDAP_REPOSITORY;
        status = LDAPConfig.POOL_STATUS_OK;
        Logger.error("ConnectionPool.runRecovery()", ErrInfo.LDAP_RECOVERY_SUCCESS, " Primary LDAP Repository\uB85C \uBCF5\uAD6C\uC5D0 \uC131\uACF5\uD558\uC600\uC2B5\uB2C8\uB2E4.");
        return true;
    }

    /**
     * Idle entries reconnect in place, while each leased entry is marked GARBAGE and a new
     * connection to currentServer is appended for it. The size is re-read on every pass, so
     * appended entries are reached within the same loop.
     */
    protected void runRefresh()
    {
        for(int i = 0; connections != null && i < connections.size(); i++)
        {
            Connection connection = (Connection)connections.get(i);
            if(connection.getStatus() != LDAPConfig.CONNECTION_USE)
            {
                Logger.info("ConnectionPool.runRefresh()", (new StringBuffer(String.valueOf(i))).append("th Connection reconnect!!").toString());
                connection.reconnect();
            } 
            else
            {
                Logger.info("ConnectionPool.runRefresh()", (new StringBuffer(String.valueOf(i))).append("\uBC88\uC9F8 Connection\uC740 \uD604\uC7AC \uC0AC\uC6A9\uC911\uC774\uC5B4\uC11C \uC0C1\uD0DC\uB97C GARBAGE\uB85C \uBCC0\uACBD\uD569\uB2C8\uB2E4.").toString());
                connection.setStatus(LDAPConfig.CONNECTION_GARBAGE);
                Connection newConnection = null;
                try
                {
                    newConnection = createConnection(currentServer);
                    connections.add(newConnection);
                }
                catch(UAPSException uapsexception)
                {
                    // A failed replacement is logged only, and the GARBAGE entry is still dropped
                    // when it is returned.
                    Logger.error("ConnectionPool.runRefresh()", uapsexception.getErrorCode(), ErrInfo.getMessage(uapsexception.getErrorCode()));
                }
            }
        }

    }

}
