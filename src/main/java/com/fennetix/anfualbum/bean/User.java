package com.fennetix.anfualbum.bean;

import cn.bmob.v3.BmobUser;

/**
 * Backend user row with the app's own fields.
 */
public class User extends BmobUser {
    private Boolean firstLogin;
    private String portraitUrl;

    /**
     * An unset mark counts as false.
     */
    public boolean isFirstLogin() {
        return firstLogin != null && firstLogin;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }
}
