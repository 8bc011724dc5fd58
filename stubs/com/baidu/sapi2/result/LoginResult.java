/*
 * Stand-in for the Baidu passport SDK's login result.
 */
package com.baidu.sapi2.result;

public class LoginResult {
    private final String resultMsg;

    public LoginResult(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
