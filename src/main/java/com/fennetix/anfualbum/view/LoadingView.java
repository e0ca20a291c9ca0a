package com.fennetix.anfualbum.view;

public interface LoadingView {

    void showLoading();

    void hideLoading();
}
