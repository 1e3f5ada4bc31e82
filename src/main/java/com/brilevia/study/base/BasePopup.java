/*
 * Popup base in the same presenter scheme as the activities. The constructor creates a presenter
 * by reflection, binds the popup to it, and sizes the popup from the subclass's getWidth and
 * getHeight. Dismissing the popup runs destroy, which detaches the presenter and closes the
 * loading dialog. openHttpDialog and cancelDialog share one dialog that is created on first use,
 * and getView inflates the subclass layout once and then caches it.
 */
package com.brilevia.study.base;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.lang.reflect.ParameterizedType;

public abstract class BasePopup<P extends BasePresenter> extends PopupWindow implements BaseWindow, PopupWindow.OnDismissListener {
    protected P p;
    protected  Context context;
    private MiniLoadingDialog httpDialog;
    private View view;

    public BasePopup(Context context) {
        this.context = context;
        createPresenter();
        if (p != null) {
            p.bindView(this);
        }
        // getWidth and getHeight run inside the superclass constructor, so subclass
        // implementations must not rely on their own fields, which are not yet initialised at that
        // point.
        setWidth(getWidth());
        setHeight(getHeight());
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        destroy();
    }

    @Override
    public void openHttpDialog(String msg) {
        if (httpDialog == null) {
            httpDialog = WidgetUtils.getMiniLoadingDialog(context);
            httpDialog.setCancelable(true);
        }
        httpDialog.updateMessage(msg);
        httpDialog.show();
    }


    @Override
    public void cancelDialog() {
        if (httpDialog != null) {
            httpDialog.dismiss();
        }
    }

    @Override
    public void updateData() {

    }

    public abstract int getWidth();

    public abstract int getHeight();

    @Override
    public P createPresenter() {
        // Works only when the concrete class extends BasePopup directly with a concrete type
        // argument. For FooPopup extends BasePopup<FooPresenter>, the no-argument constructor of
        // FooPresenter is called. Any reflection failure leaves p null and returns null.
        if (p == null && getClass().getGenericSuperclass() instanceof ParameterizedType) {
            ParameterizedType genType = (ParameterizedType) getClass().getGenericSuperclass();
            try {
                p = (P) ((Class) genType.getActualTypeArguments()[0]).newInstance();
                p.bindView(this);
                return p;
            } catch (Exception e) {
                return null;
            }
        }
        return p;
    }

    @Override
    public void destroy() {
        if (p != null) {
            p.detachView();
        }
        if (httpDialog != null) {
            if (httpDialog.isShowing()) {
                httpDialog.dismiss();
            }
        }
    }

    @Override
    public View getView() {
        if (view == null) {
            view = View.inflate(context, getLayoutId(), null);
        }
        return view;
    }
}
