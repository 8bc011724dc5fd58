/*
 * Runs one payment through the wallet channel on top of PayChannelFlow. start picks the channel
 * and then either pays at once for a fixed amount or first shows an amount picker, whose choice
 * re-enters the same dispatch. dispatchPay takes the fast route when a matching channel exists and
 * the wallet app is installed; otherwise it takes the standard route. The fast query returns a
 * step that leads to standard payment, a confirm-and-pay dialog, or an offer to sign an agreement.
 * Server calls go through CashierDataLoader, the wallet is reached through AlipayManager or a URL
 * intent whose result returns through AliPayActivity's broadcast, and each finished path ends in
 * reportResult or reportResultWithType.
 */
package com.baidu.platformsdk.pay.channel.ali;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.operationsdk.BDGameSDK;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.account.coder.LoginUser;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.BiRecorder;
import com.baidu.platformsdk.analytics.PerformanceTag;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.controller.LoadingCallback;
import com.baidu.platformsdk.pay.channel.controller.OnPayMoneyListener;
import com.baidu.platformsdk.pay.channel.controller.PayViewController;
import com.baidu.platformsdk.pay.channel.flow.PayChannelFlow;
import com.baidu.platformsdk.pay.coder.PayAgreementInfo;
import com.baidu.platformsdk.pay.coder.PayStepInfo;
import com.baidu.platformsdk.pay.coder.PayTradeInfo;
import com.baidu.platformsdk.pay.model.PayErrorHandler;
import com.baidu.platformsdk.pay.model.PayResultCodes;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.utils.ConfigStore;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.PackageUtils;
import com.baidu.platformsdk.utils.PlatformPrefs;
import com.baidu.gamesdk.impl.StringUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * 支付宝支付流程
 *
 */
public class AliPayFlow extends PayChannelFlow {

    /**
     * Step codes returned by the fast-pay query and switched on in handleFastStep; any other value
     * falls to the default case and does nothing.
     */
    public static final int STEP_KUAI_PAY = 0;
    public static final int STEP_FAST_PAY = 1;
    public static final int STEP_OPEN_AGREEMENT = 2;

    /**
     * Created in start and used by every later step and callback, so start must run before any
     * other method here.
     */
    private PayViewController viewController;

    @Override
    public void start() {
        viewController = new PayViewController(viewControllerManager);
        // findChannel returns null when no entry in the pay list matches, and later steps read
        // payChannel as set here unless performAgreement or performFastPay replaces it.
        payChannel = findChannel("");
        TagRecorder.onTag(viewController.getContext(),
                AnalyticsRecord.create(20));
        // A fixed-amount order is sent immediately. Otherwise the user picks an amount first, and
        // onPayMoney continues into the same dispatchPay.
        if (payOrder.isFixedAmount()) {
            LogUtils.log(AliPayFlow.class.getSimpleName(), "fix pay");
            startFixPay();
        } else {
            LogUtils.log(AliPayFlow.class.getSimpleName(), "nofix pay");
            startNoFixPay();
        }
    }

    private void startFixPay() {
        // The fixed-pay start hook runs before the request is dispatched.
        onFixPayStart();
        dispatchPay();
    }


    private void startNoFixPay() {
        showPayMoneySelect();
    }

    private PayChannel findChannel(String ch) {
        // Linear scan that returns the first channel whose id equals ch, or null when none does.
        for (PayChannel channel : payConfig.getPayList()) {
            if (channel.getChannelId().equals(ch)) {
                return channel;
            }
        }

        return null;
    }

    /**
     * Base of the wallet app's URL scheme; openAlipayScheme appends the URL-encoded sign URL to
     * it.
     */
    private static final String ALIPAY_URL_PREFIX = "alipays://platformapi/startapp?appId=20000067&url=";

    /**
     * 调用支付
     */
    private void dispatchPay() {
        // Both conditions are needed for the fast route: a matching channel in the pay list and
        // the wallet package installed. If either one fails, the standard request is used instead.
        if (findChannel("") != null &&
                PackageUtils.isPackageInstalled(viewController.getContext(), "com.eg.android.AlipayGphone")) {

            //具备快捷支付条件
            launchFastPay();

        } else {

            launchQuickPay();
        }
    }

