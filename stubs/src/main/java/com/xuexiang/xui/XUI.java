/** Stand-in for XUI's XUI (the library is not served): keeps the application and the debug flag given at start. */
package com.xuexiang.xui;

import android.app.Application;

public final class XUI {

    private static Application sApplication;
    private static boolean sDebug;

    private XUI() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }
}
