/*
 * Stand-in for the Baidu passport SDK's user info.
 */
package com.baidu.sapi2.result;

public class GetUserInfoResult {
    public String secureMobile;
}
