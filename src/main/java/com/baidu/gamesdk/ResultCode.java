package com.baidu.gamesdk;

/**
 * SDK 回调值配置
 *
 * @category SDK/Response
 */
public interface ResultCode {

    /*
     * 通用回调值
     */
    int RESULT_NET_ERROR = -1;
    int RESULT_PARSE_ERROR = -2;
    int RESULT_OK =  0;

    /*
     * SDK初始化回调值
     */
    int INIT_SUCCESS =  0;
    int INIT_FAIL = -10;

    /*
     * Login 方法回调值
     */
    int LOGIN_SUCCESS =  0;
    int LOGIN_FAIL = -21;
    int LOGIN_CANCEL = -20;

    /**
     * session invalid
     */
    int SESSION_INVALID =  0;

    /*
     * Pay 方法回调值
     */
    int PAY_SUCCESS =  0;
    int PAY_FAIL = -31;
    int PAY_SUBMIT_ORDER = -32;
    int PAY_CANCEL = -30;

    /*
     * on tag 方法
     */
    int ONTAG_SUCCESS =  0;
    /**
     * ONTAG_FAIL shares -2 with RESULT_PARSE_ERROR. SESSION_INVALID shares 0 with the success
     * codes, so a code only has meaning together with the method that returned it.
     */
    int ONTAG_FAIL = -2;
}
