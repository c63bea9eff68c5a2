package com.drabenia.uaprof.ucinfo;

// 상수관련된 부분은 com.drabenia.uaprof.user.UserInfo 를 상속(extends)받아 사용함
public class UserInfo extends com.drabenia.uaprof.user.UserInfo {

}
