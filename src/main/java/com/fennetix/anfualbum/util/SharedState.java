package com.fennetix.anfualbum.util;

/**
 * State shared by the screens of one run.
 */
public class SharedState {

    /**
     * The account's email, or the visitor label.
     */
    public static String currentEmail;

    /**
     * The current store id.
     */
    public static String currentStoreId;

    /**
     * True in visitor mode.
     */
    public static boolean isVisitor = false;

    /**
     * True when the current store is in the account's collections.
     */
    public static boolean isCollected = false;
}
