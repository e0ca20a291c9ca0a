/*
 * Screen contract for login and registration: prefill the form, report login and registration
 * outcomes, show a portrait.
 */
package com.fennetix.anfualbum.view;

public interface MessageView {

    void fillLoginForm(String email, String password, boolean remember);

    void hideLoginProgress();

    void showLoginFailed(String message);

    void showRegisterSucceed(String email);

    void showRegisterFailed();

    void showPortrait(String email, String portrait);
}
