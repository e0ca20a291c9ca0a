package com.fennetix.anfualbum.view;

public interface ErrorView {

    void showError(String url);
}
