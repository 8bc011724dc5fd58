/*
 * Shows a web page inside a view controller and reports the outcome of an authentication flow run
 * by that page. onCreateView builds the views, configures the WebView with JavaScript, a script
 * bridge and error handling, and sizes the content area to the screen. onInitView builds a JSON
 * payload from the logged-in user, session and device data, encodes it, appends it to the given
 * url as the enter parameter and loads the result. The page reports back through JSBridge, whose
 * onRealNameAuthResult forwards a successful result to OnActionListener. The close icon and the
 * back key both call onClose.
 */
package com.baidu.platformsdk.account.authenticate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.authenticate.model.AuthenticateResult;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.utils.NetworkUtils;
import com.baidu.platformsdk.utils.BDNoProguard;
import com.baidu.platformsdk.utils.StringEncoder;
import com.baidu.platformsdk.utils.ConfigStore;
import com.baidu.platformsdk.utils.PlatformPrefs;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.ScreenUtils;
import com.baidu.platformsdk.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticateH5Controller extends ViewController implements View.OnClickListener,
        BDNoProguard {
    private ImageView imgClose;
    private TextView mTitleTv;
    private WebView webView;
    /**
     * Holds the JSON text, then its StringEncoder form; it stays null when no user is logged in or
     * building the JSON fails.
     */
    private String postData;
    private TextView bdp_web_view_loading;
    private String accessToken;
    private String from;
    /**
     * The base address; the payload is appended with a leading "&", and the same value is copied
     * into the success result.
     */
    private String url;
    private LinearLayout bdp_layout_net_error;
    private RelativeLayout auth_h5_title;
    /**
     * Called without a null check from onClick, onBackPressed and the bridge, so it must not be
     * null.
     */
    private OnActionListener listener;

    /**
     * Only stores its arguments; no views exist until onCreateView runs.
     */
    public AuthenticateH5Controller(ViewControllerManager manager, String url, String accessToken, String from, OnActionListener listener) {
        super(manager);

        this.accessToken = accessToken;
        this.from = from;
        this.url = url;
        this.listener = listener;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected View onCreateView(final Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(ID.getLayout(activity,
                "bdp_view_controller_account_authenticate_h5"), null);
        imgClose = (ImageView) view.findViewById(ID.getId(activity, "imgClose"));
        mTitleTv = (TextView) view
                .findViewById(ID.getId(activity, "tv_authenticate_title"));
        webView = (WebView) view.findViewById(ID.getId(activity, "webView"));
        webView.setHorizontalScrollBarEnabled(false);
        bdp_layout_net_error = (LinearLayout) view.findViewById(ID.getId(activity,
                "bdp_layout_net_error"));
        auth_h5_title = (RelativeLayout) view.findViewById(ID.getId(activity,
                "auth_h5_title"));
        bdp_web_view_loading = (TextView) view
                .findViewById(ID.getId(activity, "bdp_web_view_loading"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        final JSBridge bridge = new JSBridge();
        // Page scripts reach JSBridge under this name; only its @JavascriptInterface methods are
        // callable.
        webView.addJavascriptInterface(bridge, "BaiDuMobileGameJsBridge");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading overlay hides once progress passes 85 of 100, before the page has
                // fully finished.
                if (newProgress > 85) {
                    if (bdp_web_view_loading != null
                            && bdp_web_view_loading.getVisibility() != View.GONE) {
                        bdp_web_view_loading.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // With a null title, the text is set from a resource id looked up by name at
                // runtime.
                if (title != null) {
                    mTitleTv.setText(title);
                } else {
                    mTitleTv.setText(activity
                            .getResources()
                            .getIdentifier("bdp_account_authenticate_title", "string",
                                    activity.getPackageName()));
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!(url.startsWith("http"))) {
                    return;
                }
                if (!(url.startsWith("https"))) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
                bdp_web_view_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On error the WebView is hidden and the error panel shown; the retry handler is
                // set again on each error, replacing the earlier one, and reloads the URL that
                // failed.
                bdp_layout_net_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                bdp_web_view_loading.setVisibility(View.GONE);

                Button btn_retry = (Button) bdp_layout_net_error.findViewById(ID
                        .getId(activity, "bdp_btn_retry"));
                btn_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 埋点 --- 点击重试按钮
                        try {
                            // Tagging errors are caught so the retry still happens.
                            TagRecorder.onTag(activity, AnalyticsRecord.create(80));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bdp_layout_net_error.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(failingUrl);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs starting with "https" are loaded explicitly and the event is consumed; all
                // others return false and get the WebView's default handling.
                if (!(url.startsWith("http"))) {
                    return false;
                }
                if (!(url.startsWith("https"))) {
                    return false;
                }
                view.loadUrl(url);
                return true;
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // On an SSL error the load is cancelled rather than continued.
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
                handler.useHttpAuthUsernamePassword();
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int titleHeight = auth_h5_title.getMeasuredHeight();
                        int screenHeight = DisplayUtils.getScreenHeight(activity);
                        int decorHeight = DisplayUtils.dipToPx(activity, 44);
                        // Example: screen height 1920px and 44dp at density 3 (132px) give 1788.
                        int height = screenHeight - decorHeight;

                        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Compound assignment casts back to int: 1788 * 0.7 = 1251.6 becomes
                            // 1251, and a 150px title leaves 1101 for each view below.
                            height *= 0.7;
                        }
                        // 高度已是目标值时不再设置，否则每次设置都会触发新一轮布局
                        if (webView.getLayoutParams().height == height - titleHeight) {
                            return;
                        }

                        // The error panel, the WebView and the loading overlay all get the same
                        // height, so they cover the same area beneath the title.
                        ViewGroup.LayoutParams layoutParams = bdp_layout_net_error
                                .getLayoutParams();
                        layoutParams.height = height - titleHeight;
                        bdp_layout_net_error.setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams viewGroupLayoutParams = webView.getLayoutParams();
                        viewGroupLayoutParams.height = height - titleHeight;
                        webView.setLayoutParams(viewGroupLayoutParams);

                        ViewGroup.LayoutParams loadViewLayoutParams = bdp_web_view_loading.getLayoutParams();
                        loadViewLayoutParams.height = height - titleHeight;
                        bdp_web_view_loading.setLayoutParams(loadViewLayoutParams);
                    }
                });
        return view;
    }

    @Override
    protected void onInitView(final Activity activity, View rootView) {
        TagRecorder.onTag(activity, AnalyticsRecord.create(69));
        ConfigStore.getInstance(getActivity()).record("authenticate_view_show");
        imgClose.setOnClickListener(this);
        try {

            LoginUser loginUser = BDPlatformPassportContext
                    .getInstance().getLoginUser();
            // The payload needs a logged-in user; without one, the page loads with no enter
            // parameter.
            if (loginUser != null) {
                DisplayMetrics metrics = activity
                        .getResources().getDisplayMetrics();
                // AccessToken comes from the constructor, not from the user. Network is "1" on
                // Wi-Fi and "0" otherwise, Jailbreak is "1" when isRoot is true, and Resolution is
                // width x height in pixels, such as "1080x1920".
                postData = new JSONObject()
                        .put("AccessToken", accessToken)
                        .put("BdUid", loginUser.getBdUid())
                        .put("BdUss", loginUser.getBduss())
                        .put("From", from)
                        .put("SessionID",
                                ProtocolContext.getInstance().getSessionId())
                        .put("AppId",
                                ProtocolContext.getInstance().getAppId())
                        .put("SDKVersion", "4.4.4")
                        .put("FWVersion", Build.VERSION.RELEASE)
                        .put("PhoneType", Build.MODEL)
                        .put("Resolution",
                                metrics.widthPixels + "x"
                                        + metrics.heightPixels)
                        .put("Network",
                                String.valueOf(NetworkUtils
                                        .isWifi(activity) ? 1 : 0))
                        .put("Jailbreak",
                                String.valueOf(NetworkUtils
                                        .isRoot() ? 1 : 0))
                        .put("ChannelID",
                                ProtocolContext.getInstance().getChannelId(activity)).toString();
                StringEncoder encoder = new StringEncoder();
                // The JSON is run through StringEncoder here and URL-encoded as UTF-8 below, so it
                // is encoded twice before it is sent.
                postData = encoder.encode(postData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuffer stringBuffer = new StringBuffer(url);
        try {
            // 没有登录用户或参数生成失败时不带enter参数
            if (postData != null) {
                stringBuffer.append("&enter=" + URLEncoder.encode(postData, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The page loads even when no payload was built.
        webView.loadUrl(stringBuffer.toString());
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled; other clicks do nothing.
        if (v == imgClose) {
            listener.onClose();
            ConfigStore.getInstance(getActivity()).record("authenticate_close_click");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back behaves like the close icon, recording the same close event.
        listener.onClose();
        ConfigStore.getInstance(getActivity()).record("authenticate_close_click");
        return false;
    }

    /**
     * Methods exposed to page script; WebView calls them on its own background thread, not the UI
     * thread.
     */
    public class JSBridge implements BDNoProguard {
        @JavascriptInterface
        public void showToast(String toast) {
            // Null or empty text is ignored.
            if (!(TextUtils.isEmpty(toast))) {
                ToastUtils.show(getContext(), toast);
            }
        }

        @JavascriptInterface
        public void onRealNameAuthResult(String jsonStr) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Only ResultCode "0" reaches the listener, and other codes are ignored. Example:
                // {"ResultCode":"0","BaiduOauthID":"1","IsEnterCashier":"0","IsRealNameAuth":"1"}
                // succeeds with AuthInfo "". A missing required key throws, and the catch below
                // then drops the result.
                if (jsonObject.getString("ResultCode").equals("0")) {
                    ConfigStore.getInstance(getActivity()).record("authenticate_sucess");
                    AuthenticateResult result = new AuthenticateResult();
                    result.setBaiduOauthId(jsonObject.getString("BaiduOauthID"));
                    // The stored base url is used, without the enter parameter.
                    result.setUrl(url);
                    result.setEnterCashier(jsonObject.getString("IsEnterCashier"));
                    result.setAuthInfo(jsonObject.has("AuthInfo") ? jsonObject.getString("AuthInfo") : "");
                    result.setRealNameAuth(jsonObject.getString("IsRealNameAuth"));
                    // The authenticate version is read from preferences and is not taken from the
                    // page.
                    result.setAuthenticateVersion(PlatformPrefs.getAuthenticateVersion(manager.getActivity()));
                    listener.onSuccess(result);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplied by the creator to receive the close action and a successful result.
     */
    public interface OnActionListener {
        void onClose();

        void onSuccess(AuthenticateResult result);
    }
}
