/*
 * Receives the captcha result from page script as a JSON string and turns it into a success or
 * error callback on the listener.
 */
package com.brilevia.study.window;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityJsBridge {
    private OnSecurityListener onSecurityListener;

    public SecurityJsBridge(OnSecurityListener onSecurityListener) {
        this.onSecurityListener = onSecurityListener;
    }

    @JavascriptInterface
    public void getData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A ret of 0 means success, passing randstr and ticket; any other ret is an error. Bad
            // JSON or a missing key reports an error and then rethrows.
            if (jsonObject.getInt("ret") == 0) {
                onSecurityListener.onSucceed(jsonObject.getString("randstr"), jsonObject.getString("ticket"));
            } else {
                onSecurityListener.error("图形验证错误");
            }
        } catch (JSONException e) {
            onSecurityListener.error("数据解析错误");
            throw new RuntimeException(e);
        }
    }

    public interface OnSecurityListener {
        abstract void onSucceed(String randStr, String ticket);

        void error(String errorMessage);
    }
}
