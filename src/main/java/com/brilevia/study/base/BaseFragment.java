/*
 * Fragment base. onCreateView builds the presenter, inflates and binds the layout only the first
 * time, then keeps and returns the same view on later calls. updateData runs from onCreateView or,
 * when isLazy is true, from onResume instead. Loading dialogs go to the host BaseActivity when
 * there is one.
 */
package com.brilevia.study.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

import java.lang.reflect.ParameterizedType;

/**
 * mvp 基础数据实现
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseWindow {
    private Unbinder mUnbinder;
    public P p;
    private View view;
    public String TAG;
    private MiniLoadingDialog httpDialog;
    private boolean isCreateView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createPresenter();
        TAG = getClass().getName();
        // A cached view is reused, so bindView runs once per fragment instance, not per view
        // creation.
        if (view == null) {
            isCreateView = true;
            // A null parent means the root's layout attributes are not applied from a container.
            view = inflater.inflate(getLayoutId(), null);
            mUnbinder = ButterKnife.bind(this, view);
            bindView();
        }
        // Non-lazy fragments refresh each time the view is requested.
        if (!isLazy()) {
            updateData();
        }
        return view;
    }

    @Override
    public void destroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        // Once built, createPresenter returns the same presenter; with no type argument it returns
        // null and detach is skipped.
        if (createPresenter() != null) {
            createPresenter().detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLazy()) {
            updateData();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        if (p != null || !(getClass().getGenericSuperclass() instanceof ParameterizedType)) {
            return p;
        }
        ParameterizedType t = ((ParameterizedType) getClass().getGenericSuperclass());

        try {
            p = ((Class<P>) t.getActualTypeArguments()[0]).newInstance();
            p.bindView(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return p;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void openHttpDialog(String message) {
        // getSuperActivity casts the host, so a host that is not a BaseActivity throws
        // ClassCastException.
        if (getSuperActivity() != null) {
            getSuperActivity().openHttpDialog(message);
        } else {
            if (httpDialog == null) {
                httpDialog = WidgetUtils.getMiniLoadingDialog(getContext());
            }
            httpDialog.updateMessage(message);
            httpDialog.show();
        }
    }

    @Override
    public void cancelDialog() {
        // Closes this fragment's own dialog if it built one, otherwise the host's.
        if (httpDialog != null) {
            httpDialog.dismiss();
        } else {
            getSuperActivity().cancelDialog();
        }
    }

    public BaseActivity getSuperActivity() {
        return (BaseActivity) getActivity();
    }

    public abstract boolean isLazy();
}
