/*
 * Base presenter. It holds the view set by bindView and cleared by detachView, and runs API
 * observables through addDisposable. Each request is subscribed on the IO scheduler, delivers its
 * callbacks on the main thread, and adds its Disposable to one CompositeDisposable, so detachView
 * cancels every pending request. Each response is routed by its code to the success or error
 * callback of ApiBack. A code of -1 also logs the user out, opens the login screen and finishes
 * all activities.
 */
package com.brilevia.study.base;

import com.brilevia.study.activity.LoginActivity;
import com.brilevia.study.http.ApiService;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.mvp.m.User;
import com.brilevia.study.utils.AppManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<V extends BaseWindow> {

    private V mvpView;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Holds "class " followed by the runtime class name, because Class.toString is used.
     */
    public String TAG = getClass().toString();


    public void bindView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        mvpView = null;
        removeAllDisposable();
    }

    protected boolean isViewAttached() {
        return mvpView != null;
    }

    protected V getView() {
        return mvpView;
    }

    protected ApiService apiService() {
        return RetrofitManager.getRetrofitManager().getApiService();
    }

    /**
     * 添加订阅者
     */
    public void addDisposable(Observable observable, ApiBack apiBack) {
        addDisposable(observable, apiBack, false);
    }

    public void addDisposable(Observable observable, final ApiBack apiBack, boolean isCache) {
        final Observer<BaseBean> observer = new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseBean baseResponse) {
                // ApiBack.end is not called in any of these branches; for a normal stream it comes
                // from onComplete.
                if (baseResponse.getCode() == 1) {
                    apiBack.onSuccessful(baseResponse);
                } else if (baseResponse.getCode() == -1) {
                    User.LogOut();
                    LoginActivity.start();
                    AppManager.getAppManager().finishAllActivity();
                    apiBack.onError(baseResponse.getMsg());
                } else {
                    //错误获取信息处理
                    apiBack.onError(baseResponse.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // On failure, end still runs, right after onError. A throwable whose message
                // equals this exact text also triggers the same logout path as code -1.
                apiBack.onError(e.getMessage());
                apiBack.end();
                if ("签名过期".equals(e.getMessage())) {
                    User.LogOut();
                    LoginActivity.start();
                    AppManager.getAppManager().finishAllActivity();
                }
            }

            @Override
            public void onComplete() {
                apiBack.end();
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /*移除全部订阅者*/
    public void removeAllDisposable() {
        // clear disposes every subscription but keeps the container usable, so requests added
        // after a later bindView still work.
        compositeDisposable.clear();
    }
}
