/*
 * Screen contract with two calls: show thanks, or show that submitting failed.
 */
package com.fennetix.anfualbum.view;

public interface LoadingView {

    void showThanks();

    void showSubmitFailed();
}
