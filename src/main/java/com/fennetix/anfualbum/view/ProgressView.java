package com.fennetix.anfualbum.view;

public interface ProgressView {

    void hideProgress();
}
