/*
 * Serves one HTTP-style request per handed-over socket on a long-lived worker thread. run polls
 * the volatile isUsed flag. setInit stores a socket and raises that flag, and run reads bytes up
 * to a blank line with getHttpString. It answers with either the pool status view or a search
 * result wrapped by makeHeader. It then closes the socket and lowers the flag so the pool can
 * reuse the thread, while removeConnection ends the loop and closes the shared streams from
 * another thread.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.ldap.ConnectionPool;
import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.util.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Worker thread that serves one client socket at a time; it idles until a socket is handed over via setInit().
 */
public class SocketClientProc extends Thread{

	/**
	 * Set by setInit before isUsed goes true; the volatile write to isUsed makes it visible to the
	 * worker thread when run sees the flag.
	 */
	private Socket socket = null;
	/**
	 * Pool index, used in every log prefix and passed along to the search.
	 */
	private long		threadNum = 0;
	
	/**
	 * True from setInit until run's finally block resets it; the pool reads it to find idle
	 * threads.
	 */
	private volatile boolean isUsed = false;
	/**
	 * Once true, run leaves its loop after the current request or sleep finishes.
	 */
	private volatile boolean removed = false;
	
	/**
	 * Kept as fields so removeConnection can close them from another thread while run is using
	 * them.
	 */
	private DataOutputStream 	dos = null;
	private DataInputStream		dis = null;
	
	/**
	 * Time in ms when the current request began; checkThread compares it with the live-check limit
	 * to find stuck workers.
	 */
	private long				lastStartTime = 0;

	/**
	 * The socket is stored but the thread stays idle until threadRun or setInit raises isUsed.
	 */
	public SocketClientProc(Socket soc, long tnum) {
		this.socket = soc;
		this.threadNum = tnum;
	}
	
	public SocketClientProc(long tnum) {
		this.threadNum = tnum;
	}

