/*
 * Registers and terminates an add-on service for a subscriber, given either as a MIN number or as
 * a client id, by sending one HTTP/1.0 GET to a fixed host and port. Each public send method
 * builds a query string, optionally extends it through getAdditionalQuery, and passes it to
 * sendSvcRequest. sendSvcRequest opens a socket, writes the message from getRequestMsg and hands
 * the reply to HttpInputStream.readResMsg. getRequestMsg signs the request with a Digest
 * Authorization header whose hash MD5Encoder.GetResponse computes over the same path and query, so
 * the request line and the uri field must carry identical text. The ids, service code and timeout
 * are instance state, set by the constructor or by setTimeOut before a send.
 */
package com.drabenia.uaprof.addedsvc;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.SocketException;

public class AddedSvcMgr
{
	/**
	 * Read timeout in milliseconds applied to each socket; it stays 3000 until setTimeOut changes
	 * it.
	 */
	int nTimeOut = 3 * 1000;
	String strCpId;
	String strCpPasswd;
	String strAddSvc;
	final String UAPROF_DOMAIN = "uaprof.example";
	final int UAPROF_PORT = 88;
	MD5Encoder encoder;
	final String NONCE = "dcd98b7102dd2f0e8b11d0f600bfb0c093";
	String QUOT = "\"";
	String fUri = "GET " + "/ncds/addservice.jsp?";

	public AddedSvcMgr(String strCpId, String strCpPasswd, String strAddSvc)
	{
		this.strCpId = strCpId;
		this.strCpPasswd = strCpPasswd;
		this.strAddSvc = strAddSvc;
		this.encoder = new MD5Encoder();
	}

	/**
	 * Takes seconds and stores milliseconds, so setTimeOut(2) gives 2000; only requests sent after
	 * the call are affected.
	 */
	public void setTimeOut(int nTimeOut)
	{
		this.nTimeOut = nTimeOut * 1000;
	}

	private AddedSvcResultRec sendSvcRequest(String _strQuery)
		throws IOException, SocketException
	{
		// A new connection is opened per request, and the finally block closes it even when
		// writing or parsing throws.
		Socket client = new Socket(UAPROF_DOMAIN, UAPROF_PORT);
		try {
			// Without this a silent server would block readResMsg indefinitely; with it, a read
			// that waits past nTimeOut throws SocketTimeoutException, which is an IOException.
			client.setSoTimeout(nTimeOut);
			BufferedOutputStream dataOut = new BufferedOutputStream(client.getOutputStream());
			HttpInputStream  input = new HttpInputStream(client.getInputStream());
			// getBytes uses the platform default charset; the MIN number or client id is
			// URL-encoded, but strAddSvc is appended as given.
			dataOut.write(getRequestMsg(_strQuery).getBytes());
			dataOut.flush();
			AddedSvcResultRec resultRec = input.readResMsg();
			dataOut.close();
			return resultRec;
		} finally {
			client.close();
		}
	}

	/**
	 * Builds the optional suffix for the trial-period register calls. The day count must be 0..999
	 * inclusive, else IOException. Values are matched case-sensitively, so "y" is rejected. An
	 * online site of "Y" also forces auto-delete Y and ignores the auto-terminate argument; "N" or
	 * null lets auto-terminate add its own flag, and a null auto-terminate adds nothing. Example:
	 * (30, "N", "Y") gives "&nc_day_cnt=30&onsite_yn=Y&nc_auto_del_yn=Y"; (30, "Y", null) gives
	 * "&nc_day_cnt=30&nc_auto_del_yn=Y".
	 */
	private String getAdditionalQuery(int _nTrialDay, 
									  String _strAutoTerminate,
									  String _strOnlineSite)
		throws IOException
	{
		StringBuffer strbQuery = new StringBuffer();
		if(_nTrialDay < 0 || _nTrialDay > 999)
			throw new IOException("인자에 맞지 않습니다.");
		strbQuery.append(new StringBuffer("&nc_day_cnt=").append(_nTrialDay).toString());
		boolean bIsOnlineSite = false;
		if(_strOnlineSite != null) {
			if(_strOnlineSite.compareTo("Y") == 0) {
				strbQuery.append("&onsite_yn=Y&nc_auto_del_yn=Y");	
				bIsOnlineSite = true;
			} else if(_strOnlineSite.compareTo("N") == 0) {
				strbQuery.append("&onsite_yn=N");
				bIsOnlineSite = false;
			} else  {
				throw new IOException("인자에 맞지 않습니다.");				
			}
		}

		if(!bIsOnlineSite && _strAutoTerminate != null) {
			if(_strAutoTerminate.compareTo("Y") == 0) {
				strbQuery.append("&nc_auto_del_yn=Y");
			} else if(_strAutoTerminate.compareTo("N") == 0) {
				strbQuery.append("&nc_auto_del_yn=N");
			} else {
				throw new IOException("인자에 맞지 않습니다.");
			}
		}

		return strbQuery.toString();
	}


	/**
	 * job_flag=1 with svc_flag=1 asks for registration, and client_id_YN=N tells the server the
	 * subscriber is given as min_num.
	 */
	public AddedSvcResultRec sendRegisterSvcWithMin(String strMinNum)
		throws IOException, SocketException
	{
		String strQuery =  new StringBuffer("job_flag=1&svc_flag=1&svc_code=")
										   .append(this.strAddSvc)
										   .append("&min_num=")
										   .append(URLEncoder.encode(strMinNum, "UTF-8"))
										   .append("&client_id_YN=N")
										   .toString();
		return sendSvcRequest(strQuery);
	}

