/*
 * Base screen with an optional presenter. onCreate sets the layout (a layout id of 0 skips it),
 * styles the status bar by whether a titleLayout view exists, registers with AppManager, binds
 * views, builds the presenter and then calls bindView; onStart calls updateData each time.
 * Teardown goes through destroy, called from onStop when the activity is already destroyed or else
 * from onDestroy, and isDestroy keeps it to one run. Taps outside a focused EditText hide the
 * keyboard, and flags let subclasses intercept key events.
 */
package com.brilevia.study.base;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilevia.study.R;
import com.brilevia.study.utils.AndroidWorkaround;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.Phone;
import com.brilevia.study.view.TitleLayout;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

/**
 * mvp基类，必须继承
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseWindow {
    private Unbinder mUnbinder;
    protected P p;
    public String TAG;
    private MiniLoadingDialog httpDialog;
    public TitleLayout titleLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // The window background is set only when a layout was set.
            super.setContentView(getLayoutId());
            getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.bkcolor));
        }

        titleLayout = findViewById(R.id.titleLayout);
        // With no titleLayout the content draws behind the status bar; with one, light-status-bar
        // mode is also requested.
        if (titleLayout == null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Also sets a vendor dark-icon flag by reflection, which does nothing on devices
            // without those fields.
            FlymeSetStatusBarLightMode(getWindow(), true);
        }

        TAG = getClass().getName();
        AppManager.getAppManager().addActivity(this);
        // Binding follows setContentView so the views exist, and precedes bindView so subclasses
        // see filled fields.
        mUnbinder = ButterKnife.bind(this);
        // Result is ignored; a subclass that returns null here, like WebActivity, gets no
        // presenter.
        createPresenter();

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this))
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        bindView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On ACTION_DOWN, a tap outside the focused EditText clears focus from the root view and
        // hides the keyboard; the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    getView().clearFocus();
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据用户最后一次获得焦点的组件判断是否该隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // The box runs from the view's window location plus its size, with strict bounds: for left
        // 100 and width 200, x 150 is inside, while x 100 or 300 is outside and hides the
        // keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        // A null or non-EditText focus never hides the keyboard.
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart");
        // Runs on every start, so returning from another screen refreshes data.
        updateData();
    }

    /**
     * 强制重写按键消息，适用于需要对系统导航按键时使用
     */
    private boolean isInterceptKeyEventHandleSelf = false;
    private boolean isInterceptKeyEvent = false;
    private boolean isStopDispatchKeyEvent = false;

    /**
     * 设置按键事件拦截
     *
     * @param isInterceptKeyEventHandleSelf true 是否按键事件拦截，并且自己处理消息;fasle是否按键事件拦截，但是最终还是交给框架处理。
     *                                      这样做的好处就是可以自己对一些按键事件做出判断处理;
     */
    protected final void interceptKeyEvent(boolean isInterceptKeyEventHandleSelf) {
        // Arms interception for one key press; dispatchKeyEvent clears both flags on the next
        // ACTION_UP.
        isInterceptKeyEvent = true;
        this.isInterceptKeyEventHandleSelf = isInterceptKeyEventHandleSelf;
    }

    /**
     * 是否停止框架dispatchKeyEvent事件分发,只要对按键事件做分发处理(事件消费)
     */
    public void stopDispatchKeyEvent(boolean stopDispatchKeyEvent) {
        isStopDispatchKeyEvent = stopDispatchKeyEvent;
    }


    @CallSuper
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While stopped, every key event is consumed before even the onDispatchKeyEvent hook.
        if (isStopDispatchKeyEvent) {
            return true;
        }
        onDispatchKeyEvent(event);
        boolean flag = true;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // Handle-self mode returns onKeyDown's result for the down event and onKeyUp's for
                // the up event.
                if (isInterceptKeyEventHandleSelf) {
                    return onKeyDown(event.getKeyCode(), event);
                }
                flag = false;
                // Trace of interceptKeyEvent(false): the down returns true; on up flag stays true,
                // the flags reset and true is returned, so neither event reaches the framework.
                if (isInterceptKeyEvent) {
                    return true;
                }
                break;
            default:
                break;
            case KeyEvent.ACTION_UP:
                if (isInterceptKeyEventHandleSelf) {
                    flag = onKeyUp(event.getKeyCode(), event);
                } else if (!isInterceptKeyEvent) {
                    // With no interception, flag is false and the event falls through to the
                    // framework.
                    flag = false;
                }
                isInterceptKeyEvent = false;
                isInterceptKeyEventHandleSelf = false;
                if (flag) {
                    return flag;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Hook that sees every key event unless dispatch is stopped.
     */
    protected void onDispatchKeyEvent(KeyEvent keyEvent) {
    }

    private boolean isDestroy = false;

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop");
        super.onStop();
        // Sets isDestroy so onDestroy does not run destroy a second time.
        if (isDestroyed()) {
            isDestroy = true;
            destroy();
        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
        if (!isDestroy) {
            destroy();
        }
    }

    /**
     * 生成Presenter实例
     */
    @Override
    public P createPresenter() {
        // Only a subclass that names P gets a presenter created by reflection; P needs a public
        // no-argument constructor, otherwise this throws with the cause.
        if (p != null || !(getClass().getGenericSuperclass() instanceof ParameterizedType)) {
            return p;
        }
        ParameterizedType t = ((ParameterizedType) getClass().getGenericSuperclass());
        try {
            // Needs a public no-argument constructor; the presenter gets this window through
            // bindView.
            p = ((Class<P>) t.getActualTypeArguments()[0]).newInstance();
            p.bindView(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return p;
    }

    /**
     * 回收
     */
    @Override
    public void destroy() {
        Log.v(TAG, "destroy");
        // Dismisses the dialog, hands this activity to AppManager.finishActivity, clears view
        // bindings and detaches the presenter.
        cancelDialog();
        AppManager.getAppManager().finishActivity(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (p != null) {
            p.detachView();
        }
    }

    @Override
    public View getView() {
        // The content frame's first child, which is the inflated layout root; dispatchTouchEvent
        // clears focus from it.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void openHttpDialog(String message) {
        // The dialog is built once, cancelable by the user, and reused with a new message on later
        // calls.
        if (httpDialog == null) {
            httpDialog = WidgetUtils.getMiniLoadingDialog(this);
            //可点击取消加载框
            httpDialog.setCancelable(true);

        }
        httpDialog.updateMessage(message);
        httpDialog.show();
    }

    @Override
    public void cancelDialog() {
        Log.v(TAG, "cancelDialog");
        if (httpDialog != null) {
            httpDialog.dismiss();
        }
    }

    /**
     * Sets the dark-icon bit in the window attributes when dark is true and clears it when false;
     * returns false when window is null or the fields are missing.
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Sizes the view with id view to the status bar height; no-op when the layout lacks it.
     */
    public void setTopNavigationViewHeight() {
        View view = findViewById(R.id.view);
        if (view == null) return;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = Phone.getStatusBarHeight();
        view.setLayoutParams(layoutParams);
    }
}
