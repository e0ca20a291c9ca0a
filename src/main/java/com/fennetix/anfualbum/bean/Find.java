package com.fennetix.anfualbum.bean;

import cn.bmob.v3.BmobObject;

/**
 * Backend row: a store shown on the find page, listed by idSort.
 */
public class Find extends BmobObject {
    private String storeId;
    private String storeName;
    private String storePicSrc;
    private Integer idSort;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePicSrc() {
        return storePicSrc;
    }

    public void setStorePicSrc(String storePicSrc) {
        this.storePicSrc = storePicSrc;
    }

    public Integer getIdSort() {
        return idSort;
    }

    public void setIdSort(Integer idSort) {
        this.idSort = idSort;
    }
}
