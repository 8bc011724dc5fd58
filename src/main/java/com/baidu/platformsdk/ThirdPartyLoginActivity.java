/*
 * Runs a third-party login in a WebView and returns the outcome to the activity that called
 * showForResult. The ThirdPartyConfig passed as a Parcelable extra supplies the start URL, the
 * redirect prefix and the platform type. Every page start is checked, and once a URL looks like
 * the provider's answer, its query string goes to ActionHelper.thirdPartyLogin. The login callback
 * writes the result code and any LoginContext or LoginUser into the result intent and closes the
 * activity.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.platformsdk.account.coder.LoginContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.account.coder.ThirdPartyConfig;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.utils.UrlUtils;
import com.baidu.platformsdk.utils.DownloadUtils;
import com.baidu.platformsdk.utils.ToastUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ThirdPartyLoginActivity extends BaseActivity {

    /**
     * 页面结束时, 共享的数据<br>
     * 返回LoginContext登录信息对象，可能为null
     * 返回LoginUser缓存的登录信息对象，可能为null
     */
    public static final String SET_RESULT_INTENT_KEY_RESULT_DATA = "set_result_intent_key_result_data";

    /**
     * 页面结束时, 结束码共享内容<br>
     * 返回错误码
     */
    public static final String SET_RESULT_INTENT_KEY_RESULT_CODE = "set_result_intent_key_result_code";

    private WebView webView;

    private ProgressBar progress;

    private ThirdPartyConfig config;

    /**
     * The requestCode comes back in the caller's onActivityResult; once the login callback runs,
     * the result is RESULT_OK and the actual outcome sits under SET_RESULT_INTENT_KEY_RESULT_CODE.
     */
    public static final void showForResult(Activity activity, int requestCode, ThirdPartyConfig config) {
        Intent intent = new Intent(activity, ThirdPartyLoginActivity.class);
        intent.putExtra("ThirdPlatformConfig", config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        initParams();
        initView();
    }

    /**
     * Builds the layout in code: a full-size WebView with a centred, indeterminate spinner on top
     * that stays hidden until a page starts.
     */
    private View createContentView() {
        RelativeLayout layout = new RelativeLayout(this);
        webView = new WebView(this);
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        progress.setIndeterminate(true);
        progress.setVisibility(View.GONE);

        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(progress, progressLayoutParams);
        return layout;
    }

    /**
     * config stays null when the extra is missing; initView then loads nothing, and
     * handleRedirectUrl never matches.
     */
    private void initParams() {
        if (getIntent() != null) {
            config = (ThirdPartyConfig) getIntent().getParcelableExtra("ThirdPlatformConfig");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setSupportZoom(true);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads started by the page go to DownloadUtils instead of being handled by
                // the WebView.
                DownloadUtils.download(ThirdPartyLoginActivity.this, url);
            }
        });

        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClientPrivate());
        webView.requestFocus();

        if (config != null && !TextUtils.isEmpty(config.getLoginUrl())) {
            // The configured login URL is passed through UrlUtils.buildUrl before loading; an
            // empty or missing URL leaves the view blank.
            String url = UrlUtils.buildUrl(this, config.getLoginUrl());
            webView.loadUrl(url);
        }
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    private class WebViewClientPrivate extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than continuing it.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            // The check runs as each page begins loading, so the answer URL is caught as soon as
            // navigation reaches it.
            handleRedirectUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Returns true when the URL was taken as the login answer. The view switches to
         * about:blank so the answer page itself is not shown, and only the query part is sent. For
         * example, a URL whose query is code=abc sends "code=abc", and a URL with no query sends
         * an empty string.
         */
        private boolean handleRedirectUrl(String url) {
            boolean result = false;

            // Without a config nothing matches. With one, the redirect prefix or a URL carrying
            // oauth_verifier or access_token counts as the provider's answer.
            if (config != null && (url.startsWith(config.getRedirectUrl()) || url.indexOf("oauth_verifier") >= 0 || url.indexOf("access_token") >= 0)) {
                webView.loadUrl("about:blank");
                showProgress();

                String queryString = "";
                try {
                    URL un = new URL(url);
                    String query = un.getQuery();
                    queryString = TextUtils.isEmpty(query) ? "" : query;
                    ActionHelper.thirdPartyLogin(ThirdPartyLoginActivity.this, config.getType(), queryString, new ICallback<Object>() {
                        @Override
                        public void onCallback(int resultCode, String resultDesc, Object extraData) {
                            hideProgress();
                            // Codes 0, 37100, 37101 and 37103 pass back without a toast; any other
                            // code also shows its description.
                            if (resultCode != 0 && resultCode != 37103 &&
                                    resultCode != 37100 && resultCode != 37101) {
                                ToastUtils.show(ThirdPartyLoginActivity.this, resultDesc);
                            }
                            Intent intent = new Intent();
                            intent.putExtra(SET_RESULT_INTENT_KEY_RESULT_CODE, resultCode);
                            // Only a LoginContext or a LoginUser is attached; any other extra
                            // leaves the data key unset, and the caller gets only the code.
                            if (extraData instanceof LoginContext) {
                                LoginContext loginUser = (LoginContext) extraData;
                                intent.putExtra(SET_RESULT_INTENT_KEY_RESULT_DATA, loginUser);
                            } else if (extraData instanceof LoginUser) {
                                LoginUser loginUser = (LoginUser) extraData;
                                intent.putExtra(SET_RESULT_INTENT_KEY_RESULT_DATA, loginUser);
                            }
                            ThirdPartyLoginActivity.this.setResult(RESULT_OK, intent);
                            ThirdPartyLoginActivity.this.finish();
                        }
                    });
                } catch (MalformedURLException e) {
                    // A malformed URL sets no result; the caller gets RESULT_CANCELED.
                    e.printStackTrace();
                    hideProgress();
                    ThirdPartyLoginActivity.this.finish();
                }
                result = true;
            }

            return result;
        }
    }
}
