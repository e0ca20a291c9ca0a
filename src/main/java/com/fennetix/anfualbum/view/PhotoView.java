/*
 * Screen contract: animate a logo, show skip, hide progress, show a countdown.
 */
package com.fennetix.anfualbum.view;

public interface PhotoView {

    void animateLogo();

    void showSkip();

    void hideProgress();

    void showCountdown(int count);
}
