package com.fennetix.anfualbum.bean;

import cn.bmob.v3.BmobObject;

/**
 * Backend row: a user's feedback, with the app version it was sent from.
 */
public class Suggestion extends BmobObject {
    private String type;
    private String content;
    private String contact;
    private String version;

    /**
     * The backend builds rows through this one.
     */
    public Suggestion() {
    }

    public Suggestion(String type, String content, String contact, String version) {
        this.type = type;
        this.content = content;
        this.contact = contact;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
