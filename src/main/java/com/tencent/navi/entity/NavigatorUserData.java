/*
 * Plain holder for a user's id, name, mobile and avtar strings; all start null, and each setter
 * returns this so calls can be chained.
 */
package com.tencent.navi.entity;

public class NavigatorUserData {
    private String userId;
    private String userName;
    private String mobile;
    private String avtar;

    public String getUserId() {
        return userId;
    }

    public NavigatorUserData setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public NavigatorUserData setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public NavigatorUserData setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getAvtar() {
        return avtar;
    }

    public NavigatorUserData setAvtar(String avtar) {
        this.avtar = avtar;
        return this;
    }
}
