/*
 * Screen contract with one call, reporting that a change failed.
 */
package com.fennetix.anfualbum.view;

public interface RefreshView {

    void showChangeFailed();
}
