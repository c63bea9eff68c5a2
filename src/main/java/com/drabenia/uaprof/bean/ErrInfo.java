package com.drabenia.uaprof.bean;

import java.io.Serializable;

/**
 * <pre>
 * 설    명 : 에러 코드 및 메세지를 정의한다.(LDAP, IFS, MOBILE, CP 인증)
 * </pre>
 */

public class ErrInfo implements Serializable {

    /** 성공 */
    public static final int SQL_SUCCESS                     = 0;

    /**
     * <pre>
     * Search
     * 20 ~ 21
     * </pre>
     */

    /** 성공. */
    public final static int SEARCH_SUCCESS                  = 0;
    /** 해당 조회 정보가 존재하지 않습니다. */
    public final static int SEARCH_RES_NOT_EXIST            = 20;
    /** 해당 조회권한 없습니다. */
    public final static int SEARCH_RES_NOT_POWER            = 21;


    /**
     * <pre>
     * 포탈 인증
     * 30 ~ 31
     * </pre>
     */

    /** Header정보가 유효하지 않습니다. */
    public final static int UAPROFILE_INVALID_HEADER        = 30;
    /** Parameter정보가 유효하지 않습니다. */
    public final static int UAPROFILE_INVALID_PARAMETER     = 31;


    /**
     * <pre>
     * MOBILE 인증
     * 40 ~ 41
     * </pre>
     */

    /** 유효한 SKT 고객 번호가 아닙니다. */
    public final static int MOBILE_RES_NOT_SKT_MEMBER       = 40;
    /** 등록된 MIN 번호가 아닙니다. */
    public final static int MOBILE_RES_INVALID_MIN          = 41;


    /**
     * <pre>
     * CP 인증
     * 50 ~ 53
     * </pre>
     */

    /** 등록된 CP가 아닙니다. */
    public final static int CP_RES_NOT_REGIST               = 50;
    /** CP 비밀번호가 유효하지 않습니다. */
    public final static int CP_RES_INVALID_PASS             = 51;

    /** 권한이 없는 CP 입니다. */
    public final static int CP_RES_NOT_AUTHORIZE            = 52;

    /** 고객동의가 없는 CP 입니다. */
    public final static int CP_RES_NOT_ALLOWED              = 53;


    /**
     * <pre>
     * 망개방
     * 63 ~ 64
     * </pre>
     */

    /** 망개방 등록시 오류가 발생하였습니다. */
    public final static int NETOPEN_CP_NOT_INS                = 63;
    /** 망개방 해지시 오류가 발생하였습니다. */
    public final static int NETOPEN_CP_NOT_DEL                = 64;





    /**
     * <pre>
     * MOBILE 인증
     * 72
     * </pre>
     */

    /** 정보조회 서비스가 가능한 CP가 아닙니다. */
    public final static int MOBILE_RES_ACCESS_NOT_YET       = 72;


    /**
     * <pre>
     * 회원정보 오류
     * 74
     * </pre>
     */

    /** 주민번호가 틀립니다. */
    public final static int MEMBER_RES_INVALID_PERSON_ID    = 74;


    /**
     * <pre>
     * MOBILE 인증
     * 77 ~ 80
     * </pre>
     */

    /** 비밀번호가 유효하지 않습니다. */
    public final static int MOBILE_RES_INVALID_PASS         = 77;
    /** 시스템 연결 오류 */
    public final static int SYSTEM_CONNECT_ERROR            = 78;
    /** SKT 명의자 주민번호와 다릅니다. */
    public final static int SKT_RES_INVALID_PERSON_ID       = 80;

    /**
     * <pre>
     * 부가서비스 오류
     * 90 ~ 91
     * </pre>
     */

    /** 해당 부가서비스가 존재하지 않습니다. */
    public final static int SERVICE_RES_NOT_EXIST           = 90;
    /** 해당 부가서비스 고객이 아닙니다. */
    public final static int SERVICE_RES_NOT_SERVICE_MEMBER  = 91;


    /**
     * <pre>
     * URI/ClientID 오류
     * 100 ~ 130
     * </pre>
     */

    /** SKT에 등록된 URI가 아닙니다. */
    public final static int UAPROFILE_RES_INVALID_URI       = 100;

    /** SKT에 등록된 ClientID가 아닙니다. */
    public final static int UAPROFILE_RES_INVALID_CLIENTID  = 110;

    /** SKT에 등록된 IMSI가 아닙니다. */
    public final static int UAPROFILE_RES_INVALID_IMSI      = 120;

    /** SKT에 등록된 IP가 아닙니다. */
    public final static int ICAS_INVALID_CPIP               = 130;

    /**
     * <pre>
     * ICAS 에러 
     * 1032 ~ 1209
     * </pre>
     */

