package com.fennetix.anfualbum.view;

public interface PhotoView {

    void showEmpty();

    void showContent();

    void showError();

    void showPosition(int position);
}
