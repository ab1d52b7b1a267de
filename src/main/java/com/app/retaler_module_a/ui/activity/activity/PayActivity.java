/*
 * Shows a payment page in a WebView and hands H5 payment URLs to the Alipay SDK. onCreate inflates
 * the layout and configures the WebView through webViewSetting. It then loads the "url" intent
 * extra, but only when isWebUrl accepts its scheme. Every navigation inside the page goes through
 * the WebViewClient: URLs without an http prefix are swallowed, and the others are offered to
 * PayTask.payInterceptorWithUrl, whose callback turns the result code into a toast and may load a
 * return URL. Back walks the WebView history before closing, and onDestroy tears the WebView down.
 */
package com.app.retaler_module_a.ui.activity.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.app.retaler_module_a.R;
import com.app.retalier_core.ui.activity.base.CoreActivtiy;
import com.app.retalier_core.util.toast.ToastUtils;

@Route(path = "/moudulea/PayActivity")
public class PayActivity extends CoreActivtiy {

    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        mWebView=findViewById(R.id.webview);
        webViewSetting();
        // A missing extra gives null, which isWebUrl rejects, so the page stays blank.
        String orderInfo=getIntent().getStringExtra("url");
        if (isWebUrl(orderInfo)) {
            mWebView.loadUrl(orderInfo);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    private void webViewSetting() {
        WebSettings mWebSettings=mWebView.getSettings();
        // JavaScript and DOM storage are turned on for the loaded pages, while file access is
        // turned off. Caching is disabled both by the app cache flag and by LOAD_NO_CACHE, so each
        // load goes to the network.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Any URL not starting with "http" is consumed by returning true, so custom-scheme
                // links do nothing in this view. The "https" test is already covered by the "http"
                // prefix.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    return true;
                }
                // Let the Alipay SDK intercept H5 payment URLs
                final PayTask task = new PayTask(PayActivity.this);
                // When the SDK takes the URL, it reports later through onPayResult. When it does
                // not, the URL is loaded into the WebView below.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {

                        final String url = result.getReturnUrl();
                        String resultCode = result.getResultCode();
                        // Only code "9000" closes the activity. "5000" and "6001" share the
                        // failure toast, "6002" gets the network-error toast, and any other code
                        // shows nothing.
                        if("9000".equals(resultCode)) {
                            ToastUtils.show("订单支付成功!",Toast.LENGTH_SHORT);
                            finish();
                        } else if ("5000".equals(resultCode) || "6001".equals(resultCode)) {
                            ToastUtils.show("订单支付失败!",Toast.LENGTH_SHORT);
                        }else if ("6002".equals(resultCode)) {
                            ToastUtils.show("网络连接出错,请检查网络后重试！",Toast.LENGTH_SHORT);
                        }
                        // WebView calls belong on the UI thread, so the return URL is loaded
                        // through runOnUiThread. An empty return URL leaves the page as it is.
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                if(!isIntercepted) {
                    view.loadUrl(url);
                }
                // Both branches return true, so the WebView never follows a link on its own and
                // every load is an explicit loadUrl call.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView and closes the screen only
        // when there is no history left.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make a second teardown a no-op. removeAllViews runs
        // before destroy, and any Throwable from destroy is caught so the field is still cleared.
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable e) {
            }
            mWebView = null;
        }
    }
}
