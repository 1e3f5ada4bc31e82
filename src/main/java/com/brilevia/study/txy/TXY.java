/*
 * Uploads local files to COS using temporary credentials fetched from the app's API, and records
 * which uploads belong to which tag so their cloud keys can be looked up or the uploads cancelled.
 * getInstance creates the single instance and starts an asynchronous fetch, and when that succeeds
 * create builds the COS service and transfer manager from the returned region and credentials.
 * upload fetches new credentials when none are held or the held ones have expired, then starts one
 * put request and records it under the tag in taskMap. The one-argument upload uses the top
 * activity's class name as the tag, so a screen's uploads can be listed with getUrls or cancelled
 * together.
 */
package com.brilevia.study.txy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.brilevia.study.base.ApiBack;
import com.brilevia.study.base.BaseBean;
import com.brilevia.study.http.RetrofitManager;
import com.brilevia.study.utils.AppManager;
import com.brilevia.study.utils.MyApp;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TXY {
    private static TXY txy;
    private CosXmlServiceConfig serviceConfig;
    private CosXmlService cosXmlService;
    private TransferConfig transferConfig;
    private TransferManager transferManager;
    private TXYBean.TXYData data;

    /**
     * create runs only on the first call, and its network fetch completes later on the main
     * thread, so the COS fields are still unset when this first call returns.
     */
    public static TXY getInstance() {
        if (txy == null) {
            txy = new TXY();
            txy.create();
        }
        return txy;
    }

    /**
     * Maps a tag to the uploads started under it, in start order; put adds entries and only
     * cancelUpload removes them.
     */
    private Map<String, List<Item>> taskMap = new HashMap<>();

    /**
     * Returns the cloud keys of the tag's uploads in start order, or null rather than an empty
     * list when the tag is unknown or has no entries.
     */
    public List<String> getUrls(String key) {
        List<String> list = new ArrayList<>();
        List<Item> items = taskMap.get(key);
        if (items == null || items.size() == 0) {
            return null;
        }
        for (Item item : items) {
            list.add(item.cosUrl);
        }
        return list;
    }

    /**
     * Runs the request on an IO thread and delivers results on the main thread. data is assigned
     * before the code check, so it is replaced even when the response reports failure; only code 1
     * counts as success. end is called only from onComplete, so it does not run when the stream
     * ends with onError.
     */
    public void getData(ApiBack<TXYBean> back) {
        RetrofitManager.getApiService().getTXY()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TXYBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull TXYBean bean) {
                        data = bean.getD();
                        if (bean.getCode() == 1) {
                            back.onSuccessful(bean);
                        } else {
                            back.onError(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        back.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        back.end();
                    }
                });
    }

    public void create() {
        create(null);
    }

    /**
     * On success the COS service is built for the returned region over HTTPS, with
     * MySessionCredentialProvider wrapping that same data, and each successful call builds a new
     * service and transfer manager. apiBack may be null, in which case the callbacks go nowhere.
     */
    public void create(ApiBack apiBack) {
        getData(new ApiBack<TXYBean>() {
            @Override
            public void onSuccessful(TXYBean bean) {
                data = bean.getD();
                serviceConfig = new CosXmlServiceConfig.Builder()
                        .setRegion(data.getRegion())
                        .isHttps(true)
                        .builder();
                cosXmlService = new CosXmlService(MyApp.getInstance(), serviceConfig, MySessionCredentialProvider.getInstance(data));
                transferConfig = new TransferConfig.Builder().build();
                transferManager = new TransferManager(cosXmlService, transferConfig);
                if (apiBack != null) {
                    apiBack.onSuccessful(bean);
                }
            }

            @Override
            public void onError(String s) {
                if (apiBack != null) {
                    apiBack.onError(s);
                }
            }

            @Override
            public void end() {
                if (apiBack != null) {
                    apiBack.end();
                }
            }
        });
    }

    /**
     * The tag is the class name of the activity on top of AppManager's stack, so uploads started
     * from one screen share a tag.
     */
    public void upload(String url, CosXmlResultListener listener) {
        Activity activity= AppManager.getAppManager().currentActivity();
        upload(activity.getClass().getName(), url, listener);
    }

    /**
     * @param url                   要上传的图片地址
     */
    public void upload(final String tag, final String url, final CosXmlResultListener cosXmlResultListener) {
        // Expiry is compared in seconds: 5000500 ms becomes 5000, which is past an expiredTime of
        // 4999 and triggers a fetch. With no data held, a fetch always runs first.
        if (data == null || System.currentTimeMillis() / 1000 > data.getExpiredTime()) {
            create(new ApiBack<BaseBean<TXYBean.TXYData>>() {
                @Override
                public void onSuccessful(BaseBean<TXYBean.TXYData> bean) {
                    data = bean.getD();
                    startUpload(tag, url, cosXmlResultListener);
                }

                @Override
                public void onError(String s) {
                    // A failed credential fetch is reported through onFail with every argument
                    // null, so the listener must accept nulls.
                    cosXmlResultListener.onFail(null, null, null);
                }

                @Override
                public void end() {

                }
            });
        } else {
            startUpload(tag, url, cosXmlResultListener);
        }
    }


    private void startUpload(String tag, String url, CosXmlResultListener cosXmlResultListener) {
        // The bucket and object key come from the credential data. The request is recorded under
        // the tag before it is sent, so cancelUpload can reach it.
        final PutObjectRequest putObjectRequest = new PutObjectRequest(data.getBucket(), data.getKey(), url);
        put(tag, url, putObjectRequest,data.getKey());
        // Clearing data forces the next upload to fetch a new credential bundle, and with it a new
        // key, before it starts.
        data = null;
        cosXmlService.putObjectAsync(putObjectRequest, cosXmlResultListener);
    }

    /**
     * Appends an entry under the tag, creating the list on first use; the same local path may be
     * recorded more than once.
     */
    private void put(String tag, String url, PutObjectRequest request, String cosUrl) {
        List<Item> items = taskMap.get(tag);
        if (items == null) {
            items = new ArrayList<>();
            taskMap.put(tag, items);
        }
        Item item = new Item();
        item.cosUrl=cosUrl;
        item.task = request;
        item.url = url;
        items.add(item);
    }


    //    根据本地地址查找对应的云地址
    public String getUrl(String tag, String url) {
        // Returns the cloud key of the first entry under the tag whose local path equals url, or
        // null when the tag or a match is missing.
        List<Item> items = taskMap.get(tag);
        if (items == null) {
            return null;
        }
        if (items.size() == 0) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item.url.equals(url)){
                return item.cosUrl;
            }
        }
        return null;
    }

    //    取消腾讯云图片转化为云地址的操作
    public void cancelUpload(String tag) {
        // An unknown or empty tag does nothing; otherwise cancel is called on the COS service for
        // every request recorded under the tag.
        List<Item> items = taskMap.get(tag);
        if (items == null) {
            return;
        }
        if (items.size() == 0) {
            return;
        }
        for (Item item : items) {
            cosXmlService.cancel(item.task);
        }
        // The list is emptied and the tag removed, so later lookups for this tag return null.
        items.clear();
        taskMap.remove(tag);
    }

    public void cancelAllUpload() {
        // cancelUpload removes each key, so a copy of the key set is iterated.
        Set<String> keys = new HashSet<>(taskMap.keySet());
        for (String key : keys) {
            cancelUpload(key);
        }
    }

    public interface OnUploadImage {
        void loadError(List<Item> urls, int index);

        void loadSucceed(List<Item> resUrl);
    }

    /**
     * One upload record: the put request used for cancelling, the local path used by getUrl, and
     * the cloud key returned by the lookups.
     */
    private class Item {
        private boolean isUpload = false;
        private PutObjectRequest task;
        private String url;
        private String cosUrl;
    }
}