    public final static int ICAS_LDAP_NO_SUCH_OBJECT        = 1032;
    /**
     * These ints and the String messages below are compile-time constants, so Java copies their
     * values into every class that reads them. After changing a value, recompile each class that
     * uses it, or that class keeps the old value.
     */
    public final static int ICAS_LDAP_OTHER                 = 1080;
    public final static int ICAS_LDAP_PARAM_ERROR           = 1089;
    public final static int ICAS_LDAP_CONNECT_ERROR         = 1091;
    public final static int ICAS_LDAP_NO_RESULTS_RETURNED   = 1094;
    public final static int ICAS_HRPC_ERR_INVALID_ERRORCODE = 1205;
    public final static int ICAS_HRPC_ERR_NET               = 1208;
    public final static int ICAS_HRPC_ERR_CONNECTION_FAIL   = 1209;
   

    /**
     * <pre>
     * IFS 성공/실패
     * 180 ~ 187
     * </pre>
     */

    /** 성공 */
    public final static int IFS_SUCCESS                     = 180;
    /** IFS 연결에 실패하였습니다. */
    public final static int IFS_CONNECT_FAIL                = 181;

    /** 입력되는 데이타가 정확하지 않습니다 */
    public final static int IFS_PARAM_ERROR                 = 182;

    /** 서버로 전송결과가 없습니다. */
    public final static int IFS_SVR_NOT_RES                 = 183;

    /** 전송 요구에 오류가 있습니다. */
    public final static int IFS_RES_ERROR                   = 184;

    /** 전송된 결과 처리가 오류입니다 */
    public final static int IFS_RETURN_ERROR                = 185;

    /** 전송결과 응답이 전송데이터와 일치하지 않습니다 */
    public final static int IFS_RES_REQ_NOT_MATCH           = 186;

    /** 전송결과 수신시 내부 오류입니다 */
    public final static int IFS_RETURN_IN_ERROR             = 187;

    /**
     * <pre>
     * LDAP
     * 200 ~ 209
     * </pre>
     */

    /** 성공 */
    public final static int LDAP_SUCCESS                    = 200;
    /**
     * Codes 201 to 203 have no doc comment of their own. getMessage maps them to
     * LDAP_SSN_MIN_MISMATCH_MSG, LDAP_PARAM_ERROR_MSG and LDAP_CONNECT_ERROR_MSG.
     */
    public final static int LDAP_SSN_MIN_MISMATCH           = 201;
    public final static int LDAP_PARAM_ERROR                = 202;
    public final static int LDAP_CONNECT_ERROR              = 203;
    /** ID 조회 실패 */
    public final static int LDAP_NO_RESULTS_RETURNED        = 204;

    /** 정의되지 않는 오류 */
    public final static int LDAP_UNKNOWN                    = 209;


    /**
     * <pre>
     * ConnectionPool
     * 250 ~ 254
     * </pre>
     */

    /** 모든 Connection이 사용중입니다 */
    public final static int ALL_CONNECTION_USED             = 250;
    /** ConnectionPool 생성실패 */
    public final static int CONNECTIONPOOL_IS_NOT_CREATED   = 251;
    /** 단말정보가 명확하지 않습니다. */
    public final static int MOBILE_RES_INSUFFICIENT_INFORM  = 252;
    /** DB조회시 에러가 발생 했습니다. */
    public final static int DB_CONNECT_ERROR                = 253;
    /** 정의되지 않은 오류입니다. */
    public final static int CP_RES_ERROR                    = 254;


    /**
     * <pre>
     * CNIP
     * 300 ~ 307
     * </pre>
     */

    public final static int CNIP_SUCCESS                    = 300;
    /**
     * Within 300 to 307, 300 is this group's success value and 307 is its undefined error. The
     * text for 307 is the same as the getMessage fallback.
     */
    public final static int CNIP_USE_SERVICE_MEMBER         = 301;
    public final static int CNIP_NOT_SERVICE_MEMBER         = 302;
    public final static int CNIP_IMPOSSIBLE_NUMBER          = 303;
    public final static int CNIP_IMPOSSIBLE_TERMINAL        = 304;
    public final static int CNIP_CONNECT_ERROR              = 305;
    public final static int CNIP_FULL_CONNECTION_USER       = 306;
    public final static int CNIP_UNKNOWN                    = 307;


    /**
     * <pre>
     * 시스템 에러
     * 2000 번대는 시스템 에러 및 성공코드 부여
     * </pre>
     */

    /** Secondary Repository로 전환합니다. */
    public final static int LDAP_FAILOVER               = 2000;
    /** Secondary Repository로 전환에 성공하였습니다. */
    public final static int LDAP_FAILOVER_SUCCESS       = 2001;
    /** Secondary Repository로 전환에 실패하엿습니다. */
    public final static int LDAP_FAILOVER_FAIL          = 2002;

    /** Primary Repository로 복구합니다. */
    public final static int LDAP_RECOVERY               = 2010;
    /** Primary Repository로 복구에 성공하였습니다. */
    public final static int LDAP_RECOVERY_SUCCESS       = 2011;
    /** Primary Repository로 복구에 실패하였습니다. */
    public final static int LDAP_RECOVERY_FAIL          = 2012;

    /** CP Type이 Extenal로 변경되었습니다. */
    public final static int CP_TYPE_CHAGED              = 2020;


    /** Config File을 읽어오는데 실패하였습니다 */
    public final static int CONFIG_FILE_ERROR           = 2030;

    /** ConnectionPool 생성에 성공하였습니다 */
    public final static int CONNECTIONPOOL_CREATED      = 0;

