/*
 * Hosts the Cocos2d-x game and bridges it to the game SDK, ads, text sharing, voice recording and
 * log upload. onCreate registers this activity and its main-thread handler with Helper and
 * HelperAndroid, then initialises the SDK; device parameters are sent and account listeners
 * installed only after a successful init. Lua requests arrive as Messages on the handler, whose
 * what code picks a private method. Each of those methods reports back to Lua through a Helper
 * call. Recorder, update and ad-view fields are kept between messages, so their request order
 * matters.
 */
package com.baidu.ssphz;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.WebActivity;
import com.bridetra.platform.update.CheckUpdateCallBack;
import com.gartetor.org.Helper;
import com.gartetor.org.HelperAndroid;
import com.gartetor.org.common.AppConstants;
import com.gartetor.org.pay.PayMessage;
import com.wq.rx.sdk.Interfaces.RDInterface;
import com.wq.rx.sdk.rds.RewardView;
import com.wq.rx.sdk.rds.SplashView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 游戏主界面：初始化SDK，处理Lua经HelperAndroid发来的消息，结果经Helper回传Lua
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /** 平台分配给本游戏的应用号与密钥 */
    static final int BD_APP_ID = 16835127;
    /**
     * Also sent to Lua next to the access token in sendLoginUser.
     */
    static final String BD_APP_KEY = "ssphz_app_key";

    /**
     * Filled in onCreate and stays null until then.
     */
    public static ClipboardManager clipboardManager;
    /**
     * Latest "latitude|longitude" from the network provider, or null when there is no fix or no
     * permission; reread in onCreate and after every permission result.
     */
    public static String locationStr;
    private static AppActivity instance;

    /**
     * Non-null only while a recording is set up or running; stopVoice releases and clears it.
     */
    private MediaRecorder recorder;
    /**
     * Path of the current recording, kept until stopVoice so that a cancel can delete it.
     */
    private String recordFile;
    /**
     * Set by the checkUpdate callback only when an update exists; downloadNewVersion does nothing
     * while it is null, so VERSION_CHECK has to finish before DOWNLOAD_APK has any effect.
     */
    private String updateUrl;
    private String updateVersion;
    private RewardView rewardView;
    private SplashView splashView;

    /**
     * Bound to the main looper, so every request runs on the UI thread. The type of msg.obj
     * depends on what: PayMessage for pay and voice, String for URLs, shares, splash and log, and
     * String[] for feedback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AppConstants.WP_PAY:
                    pay((PayMessage) msg.obj);
                    break;
                case AppConstants.LOGIN_BD:
                    login();
                    break;
                case AppConstants.LOGIN_QQ:
                case AppConstants.LOGIN_360:
                case AppConstants.LOGIN_WX:
                    // 本版本没有QQ、360、微信登录的SDK
                    Helper.androidToluaSetSDKLoginOver(AppConstants.LOGIN_FAILD);
                    break;
                case AppConstants.OPEN_VIEW:
                    WebActivity.show(AppActivity.this, null, (String) msg.obj);
                    break;
                case AppConstants.OPEN_URL:
                    openOutside(Uri.parse((String) msg.obj));
                    break;
                case AppConstants.VERSION_CHECK:
                    checkUpdate();
                    break;
                case AppConstants.DOWNLOAD_APK:
                    downloadNewVersion();
                    break;
                case AppConstants.FEED_BACK:
                    String[] feedback = (String[]) msg.obj;
                    // Only the second element of the feedback array is used, as the chat target
                    // appended to the URI.
                    openOutside(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + feedback[1]));
                    break;
                case AppConstants.FEED_BACKQQ:
                    // msg.obj is appended unchanged, through its string form, after the already
                    // encoded query.
                    openOutside(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + msg.obj));
                    break;
                case AppConstants.QQ_SHARE:
                    share("com.tencent.mobileqq", (String) msg.obj, "share");
                    break;
                case AppConstants.WX_SHARE:
                    share("com.tencent.mm", (String) msg.obj, "share");
                    break;
                case AppConstants.WX_YAOQING:
                    // Sends the same text share as WX_SHARE; the action only changes what is
                    // reported to Lua when the app is missing.
                    share("com.tencent.mm", (String) msg.obj, AppConstants.WX_ACTION_INVITE);
                    break;
                case AppConstants.START:
                    // Voice requests reuse PayMessage, with the output path in uri and the limit
                    // in seconds in maxTime.
                    PayMessage voice = (PayMessage) msg.obj;
                    startVoice(voice.uri, voice.maxTime);
                    break;
                case AppConstants.CANCEL:
                    // CANCEL deletes the recorded file, while SEND below keeps it for Lua.
                    stopVoice(true);
                    break;
                case AppConstants.SEND:
                    stopVoice(false);
                    break;
                case AppConstants.KEYBACK_BAIDU:
                    // The SDK handles the exit flow; the activity finishes only when the SDK calls
                    // onGameExit.
                    BDGameSDK.gameExit(AppActivity.this, new OnGameExitListener() {
                        @Override
                        public void onGameExit() {
                            finish();
                        }
                    });
                    break;
                case AppConstants.AD_JILI:
                    showRewardAd();
                    break;
                case AppConstants.SET_SPLASH:
                    setSplashState((String) msg.obj);
                    break;
                case AppConstants.LOG_UPLOAD:
                    uploadLog((String) msg.obj);
                    break;
                default:
                    Log.i(TAG, "unhandled message " + msg.what);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        locationStr = readLocation();
        // Registered before SDK init, so the handler already receives Lua requests while init is
        // still pending.
        Helper.setActivity(this);
        HelperAndroid.init(handler, this);
        // A launch intent that carries data hands its room to Lua; onNewIntent does the same for
        // later launches.
        takeGameRoom(getIntent());
        // Runtime permissions exist only from API 23 on. The answer arrives in
        // onRequestPermissionsResult, which rereads the location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 语音、定位和分享图片所需的权限
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(BD_APP_ID);
        setting.setAppKey(BD_APP_KEY);
        setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        BDGameSDK.init(this, setting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.i(TAG, "init " + resultCode + " " + resultDesc);
                // A failed init (any code other than 0) is only logged, and Lua gets no device
                // parameters.
                if (resultCode == 0) {
                    Helper.setParam(BDGameSDK.getDeviceID(), BDGameSDK.getChannel(AppActivity.this), versionName());
                    setAccountListeners();
                }
            }
        });
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest launch.
        setIntent(intent);
        takeGameRoom(intent);
    }

    /**
     * 带着房间启动游戏时，把房间交给Lua在jniGetJumpGameRoom时取走
     */
    private void takeGameRoom(Intent intent) {
        // An intent without data leaves any earlier room in place.
        if (intent.getData() != null) {
            Helper.setJumpGameRoom(intent.getDataString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The location can only become readable once permission is granted, so it is reread
        // whatever the result.
        locationStr = readLocation();
    }

    public Cocos2dxGLSurfaceView getSurfaceView() {
        return getGLSurfaceView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BDGameSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BDGameSDK.onPause(this);
    }

    /**
     * Returns the empty string if the package info cannot be found.
     */
    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Uses only the last cached network fix and never asks for a new one; it returns null when
     * there is no service, no fix or no permission. For example, 10.5 and 20.25 give "10.5|20.25".
     */
    private String readLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location == null ? null : location.getLatitude() + "|" + location.getLongitude();
        } catch (SecurityException e) {
            return null;
        }
    }

    private void login() {
        BDGameSDK.login(this, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Code 0 is success and -20 is reported as a cancel; every other code is reported
                // as a failure.
                if (resultCode == 0) {
                    sendLoginUser();
                    Helper.androidToluaSetSDKLoginOver(AppConstants.LOGIN_SUCESS);
                    // Lua callbacks and the float view are set up only after a successful login.
                    Helper.setLuaCallback(AppActivity.this);
                    BDGameSDK.showFloatView(AppActivity.this);
                } else if (resultCode == -20) {
                    Helper.androidToluaSetSDKLoginOver(AppConstants.LOGIN_CANCEL);
                } else {
                    Helper.androidToluaSetSDKLoginOver(AppConstants.LOGIN_FAILD);
                }
            }
        });
    }

    private void sendLoginUser() {
        Helper.androidToluaSetOpenId(BDGameSDK.getLoginUid());
        // The second value sent with the token is the app key, not the numeric app id.
        Helper.androidToluaSetTokenAppId(BDGameSDK.getLoginAccessToken(), BD_APP_KEY);
    }

    /**
     * 浮窗或登录框中切换账号、会话失效时，Lua回到大厅重新登录
     */
    private void setAccountListeners() {
        // On a successful switch the new user id and token are sent before Lua is told of the
        // switch.
        BDGameSDK.setSuspendWindowChangeAccountListener(this, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                    sendLoginUser();
                    Helper.androidToluasetSDKSwicthLogin(AppConstants.LOGIN_SUCESS);
                } else {
                    Helper.androidToluasetSDKSwicthLogin(AppConstants.LOGIN_FAILD);
                }
            }
        });
        // Every session-invalid notice is reported as a failed switch, whatever its code.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Helper.androidToluasetSDKSwicthLogin(AppConstants.LOGIN_FAILD);
            }
        });
    }

    /**
     * Lua的订单：orderInfo订单号，userId商品名，price金额（元），payCode计费点
     */
    private void pay(PayMessage message) {
        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial(message.orderInfo);
        order.setProductName(message.userId);
        // Yuan become cents with rounding, which matters for float error: "6.01" times 100 is
        // 600.9999999999999 and rounds to 601. A non-numeric price throws NumberFormatException.
        order.setTotalPriceCent(Math.round(Double.parseDouble(message.price) * 100));
        order.setRatio(1);
        order.setExtInfo(message.payCode);
        order.setCpUid(BDGameSDK.getLoginUid());
        BDGameSDK.pay(this, order, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                // Lua gets only the result code as a string; the description and the order are
                // dropped.
                Helper.androidToluasetSetPayResult(String.valueOf(resultCode));
            }
        });
    }

    private void checkUpdate() {
        BDGameSDK.checkUpdate(this, new CheckUpdateCallBack() {
            @Override
            public void onCheckResult(boolean hasUpdate, String versionName, String downloadUrl) {
                // A later check that finds no update clears any earlier URL, and the version name
                // is stored either way.
                updateUrl = hasUpdate ? downloadUrl : null;
                updateVersion = versionName;
            }
        });
    }

    private void downloadNewVersion() {
        if (updateUrl == null) {
            return;
        }
        // Falls back to internal storage when external app storage is unavailable.
        File dir = getExternalFilesDir(null);
        BDGameSDK.downLoad(updateUrl, getString(R.string.app_name), dir == null ? getFilesDir().getPath() : dir.getPath(),
                null, updateVersion, getPackageName());
    }

    /**
     * When no app can handle the URI, the failure is only logged and the handler keeps running.
     */
    private void openOutside(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + uri);
        }
    }

    /**
     * 把文字分享给QQ或微信；应用未安装时告诉Lua
     */
    private void share(String packageName, String text, String action) {
        // Because the intent is limited to one package, resolveActivity returns null when that app
        // is not installed.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setPackage(packageName);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            return;
        }
        try {
            // Goes to the same Lua share-result entry, with the action telling a plain share from
            // an invite.
            Helper.androidToluasetSetWeShareResult(new JSONObject().put(AppConstants.WX_ACTION, action)
                    .put(AppConstants.WX_RESULT_CODE, AppConstants.WX_NotInstall)
                    .put(AppConstants.WX_RESULT_MSG, packageName + " not installed").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 录音到Lua指定的文件，最长maxTime秒
     */
    private void startVoice(String file, String maxTime) {
        // Stops and discards any recording still running, so two requests never share one
        // recorder.
        stopVoice(true);
        recordFile = file;
        // MediaRecorder needs this order of setup (source, format, encoder, file) before prepare
        // and start, or it throws IllegalStateException.
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file);
            // maxTime is in seconds and may be fractional: "7.5" becomes 7500 ms.
            recorder.setMaxDuration((int) (Double.parseDouble(maxTime) * 1000));
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "record failed", e);
            stopVoice(true);
        }
    }

    /**
     * 结束录音；取消时删除录音文件
     */
    private void stopVoice(boolean discard) {
        // stop throws when nothing valid was recorded; release still runs afterwards.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就停止时没有有效录音
                discard = true;
            }
            recorder.release();
            recorder = null;
        }
        if (discard && recordFile != null) {
            new File(recordFile).delete();
        }
        // 已发送的录音留给Lua，之后的开始或取消不再删除它
        recordFile = null;
    }

    /**
     * Shared by every reward ad; onAdReady shows the ad only if the current view reports that it
     * is ready.
     */
    private final RDInterface adListener = new RDInterface() {
        @Override
        public void onAdReady() {
            Helper.androidToluasetSuccessAD();
            if (rewardView != null && rewardView.isReady()) {
                rewardView.show();
            }
        }

        @Override
        public void onAdFailed(String error) {
            Helper.androidToluasetFailedAD();
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "ad shown");
        }

        @Override
        public void onAdReward() {
            Helper.androidToluasetRewardAD();
        }

        @Override
        public void onAdClose() {
            Helper.androidToluaADClose("");
        }
    };

    private void showRewardAd() {
        // Each request builds a fresh view that replaces the previous one, and the shared listener
        // then acts on the newest view.
        rewardView = new RewardView();
        rewardView.setInterface(this, adListener);
        rewardView.setUserId(BDGameSDK.getLoginUid());
        rewardView.load();
    }

    /**
     * Lua的开屏状态："1"加载并显示开屏广告，其他值关闭
     */
    private void setSplashState(String state) {
        if (!"1".equals(state)) {
            // Dropping the reference makes a pending onAdReady skip show; a splash already on
            // screen is not closed here.
            splashView = null;
            return;
        }
        splashView = new SplashView();
        splashView.setInterface(this, new RDInterface() {
            @Override
            public void onAdReady() {
                // Null when the state was switched off, the load failed or the ad closed before it
                // became ready.
                if (splashView != null) {
                    splashView.show();
                }
            }

            @Override
            public void onAdFailed(String error) {
                splashView = null;
            }

            @Override
            public void onAdShow() {
                Log.i(TAG, "splash shown");
            }

            @Override
            public void onAdReward() {
                Log.i(TAG, "splash has no reward");
            }

            @Override
            public void onAdClose() {
                splashView = null;
            }
        });
        splashView.load();
    }

    /**
     * 把采集到的日志（最后部分）连同用户id作为统计事件上报
     */
    private void uploadLog(String userId) {
        // Reads the file written by LogcatHelper; if that file does not exist, the report carries
        // the error text instead.
        File log = LogcatHelper.getInstance(this).getLogFile();
        StringBuilder tail = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(log))) {
            String line;
            while ((line = reader.readLine()) != null) {
                tail.append(line).append('\n');
                // Keeps memory bounded: once the buffer passes 16384 characters it is cut to its
                // last 8192. For example, at 16390 characters the first 8198 are deleted, so the
                // first kept line may be partial.
                if (tail.length() > 16 * 1024) {
                    tail.delete(0, tail.length() - 8 * 1024);
                }
            }
        } catch (IOException e) {
            tail.append("no log: ").append(e.getMessage());
        }
        Hashtable<String, String> data = new Hashtable<String, String>();
        // A null user id is sent as an empty string.
        data.put("userid", userId == null ? "" : userId);
        data.put("log", tail.toString());
        // Reported as an SDK statistics event named LogUpload that carries both fields.
        BDGameSDK.onTag("LogUpload", data);
    }
}
