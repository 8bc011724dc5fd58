/*
 * Shows a web page under a title bar with back and close buttons. show builds the intent with the
 * title and URL, passing the URL through UrlUtils.buildUrl; onCreate reads them, builds the title
 * bar, adds a ControlableWebView to the content frame and loads the URL after a 50 ms delay,
 * applying UrlUtils.buildUrl again to the stored value. Configuration changes rebuild the title
 * bar and reset the web view's control bar height for the new orientation.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.widget.ControlableWebView;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.UrlUtils;
import com.baidu.platformsdk.utils.WindowUtils;

public class WebActivity extends LoginWatchActivity implements OnClickListener {

	private static final String TAG = "WebActivity";

	protected LayoutInflater mInflater;

	private FrameLayout mTitleFrame;
	private FrameLayout mContentFrame;

	private ImageView mBackIv;
	private ImageView mCloseIv;
	private TextView mTitleTv;

	/**
	 * Empty by default; only non-empty intent extras replace these values.
	 */
	private String mTitle = "";
	private String mUrl = "";

	/**
	 * Intent extra keys written by show and read by initParams.
	 */
	private static final String TITLE = "TITLE";
	private static final String URL = "URL";
	
	private ControlableWebView mCtrlWebView;
	
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Transparent window background, with the layout set after it.
		getWindow().setBackgroundDrawableResource(ID.getColor(getBaseContext(), "bdp_transparent"));
		setContentView(ID.getLayout(getBaseContext(), "bdp_paycenter_web_frame"));
		WindowUtils.setupWindow(this);
		mInflater = LayoutInflater.from(this);
		mTitleFrame = (FrameLayout) findViewById(ID.getId(this, "bdp_paycenter_title_frame"));

		// The web view must exist before the title setup and onConfigurationChanged, because both
		// set its control bar height for the orientation.
		mCtrlWebView = new ControlableWebView(this);
		
		// Parameters are read before initTitle, which puts mTitle into the title view.
		initParams();
		int barHeight = DisplayUtils.getBarHeight(getBaseContext());
		initTitle(barHeight);
		mCtrlWebView.setControlBarHeight(getResources().getConfiguration().orientation);
		attachWebViewContent();
		startLoad();
		
		// The window is stretched to full size after the content is in place, and the open
		// animation is turned off.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		overridePendingTransition(0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int barHeight = DisplayUtils.getBarHeight(getBaseContext());
		// initTitle inflates a new title bar, so the views and click listeners are bound again
		// after each configuration change.
		initTitle(barHeight);
		mCtrlWebView.setControlBarHeight(newConfig.orientation);
	}

	private void initParams() {
		String title = getIntent().getStringExtra(TITLE);
		if (!TextUtils.isEmpty(title)) {
			mTitle = title;
		}
		String url = getIntent().getStringExtra(URL);
		if (!TextUtils.isEmpty(url)) {
			mUrl = url;
		}
		LogUtils.log(TAG, "mTitle :" + mTitle + " ," + "mUrl :" + mUrl);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param barHeight
	 */
	private void initTitle(int barHeight) {
		int titleId = ID.getLayout(this, "bdp_paycenter_title_web");
	
		// Clearing the frame first stops repeated calls from stacking title bars; the findViewById
		// calls below then return the new views.
		mTitleFrame.removeAllViews();
		View titleContentView = mInflater.inflate(titleId, null);
		mTitleFrame.addView(titleContentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mBackIv = (ImageView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_btn_back"));
		mCloseIv = (ImageView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_iv_close"));
		mTitleTv = (TextView) findViewById(ID.getId(getBaseContext(), "bdp_paycenter_tv_title"));
		mTitleTv.setText(mTitle);
		mBackIv.setOnClickListener(this);
		mCloseIv.setOnClickListener(this);

	}

	private void attachWebViewContent() {
		mContentFrame = (FrameLayout) findViewById(ID.getId(getBaseContext(),
				"bdp_paycenter_content_frame"));
		mContentFrame.addView(mCtrlWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	private void startLoad() {
		// The load is posted to the main looper and runs 50 ms later, after onCreate has attached
		// the web view.
		Handler mHandler = new Handler(getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.log(TAG, "load url :" + mUrl);
				mCtrlWebView.loadUrl(UrlUtils.buildUrl(WebActivity.this, mUrl));
			}
		}, 50);
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseIv) {
			finish();
		} else if (v == mBackIv) {
			// Back steps through the web view's history and finishes the activity only when goBack
			// returns false.
			if (!mCtrlWebView.goBack()) {
				finish();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The web view's views are cleared only when the activity is really finishing, not on an
		// ordinary pause.
		if(isFinishing()){
			mCtrlWebView.clearViews();
		}
	}

	@Override
	public ViewControllerManager getViewControllerManager() {
		// This activity has no view controller manager.
		return null;
	}

	/**
	 * Null title or URL leaves that extra out, so the defaults stay empty; FLAG_ACTIVITY_NEW_TASK
	 * allows starting from a context that is not an activity.
	 */
	public static void show(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		if (title != null) {
			intent.putExtra(TITLE, title);
		}
		if (url != null) {
			intent.putExtra(URL, UrlUtils.buildUrl(context, url));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
