package com.baidu.platformsdk.pay.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.DownloadUtils;
import com.baidu.platformsdk.utils.PhoneUtils;
import com.baidu.platformsdk.utils.UrlUtils;

@SuppressLint("SetJavaScriptEnabled")
public class ControlableWebView extends LinearLayout {

    private WebView webView;

    private LinearLayout controlBar;

    private ImageView backButton;

    private ImageView forwardButton;

    private ImageView refreshButton;

    private ProgressBar progressBar;

    /**
     * True between onPageStarted and onPageFinished; during that time the refresh button acts as a
     * stop button.
     */
    private boolean loading;

    private OnWebViewTitleListener titleListener;

    /**
     * Starts at -1 so the first global layout always counts as a height change.
     */
    private int lastWebViewHeight = -1;

    public ControlableWebView(Activity context) {
        super(context);

        initViews(context);

    }

    public ControlableWebView(Activity context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Activity context) {
        setOrientation(VERTICAL);

        // Height 0 with weight 1 gives the WebView whatever height the progress bar and control
        // bar leave over.
        LayoutParams webViewParams = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        webViewParams.weight = 1;

        webView = new WebView(context);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the view; the initial scale below is 25 percent.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setInitialScale(25);
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled here and must not be
                // loaded; both custom schemes return true even when nothing could be done.
                boolean result = true;
                if (url != null && url.startsWith("sms:")) {
                    // E.g. "sms:123" becomes "123"; an empty message body is passed on.
                    String sms = url.replace("sms:", "");
                    sendSms(sms, "");
                } else if (url != null && url.startsWith("wtai://wp/mc")) {
                    String[] split = url.split(";", 2);
                    if (split.length >= 2) {
                        PhoneUtils.dial(getContext(), split[1]);
                    }
                } else {
                    // Any other URL falls back to WebViewClient's default handling.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading = true;
                refreshButton.setImageResource(ID.getDrawable(getContext(), "bdp_web_menu_bbs_4"));

                // 更新按钮状态
                updateNavButtons();
                // showProgress resets the bar to 0 before showing it, so a new page does not start
                // from the previous page's value.
                showProgress();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
                refreshButton.setImageResource(ID.getDrawable(getContext(), "bdp_web_menu_bbs_5"));

                // 更新按钮状态
                updateNavButtons();
                hideProgress();
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100, matching the bar's max of 100 set below.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (titleListener != null) {
                    titleListener.onTitleReceive(title);
                }
            }
        });
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Only a real height change schedules work; the new height is recorded
                        // first, so the relayout that requestLayout triggers 300 ms later finds
                        // the same height and schedules nothing more.
                        if (lastWebViewHeight != webView.getHeight()) {
                            lastWebViewHeight = webView.getHeight();
                            webView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    webView.requestLayout();
                                }
                            }, 300);
                        }
                    }
                });
        // 网页源代码中如果有js脚本，加上这句才可以正常调用js文件
        webView.getSettings().setJavaScriptEnabled(true);

        // Padding is in raw pixels, not dp.
        webView.setPadding(5, 5, 5, 20);
        addView(webView, webViewParams);

        // ProgressBar
        LayoutParams progressParams = new LayoutParams(-1, 5);
        // A full-width bar 5 px tall, placed below the WebView and above the control bar.
        progressBar = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(
                ID.getDrawable(getContext(), "bdp_web_progressbar")));
        progressBar.setMax(100);
        addView(progressBar, progressParams);

        // CONTROL BAR
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        controlBar = new LinearLayout(getContext());
        int padding = DisplayUtils.dipToPx(getContext(), 0);
        controlBar.setPadding(padding, padding, padding, padding);
        controlBar.setGravity(Gravity.CENTER);
        controlBar.setBackgroundResource(ID.getDrawable(getContext(), "bdp_web_bg_bbs_menu"));
        addView(controlBar, params);
        // Control Buttons
        LayoutParams btnParams = new LayoutParams(-2, -2);
        backButton = new ImageView(getContext());
        forwardButton = new ImageView(getContext());
        refreshButton = new ImageView(getContext());

        // Starts with the idle icon that onPageFinished also restores; bdp_web_menu_bbs_4 marks
        // the loading state.
        refreshButton.setImageResource(ID.getDrawable(getContext(), "bdp_web_menu_bbs_5"));

        controlBar.addView(backButton, btnParams);
        controlBar.addView(forwardButton, btnParams);
        controlBar.addView(refreshButton, btnParams);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bar is hidden before stepping back or forward; onPageStarted shows it again
                // if the step loads a page.
                hideProgress();
                webView.goBack();
            }
        });
        forwardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideProgress();
                webView.goForward();
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loading) {
                    webView.stopLoading();
                } else {
                    webView.reload();
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                DownloadUtils.download(getContext(), url);
            }
        });

        // Run once here so both arrows start disabled, since the new WebView has no history yet.
        updateNavButtons();
    }

    private void sendSms(String number, String content) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number without
        // sending anything.
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            getContext().startActivity(it);
        } catch (ActivityNotFoundException e) {
            // 没有短信应用（如平板）
            e.printStackTrace();
        }
    }

    /**
     * Returns false without touching the WebView when there is no back history, and true after
     * starting the back navigation.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            hideProgress();
            webView.goBack();
            return true;
        } else
            return false;
    }

    private void showProgress() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void updateNavButtons() {
        if (webView.canGoBack()) {
            backButton.setEnabled(true);
            backButton.setImageResource((ID.getDrawable(getContext(), "bdp_web_menu_bbs_0")));
        } else {
            backButton.setEnabled(false);
            backButton.setImageResource((ID.getDrawable(getContext(), "bdp_web_menu_bbs_0_disable")));
        }

        if (webView.canGoForward()) {
            forwardButton.setEnabled(true);
            forwardButton.setImageResource((ID.getDrawable(getContext(), "bdp_web_menu_bbs_1")));
        } else {
            forwardButton.setEnabled(false);
            forwardButton.setImageResource((ID.getDrawable(getContext(), "bdp_web_menu_bbs_1_disable")));
        }
    }

    /**
     * Landscape gets a 36 dp bar and any other value 44 dp; the bar's layout params are replaced
     * rather than edited.
     */
    public void setControlBarHeight(int type) {
        if (type == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(
                    getContext(), 36));
            controlBar.setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(
                    getContext(), 44));
            controlBar.setLayoutParams(params);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        // After resolution, a URL equal to the one already shown is not reloaded; getUrl is null
        // before the first load, so the first call always loads.
        url = UrlUtils.resolveUrl(getContext(), url);
        if (webView.getUrl() == null || !webView.getUrl().equals(url)) {
            webView.loadUrl(url);
        }

    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setControlBarVisibility(int status) {
        controlBar.setVisibility(status);
    }

    public static interface OnWebViewTitleListener {
        public void onTitleReceive(String title);
    }

    public void setOnWebViewTitleListener(OnWebViewTitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /**
     * Removes the WebView, progress bar and control bar from this layout; the fields keep their
     * references, so later calls still act on the detached views.
     */
    public void clearViews() {
        removeAllViews();
    }
}
