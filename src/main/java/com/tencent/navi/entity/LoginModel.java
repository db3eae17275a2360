package com.tencent.navi.entity;

/**
 * user-center's answer to login and auth: the token later calls carry.
 */
public class LoginModel {

    /**
     * Read-only here; nothing in this class sets it.
     */
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
