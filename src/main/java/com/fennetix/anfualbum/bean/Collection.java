package com.fennetix.anfualbum.bean;

import cn.bmob.v3.BmobObject;

/**
 * Backend row: a store collected by a user. Queries name the fields userName and storeId.
 */
public class Collection extends BmobObject {
    private String userName;
    private String storeId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
