// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not available here, so it
// never pays: an Alipay payment URL (host *.alipay.com) is intercepted and answered, on the main
// thread, with result code "6001" (cancelled by the user) and no return URL; any other URL is not
// intercepted, so the app's WebView loads it.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) return false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel("6001", null));
            }
        });
        return true;
    }
}
