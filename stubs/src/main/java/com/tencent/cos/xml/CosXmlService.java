/* Stand-in for Tencent COS's CosXmlService (the library is not served): uploads a file with an HTTP PUT (OkHttp) to the stand-in storage at <endpoint>/cos/<bucket>/<cosPath>; <endpoint> is the system property "cos.endpoint", default http://127.0.0.1:8090. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads each PutObjectRequest as one HTTP PUT to <cos.endpoint>/cos/<bucket>/<cosPath> and sends
 * only the session token from the credentials. In this stub the context and the config's region
 * and scheme are ignored, and no Authorization signature is computed. Tencent COS, by contrast,
 * signs each request with the secret key and sends it to the bucket's host in its region.
 */
public class CosXmlService {
    public static final String ENDPOINT_PROPERTY = "cos.endpoint";
    public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8090";

    private static final OkHttpClient client = new OkHttpClient();

    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;
    /** Uploads under way, so cancel can stop them. */
    private final Map<CosXmlRequest, Call> calls = new ConcurrentHashMap<>();

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Starts the upload and returns; the listener is called on OkHttp's thread with the object's
     * URL, or with the failure.
     */
    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        String token;
        try {
            token = credentialProvider.getCredentials().getToken();
        } catch (QCloudClientException e) {
            listener.onFail(request, new CosXmlClientException(e), null);
            return;
        }
        String cosPath = request.getCosPath();
        while (cosPath.startsWith("/")) {
            cosPath = cosPath.substring(1);
        }
        final HttpUrl url = HttpUrl.get(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT)).newBuilder()
                .addPathSegment("cos")
                .addPathSegment(request.getBucket())
                .addPathSegments(cosPath)
                .build();
        File file = new File(request.getSrcPath());
        String type = URLConnection.guessContentTypeFromName(file.getName());
        Request.Builder put = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.get(type != null ? type : "application/octet-stream"), file));
        if (token != null) {
            put.header("x-cos-security-token", token);
        }
        Call call = client.newCall(put.build());
        calls.put(request, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                calls.remove(request);
                listener.onFail(request, new CosXmlClientException(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                calls.remove(request);
                try {
                    if (response.isSuccessful()) {
                        CosXmlResult result = new CosXmlResult();
                        result.httpCode = response.code();
                        result.httpMessage = response.message();
                        result.accessUrl = url.toString();
                        listener.onSuccess(request, result);
                    } else {
                        listener.onFail(request, null, new CosXmlServiceException(response.code(), response.body().string()));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Stops the upload of this request if it is still under way; its listener gets onFail. */
    public void cancel(CosXmlRequest request) {
        Call call = calls.remove(request);
        if (call != null) {
            call.cancel();
        }
    }
}
