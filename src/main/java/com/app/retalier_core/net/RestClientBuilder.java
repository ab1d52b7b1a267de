/*
 * Collects one HTTP request through chained setters: URL query, parameters, raw body, file, loader
 * context and the three result callbacks. build() passes the builder itself to the RestClient
 * constructor, which can read these package-private fields. Each setter replaces its earlier
 * value, except params, which adds to the map.
 */
package com.app.retalier_core.net;

import android.content.Context;

import com.app.retalier_core.net.callback.IError;
import com.app.retalier_core.net.callback.IFailure;
import com.app.retalier_core.net.callback.ISuccess;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mutable request description; setters may be called in any order.
 */
public class RestClientBuilder {
    String mUrl;
    /**
     * Insertion order is kept; putting an existing key again replaces its value but keeps its
     * first position.
     */
    final Map<String, Object> mParams = new LinkedHashMap<>();
    String mRaw;
    File mFile;
    Context mLoader;
    ISuccess mSuccess;
    IError mError;
    IFailure mFailure;

    /** A query relative to the API host, e.g. "?c=admin&m=prod_list&k=v" (values unencoded). */
    public RestClientBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * For example, url("order", "order_detail") gives "?c=order&m=order_detail", and a later url
     * call overwrites it.
     */
    public RestClientBuilder url(String c, String m) {
        return url("?c=" + c + "&m=" + m);
    }

    public RestClientBuilder params(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public RestClientBuilder raw(String json) {
        mRaw = json;
        return this;
    }

    public RestClientBuilder file(File file) {
        mFile = file;
        return this;
    }

    public RestClientBuilder loader(Context context) {
        mLoader = context;
        return this;
    }

    public RestClientBuilder success(ISuccess success) {
        mSuccess = success;
        return this;
    }

    public RestClientBuilder error(IError error) {
        mError = error;
        return this;
    }

    public RestClientBuilder failure(IFailure failure) {
        mFailure = failure;
        return this;
    }

    public RestClient build() {
        return new RestClient(this);
    }
}
