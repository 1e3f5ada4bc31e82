/*
 * Glide URL whose cache key is the string URL up to the first "?sign=", so the same resource with
 * a different sign query maps to one cache entry. Only the String constructors store url.
 */
package com.brilevia.study.utils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.net.URL;

public class MyGlideUrl extends GlideUrl {
    public static final String TAG = "MyGlideUrl";
    private String url;
    public static final String SIGN_STRING = "\\?sign=";

    public MyGlideUrl(URL url) {
        super(url);
    }

    public MyGlideUrl(String url) {
        super(url);
        this.url = url;
    }

    public MyGlideUrl(URL url, Headers headers) {
        super(url, headers);
    }

    public MyGlideUrl(String url, Headers headers) {
        super(url, headers);
        this.url = url;
    }

    @Override
    public String getCacheKey() {
        if (url == null)
            return null;
        // SIGN_STRING is a regular expression, hence the escaped question mark: a.jpg?sign=abc
        // gives a.jpg, and a URL without the marker is returned whole.
        String[] split = url.split(SIGN_STRING);
        return split[0];
    }

}
