/*
 * Shows a payment page in an embedded web view and watches each navigation. When the page
 * redirects to the result address, the status and method from its query string go to the result
 * listener and the navigation is consumed.
 */
package com.baidu.platformsdk.pay.channel.controller;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.result.PayResultListener;
import com.baidu.platformsdk.pay.widget.ControlableWebView;

import android.net.Uri;

/**
 * 网页支付：在SDK浏览器中打开支付页，支付页跳转到结果地址（带status与method参数）时结束
 */
public class WebPayViewController extends ViewController {
    /** 支付页结束时跳转的地址前缀 */
    public static final String RESULT_URL_PREFIX = "bdpsdk://payresult";

    private String payUrl;
    private PayResultListener listener;
    private ControlableWebView webView;

    public WebPayViewController(ViewControllerManager manager) {
        super(manager);
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setOnPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateView(Activity activity) {
        webView = new ControlableWebView(activity);
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the result address; any other URL
                // loads normally.
                return onPageUrl(url);
            }
        });
        return webView;
    }

    @Override
    protected void onInitView(Activity activity, View view) {
        // webView is created in onCreateView, which must have run before this load.
        webView.loadUrl(payUrl);
    }

    /**
     * 支付页的结果地址：status 0失败，1成功，1000已提交
     */
    public boolean onPageUrl(String url) {
        if (url == null || !url.startsWith(RESULT_URL_PREFIX)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        int status;
        try {
            status = Integer.parseInt(uri.getQueryParameter("status"));
        } catch (NumberFormatException e) {
            status = 0;
        }
        if (listener != null) {
            listener.onResult(status, uri.getQueryParameter("method"));
        }
        // The result address is consumed even when no listener is set.
        return true;
    }
}