    /**
     * <pre>
     * Exception
     * 2042
     * </pre>
     */


    /** Primary Repository가 기동되지 않았습니다. */
    public final static int PRIMARY_LDAP_CHECK_FAIL     = 2042;

    /**
     * <pre>
     * Retry
     * 2050 ~ 2051
     * </pre>
     */

    /** 응답시간 초과입니다. */
    public final static int RESPONSE_TIME_EXCEEDED      = 2050;
    /** 조회 재시도에 실패하였습니다. */
    public final static int SEARCH_RETRY_FAIL           = 2051;


    /**
     * <pre>
     * Connection
     * 2060 ~ 2061, 2070
     * </pre>
     */

    /** LDAP Server 접속에 실패하엿습니다. */
    public final static int CONNECT_FAIL_TO_LDAP        = 2060;
    /** LDAP Server 접속시간 초과입니다. */
    public final static int CONNECTION_TIMEOUT          = 2061;
    /** 연결된 LDAP Server에 Connection Refresh에 실패하엿습니다. */
    public final static int CONNECTION_REFRESH_FAIL     = 2070;

    /**
     * <pre>
     * Connection 관리
     * 2110 ~ 2111, 2120 ~ 2122
     * </pre>
     */

    /** Connection Test 실패입니다. */
    public final static int CONNECTION_TEST_FAIL        = 2110;
    /** MIN/MAX 값을 얻어오는데 실패하였습니다. */
    public final static int GET_CONNECTION_MAX_FAIL     = 2111;

    /** 모든 Connection들을 reconnect합니다. */
    public final static int FORCE_RECONNECT             = 2120;
    /** Reconnect에 실패하였습니다. */
    public final static int FORCE_RECONNECT_FAIL        = 2121;
    /** SKT관리자의 Command('R')에 의해 모든 Connection을 삭제합니다. */
    public final static int FORCE_STOP_CONNECT          = 2122;

    /** MonitorMgr이 기동되었습니다. */
    public final static int MONITOR_MANAGER_START       = 2140;
    /** MonitorMgr이 종료되었습니다. */
    public final static int MONITOR_MANAGER_END         = 2141;


    /**
     * <pre>
     * 해당 에러코드 메세지
     * </pre>
     */
    public final static String SEARCH_SUCCESS_MSG                      = " 성공";
    /**
     * A message reaches getMessage callers only through a matching case below. A constant added
     * here without a case is never returned, and its code yields the fallback text instead.
     */
    public final static String SEARCH_RES_NOT_EXIST_MSG                = " 해당 조회 정보가 존재하지 않습니다.";
    public final static String SEARCH_RES_NOT_POWER_MSG                = " 해당 조회 권한이 없습니다.";
    public final static String UAPROFILE_INVALID_HEADER_MSG            = " Header정보가 유효하지 않습니다.";
    public final static String UAPROFILE_INVALID_PARAMETER_MSG         = " Parameter정보가 유효하지 않습니다.";
    public final static String MOBILE_RES_NOT_SKT_MEMBER_MSG           = " 유효한 SKT 고객 번호가 아닙니다.";
    public final static String MOBILE_RES_INVALID_MIN_MSG              = " 등록된 MIN 번호가 아닙니다.";
    public final static String CP_RES_NOT_REGIST_MSG                   = " 등록된 CP가 아닙니다.";
    public final static String CP_RES_INVALID_PASS_MSG                 = " CP 비밀번호가 유효하지 않습니다.";
    public final static String CP_RES_NOT_AUTHORIZE_MSG                = " 권한이 없는 CP 입니다.";
    public final static String CP_RES_NOT_ALLOWED_MSG                  = " 고객동의가 없는 CP 입니다.";

    public final static String NETOPEN_CP_NOT_INS_MSG                  = " 망개방 등록시 오류가 발생하였습니다.";
    public final static String NETOPEN_CP_NOT_DEL_MSG                  = " 망개방 해지시 오류가 발생하였습니다.";

    public final static String MOBILE_RES_ACCESS_NOT_YET_MSG           = " 정보조회 서비스가 가능한  CP가 아닙니다.";
    public final static String MEMBER_RES_INVALID_PERSON_ID_MSG        = " 주민번호가 틀립니다.";
    public final static String MOBILE_RES_INVALID_PASS_MSG             = " 비밀번호가 유효하지 않습니다.";
    public final static String SYSTEM_CONNECT_ERROR_MSG                = " 시스템 연결 오류.";
    public final static String SKT_RES_INVALID_PERSON_ID_MSG           = " SKT 명의자 주민번호와 다릅니다.";
    public final static String SERVICE_RES_NOT_EXIST_MSG               = " 해당 부가서비스가 존재하지 않습니다.";
    public final static String SERVICE_RES_NOT_SERVICE_MEMBER_MSG     = " 해당 부가서비스 고객이 아닙니다.";

    public final static String UAPROFILE_RES_INVALID_URI_MSG           = " SKT에 등록된 URI가 아닙니다.";
    public final static String UAPROFILE_RES_INVALID_CLIENTID_MSG      = " SKT에 등록된 ClientID가 아닙니다.";
    public final static String UAPROFILE_RES_INVALID_IMSI_MSG          = " SKT에 등록된 IMSI가 아닙니다.";
    public final static String ICAS_INVALID_CPIP_MSG                   = " SKT에 등록된 IP가 아닙니다.";

