/*
 * Builds and sends one HTTP call from a RestClientBuilder's settings: get() puts params in the
 * query, post() sends a raw JSON or form body, upload() sends one file. Each resolves the path
 * against Core.getHost(), may show a loader dialog, and enqueues on one shared OkHttpClient.
 * deliver() then hides the loader on the main thread and calls whichever success, error or failure
 * callback is set.
 */
package com.app.retalier_core.net;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.retalier_core.R;
import com.app.retalier_core.app.Core;
import com.app.retalier_core.net.interceptors.HeaderInterceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request against the API host (Core.getHost()). Callbacks run on the main thread; the optional
 * loader dialog is dismissed first, whatever the outcome.
 */
public class RestClient {
    /**
     * Shared by every request, so its interceptor runs on all of them.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new HeaderInterceptor()).build();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");

    private final RestClientBuilder b;
    private Dialog mDialog;

    RestClient(RestClientBuilder builder) {
        b = builder;
    }

    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    /** Params (and the top-level keys of raw JSON, if any) go into the query. */
    public void get() {
        HttpUrl.Builder url = url().newBuilder();
        // The params map must not be null; a null value becomes an empty parameter, e.g. page=null
        // sends page=.
        for (Map.Entry<String, Object> e : b.mParams.entrySet()) {
            url.addQueryParameter(e.getKey(), value(e.getValue()));
        }
        // A null or empty raw is skipped here, while malformed JSON throws before any request goes
        // out.
        JSONObject raw = b.mRaw == null || b.mRaw.isEmpty() ? null : JSON.parseObject(b.mRaw);
        if (raw != null) {
            // Appended after params, so a shared key repeats: params {page:1} and raw {"page":2}
            // give ?page=1&page=2.
            for (Map.Entry<String, Object> e : raw.entrySet()) {
                url.addQueryParameter(e.getKey(), value(e.getValue()));
            }
        }
        send(new Request.Builder().url(url.build()).build());
    }

    /** Raw JSON body if set, otherwise params as a form body. */
    public void post() {
        RequestBody body;
        // Any non-null raw, even "", wins over params, which are then not sent.
        if (b.mRaw != null) {
            body = RequestBody.create(JSON_TYPE, b.mRaw);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : b.mParams.entrySet()) {
                form.add(e.getKey(), value(e.getValue()));
            }
            body = form.build();
        }
        send(new Request.Builder().url(url()).post(body).build());
    }

    /** The file as multipart part "file". */
    public void upload() {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", b.mFile.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), b.mFile))
                .build();
        send(new Request.Builder().url(url()).post(body).build());
    }

    private HttpUrl url() {
        // Relative paths join the host's path: a host ending in /api/ with "user/login" ends in
        // /api/user/login, while "/user/login" drops /api.
        return HttpUrl.get(Core.getHost()).resolve(b.mUrl);
    }

    private static String value(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private void send(Request request) {
        // Runs on the calling thread, which must be the main thread when a loader Activity is
        // given, since the dialog is shown here.
        showLoader();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (b.mFailure != null) {
                            b.mFailure.onFailure();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String msg = response.message();
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    // The body is read whole into memory; a read error turns the call into a
                    // failure rather than an error, and finally still closes the response.
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // Any 2xx status counts as success and hands over the raw text without
                        // checking an err_code inside it; a non-2xx status gives the code and
                        // reason text, and the body is dropped.
                        if (ok) {
                            if (b.mSuccess != null) {
                                b.mSuccess.onSuccess(body);
                            }
                        } else if (b.mError != null) {
                            b.mError.onError(code, msg);
                        }
                    }
                });
            }
        });
    }

    private void deliver(final Runnable callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The loader is hidden first, and even when no callback is set, so it never
                // outlives the call.
                hideLoader();
                callback.run();
            }
        });
    }

    private void showLoader() {
        // A loader that is not an Activity, or one finishing or destroyed, gets no dialog and
        // mDialog stays null.
        if (!(b.mLoader instanceof Activity) || ((Activity) b.mLoader).isFinishing()
                || ((Activity) b.mLoader).isDestroyed()) {
            return;
        }
        mDialog = new AppCompatDialog(b.mLoader, R.style.dialog);
        mDialog.setContentView(R.layout.core_loader);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void hideLoader() {
        // The cast holds because mDialog is only set when the loader is an Activity; a destroyed
        // Activity skips dismiss, but the reference is still cleared.
        if (mDialog != null && mDialog.isShowing() && !((Activity) b.mLoader).isDestroyed()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
