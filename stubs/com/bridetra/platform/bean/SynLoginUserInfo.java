/*
 * Stand-in for the DK platform SDK's old auto-login user.
 */
package com.bridetra.platform.bean;

public class SynLoginUserInfo {
    private final String username;
    private final String dktoken;

    public SynLoginUserInfo(String username, String dktoken) {
        this.username = username;
        this.dktoken = dktoken;
    }

    public String getUsername() {
        return username;
    }

    public String getDktoken() {
        return dktoken;
    }
}