    /**
     * For 1032 the returned text repeats the constant name rather than a sentence. Callers that
     * show messages to users receive it unchanged.
     */
    public final static String ICAS_LDAP_NO_SUCH_OBJECT_MSG            = " [ICAS]ICAS_LDAP_NO_SUCH_OBJECT";
    public final static String ICAS_LDAP_OTHER_MSG                     = " [ICAS]기타 실패에 관련된 오류 CODE";
    public final static String ICAS_LDAP_PARAM_ERROR_MSG               = " [ICAS]입력 Parameter 오류";
    public final static String ICAS_LDAP_CONNECT_ERROR_MSG             = " [ICAS]서버 접속 에러";
    public final static String ICAS_LDAP_NO_RESULTS_RETURNED_MSG       = " [ICAS]조건에 맞는 COIS 정보를 찾지 못함";
    public final static String ICAS_HRPC_ERR_INVALID_ERRORCODE_MSG     = " [ICAS]잘못된 record의 String값 에러";
    public final static String ICAS_HRPC_ERR_NET_MSG                   = " [ICAS]전송 받을 헤더나, 메시지를 읽거나 쓰지 못할 때";
    public final static String ICAS_HRPC_ERR_CONNECTION_FAIL_MSG      = " [ICAS]프로토콜 connection 에러";

    /**
     * getMessage returns this sentence for 180, not the shorter text in the doc comment on
     * IFS_SUCCESS.
     */
    public final static String IFS_SUCCESS_MSG                         = " IFS 연결에 성공했습니다.";
    public final static String IFS_CONNECT_FAIL_MSG                    = " IFS 연결에 실패했습니다.";
    public final static String IFS_PARAM_ERROR_MSG                     = " 입력되는 데이타가 정확하지 않습니다.";
    public final static String IFS_SVR_NOT_RES_MSG                     = " 서버로 전송결과가 없습니다.";
    public final static String IFS_RES_ERROR_MSG                       = " 전송 요구에 오류가 있습니다.";
    public final static String IFS_RETURN_ERROR_MSG                    = " 전송된 결과 처리가 오류입니다.";
    public final static String IFS_RES_REQ_NOT_MATCH_MSG               = " 전송결과 응답이 전송데이터와 일치하지 않습니다.";
    public final static String IFS_RETURN_IN_ERROR_MSG                 = " 전송결과 수신시 내부 오류입니다.";

    public final static String LDAP_SUCCESS_MSG                        = " COIS 조회 성공";
    public final static String LDAP_SSN_MIN_MISMATCH_MSG               = " COIS 조회 결과 주민등록번호와 전화번호가 서로 다름";
    public final static String LDAP_PARAM_ERROR_MSG                    = " 입력 파라미터 오류";
    public final static String LDAP_CONNECT_ERROR_MSG                  = " 서버 접속 에러";
    public final static String LDAP_NO_RESULTS_RETURNED_MSG            = " ID 조회 실패";
    public final static String LDAP_UNKNOWN_MSG                        = " 정의되지 않은 오류입니다.";

    public final static String ALL_CONNECTION_USED_MSG                 = " 모든 Connection이 사용중입니다.";
    public final static String CONNECTIONPOOL_IS_NOT_CREATED_MSG       = " ConnectionPool이 생성되지 않았습니다.";
    /**
     * MOBILE_RES_INSUFFICIENT_INFORM (252) and CP_RES_ERROR (254) are declared in the
     * ConnectionPool block, but the section ranges are only grouping. getMessage looks a message
     * up by its numeric value alone.
     */
    public final static String MOBILE_RES_INSUFFICIENT_INFORM_MSG      = " 단말정보가 명확하지 않습니다.";
    public final static String DB_CONNECT_ERROR_MSG                    = " DB 조회 시 오류 발생.";
    public final static String CP_RES_ERROR_MSG                        = " 정의되지 않은 오류입니다.";

    public final static String CNIP_SUCCESS_MSG                        = " 성공하였습니다.";
    public final static String CNIP_USE_SERVICE_MEMBER_MSG             = " 발신번호 서비스에 이미 가입되어 있습니다.";
    public final static String CNIP_NOT_SERVICE_MEMBER_MSG             = " 발신번호 서비스에 가입되어 있지 않습니다.";
    public final static String CNIP_IMPOSSIBLE_NUMBER_MSG              = " 서비스 불가능한 번호입니다.";
    public final static String CNIP_IMPOSSIBLE_TERMINAL_MSG            = " 서비스가 불가능한 단말기 입니다.";
    public final static String CNIP_CONNECT_ERROR_MSG                  = " 접속 에러입니다.";
    public final static String CNIP_FULL_CONNECTION_USER_MSG           = " 현재 사용자가 많습니다.";
    public final static String CNIP_UNKNOWN_MSG                        = " 정의되지 않은 오류입니다.";

