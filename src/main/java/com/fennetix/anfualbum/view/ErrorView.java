/*
 * Screen contract with one call, showing a portrait from a URL.
 */
package com.fennetix.anfualbum.view;

public interface ErrorView {

    void showPortrait(String url);
}
