/*
 * Keeps a lazily created singleton list of SocketClientProc workers, indexed by position. create
 * starts max workers numbered 0 to max-1, and getThread hands out the first idle one. checkThread
 * replaces any worker busy longer than THREAD_LIVECHECK_TIME with a fresh thread at the same
 * index. getThread and checkThread serialize on the key lock.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;

import java.util.ArrayList;

/**
 * Singleton pool of SocketClientProc worker threads.
 */
public class ThreadPool{
	
    /**
     * Lock shared by getThread and checkThread so scanning and replacing workers never overlap.
     */
    private Object key = new Object();
		
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built pool.
	 */
	private static volatile ThreadPool pool = null;
	
	private ArrayList connections;
	
	/**
	 * Records the count last passed to create.
	 */
	private int maxInUse = 0;
	
	private ThreadPool(){
    	Logger.info("ThreadPool", "ThreadPool create");
    	connections = new ArrayList();
    }
	
	public static ThreadPool getInstance()
    {
		if (pool == null) {
			synchronized(ThreadPool.class) {
				if (pool == null) {
					pool = new ThreadPool();
				}
			}
		}

		return pool;
    }
	
	protected int currentCount(){
		return connections.size();
	}

	public int getMaxInUse() {
		return maxInUse;
	}

	/**
	 * Returns true once all max threads are started; if starting any thread throws, it empties the
	 * list and returns false.
	 */
	protected boolean create(int max){
		maxInUse = max;
		for(int i=0;i<max;i++){
			try{
				SocketClientProc socketconn = new SocketClientProc(i);
				Logger.info("ThreadPool", "SocketClientProc create num["+i+"]");
				socketconn.start();
				connections.add(socketconn);
			}catch(Exception e){
				clearAll();
				Logger.error("ThreadPool.create()", "Thread create error");
				return false;
			}
		}
		return true;
	}
	
	protected void clearAll(){
		connections.clear();
	}
	
	/**
	 * Entries after num shift down one index once it is removed.
	 */
	protected void remove(int num){
		SocketClientProc conn = (SocketClientProc)connections.get(num);
		if(conn == null){
			connections.remove(num);
		}else{
			conn.removeConnection();
			connections.remove(num);
		}
	}
	
	/**
	 * A replaced worker is told to stop and its socket is closed, which ends the request it was
	 * serving; the new thread reuses the same index number.
	 */
	public void checkThread() {
		SocketClientProc c = null;
		
		Logger.info("ThreadPool.checkThread()", "checkThread");
		
		synchronized (key) {
			for (int i = 0; i < connections.size(); i++) {
				c = (SocketClientProc) connections.get(i);
				
				if(c==null){
					SocketClientProc socketconn = new SocketClientProc(i);
					socketconn.start();
					connections.add(socketconn);
				}else{
					// replace a thread that has been busy longer than the live-check time
					if(c.isUsed()){
						if((System.currentTimeMillis() - c.getLastStartTime()) > LDAPConfig.THREAD_LIVECHECK_TIME){
							Logger.error("ThreadPool.getConnection()", "used time over!! thread num["+i+"]");
							c.removeConnection();
							SocketClientProc socketconn = new SocketClientProc(i);
							socketconn.start();
							connections.set(i, socketconn);
							Logger.info("ThreadPool", "SocketClientProc create num["+i+"]");
						}
					}
				}
			}
		}
	}

	/**
	 * Scans every 10 ms for an idle worker until CONNECTION_TIMEOUT seconds pass (5 gives 5000
	 * ms), then returns null. Holding key makes concurrent callers wait in turn, and the returned
	 * worker stays marked idle until setInit is called on it.
	 */
	public SocketClientProc getThread(){
		SocketClientProc c = null;
		
		Logger.info("ThreadPool.getThread()", "getThread");
		
		synchronized (key) {
			long start = System.currentTimeMillis();
			
			do{
				for(int i=0;i<connections.size();i++){
					c = (SocketClientProc)connections.get(i);
					Logger.info("ThreadPool.getThread()", "Thread ["+c.isUsed()+"]");
					if(c != null && !c.isUsed()){
						return c;
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while((System.currentTimeMillis() - start) < (LDAPConfig.CONNECTION_TIMEOUT * 1000));
			Logger.error("ThreadPool.getThread()", "All threads are in useed!!");
		}
		return null;
	}
}
