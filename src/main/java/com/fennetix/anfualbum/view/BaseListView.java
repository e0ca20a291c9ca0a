/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package com.fennetix.anfualbum.view;

public interface BaseListView {
}