	/**
	 * One SearchProc is reused for every request this thread serves, reset through setSearchProc
	 * each time.
	 */
	public void run(){
		
		String result = "";
		SearchProc search = new SearchProc();
		
		// Idle iterations sleep THREAD_PROC_TIME between checks of isUsed, so a new socket waits
		// up to that long before being read.
		while(!removed){
			if(isUsed){
				try {
					setLastStartTime(System.currentTimeMillis());
					
					dis = new DataInputStream(this.socket.getInputStream());
					Logger.debug("Tnum["+this.threadNum+"] SocketClientProc.run()", "Get InputStream OK!!");
					
					String sInput = getHttpString(dis);
					
					Logger.info("Tnum["+this.threadNum+"] SocketClientProc.run()", "Server =========> " + sInput);
					
					// A null request (read failed) or an empty one gets no reply; the finally
					// block still closes the socket.
					if(sInput != null && !sInput.equals("")){
						// Any request containing STATUS VIEW gets the pool status text as it is,
						// without makeHeader's HTTP header.
						if(sInput.indexOf("STATUS VIEW")>=0){
							result = ConnectionPool.getInstance().procStatusView();
						}else{
							search.setSearchProc(sInput,this.threadNum);
							result = makeHeader(search.Search());
							Logger.debug("Tnum["+this.threadNum+"] SocketClientProc.run()", "Search Result["+result+"]");
						}
						
						dos = new DataOutputStream(this.socket.getOutputStream());
						Logger.debug("Tnum["+this.threadNum+"] SocketClientProc.run()", "Get OutputStream OK!!");

						dos.write(result.getBytes());
						dos.flush();
						
						Logger.debug("Tnum["+this.threadNum+"] SocketClientProc.run()", "Response OK!!");
					}
				} catch (SocketTimeoutException ste) {
	    			Logger.error("Tnum["+this.threadNum+"] SocketClientProc.run()", "SocketTimeoutException : " + ste.getMessage());
				} catch (Exception e) {
	    			Logger.error("Tnum["+this.threadNum+"] SocketClientProc.run()", "Exception : " + e.getMessage());
				} finally {
					// Closing here and clearing isUsed lets the pool hand this thread a new
					// socket; a failing close is only logged, and isUsed is still reset
					// afterwards.
					try {
						if(dis != null){dis.close();}
						if(dos != null){dos.close();}
						if(this.socket != null){this.socket.close();}
					} catch (Exception e) {
		    			Logger.error("Tnum["+this.threadNum+"] SocketClientProc.run()-close", "Exception : " + e.getMessage());
					}
					isUsed = false;
				}
			}
			else{
				try {
					Thread.sleep(LDAPConfig.THREAD_PROC_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Reads one byte at a time until a blank line and returns the bytes read, trimmed. It returns
	 * null if reading fails, including end of stream before the blank line or a request longer
	 * than the buffer, since storing past the end throws to the outer catch.
	 */
	public String getHttpString(DataInputStream in){
		
		String result = "";
		
		try {
			// Buffer capacity scales with REQUEST_COUNT; for example, a count of 10 gives
			// 10*17*2+1000 = 1340 bytes.
			int size = (LDAPConfig.REQUEST_COUNT*17*2)+1000;
			
			byte[] b = new byte[size];
			byte c = 0x20;
			
			int index = 0;
			boolean sw = true;
			
			// read until an empty line (LF LF or CR LF CR LF) ends the request
			while(sw==true){
				c = in.readByte();
				b[index] = c;
				try {
					// For the first bytes, index - 1 (or -2, -3) is negative and the lookup
					// throws; that is caught below and reading goes on.
					if(c==0x0A && b[index - 1] == 0x0A){
						// trim drops the terminating line breaks and the unused zero bytes left in
						// the buffer after them.
						result = new String(b).trim();
						sw = false;
					}
					else if(c==0x0A && b[index - 1] == 0x0D && b[index - 2] == 0x0A && b[index - 3] == 0x0D){
						result = new String(b).trim();
						sw = false;
					}
				} catch (IndexOutOfBoundsException iobe) {
		    		Logger.debug("Tnum["+this.threadNum+"] SocketClientProc.getHttpString()", "Bypass : " + iobe.getMessage());
				}
				index++;
			}
		} catch (Exception e) {
    		Logger.error("Tnum["+this.threadNum+"] SocketClientProc.getHttpString()", "Exception : " + e.getMessage());
    		result = null;
		}
		return result;
	}

	/**
	 * Wraps a body in a 200 response. Header lines end in LF, CRLF CRLF separates headers from
	 * body, and the body is followed by two more CRLF pairs.
	 */
	public String makeHeader(String str){
		
		SimpleDateFormat sf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss");
		sf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Calendar calendar = Calendar.getInstance();
		
		StringBuffer sb = new StringBuffer();
		
		String date = sf.format(calendar.getTime());
		
		byte[] enter = new byte[2];
		enter[0] = 0x0D;
		enter[1] = 0x0A;
		String ent = new String(enter);
		
		sb.append("HTTP/1.1 200 OK");		sb.append("\n");
		sb.append("Date: ");				sb.append(date);	sb.append(" GMT");	sb.append("\n");
		sb.append("Server: uapd");			sb.append("\n");
		// The +4 counts the two trailing CRLF pairs; a body "abc" gives 3+4 = 7. getBytes uses the
		// default charset, as does run when sending.
		sb.append("Content-Length: ");		sb.append(str.getBytes().length+4);	sb.append("\n");
		sb.append("Connection: close");		sb.append("\n");
		sb.append("Content-Type: text/plain");
		sb.append(ent);
		sb.append(ent);
		sb.append(str);
		sb.append(ent);
		sb.append(ent);
		
		return sb.toString();
	}

	public boolean isUsed() {	
		return isUsed;	
	}

	public void threadRun() {
		isUsed = true;	
	}
	
	/**
	 * The socket must be set before threadRun raises the flag, or the worker could start reading
	 * the previous socket.
	 */
	public void setInit(Socket soc){
		this.socket = soc;
		threadRun();
	}
	
	/**
	 * Closing the socket also makes a read blocked in run throw, so the worker abandons its
	 * request and then leaves its loop.
	 */
	public void removeConnection(){
		removed = true;
		try {
			if(dis != null){dis.close();}
			if(dos != null){dos.close();}
			if(this.socket != null){this.socket.close();}
		} catch (Exception e) {
			Logger.error("Tnum["+this.threadNum+"] SocketClientProc.run()-close", "Exception : " + e.getMessage());
		}
	}

	public long getLastStartTime() {
		return lastStartTime;
	}

	public void setLastStartTime(long lastStartTime) {
		this.lastStartTime = lastStartTime;
	}

}