    public final static String LDAP_FAILOVER_MSG                       = " Secondary LDAP Repository로 전환합니다.";
    public final static String LDAP_FAILOVER_SUCCESS_MSG               = " Secondary LDAP Repository로 전환에 성공하였습니다.";
    public final static String LDAP_FAILOVER_FAIL_MSG                  = " Secondary LDAP Repository로 전환에 실패하였습니다.";
    public final static String LDAP_RECOVERY_MSG                       = " Primary LDAP Repository로 복구합니다.";
    public final static String LDAP_RECOVERY_SUCCESS_MSG               = " Primary LDAP Repository로 복구에 성공하였습니다.";
    public final static String LDAP_RECOVERY_FAIL_MSG                  = " Primary LDAp Repository로 복구에 실패하였습니다.";
    public final static String CP_TYPE_CHAGED_MSG                      = " CP Type이 Extenal로 변경되었습니다.";
    public final static String CONFIG_FILE_ERROR_MSG                   = " Config File을 읽어오는데 실패하였습니다.";
    /**
     * CONNECTIONPOOL_CREATED is 0, so getMessage(0) returns SEARCH_SUCCESS_MSG instead of this
     * text. Code that wants this message has to reference the constant directly.
     */
    public final static String CONNECTIONPOOL_CREATED_MSG              = " ConnectionPool 생성에 성공하였습니다.";

    public final static String MONITOR_MANAGER_START_MSG               = " MonitorMgr이 기동되었습니다.";
    public final static String MONITOR_MANAGER_END_MSG                 = " MonitorMgr이 종료되었습니다.";

    public final static String PRIMARY_LDAP_CHECK_FAIL_MSG            = " Primary LDAP Repository가 기동되지 않았습니다.";
    public final static String RESPONSE_TIME_EXCEEDED_MSG              = " 응답시간 초과입니다.";

    public final static String CONNECT_FAIL_TO_LDAP_MSG                = " LDAP Server 접속에 실패하였습니다.";
    public final static String CONNECTION_TIMEOUT_MSG                  = " LDAP Server 접속시간 초과입니다.";
    public final static String SEARCH_RETRY_FAIL_MSG                   = " 조회 재시도에 실패하였습니다.";
    public final static String CONNECTION_REFRESH_FAIL_MSG             = " 연결된 LDAP Server에 Connection Refresh에 실패하였습니다.";

    public final static String CONNECTION_TEST_FAIL_MSG                = " Connection Test 실패입니다.";
    public final static String GET_CONNECTION_MAX_FAIL_MSG             = " MIN/MAX 값을 얻어오는데 실패하였습니다.";
    public final static String FORCE_RECONNECT_MSG                     = " 모든 Connection들을 reconnect합니다.";
    public final static String FORCE_RECONNECT_FAIL_MSG                = " Reconnect에 실패하였습니다.";
    public final static String FORCE_STOP_CONNECT_MSG                  = " SKT관리자의 Command('R')에 의해 모든 Connection을 삭제합니다.";


    /** 에러코드 */
    public int code = 0;

    /** 에러메세지 */
    public String errmsg = "";


