/*
 * Static logging methods e and h, taking a tag, a message and optionally an action and timestamp;
 * each body is empty, so calls write nothing.
 */
package com.brilevia.study.utils;

public class L {

    public static final String TAG = "log";

    private static boolean isOpenLog;

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, String action, long timestamp) {
    }

    public static void h(String tag, String msg) {
    }

    public static void h(String tag, String msg, String action, long timestamp) {
    }
}
