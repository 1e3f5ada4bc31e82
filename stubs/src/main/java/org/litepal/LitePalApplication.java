/* Stand-in for LitePal's LitePalApplication (the library is not served): the Application base class of the app; the app opens the database itself with LitePal.initialize. */
package org.litepal;

import android.app.Application;

/**
 * Empty here, unlike LitePal, whose LitePalApplication keeps its own context so initialize need
 * not be called.
 */
public class LitePalApplication extends Application {
}
