/*
 * Manual test harness that calls the profile and subscriber lookup classes and prints their
 * results to standard output. main obtains the ConnectionPoolMgr singleton and then runs only
 * test. proc, oneQ and cntQ are separate routines: proc parses a local XML profile, oneQ times
 * batch lookups and cntQ times one-by-one lookups. Each routine prints its own timings or values.
 */
package com.drabenia.uapd;

import com.drabenia.uaprof.bean.CpRequest;
import com.drabenia.uaprof.cp.Attribute;
import com.drabenia.uaprof.cp.ProfileInfo;
import com.drabenia.uaprof.cp.SearchDevice;
import com.drabenia.uaprof.ldap.ConnectionPoolMgr;
import com.drabenia.uaprof.ucinfo.SearchCustProfileS;
import com.drabenia.uaprof.ucinfo.UserChgPlusInfo;
import com.drabenia.uaprof.user.SearchUser;
import com.drabenia.uaprof.user.UserInfo;
import com.drabenia.uaprof.xml.DeProfile;
import com.drabenia.uaprof.xml.ProfileMain;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

public class UAProfileTest {
	
    /**
     * ConnectionPoolMgr is obtained first, before test runs any lookup.
     */
    public static void main(String[] args) throws Exception{
    	ConnectionPoolMgr.getInstance();
    	
    	
    	test();
    }
    
