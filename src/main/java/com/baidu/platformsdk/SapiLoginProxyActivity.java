/*
 * Shows a login-proxy web page with a title bar that has back and close buttons, and reports
 * success through the activity result. show() starts it for a result, with a title and a URL in
 * the intent. onCreate builds the title bar, shows a loading dialog and runs an ActionTask. The
 * task's execute step creates the SapiWebView, attaches it to the content frame and schedules
 * loadLoginProxy on the main thread. Success sets the result code -1 and finishes, failure shows
 * the message and finishes, and back moves through the web history before closing. If the
 * pre-action fails, no web view is created.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.action.ActionTask;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.utils.WindowUtils;
import com.baidu.platformsdk.widget.LoadingDialog;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.LoginResult;
import com.baidu.sapi2.utils.SapiUtils;

@SuppressLint("NewApi")
public class SapiLoginProxyActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mTitleFrame;
    private FrameLayout mContentFrame;

    private ImageView mBackIv;
    private ImageView mCloseIv;
    private TextView mTitleTv;

    /**
     * Created in the task's execute step, not in onCreate, so it stays null when the pre-action
     * fails.
     */
    private SapiWebView mWebView;

    /**
     * Shown while the task runs and while the page loads. It is hidden by the pre-action failure,
     * at the end of execute, and by the load callback's onFinish.
     */
    private LoadingDialog loadingDialog;

    protected LayoutInflater mInflater;

    private String actionTitle;
    private String actionUrl;

    /**
     * Intent extra keys that show() writes and initParams reads.
     */
    public static final String EXTRA_ACTION_TITLE = "EXTRA_ACTION_TITLE";
    public static final String EXTRA_ACTION_URL = "EXTRA_ACTION_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.log("BaiduPlatformSDK", "SapiLoginProxyActivity onCreate");
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(ID.getDrawable(getBaseContext(), "bdp_transparent"));

        setContentView(ID.getLayout(getBaseContext(), "bdp_paycenter_web_frame"));

        WindowUtils.setupWindow(this);

        mInflater = LayoutInflater.from(this);
        mTitleFrame = (FrameLayout) findViewById(ID.getId(this, "bdp_paycenter_title_frame"));

        loadingDialog = new LoadingDialog(this);

        // Must run before initTitle, which puts actionTitle into the title text.
        initParams();

        int screenOrientation = DisplayUtils.getScreenOrientation(getBaseContext());
        initTitle(screenOrientation);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Passing 0, 0 turns off the transition animation for this start.
        overridePendingTransition(0, 0);

        initSapi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds the title bar again from a fresh inflation, with its views and listeners bound
        // anew.
        initTitle(DisplayUtils.getScreenOrientation(getBaseContext()));
    }

    private void initParams() {
        actionTitle = getIntent().getStringExtra(EXTRA_ACTION_TITLE);
        actionUrl = getIntent().getStringExtra(EXTRA_ACTION_URL);
    }

    /**
     * Clears the title frame, inflates the title layout into it at full width, then finds the
     * back, close and title views across the whole activity and sets this activity as their click
     * listener. Old views are removed first, so the lookups find only the new ones.
     */
    private void initTitle(int orientation) {
        int titleLayoutId = ID.getLayout(this, "bdp_paycenter_title_web");

        mTitleFrame.removeAllViews();
        View titleView = mInflater.inflate(titleLayoutId, null);
        mTitleFrame.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mBackIv = (ImageView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_btn_back"));
        mCloseIv = (ImageView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_iv_close"));
        mTitleTv = (TextView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_tv_title"));
        mTitleTv.setText(actionTitle);
        mBackIv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
    }

    private void initSapi() {
        LogUtils.log("BaiduPlatformSDK", "SapiLoginProxyActivity initSapi");

        // Two outcomes: onPreActionFail shows the error and hides the dialog without building a
        // web view, while execute builds, attaches and loads it.
        ActionTask task = new ActionTask(this) {
            @Override
            protected void onPreActionFail(Context context, int errorCode, String errorMsg) {
                ToastUtils.show(context, errorMsg);
                SapiLoginProxyActivity.this.loadingDialog.loadStatusHide();
            }

            @Override
            protected void execute(Context context) {
                // Order matters: the web view must exist before it is attached, and be attached
                // before loading is scheduled.
                SapiLoginProxyActivity.this.initSapiWebView();
                SapiLoginProxyActivity.this.attachWebViewContent();
                SapiLoginProxyActivity.this.startLoad();

                // Hides the dialog once the load is only scheduled; the load callback's onStart
                // shows it again.
                SapiLoginProxyActivity.this.loadingDialog.loadStatusHide();
            }
        };

        // Shown before the task is handed off, so either outcome has a dialog to hide.
        loadingDialog.loadStatusShow(null);
        ActionHelper.executeAction(this, task);

    }

    @SuppressWarnings("deprecation")
    private void initSapiWebView() {
        LogUtils.log("BaiduPlatformSDK", "SapiLoginProxyActivity initSapiWebView");

        mWebView = new SapiWebView(this);

        // A horizontal bar 2 dp tall, full width, placed at 0,0 with AbsoluteLayout params;
        // SapiUtils.dip2px turns the height into pixels before the bar goes to the web view.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, SapiUtils.dip2px(this,
                2.0F), 0, 0));

        mWebView.setProgressBar(progressBar);

        // The page's own back and finish requests map onto this activity's goBack and finish.
        mWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                SapiLoginProxyActivity.this.goBack();
            }
        });

        mWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                SapiLoginProxyActivity.this.finish();
            }
        });
    }

    private void attachWebViewContent() {
        mContentFrame = (FrameLayout) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_content_frame"));
        // Fills the content frame below the title bar with the web view.
        mContentFrame.addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void startLoad() {
        LogUtils.log("BaiduPlatformSDK", "SapiLoginProxyActivity startLoad()");
        // Start loading the login proxy page after a short delay
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper 50 ms after startLoad. actionUrl came from
                // getStringExtra, so it is null if the caller left the extra out.
                SapiLoginProxyActivity.this.mWebView.loadLoginProxy(new SapiCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // -1 is Activity.RESULT_OK, so the caller sees success; failure, close and
                        // back leave the default cancelled result.
                        SapiLoginProxyActivity.this.setResult(-1);
                        SapiLoginProxyActivity.this.finish();
                    }

                    @Override
                    public void onFailure(LoginResult loginResult) {
                        LogUtils.log("BaiduPlatformSDK", "SapiLoginProxyActivity onFailure");
                        // The toast shows the result's message just before the screen closes.
                        ToastUtils.show(SapiLoginProxyActivity.this, loginResult.getResultMsg());
                        SapiLoginProxyActivity.this.finish();
                    }

                    @Override
                    public void onStart() {
                        SapiLoginProxyActivity.this.loadingDialog.loadStatusShow(null);
                    }

                    @Override
                    public void onFinish() {
                        SapiLoginProxyActivity.this.loadingDialog.loadStatusHide();
                    }
                }, SapiLoginProxyActivity.this.actionUrl);
            }
        }, 50L);

    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the views bound in the latest initTitle call.
        if (v == mCloseIv) {
            finish();
        } else if (v == mBackIv) {
            goBack();
        }
    }

    private void goBack() {
        // Without a web view (the pre-action failed) there is no history.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Puts the title and URL under the extra keys and starts this activity for a result; the
     * caller later gets requestCode back, with -1 only on login success.
     */
    public static void show(Activity activity, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, SapiLoginProxyActivity.class);
        intent.putExtra(SapiLoginProxyActivity.EXTRA_ACTION_TITLE, title);
        intent.putExtra(SapiLoginProxyActivity.EXTRA_ACTION_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

}
