/*
 * Tracks the app's activities on a static stack so code without a Context can reach the top
 * activity, start screens from it and finish activities. addActivity pushes, the top is the last
 * one added, and finishActivity removes an entry from the stack before finishing it. The start
 * overloads put the title, a right-image resource id and an optional payload under the
 * RIGHT_IMAGE, TITLE and DATA keys.
 */
package com.brilevia.study.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brilevia.study.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Stack;

public class AppManager {


    /**
     * Static and only created by addActivity, so methods other than currentActivity that read it
     * before the first add throw.
     */
    private static Stack<BaseActivity> activityStack;
    private static AppManager instance;

    private AppManager() {

    }

    // 单一实例
    public static AppManager getAppManager() {
        // Lazily created singleton; the stack itself is static, so it is shared regardless of
        // instance.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity
     */
    public void addActivity(BaseActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<BaseActivity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity
     */
    public BaseActivity currentActivity() {
        // Null when no activity is on the stack, which the callers' null checks handle.
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Each start overload silently does nothing when no activity is on the stack.
     */
    public void start(Class c) {
        BaseActivity currentActivity = currentActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, c);
        currentActivity.startActivity(intent);
    }public void start(Intent  intent) {
        BaseActivity currentActivity = currentActivity();
        if (currentActivity == null) {
            return;
        }
        currentActivity.startActivity(intent);
    }


    public void start(Class c, String title, int drawableResId) {
        // Passes an empty string as the payload, so DATA is always present as a String extra.
        start(c, title, drawableResId, "");
    }

    public void start(Class c, String title) {
        // Uses -1 for the image id, the value the longer overloads treat as no right image.
        start(c, title, -1, "");
    }


    /**
     * title 没有则传null
     * rightImage 没有则传-1
     * data 没有则传null
     */
    public void start(Class c, String title, int drawableResId, Serializable data) {
        // The three four-argument overloads differ only in payload type, which picks the
        // Serializable, Bundle or String form of putExtra, so the receiver must read DATA with the
        // matching getter.
        BaseActivity currentActivity = currentActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, c);
        intent.putExtra(RIGHT_IMAGE, drawableResId);
        intent.putExtra(TITLE, title);
        intent.putExtra(DATA, data);
        currentActivity.startActivity(intent);
    }

    /**
     * title 没有则传null
     * rightImage 没有则传-1
     * data 没有则传null
     */
    public void start(Class c, String title, int drawableResId, Bundle data) {
        BaseActivity currentActivity = currentActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, c);
        intent.putExtra(RIGHT_IMAGE, drawableResId);
        intent.putExtra(TITLE, title);
        intent.putExtra(DATA, data);
        currentActivity.startActivity(intent);
    }

    /**
     * title 没有则传null
     * drawableResId 没有则传-1
     * data 没有则传null
     */
    public void start(Class c, String title, int drawableResId, String data) {
        BaseActivity currentActivity = currentActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, c);
        intent.putExtra(RIGHT_IMAGE, drawableResId);
        intent.putExtra(TITLE, title);
        intent.putExtra(DATA, data);
        currentActivity.startActivity(intent);
    }

    /**
     * 结束当前Activity（栈中最后一个压入的）
     */
    public void finishActivity() {
        // Finishes the activity on top of the stack, if any.
        BaseActivity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(BaseActivity activity) {
        // Removing the activity first means currentActivity no longer returns it; an activity that
        // is not on the stack is simply finished.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Matches by exact class through equals, so subclasses of cls are left running.
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，避免遍历时移除元素
        for (BaseActivity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束cls上方的所有activity
     *
     * @param cls
     */
    public synchronized void finisAboveActivity(Class cls) {
        // Finishes from the top down until an instance of cls is on top. size caps the loop at the
        // starting height, so when cls is absent every activity is finished and the loop stops
        // instead of peeking an empty stack. With a stack A, B, C and cls A, it finishes C, then
        // B, and stops with A on top.
        int size = activityStack.size();
        if (size >= 1) {
            while (size > 0) {
                BaseActivity activity = activityStack.peek();
                if (activity.getClass().equals(cls)) {
                    break;
                } else {
                    finishActivity(activityStack.peek());
                }
                size--;
            }
        }
    }


    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishes every non-null entry in stack order and then clears the stack; the loop itself
        // removes nothing, so indexing up to the starting size stays valid.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        // Finishes all activities, asks ActivityManager to restart the package and then ends the
        // process; any exception is swallowed, so the later steps are skipped if an earlier one
        // throws.
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Intent extra keys written by the start overloads.
     */
    public static final String RIGHT_IMAGE = "right_image";
    public static final String TITLE = "title";
    public static final String DATA = "data";
    public static final String ID = "id";
    public static final int LIMIT = 10;
}