    /**
     * Reads a fixed local XML file into one string, prints it, and parses it with ProfileMain; the
     * parsed profile is only turned into a string and discarded. A missing file prints a message,
     * any other failure prints the exception, and the stream is closed in every case.
     */
    public static void proc(){
    	
		FileInputStream fin = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			fin = new FileInputStream("D:\\Project\\Client 2\\99. 참고문서\\N6110Navigatorr100-3G.xml");
			
			BufferedReader br = new BufferedReader(new InputStreamReader(fin));
			
			String cmd = null;
			// readLine strips line endings, so each line is re-terminated with a single LF; CRLF
			// files come out with LF only.
			while((cmd = br.readLine()) != null) {
				sb.append(cmd);sb.append("\n");
			}
			System.out.println(sb.toString());
			System.out.println("*************************************************************");
			System.out.println("*************************************************************");
			System.out.println("*************************************************************");
			System.out.println("*************************************************************");
			ProfileMain pm = new ProfileMain();
			DeProfile profile = null;

			// The text is turned back into bytes with the default charset because getProfile takes
			// a stream.
			profile = pm.getProfile(new ByteArrayInputStream(sb.toString().getBytes()));
			
			profile.toString();
			
		} catch (FileNotFoundException e) {
			System.out.println("Data list file not found");
		} catch (Exception e) {
			System.out.println(e);
		} finally {
			try {
				if (fin != null) fin.close();
			} catch (IOException e) {
			}
		}		
    }
    
    /**
     * Looks up the profile of one fixed number by MDN. It then prints the profile's RDF form,
     * every attribute name with each of its values, and the component names. Finally it prints the
     * values of CcppAccept in the SoftwarePlatform component.
     */
    public static void test(){
    	
    	SearchDevice mc = new SearchDevice();
    	ProfileInfo pro = mc.getUAProfile("01000009999",CpRequest.PARAM_MDN);
    	
    	System.out.println(pro.toRDF());
    	
		System.out.println("Start");System.out.println("");
    	
    	Attribute attr;
    	Enumeration list = pro.getAttrList();
		// An attribute with several values prints one line per value, e.g. name ---> value1 then
		// name ---> value2.
		while(list.hasMoreElements()){
			attr = (Attribute)list.nextElement();
			Enumeration vals = attr.getValue();
			while(vals.hasMoreElements()){
				System.out.print(attr.getName());System.out.print(" ---> ");System.out.println(vals.nextElement());
			}
		}
    	
    	// Component names print one per line in the order the array holds them.
    	String[] complist = pro.getCompNameList();
    	for(int i=0;i < complist.length;i++){
    		System.out.println(complist[i]);
    	}
    	
    	// The same list variable is reused for this second enumeration.
    	list = pro.getAttributeValue("SoftwarePlatform","CcppAccept");
		while(list.hasMoreElements()){
			System.out.println(list.nextElement());
		}
		
		System.out.println("");System.out.println("End");
    }

    /**
     * Times two identical batch calls to getChgPlusInfos over the same numbers with key mdn,
     * printing the count and elapsed milliseconds for each. It then prints the search key, result
     * code and result of every entry from the second call.
     */
    public static void oneQ(){
    	
    	
    	// 200 numbers from 0100000001 to 0100000200 followed by 18 numbers from 0100009001 to
    	// 0100009018, comma separated.
    	String src =    "0100000001,0100000002,0100000003,0100000004,0100000005,0100000006,0100000007,0100000008,0100000009,0100000010," +
						"0100000011,0100000012,0100000013,0100000014,0100000015,0100000016,0100000017,0100000018,0100000019,0100000020," +
						"0100000021,0100000022,0100000023,0100000024,0100000025,0100000026,0100000027,0100000028,0100000029,0100000030," +
						"0100000031,0100000032,0100000033,0100000034,0100000035,0100000036,0100000037,0100000038,0100000039,0100000040," +
						"0100000041,0100000042,0100000043,0100000044,0100000045,0100000046,0100000047,0100000048,0100000049,0100000050," +
						"0100000051,0100000052,0100000053,0100000054,0100000055,0100000056,0100000057,0100000058,0100000059,0100000060," +
						"0100000061,0100000062,0100000063,0100000064,0100000065,0100000066,0100000067,0100000068,0100000069,0100000070," +
						"0100000071,0100000072,0100000073,0100000074,0100000075,0100000076,0100000077,0100000078,0100000079,0100000080," +
						"0100000081,0100000082,0100000083,0100000084,0100000085,0100000086,0100000087,0100000088,0100000089,0100000090," +
						"0100000091,0100000092,0100000093,0100000094,0100000095,0100000096,0100000097,0100000098,0100000099,0100000100," +
						"0100000101,0100000102,0100000103,0100000104,0100000105,0100000106,0100000107,0100000108,0100000109,0100000110," +
						"0100000111,0100000112,0100000113,0100000114,0100000115,0100000116,0100000117,0100000118,0100000119,0100000120," +
						"0100000121,0100000122,0100000123,0100000124,0100000125,0100000126,0100000127,0100000128,0100000129,0100000130," +
						"0100000131,0100000132,0100000133,0100000134,0100000135,0100000136,0100000137,0100000138,0100000139,0100000140," +
						"0100000141,0100000142,0100000143,0100000144,0100000145,0100000146,0100000147,0100000148,0100000149,0100000150," +
						"0100000151,0100000152,0100000153,0100000154,0100000155,0100000156,0100000157,0100000158,0100000159,0100000160," +
						"0100000161,0100000162,0100000163,0100000164,0100000165,0100000166,0100000167,0100000168,0100000169,0100000170," +
						"0100000171,0100000172,0100000173,0100000174,0100000175,0100000176,0100000177,0100000178,0100000179,0100000180," +
						"0100000181,0100000182,0100000183,0100000184,0100000185,0100000186,0100000187,0100000188,0100000189,0100000190," +
						"0100000191,0100000192,0100000193,0100000194,0100000195,0100000196,0100000197,0100000198,0100000199,0100000200," +
						"0100009001,0100009002,0100009003,0100009004,0100009005,0100009006,0100009007,0100009008,0100009009,0100009010," +
						"0100009011,0100009012,0100009013,0100009014,0100009015,0100009016,0100009017,0100009018";
    	
    	// Splitting on commas gives 218 entries, since the string has no trailing comma.
    	String[] mdn = src.split(",");
    	

    	SearchCustProfileS searchuser = new SearchCustProfileS();
    	
		// Elapsed time is wall-clock milliseconds from currentTimeMillis, measured around the call
		// alone.
		long start = System.currentTimeMillis();

		UserChgPlusInfo[] custs = searchuser.getChgPlusInfos(mdn, "mdn");
		
		long end = System.currentTimeMillis();

		// Only the first call's result is checked for null before its length is printed.
		if(custs!=null){
			System.out.println("chgplus Search END CNT["+custs.length+"] duration time["+(end-start)+"]millisecond");
		}
		
		// The same numbers and key are sent again, and start is reset so this figure covers only
		// the second call.
		start = System.currentTimeMillis();

		UserChgPlusInfo[] users = searchuser.getChgPlusInfos(mdn, "mdn");
		
		end = System.currentTimeMillis();

		System.out.println("Search END CNT["+users.length+"] duration time["+(end-start)+"]millisecond");
		
		// Each line pairs the key that was searched with the result code of its customer record,
		// followed by the call's result text.
		for(int i=0;i<users.length;i++){
			System.out.println("Search Key["+users[i].getSearch_key()+"] ResultCode["+users[i].getCust().getResultCode()+"]");
			System.out.println(users[i].getMChgPlusResult());
		}
    }

    /**
     * Looks up 200 numbers one at a time with getMappingInfo and prints the total time for the
     * loop. It then prints each result's service management number and MDN.
     */
    public static void cntQ(){
    	
    	
    	// Same 200 numbers as the first part of oneQ's list, 0100000001 to 0100000200.
    	String src =    "0100000001,0100000002,0100000003,0100000004,0100000005,0100000006,0100000007,0100000008,0100000009,0100000010," +
						"0100000011,0100000012,0100000013,0100000014,0100000015,0100000016,0100000017,0100000018,0100000019,0100000020," +
						"0100000021,0100000022,0100000023,0100000024,0100000025,0100000026,0100000027,0100000028,0100000029,0100000030," +
						"0100000031,0100000032,0100000033,0100000034,0100000035,0100000036,0100000037,0100000038,0100000039,0100000040," +
						"0100000041,0100000042,0100000043,0100000044,0100000045,0100000046,0100000047,0100000048,0100000049,0100000050," +
						"0100000051,0100000052,0100000053,0100000054,0100000055,0100000056,0100000057,0100000058,0100000059,0100000060," +
						"0100000061,0100000062,0100000063,0100000064,0100000065,0100000066,0100000067,0100000068,0100000069,0100000070," +
						"0100000071,0100000072,0100000073,0100000074,0100000075,0100000076,0100000077,0100000078,0100000079,0100000080," +
						"0100000081,0100000082,0100000083,0100000084,0100000085,0100000086,0100000087,0100000088,0100000089,0100000090," +
						"0100000091,0100000092,0100000093,0100000094,0100000095,0100000096,0100000097,0100000098,0100000099,0100000100," +
						"0100000101,0100000102,0100000103,0100000104,0100000105,0100000106,0100000107,0100000108,0100000109,0100000110," +
						"0100000111,0100000112,0100000113,0100000114,0100000115,0100000116,0100000117,0100000118,0100000119,0100000120," +
						"0100000121,0100000122,0100000123,0100000124,0100000125,0100000126,0100000127,0100000128,0100000129,0100000130," +
						"0100000131,0100000132,0100000133,0100000134,0100000135,0100000136,0100000137,0100000138,0100000139,0100000140," +
						"0100000141,0100000142,0100000143,0100000144,0100000145,0100000146,0100000147,0100000148,0100000149,0100000150," +
						"0100000151,0100000152,0100000153,0100000154,0100000155,0100000156,0100000157,0100000158,0100000159,0100000160," +
						"0100000161,0100000162,0100000163,0100000164,0100000165,0100000166,0100000167,0100000168,0100000169,0100000170," +
						"0100000171,0100000172,0100000173,0100000174,0100000175,0100000176,0100000177,0100000178,0100000179,0100000180," +
						"0100000181,0100000182,0100000183,0100000184,0100000185,0100000186,0100000187,0100000188,0100000189,0100000190," +
						"0100000191,0100000192,0100000193,0100000194,0100000195,0100000196,0100000197,0100000198,0100000199,0100000200";
    	
    	
    	String[] mdn = src.split(",");

    	// One slot per number, filled in the same order as mdn, so users[i] belongs to mdn[i].
    	UserInfo[] users = new UserInfo[mdn.length];

    	SearchUser searchuser = new SearchUser();
    	
		// Timing covers only the lookups, not the splitting above or the printing below.
		long start = System.currentTimeMillis();
		
		for(int i=0;i<mdn.length;i++){
			users[i] = searchuser.getMappingInfo(mdn[i], CpRequest.PARAM_MDN);
		}
		
		long end = System.currentTimeMillis();

		// The count printed is the array length, 200, whatever the lookups returned.
		System.out.println("Search END CNT["+users.length+"] duration time["+(end-start)+"]millisecond");
		
		for(int i=0;i<users.length;i++){
			System.out.println("SVC_MNG_NUM["+users[i].getSvcMngNum()+"] MOBILE_SVC_NUM["+users[i].getMdn()+"]");
		}
    }
}
