/*
 * Stand-in for the Baidu passport SDK's sign-in listener.
 */
package com.baidu.sapi2.shell.listener;

public interface AuthorizationListener {
    void onSuccess();

    void onFailed(int resultCode, String message);

    boolean onForgetPwd();
}
