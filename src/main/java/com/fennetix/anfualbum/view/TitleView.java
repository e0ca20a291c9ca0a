/*
 * Screen contract: refresh its views and show a portrait from an address.
 */
package com.fennetix.anfualbum.view;

public interface TitleView {

    void refreshViews();

    void showPortrait(String portraitAddress);
}
