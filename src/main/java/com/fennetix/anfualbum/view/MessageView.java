package com.fennetix.anfualbum.view;

public interface MessageView {

    void showConfirmDialog(String email, String password, boolean remember);

    void hideLoading();

    void showMessage(String message);

    void showErrorMessage(String email);

    void showLoading();

    void showDialog(String email, String portrait);
}