    /**
     * 快捷支付查询，根据返回的步骤分别处理
     */
    private void launchFastPay() {
        // Loading is shown before the request and hidden either in the callback or, when the
        // request cannot be sent, right after the call.
        viewController.showLoading();
        PayErrorHandler.logRequest(getClass(), payOrder);
        // A false return is treated as a send failure: loading is hidden and a network error is
        // shown, without reporting a result.
        if (!CashierDataLoader.queryFastPay(viewController.getContext(), payChannel, orderSerial, cpInfo, extInfo,
                payOrder, new ICallback<PayStepInfo>() {
            @Override
            public void onCallback(int resultCode, String resultDesc,
                                   PayStepInfo result) {
                LogUtils.log(AliPayFlow.class.getSimpleName(), "fastQuery .. onCallback resultCode:" + resultCode);
                viewController.hideLoading();
                if (resultCode == 0) {
                    handleFastStep(result);
                } else {
                    // A login-expired code ends the flow with a fail result that carries the order
                    // id when trade info came back, or an empty id otherwise. Other errors only
                    // show a message and leave the flow open for another try.
                    if (PayResultCodes.isLoginExpired(resultCode)) {
                        reportResultWithType(PayResultStatus.fail, resultDesc,
                                result == null || result.getTradeInfo() == null ? "" : result
                                        .getTradeInfo().getOrderId(), 1);
                    } else {
                        PayErrorHandler.showServerError(viewController.getContext());
                    }
                }
            }
        })) {
            viewController.hideLoading();
            PayErrorHandler.showNetworkError(viewController.getContext());
        }
    }