    /**
     * <pre>
     * code값으로 메세지를 조회한다.
     * 해당 코드의 메세지를 리턴하고, 정의되지 않은 코드는 미정의 오류 메세지를 리턴한다.
     * </pre>
     *
     * @param code 에러코드
     * @return 에러메세지
     */
    public static String getMessage(int code) {
        // Every label is a compile-time constant, and two codes with the same value cannot both
        // have a case. Give a new code a value no other constant uses before adding its case here.
        // Each case returns at once, so a new case must also return, or it falls through into the
        // label below it.
        switch (code) {
            // IFS 응답성공
            case IFS_SUCCESS:
                return ErrInfo.IFS_SUCCESS_MSG;
                // 성공
            case SQL_SUCCESS:
                // Code 0 is shared by SQL_SUCCESS, SEARCH_SUCCESS and CONNECTIONPOOL_CREATED, so
                // this one label serves all three. getMessage(0) therefore always returns
                // SEARCH_SUCCESS_MSG and never CONNECTIONPOOL_CREATED_MSG. A second case for any
                // of those names would be a duplicate label and would not compile.
                return ErrInfo.SEARCH_SUCCESS_MSG;
                // 1.조회
                // 20.해당 조회 정보가 존재하지 않습니다.
            case SEARCH_RES_NOT_EXIST:
                return ErrInfo.SEARCH_RES_NOT_EXIST_MSG;
                // 21.해당 조회 권한이 없습니다.
            case SEARCH_RES_NOT_POWER:
                return ErrInfo.SEARCH_RES_NOT_POWER_MSG;
                // 2.포탈 인증/회원정보 오류
                // 30.Header정보가 유효하지 않습니다.
            case UAPROFILE_INVALID_HEADER:
                return ErrInfo.UAPROFILE_INVALID_HEADER_MSG;
                // 31.Parameter정보가 유효하지 않습니다.
            case UAPROFILE_INVALID_PARAMETER:
                return ErrInfo.UAPROFILE_INVALID_PARAMETER_MSG;
                // 40.유효한 SKT 고객 번호가 아닙니다.
            case MOBILE_RES_NOT_SKT_MEMBER:
                return ErrInfo.MOBILE_RES_NOT_SKT_MEMBER_MSG;
                // 41.등록된 MIN 번호가 아닙니다.
            case MOBILE_RES_INVALID_MIN:
                return ErrInfo.MOBILE_RES_INVALID_MIN_MSG;
                // 50.등록된 CP가 아닙니다.
            case CP_RES_NOT_REGIST:
                return ErrInfo.CP_RES_NOT_REGIST_MSG;
                // 51.CP 비밀번호가 유효하지 않습니다.
            case CP_RES_INVALID_PASS:
                return ErrInfo.CP_RES_INVALID_PASS_MSG;

                // 권한이 없는 CP 입니다.
            case CP_RES_NOT_AUTHORIZE:
                return ErrInfo.CP_RES_NOT_AUTHORIZE_MSG;
                // 고객동의가 없는 CP 입니다.
            case CP_RES_NOT_ALLOWED:
                return ErrInfo.CP_RES_NOT_ALLOWED_MSG;
                // 망개방 등록시 오류가 발생하였습니다.
            case NETOPEN_CP_NOT_INS:
                return ErrInfo.NETOPEN_CP_NOT_INS_MSG;
                // 망개방 해지시 오류가 발생하였습니다.
            case NETOPEN_CP_NOT_DEL:
                return ErrInfo.NETOPEN_CP_NOT_DEL_MSG;

                // 72.정보조회 서비스가 가능한  CP가 아닙니다.
            case MOBILE_RES_ACCESS_NOT_YET:
                return ErrInfo.MOBILE_RES_ACCESS_NOT_YET_MSG;
                // 74.주민번호가 틀립니다.
            case MEMBER_RES_INVALID_PERSON_ID:
                return ErrInfo.MEMBER_RES_INVALID_PERSON_ID_MSG;
                // 77.비밀번호가 유효하지 않습니다.
            case MOBILE_RES_INVALID_PASS:
                return ErrInfo.MOBILE_RES_INVALID_PASS_MSG;
                // 78.시스템 연결 오류
            case SYSTEM_CONNECT_ERROR:
                return ErrInfo.SYSTEM_CONNECT_ERROR_MSG;
                // 80.SKT 명의자 주민번호와 다릅니다.
            case SKT_RES_INVALID_PERSON_ID:
                return ErrInfo.SKT_RES_INVALID_PERSON_ID_MSG;
                // 3.부가서비스 오류
                // 90.해당 부가서비스가 존재하지 않습니다.
            case SERVICE_RES_NOT_EXIST:
                return ErrInfo.SERVICE_RES_NOT_EXIST_MSG;
                // 91.해당 부가서비스 고객이 아닙니다.
            case SERVICE_RES_NOT_SERVICE_MEMBER:
                return ErrInfo.SERVICE_RES_NOT_SERVICE_MEMBER_MSG;
                // 4.URI/ClientID 오류
                // 100.SKT에 등록된 URI가 아닙니다.
            case UAPROFILE_RES_INVALID_URI:
                return ErrInfo.UAPROFILE_RES_INVALID_URI_MSG;
                // 110.SKT에 등록된 ClientID가 아닙니다.
            case UAPROFILE_RES_INVALID_CLIENTID:
                return ErrInfo.UAPROFILE_RES_INVALID_CLIENTID_MSG;
                // 120.SKT에 등록된 IMSI가 아닙니다.
            case UAPROFILE_RES_INVALID_IMSI:
                return ErrInfo.UAPROFILE_RES_INVALID_IMSI_MSG;
                // 130.SKT에 등록된 IP가 아닙니다.
            case ICAS_INVALID_CPIP:
                return ErrInfo.ICAS_INVALID_CPIP_MSG;
                // 1032.[ICAS]ICAS_LDAP_NO_SUCH_OBJECT
            case ICAS_LDAP_NO_SUCH_OBJECT:
                return ErrInfo.ICAS_LDAP_NO_SUCH_OBJECT_MSG;
                // 1080.[ICAS]기타 실패에 관련된 오류 CODE
            case ICAS_LDAP_OTHER:
                return ErrInfo.ICAS_LDAP_OTHER_MSG;
                // 1089.[ICAS]입력 Parameter 오류
            case ICAS_LDAP_PARAM_ERROR:
                return ErrInfo.ICAS_LDAP_PARAM_ERROR_MSG;
                // 1091.[ICAS]서버 접속 에러
            case ICAS_LDAP_CONNECT_ERROR:
                return ErrInfo.ICAS_LDAP_CONNECT_ERROR_MSG;
                // 1094.[ICAS]조건에 맞는 COIS 정보를 찾지 못함
            case ICAS_LDAP_NO_RESULTS_RETURNED:
                return ErrInfo.ICAS_LDAP_NO_RESULTS_RETURNED_MSG;
                // 1205.[ICAS]잘못된 record의 String값 에러
            case ICAS_HRPC_ERR_INVALID_ERRORCODE:
                return ErrInfo.ICAS_HRPC_ERR_INVALID_ERRORCODE_MSG;
                // 1208.[ICAS]전송 받을 헤더나, 메시지를 읽거나 쓰지 못할 때
            case ICAS_HRPC_ERR_NET:
                return ErrInfo.ICAS_HRPC_ERR_NET_MSG;
                // 1209.[ICAS]프로토콜 connection 에러
            case ICAS_HRPC_ERR_CONNECTION_FAIL:
                return ErrInfo.ICAS_HRPC_ERR_CONNECTION_FAIL_MSG;
                // 5.IFS 성공/실패
                // 181.IFS 연결에 실패하였습니다.
            case IFS_CONNECT_FAIL:
                return ErrInfo.IFS_CONNECT_FAIL_MSG;
                // 182.입력되는 데이타가 정확하지 않습니다.
            case IFS_PARAM_ERROR:
                return ErrInfo.IFS_PARAM_ERROR_MSG;
                // 183.서버로 전송결과가 없습니다.
            case IFS_SVR_NOT_RES:
                return ErrInfo.IFS_SVR_NOT_RES_MSG;
                // 184.전송 요구에 오류가 있습니다.
            case IFS_RES_ERROR:
                return ErrInfo.IFS_RES_ERROR_MSG;
                // 185.전송된 결과 처리가 오류입니다.
            case IFS_RETURN_ERROR:
                return ErrInfo.IFS_RETURN_ERROR_MSG;
                // 186.전송결과 응답이 전송데이터와 일치하지 않습니다.
            case IFS_RES_REQ_NOT_MATCH:
                return ErrInfo.IFS_RES_REQ_NOT_MATCH_MSG;
                // 187.전송결과 수신시 내부 오류입니다.
            case IFS_RETURN_IN_ERROR:
                return ErrInfo.IFS_RETURN_IN_ERROR_MSG;
                // 6.LDAP
                // COIS 조회 성공
            case LDAP_SUCCESS:
                // Success is not only 0 in this table. IFS, LDAP and CNIP report success as 180,
                // 200 and 300, so a test of code == 0 treats a successful IFS, LDAP or CNIP result
                // as a failure.
                return ErrInfo.LDAP_SUCCESS_MSG;
                // COIS 조회 결과 주민등록번호와 전화번호가 서로 다름
            case LDAP_SSN_MIN_MISMATCH:
                return ErrInfo.LDAP_SSN_MIN_MISMATCH_MSG;
                // 202.입력 파라미터 오류
            case LDAP_PARAM_ERROR:
                return ErrInfo.LDAP_PARAM_ERROR_MSG;
                // 203.서버 접속 에러
            case LDAP_CONNECT_ERROR:
                return ErrInfo.LDAP_CONNECT_ERROR_MSG;
                // 204.ID 조회 실패
            case LDAP_NO_RESULTS_RETURNED:
                return ErrInfo.LDAP_NO_RESULTS_RETURNED_MSG;
                // 209.정의되지 않은 오류입니다.
            case LDAP_UNKNOWN:
                // Codes 205 to 208 have no case, so they reach the fallback, which uses the same
                // wording as 209. The message alone therefore does not separate a defined 209 from
                // those values.
                return ErrInfo.LDAP_UNKNOWN_MSG;
                // 7.ConnectionPool
                // 250.모든 Connection이 사용중입니다.
            case ALL_CONNECTION_USED:
                return ErrInfo.ALL_CONNECTION_USED_MSG;
                // 251.ConnectionPool이 생성되지 않았습니다.
            case CONNECTIONPOOL_IS_NOT_CREATED:
                return ErrInfo.CONNECTIONPOOL_IS_NOT_CREATED_MSG;
                // 252.단말정보가 명확하지 않습니다.
            case MOBILE_RES_INSUFFICIENT_INFORM:
                return ErrInfo.MOBILE_RES_INSUFFICIENT_INFORM_MSG;
                // 253.DB 조회시 에러 발생.
            case DB_CONNECT_ERROR:
                return ErrInfo.DB_CONNECT_ERROR_MSG;
                // 254.정의되지 않은 오류입니다.
            case CP_RES_ERROR:
                // Code 254 returns the same wording as 209, 307 and the fallback. Only the numeric
                // code tells these results apart.
                return ErrInfo.CP_RES_ERROR_MSG;
                // 8.발신번호 서버스
                // 300.성공하였습니다.
            case CNIP_SUCCESS:
                return ErrInfo.CNIP_SUCCESS_MSG;
                // 301.발신번호 서비스에 이미 가입되어 있습니다.
            case CNIP_USE_SERVICE_MEMBER:
                return ErrInfo.CNIP_USE_SERVICE_MEMBER_MSG;
                // 302.발신번호 서비스에 가입되어 있지 않습니다.
            case CNIP_NOT_SERVICE_MEMBER:
                return ErrInfo.CNIP_NOT_SERVICE_MEMBER_MSG;
                // 303.서비스 불가능한 번호입니다.
            case CNIP_IMPOSSIBLE_NUMBER:
                return ErrInfo.CNIP_IMPOSSIBLE_NUMBER_MSG;
                // 304.서비스가 불가능한 단말기 입니다.
            case CNIP_IMPOSSIBLE_TERMINAL:
                return ErrInfo.CNIP_IMPOSSIBLE_TERMINAL_MSG;
                // 305.접속 에러입니다.
            case CNIP_CONNECT_ERROR:
                return ErrInfo.CNIP_CONNECT_ERROR_MSG;
                // 306.현재 사용자가 많습니다.
            case CNIP_FULL_CONNECTION_USER:
                return ErrInfo.CNIP_FULL_CONNECTION_USER_MSG;
                // 307.정의되지 않은 오류입니다.
            case CNIP_UNKNOWN:
                return ErrInfo.CNIP_UNKNOWN_MSG;
                // 9.시스템
                // 2000.Secondary Repository로 전환합니다.
            case LDAP_FAILOVER:
                // Codes from 2000 up report LDAP failover, recovery, connection and monitor events
                // as well as errors. 2001 and 2011 are success notices even though they are not 0.
                return ErrInfo.LDAP_FAILOVER_MSG;
                // 2001.Secondary Repository로 전환에 성공하였습니다.
            case LDAP_FAILOVER_SUCCESS:
                return ErrInfo.LDAP_FAILOVER_SUCCESS_MSG;
                // 2002.Secondary Repository로 전환에 실패하였습니다.
            case LDAP_FAILOVER_FAIL:
                return ErrInfo.LDAP_FAILOVER_FAIL_MSG;
                // 2010.Primary Repository로 복구합니다.
            case LDAP_RECOVERY:
                return ErrInfo.LDAP_RECOVERY_MSG;
                // 2011.Primary Repository로 복구에 성공하였습니다.
            case LDAP_RECOVERY_SUCCESS:
                return ErrInfo.LDAP_RECOVERY_SUCCESS_MSG;
                // 2012.Primary LDAp Repository로 복구에 실패하였습니다.
            case LDAP_RECOVERY_FAIL:
                return ErrInfo.LDAP_RECOVERY_FAIL_MSG;
                // 2020.CP Type이 Extenal로 변경되었습니다.
            case CP_TYPE_CHAGED:
                return ErrInfo.CP_TYPE_CHAGED_MSG;
                // 2030.Config File을 읽어오는데 실패하였습니다.
            case CONFIG_FILE_ERROR:
                return ErrInfo.CONFIG_FILE_ERROR_MSG;
                // 2042.Primary LDAP Repository가 기동되지 않았습니다.
            case PRIMARY_LDAP_CHECK_FAIL:
                return ErrInfo.PRIMARY_LDAP_CHECK_FAIL_MSG;
                // 2050.응답시간 초과입니다.
            case RESPONSE_TIME_EXCEEDED:
                return ErrInfo.RESPONSE_TIME_EXCEEDED_MSG;
                // 2051.조회 재시도에 실패하였습니다.
            case SEARCH_RETRY_FAIL:
                return ErrInfo.SEARCH_RETRY_FAIL_MSG;
                // 2060.LDAP Server 접속에 실패하였습니다.
            case CONNECT_FAIL_TO_LDAP:
                return ErrInfo.CONNECT_FAIL_TO_LDAP_MSG;
                // 2061.LDAP Server 접속시간 초과입니다.
            case CONNECTION_TIMEOUT:
                return ErrInfo.CONNECTION_TIMEOUT_MSG;
                // 2070.연결된 LDAP Server에 Connection Refresh에 실패하였습니다.
            case CONNECTION_REFRESH_FAIL:
                return ErrInfo.CONNECTION_REFRESH_FAIL_MSG;
                // 2110.Connection Test 실패입니다.
            case CONNECTION_TEST_FAIL:
                return ErrInfo.CONNECTION_TEST_FAIL_MSG;
                // 2111.MIN/MAX 값을 얻어오는데 실패하였습니다.
            case GET_CONNECTION_MAX_FAIL:
                return ErrInfo.GET_CONNECTION_MAX_FAIL_MSG;
                // 2120.모든 Connection들을 reconnect합니다.
            case FORCE_RECONNECT:
                return ErrInfo.FORCE_RECONNECT_MSG;
                // 2121.Reconnect에 실패하였습니다.
            case FORCE_RECONNECT_FAIL:
                return ErrInfo.FORCE_RECONNECT_FAIL_MSG;
                // 2122.SKT관리자의 Command('R')에 의해 모든 Connection을 삭제합니다.
            case FORCE_STOP_CONNECT:
                return ErrInfo.FORCE_STOP_CONNECT_MSG;
                // 2140.MonitorMgr이 기동되었습니다.
            case MONITOR_MANAGER_START:
                return ErrInfo.MONITOR_MANAGER_START_MSG;
                // 2141.MonitorMgr이 종료되었습니다.
            case MONITOR_MANAGER_END:
                return ErrInfo.MONITOR_MANAGER_END_MSG;
        }
        // Any code without a case ends here. That includes negative values and unused gaps such as
        // 22 to 29, 205 to 208, or 1000. The result is never null, because every path returns a
        // constant string. This text matches LDAP_UNKNOWN_MSG, CP_RES_ERROR_MSG and
        // CNIP_UNKNOWN_MSG, so comparing messages cannot tell an unmapped code apart from 209, 254
        // or 307.
        return " 정의되지 않은 오류입니다.";
    }
}
