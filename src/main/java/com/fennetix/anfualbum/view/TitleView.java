package com.fennetix.anfualbum.view;

public interface TitleView {

    void finishActivity();

    void setTitle(String portraitAddress);
}