    protected void handleFastStep(PayStepInfo result) {
        final Context context = viewController.getContext();
        switch (result.getStep()) {
            case STEP_KUAI_PAY:
                performKuaiPay(result.getTradeInfo());
                break;
            case STEP_FAST_PAY:
                // Button A falls back to the standard route. Button B performs the fast payment
                // using this same step result, which is why result is captured by the listener.
                final ConfirmDialog dialog1 = new ConfirmDialog(
                        viewController.getActivity());
                dialog1.setContent(StringUtils.get(context,
                        "bdp_paycenter_alifast_confirm_pay_content"))
                        .setButtonA(
                                StringUtils.get(context,
                                        ""),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                        launchQuickPay();
                                    }
                                }, ConfirmDialog.ButtonType.notSuggestion)
                        .setButtonB(
                                StringUtils.get(context,
                                        ""),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog1.dismiss();
                                        performFastPay(result);
                                    }
                                });
                dialog1.show();
                break;
            case STEP_OPEN_AGREEMENT:

                final LoginUser user = BDPlatformPassportContext
                        .getInstance().getLoginUser();
                // Without a logged-in user name there is no key for the per-user abandon date, so
                // the activity is closed instead of asking.
                if (user == null || TextUtils.isEmpty(user.getUserName())) {
                    viewController.finishActivityFromController();
                } else {
                    final String userName = user.getUserName();
                    long abandonDate = PlatformPrefs
                            .getAliFastPayAbandonDate(context, userName);
                    // 60天内放弃过开通，则直接走普通支付
                    if (System.currentTimeMillis() - abandonDate < 60 * 24 * 60 * 60 * 1000l) {
                        launchQuickPay();
                    } else {
                        final ConfirmDialog dialog = new ConfirmDialog(
                                viewController.getActivity());
                        dialog.setContent(
                                StringUtils.get(context,
                                        "bdp_paycenter_alifast_confirm_open_content"))
                                .setButtonA(
                                        StringUtils.get(context,
                                                "bdp_paycenter_alifast_confirm_open_no"),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // Saving the decline time for this user suppresses
                                                // the offer for that user for the next 60 days
                                                // through the check above.
                                                PlatformPrefs.setAliFastPayAbandonDate(
                                                        context,
                                                        userName,
                                                        System.currentTimeMillis());
                                                launchQuickPay();
                                            }
                                        },
                                        ConfirmDialog.ButtonType.notSuggestion)
                                .setButtonB(StringUtils.get(context,
                                                "bdp_paycenter_alifast_confirm_open_yes"),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // After the agreement request is started, a
                                                // non-fixed order also steps back with showPrevious
                                                // from the screen it was on.
                                                performAgreement();
                                                if (!payOrder.isFixedAmount()) {
                                                    viewController.showPrevious(null);
                                                }
                                            }
                                        });
                        dialog.show();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 续签协议
     */
    private void performAgreement() {
        LogUtils.log("BaiduPlatformSDK", "performAgreement .");
        // Re-runs the channel lookup, replacing the payChannel chosen in start before the request
        // is built.
        payChannel = findChannel("");
        viewController.showLoading();
        if (!CashierDataLoader.requestFastPay(viewController.getContext(), payChannel,
                orderSerial, cpInfo, extInfo, payOrder, new ICallback<PayAgreementInfo>() {
                    @Override
                    public void onCallback(int resultCode, String resultDesc,
                                           PayAgreementInfo result) {
                        LogUtils.log("BaiduPlatformSDK", "performAgreement .. onCallback resultCode:" + resultCode);
                        viewController.hideLoading();
                        // A success with a body opens the wallet's sign page; the final result
                        // then comes from the broadcast registered in openAlipayScheme.
                        if (resultCode == 0 && result != null) {
                            openAlipayScheme(result);
                        } else if (PayResultCodes.isLoginExpired(resultCode)) {
                            reportResult(
                                    PayResultStatus.fail,
                                    resultDesc,
                                    result == null ? ""
                                            : result.getOrderId());
                        } else {
                            PayErrorHandler.showServerError(viewController.getContext());
                            TagRecorder.onTag(viewController.getContext(),
                                    PerformanceTag.create(212).
                                            withDeviceState(false));
                        }
                    }
                })) {
            viewController.hideLoading();
            PayErrorHandler.showNetworkError(viewController.getContext());
        } else {
            // Performance tag 211 is recorded when the request was sent, and the callback records
            // tag 212 when the server returns an error.
            TagRecorder.onTag(viewController.getContext(), PerformanceTag.create(211)
                    .withDeviceState(true));
        }
    }

    private void openAlipayScheme(PayAgreementInfo result) {
        // If the wallet app is not installed, the flow ends with fail and the not-installed
        // message instead of starting an intent.
        if (!PackageUtils.isPackageInstalled(
                viewController.getContext(),
                "com.eg.android.AlipayGphone")) {
            reportResult(PayResultStatus.fail,
                    StringUtils
                            .get(viewController
                                            .getContext(),
                                    "bdp_paycenter_alifast_confirm_not_installed"),
                    result == null ? "" : result.getOrderId());

        } else {

            StringBuilder sBuilder = new StringBuilder();
            // If encoding throws, the builder holds only the prefix, and the intent is still
            // started with that URI.
            try {
                sBuilder.append(ALIPAY_URL_PREFIX);
                sBuilder.append(URLEncoder.encode(result.getSignUrl(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // setPackage makes the intent resolve only to the wallet app's package.
            intent.setPackage("com.eg.android.AlipayGphone");//这里是支付宝的包名
            intent.setData(Uri.parse(sBuilder.toString()));
            // The result receiver is registered right after the wallet activity is started, and
            // its outcome arrives through AliPayActivity's broadcast.
            viewController.getActivity().startActivity(intent);
            //注册结果接收服务
            registerResultReceiver(result);
        }
    }

    /**
     * 注册广播，接收支付结果
     */
    private void registerResultReceiver(final PayAgreementInfo result) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AliPayActivity.ALI_PAY_RESULT_ACTION);
        viewControllerManager.registerBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first broadcast, so each sign attempt reports exactly one
                // result through this receiver.
                viewControllerManager.unregisterBroadcastReceiver(this);
                PayResultStatus status = (PayResultStatus) intent.getSerializableExtra(AliPayActivity.ALI_PAY_RESULT_STATUS);
                String message = "";
                // Only a cancel gets a message text; every other status is reported with an empty
                // message.
                if (status == PayResultStatus.cancel) {//取消支付
                    message = StringUtils.get(context, "bdp_passport_pay_cancel");
                }
                reportResult(status, message, result == null ? "" : result.getOrderId());
            }
        }, intentFilter);
    }

    /**
     * 跳转到快捷（标准）支付
     */
    private void performKuaiPay(final PayTradeInfo resultInfo) {
        LogUtils.log("BaiduPlatformSDK", "performKuaiPay .");
        // Proceeds only when the current channel id matches the fixed id and trade info is
        // present. Otherwise the method returns without reporting anything or showing a message.
        if ("".equals(payChannel.getChannelId())
                && resultInfo != null) {
            LogUtils.log(AliPayFlow.class.getSimpleName(), "");

            // In a cloud-game build, the order id, product name and pay info are handed to
            // BDGameSDK.launchPaymentPage, and its boolean decides between submit and fail. The
            // usage is then recorded in both ConfigStore and BiRecorder.
            if (ProtocolConfig.isCloudGame) {
                BDGameSDK sdk = BDGameSDK.getInstance(viewController.getContext());
                boolean res = sdk.launchPaymentPage(resultInfo.getOrderId(), payOrder.getProductName(), resultInfo.getPayInfo());
                if (res) {
                    reportResultWithType(PayResultStatus.submit, "", resultInfo == null ? "" : resultInfo.getOrderId(), 0);
                } else {
                    //failed to launch ailpay for cloud game
                    reportResultWithType(PayResultStatus.fail, StringUtils.get(viewController.getContext(), "bdp_paycenter_cloud_game_pay_fail"), resultInfo == null ? "" : resultInfo.getOrderId(), 0);
                }

                ConfigStore.getInstance(viewController.getContext())
                        .record("cloud_pay_ailpay");
                Hashtable<String, String> dat = new Hashtable<String, String>();
                dat.put("actionname", "cloud_pay_ailpay");
                BiRecorder.record("", dat);
            } else {
                // Otherwise AlipayManager performs the payment. Its callback drives the loading
                // status and reports the final status together with the order id.
                AlipayManager
                        .pay(viewController.getActivity(),
                                resultInfo.getPayInfo(),
                                new LoadingCallback<String>() {

                                    @Override
                                    public void onLoadingShow(String message) {
                                        viewController.loadStatusShow(message);
                                    }

                                    @Override
                                    public void onLoadingHide() {
                                        viewController.loadStatusHide();
                                    }

                                    @Override
                                    public void onCallback(
                                            PayResultStatus status, String message) {
                                        reportResultWithType(status, message,
                                                resultInfo == null ? "" : resultInfo
                                                        .getOrderId(), 0);
                                    }
                                });
                // onPayStarted runs once pay returns, separately from the result delivered to
                // onCallback.
                onPayStarted();
            }
        }
    }

    /**
     * 快捷支付
     */
    private void performFastPay(final PayStepInfo result) {
        LogUtils.log("BaiduPlatformSDK", "performFastPay .");
        // Records use of the fast route in ConfigStore before the channel lookup and the request.
        ConfigStore.getInstance(viewController.getContext())
                .record("pay_alipayfast");
        payChannel = findChannel("");
        viewController.showLoading();
        if (!CashierDataLoader.requestFastPay(viewController.getContext(), payChannel,
                orderSerial, cpInfo, extInfo, payOrder, new ICallback<PayAgreementInfo>() {
                    @Override
                    public void onCallback(int resultCode, String resultDesc,
                                           PayAgreementInfo result) {
                        LogUtils.log("BaiduPlatformSDK", "performFastPay .. onCallback resultCode:" + resultCode);
                        viewController.hideLoading();
                        if (resultCode == 0 && result != null) {
                            // Per the status codes: 0 is reported as success, 1 opens the wallet
                            // to sign and leaves the result to the broadcast, and any other value
                            // is reported as a fail and also shown as a toast.
                            switch (result.getStatus()) {
                                case 0:
                                    // 支付成功
                                    reportResultWithType(PayResultStatus.success,
                                            resultDesc, result.getOrderId(), 1
                                    );
                                    break;
                                case 1:
                                    // 去支付宝签约，结果由支付宝返回后的广播报告
                                    openAlipayScheme(result);
                                    ToastUtils.show(viewController
                                            .getContext(), resultDesc);
                                    break;
                                default:
                                    reportResult(PayResultStatus.fail,
                                            resultDesc, result.getOrderId());
                                    // 支付失败
                                    ToastUtils.show(viewController
                                                    .getContext(),
                                            resultDesc);

                                    break;
                            }
                        } else if (PayResultCodes.isLoginExpired(resultCode)) {
                            reportResult(
                                    PayResultStatus.fail,
                                    resultDesc,
                                    result == null ? ""
                                            : result.getOrderId());
                        } else {
                            PayErrorHandler.showServerError(viewController.getContext());
                            TagRecorder.onTag(viewController.getContext(),
                                    PerformanceTag.create(212).
                                            withDeviceState(false));
                        }
                    }
                })) {
            viewController.hideLoading();
            PayErrorHandler.showNetworkError(viewController.getContext());
        } else {
            TagRecorder.onTag(viewController.getContext(), PerformanceTag.create(211)
									.withDeviceState(true));
        }
    }

    /**
     * Standard route: requests trade info for payChannel and, on success, continues into
     * performKuaiPay. It is also the fallback from both dialogs and from the 60-day check.
     */
    private void launchQuickPay() {
        ConfigStore.getInstance(viewController.getContext())
                .record("pay_alipayquick");
        viewController.showLoading();
        PayErrorHandler.logRequest(getClass(), payOrder);
        if (!CashierDataLoader.requestAliPay(viewController.getContext(), payChannel,
                orderSerial, cpInfo, extInfo, payOrder, new ICallback<PayTradeInfo>() {

                    @Override
                    public void onCallback(int resultCode, String resultDesc,
                                           final PayTradeInfo result) {
                        LogUtils.log("BaiduPlatformSDK", "doAliPay .. onCallback resultCode:" + resultCode);
                        viewController.hideLoading();

                        // A success code goes to performKuaiPay even when result is null; its null
                        // check then makes it return without reporting.
                        if (resultCode == 0) {
                            performKuaiPay(result);
                        } else {
                            if (PayResultCodes.isLoginExpired(resultCode)) {
                                reportResult(PayResultStatus.fail, resultDesc,
                                        result == null ? "" : result
                                                .getOrderId());
                            } else {
                                PayErrorHandler.showServerError(viewController.getContext());
                                TagRecorder.onTag(viewController.getContext(),
                                        PerformanceTag.create(212).
                                                withDeviceState(false));
                            }
                        }
                    }
                })) {
            viewController.hideLoading();
            PayErrorHandler.showNetworkError(viewController.getContext());
        } else {
            // Same tag pattern as the other requests: 211 after a successful send, and 212 from
            // the callback on a server error.
            TagRecorder.onTag(viewController.getContext(), PerformanceTag.create(211)
								.withDeviceState(true));
        }
    }

    private void showPayMoneySelect() {
        LogUtils.log(AliPayFlow.class.getSimpleName(), "showPayMoneySelectView .");

        // The listener is set before the picker is shown. It writes the chosen amount into both
        // the pay amount and the original amount, then dispatches exactly as the fixed-amount path
        // does.
        viewController
                .setOnPayMoneyListener(new OnPayMoneyListener() {

                    @Override
                    public void onPayMoney(long dianquan) {
                        TagRecorder.onTag(viewController.getContext(), AnalyticsRecord.create(21));
                        payOrder.setPayAmount(dianquan);
                        payOrder.setOriginalAmount(dianquan);
                        LogUtils.log(AliPayFlow.class.getSimpleName(), "onPayMoney ." + dianquan);
                        dispatchPay();
                    }
                });
        // The ratio and the minimum and maximum amounts come from the channel chosen in start.
        viewController.setMoneyRange(payChannel.getRatio(),
                payChannel.getMinMoney(), payChannel.getMaxMoney());
        viewController.setPayInfo(payOrder);
        viewController.setAccountInfo(payConfig.getAccountInfo());

        // Pushes the picker screen, and payment continues only when the user confirms an amount
        // and onPayMoney fires.
        viewControllerManager.showNext(viewController, null);
    }

}
