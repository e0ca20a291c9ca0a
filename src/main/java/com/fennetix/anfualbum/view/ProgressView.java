/*
 * Screen contract with one call, asking the screen to refresh its views.
 */
package com.fennetix.anfualbum.view;

public interface ProgressView {

    void refreshViews();
}
