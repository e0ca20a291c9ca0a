package com.fennetix.anfualbum.bean;

import cn.bmob.v3.BmobObject;

/**
 * A released version of the app on the backend; the row with the highest versionCode is the
 * newest.
 */
public class AppVersion extends BmobObject {
    private Integer versionCode;
    private String versionName;
    private String downloadUrl;
    // true when older versions may no longer be used
    private Boolean mustUpdate;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Boolean getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(Boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}
