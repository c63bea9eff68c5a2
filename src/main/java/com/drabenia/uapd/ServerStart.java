/*
 * Runs the listening socket that accepts client connections and hands each one to a worker from
 * the thread pool. The single instance is created when the class loads; its constructor opens the
 * port and starts this thread, and getInstance returns that instance. The accept loop also watches
 * the configured port and reopens the listener when it changes.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.ldap.LDAPConfig;
import com.drabenia.uaprof.ldap.LDAPConfigMgr;
import com.drabenia.uaprof.util.Logger;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerStart extends Thread
{
	private ServerSocket 			serverSocket=	null;				//Server용	소켓
	/**
	 * Creating it eagerly means class loading opens the socket and starts the thread; a
	 * BindException ends the process with exit code 0.
	 */
	private static ServerStart 		server		=	new ServerStart();	//server instance
	private int						curPort		=	0;
	private ServerStart()
	{
		try
		{
			init();
			start();
		}catch(BindException be)
		{
			Logger.error ("ServerStart.init()", "ServerSocket Port open fail. Port["+LDAPConfig.CP_LIB_PORT+"] ["+be.getMessage()+"]");
			System.exit(0);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static ServerStart getInstance()
	{
		if(server == null)
		{
			synchronized(LDAPConfigMgr.class)
			{
				if(server == null)
					server = new ServerStart();
			}
		}
		return server;
	}
	private void init() throws Exception
	{
		// A port of zero or less only logs an error and leaves serverSocket unchanged; the pool is
		// created only after a socket opens.
		if(LDAPConfig.CP_LIB_PORT > 0)
		{
			serverSocket = new ServerSocket(LDAPConfig.CP_LIB_PORT);	//socket 생성
			//현재 포트 저장
			curPort	= LDAPConfig.CP_LIB_PORT;
			//Thread pool Instance 생성
			ThreadPool.getInstance().create(LDAPConfig.THREAD_COUNT);
			Logger.info ("ServerStart.init()", "ServerSocket Create Success.");
		}
		else
		{
			Logger.error ("ServerStart.init()", "ServerSocket Port 가 정상적인 값이 아닙니다. Port["+LDAPConfig.CP_LIB_PORT+"]");
		}
	}
	public void run()
	{
		try
		{
			long totm	= 0;
			long freem	= 0;
			long usem	= 0;
			Socket socket	= null;
			while(true)
			{
				// The port is checked only between accepts, so a change takes effect after the
				// next connection or accept failure; if the new port fails to open, curPort keeps
				// its old value and the next pass retries.
				if(curPort != LDAPConfig.CP_LIB_PORT)
				{
					//현재 포트번호가 변경되었으면 신규 ServerSocket을 Open하고, 성공하면 기존 ServerSocket을 Close한다.
					ServerSocket oldSocket = serverSocket;
					Logger.info ("ServerStart.run()", "ServerSocket Port 변경 ....Port ["+curPort+"] -> Port["+LDAPConfig.CP_LIB_PORT+"]");
					try
					{
						init();
						if(serverSocket != oldSocket)
							oldSocket.close();
					}catch(IOException ioe)
					{
						Logger.error ("ServerStart.run()", "ServerSocket Port open fail. Port["+LDAPConfig.CP_LIB_PORT+"] ["+ioe.getMessage()+"]");
					}
				}
				Logger.debug ("ServerStart.run()", "ServerSocket accept() 대기 중 ....");
				try
				{
					socket = serverSocket.accept();
				}catch(IOException ioe)
				{
					//일시적인 accept 오류는 다음 연결을 기다린다.
					Logger.error ("ServerStart.run()", "ServerSocket accept() fail.. "+ioe.getMessage());
					continue;
				}
				if(socket != null)
					Logger.debug ("ServerStart.run()", "Socket accept() Success..");
				try
				{
					// The timeout limits reads on the accepted socket; if handing it to a pool
					// thread throws, the socket is closed here.
					socket.setSoTimeout(LDAPConfig.CP_SOCKET_TIMEOUT);
					ThreadPool.getInstance().getThread().setInit(socket);
				}catch(Exception e)
				{
					try 
					{
						Logger.error ("ServerStart.run()", "Connection Request Read Time Out... Close Socekt.."+e.getMessage());
						socket.close();
					}
					catch(Exception e1)
					{
					}
				}
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{	//서버 소켓 닫기
			try
			{
				if(serverSocket != null)
				serverSocket.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
