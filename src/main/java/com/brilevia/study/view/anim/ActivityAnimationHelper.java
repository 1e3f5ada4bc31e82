/*
 * Starts the intent with a scale-up animation that begins at the tapped view's bounds, from its
 * top-left corner to its full width and height.
 */
package com.brilevia.study.view.anim;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

/**
 * Opens an activity growing out of the view that was tapped.
 */
public class ActivityAnimationHelper {

    public static void startActivity(Activity activity, Intent intent, View view) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