	public AddedSvcResultRec sendRegisterSvcWithMin(String _strMinNum,
													int _nTrialDay,
													String _strAutoTerminate,
													String _strOnlineSite)
		throws IOException, SocketException
	{
		String strQuery =  new StringBuffer("job_flag=1&svc_flag=1&svc_code=")
									  .append(this.strAddSvc)
									  .append("&min_num=")
									  .append(URLEncoder.encode(_strMinNum, "UTF-8"))
									  .append("&client_id_YN=N")
								   	  .toString();
		// The suffix is validated before any socket opens, so bad arguments throw without a
		// network call.
		strQuery = new StringBuffer(strQuery).append(getAdditionalQuery(_nTrialDay, 
																		_strAutoTerminate,
																		_strOnlineSite))
																		.toString();
		return sendSvcRequest(strQuery);
	}

	public AddedSvcResultRec sendRegisterSvcWithClientId(String strClientId)
		throws IOException, SocketException
	{
		String strQuery =  new StringBuffer("job_flag=1&svc_flag=1&svc_code=")
									  .append(this.strAddSvc)
									  .append("&client_id=")
									  .append(URLEncoder.encode(strClientId, "UTF-8"))
									  .append("&client_id_YN=Y")
								   	  .toString();
		return sendSvcRequest(strQuery);
	}

	public AddedSvcResultRec sendRegisterSvcWithClientId(String _strClientId,
												         int _nTrialDay,
												         String _strAutoTerminate,
												         String _strOnlineSite)
		throws IOException, SocketException
	{
		String strQuery =  new StringBuffer("job_flag=1&svc_flag=1&svc_code=")
									  .append(this.strAddSvc)
									  .append("&client_id=")
									  .append(URLEncoder.encode(_strClientId, "UTF-8"))
									  .append("&client_id_YN=Y")
									  .toString();

		strQuery = new StringBuffer(strQuery).append(getAdditionalQuery(_nTrialDay,
																		_strAutoTerminate,
																		_strOnlineSite))
																		.toString();
		return sendSvcRequest(strQuery);
	}

	/**
	 * Same shape as registration, but svc_flag=3 requests termination.
	 */
	public AddedSvcResultRec sendTerminateSvcWithMin(String strMinNum)
		throws IOException, SocketException
	{
		String strQuery =  new StringBuffer("job_flag=1&svc_flag=3&svc_code=")
										   .append(this.strAddSvc)
										   .append("&min_num=")
										   .append(URLEncoder.encode(strMinNum, "UTF-8"))
										   .append("&client_id_YN=N")
									       .toString();
		return sendSvcRequest(strQuery);
	}

	public AddedSvcResultRec sendTerminateSvcWithClientId(String strClientId)
		throws IOException, SocketException
	{
		String strQuery =  new StringBuffer("job_flag=1&svc_flag=3&svc_code=")
										   .append(this.strAddSvc)
										   .append("&client_id=")
										   .append(URLEncoder.encode(strClientId, "UTF-8"))
										   .append("&client_id_YN=Y")
										   .toString();
		return sendSvcRequest(strQuery);
	}

	/**
	 * Lines end in CRLF, and the headers end with an empty line, which completes the request since
	 * there is no body. Digest fields are joined by commas without spaces, and the realm written
	 * here must equal the one hard-coded in MD5Encoder.GetResponse.
	 */
	String getRequestMsg(String strQuery)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("GET ").append("/ncds/addservice.jsp?");
		buffer.append(strQuery);
		buffer.append(" HTTP/1.0\r\n");
		buffer.append(new StringBuffer("Authorization: Digest username=").append(QUOT)
																		 .append(this.strCpId)
																		 .append(QUOT)
																		 .append(",")
																		 .toString());
		buffer.append(new StringBuffer("realm=").append(QUOT)
												.append("cp@uaprof.example")
												.append(QUOT)
												.append(",")
												.toString());
		buffer.append(new StringBuffer("nonce=").append(QUOT)
												.append(NONCE)
												.append(QUOT)
												.append(",")
												.toString());
		buffer.append(new StringBuffer("uri=").append(QUOT)
												.append("/ncds/addservice.jsp?")
												.append(strQuery)
												.append(QUOT)
												.append(",")
												.toString());
		// The hash is computed from the fixed NONCE and the same path and query as the uri field,
		// so a server that recomputes it from the header values gets a match.
		buffer.append(new StringBuffer("response=").append(QUOT).append(
		MD5Encoder.GetResponse(this.strCpId, 
							   this.strCpPasswd, 
							   new StringBuffer("/ncds/addservice.jsp?")
							   .append(strQuery)
							   .toString(), 
							   NONCE))
							   .append(QUOT).append("\r\n\r\n").toString());								   
		return buffer.toString();
	}

	/**
	 * Command-line check: registers the client id in args[0] with a 2-second timeout and prints
	 * every field of the reply, or the exception message.
	 */
	public static void main(String[] args)
	{
		AddedSvcMgr svc = new AddedSvcMgr("YOUR_CP_ID","YOUR_CP_PASSWORD", "CVM06");
		try
		{
			svc.setTimeOut(2);
			AddedSvcResultRec resultRec = svc.sendRegisterSvcWithClientId(args[0]);
			resultRec.debugResultRecValue();
		}
		catch(IOException ioe)
		{
			System.out.println(ioe.getMessage());
		}

	}

}
