/*
 * Supplies the COS SDK with temporary credentials taken from one TXYData object. The SDK's
 * lifecycle base class calls fetchNewCredentials, which builds session credentials from the stored
 * secret id, secret key, session token, start time and expiry time. The data is bound at
 * construction and never reassigned, so every fetch reads the same object.
 */
package com.brilevia.study.txy;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

/**
 * 自定义临时密钥获取类
 */
public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
    private TXYBean.TXYData data;

    private MySessionCredentialProvider(final TXYBean.TXYData data) {
        this.data = data;
    }

    /**
     * Each call returns a new provider bound to the given data; no instance is shared.
     */
    public static MySessionCredentialProvider getInstance(TXYBean.TXYData data) {
        return new MySessionCredentialProvider(data);
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        String tmpSecretId = data.getCredentials().getTmpSecretId();
        String tmpSecretKey = data.getCredentials().getTmpSecretKey();
        String sessionToken = data.getCredentials().getSessionToken();
        long expiredTime = data.getExpiredTime();
        long startTime = data.getStartTime();
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken,
                startTime, expiredTime);
    }
}
