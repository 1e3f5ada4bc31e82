/*
 * Every call opens the private preferences file named "study" through the application context.
 */
package com.brilevia.study.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file.
 */
public class Sp {

    private static final String NAME = "study";

    public static SharedPreferences getSp() {
        return MyApp.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
