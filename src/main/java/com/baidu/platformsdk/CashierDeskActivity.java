/*
 * Shows the payment cashier in a dialog-sized window: onCreate records a cancel result, inflates
 * the blank pay-center layout, sizes the window from cached screen sides, and hands the order to a
 * CashierFlowController. The flow drives its screens through a ViewControllerManager over the
 * root, and back presses, activity results and rotations go to that manager. Screen sides are
 * cached in ProtocolConfig's static fields, so they are measured on the first open and reused
 * afterwards.
 */
package com.baidu.platformsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.cashier.CashierFlowController;
import com.baidu.platformsdk.pay.model.CashierParams;
import com.baidu.platformsdk.pay.model.PayOptions;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.pay.model.PayUser;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.gamesdk.impl.ID;
import com.baidu.platformsdk.utils.DisplayUtils;
import com.baidu.platformsdk.utils.ScreenUtils;

public class CashierDeskActivity extends LoginWatchActivity {
    /**
     * Intent extra key for the PayOrderInfo being paid; it is read both here and in the cancel
     * result.
     */
    public static final String ORDER = "order";
    private ViewControllerManager controllerManager;

    /**
     * Extra key for the PayUser handed to the flow.
     */
    static final String USER = "user";
    /**
     * Extra key for a caller string copied into CashierParams.
     */
    static final String CALLBACK_EXTRA = "callback_extra";

    private ViewGroup mMainFrame;

    private CashierFlowController flow;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 点击外部取消设置的返回值
        setCancelResult();
        // 解决点击外部框体后activity被销毁问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // >= Android 3.0
            setFinishOnTouchOutside(false);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(ID.getLayout(CashierDeskActivity.this, "bdp_paycenter_blank"), null);
        setContentView(root);

        mMainFrame = (ViewGroup) findViewById(ID.getId(this, "bdp_paycenter_main"));

        // The same order is read again in setCancelResult; here its ext info feeds CashierParams
        // and its mapped form feeds the flow.
        PayOrderInfo order = getIntent().getParcelableExtra(ORDER);

        CashierParams cashierParams = new CashierParams();
        cashierParams.setCallbackExtra(getIntent().getStringExtra(CALLBACK_EXTRA));
        cashierParams.setExtInfo(order.getExtInfo());

        // Both sides are remeasured when either cached value is zero, so a partly filled cache is
        // refreshed as a whole.
        if(ProtocolConfig.screenShortSide == 0 || ProtocolConfig.screenLongSide == 0){
            ProtocolConfig.screenLongSide = ScreenUtils.getLongSide(this);
            ProtocolConfig.screenShortSide = ScreenUtils.getShortSide(this);
        }

        // 宽度问题
        setOrientation(getResources().getConfiguration());

        // The manager must exist before the flow, which is built around it.
        this.controllerManager = ViewControllerManager.newInstance(this, (ViewGroup) root);

        // All setters run before start() so the flow has its order, params and user when it
        // begins; pay options are set to null explicitly.
        flow = new CashierFlowController(this.controllerManager);
        flow.setOrder(PayOrderMapper.fromPayOrderInfo(order));
        flow.setCashierParams(cashierParams);
        flow.setPayOptions((PayOptions) null);
        flow.setPayUser((PayUser) getIntent().getParcelableExtra(USER));
        flow.start();
    }

    private void screenOrientationPadding() {
        int screenOrientation = DisplayUtils.getScreenOrientation(getBaseContext());
        int padding = DisplayUtils.dipToPx(getBaseContext(), 0.0F);
        if (screenOrientation == 1) {
            mMainFrame.setPadding(padding, padding / 2, padding, padding / 2);
        } else if (screenOrientation == 0) {
            mMainFrame.setPadding(padding / 2, padding, padding / 2, padding);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation the window size is recomputed before the manager is told.
        setOrientation(newConfig);
        this.controllerManager.onActivityScreenOrientationChanged();
    }



	@Override
	public void onBackPressed() {
		if (!this.controllerManager.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.controllerManager.onActivityResult(requestCode, resultCode, data);
	}

    private void setCancelResult() {
        Intent intent = new Intent();
        // If the activity closes before the flow sets another result, the caller receives -3001
        // with the cancel text and the original order.
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_CODE, -3001);
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_RESULT_DESC, getString(ID.getString(this, "bdp_passport_pay_cancel")));
        intent.putExtra(CallbackInvoker.INTENT_KEY_CALLBACK_EXTRADATA, (PayOrderInfo) getIntent().getParcelableExtra(ORDER));
        setResult(Activity.RESULT_OK, intent);
    }
    
	@Override
    public ViewControllerManager getViewControllerManager() {
	    return this.controllerManager;
    }


    private void setOrientation(Configuration configuration){
        // ProtocolConfig.orientation 0 sets only the window width, to the cached short side. Any
        // other value makes a square of the long side minus a margin on each side; for example,
        // 1920 with 40 px margins gives 1840 by 1840. The configuration argument is not read; only
        // ProtocolConfig decides.
        if(ProtocolConfig.orientation == 0){
            LayoutParams lp = getWindow().getAttributes();
            // Only the short side is refilled here; the long side relies on the cache filled in
            // onCreate.
            if(ProtocolConfig.screenShortSide == 0){
                ProtocolConfig.screenShortSide = ScreenUtils.getShortSide(this);
            }
            int width = ProtocolConfig.screenShortSide;
            if(lp == null){
                lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            }else{
                lp.width = width;
            }
            getWindow().setAttributes(lp);
        }else{
            LayoutParams lp = getWindow().getAttributes();
            int width = ProtocolConfig.screenLongSide - 2 * getResources().getDimensionPixelSize(ID.getDimen(this, "bdp_dialog_login_margin"));
            if (lp == null) {
                lp = new LayoutParams(width,  width);
            } else {
                lp.width = width;
                lp.height = width;
            }
            getWindow().setAttributes(lp);
        }
    }
}
