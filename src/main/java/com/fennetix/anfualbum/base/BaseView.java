package com.fennetix.anfualbum.base;

/**
 * Marker for a screen that its presenter drives.
 */
public interface BaseView {
}
