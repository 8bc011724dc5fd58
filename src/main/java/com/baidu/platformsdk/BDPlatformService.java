/*
 * Keeps a logged-in session alive while the app is in the foreground. A start command with the
 * tick action, plus an optional "time" extra, arms a one-shot Timer. The timer posts message 1 to
 * a handler, which runs checkAndKeepAlive on the main thread. That method stops the service when
 * the app is in the background, when there is no access token or when there is no network.
 * Otherwise it sends an IdleProtocol request. The reply reports tickDone to TickScheduler, and on
 * either anti-addiction code it opens a dialog through AssistActivity, guarded by a static created
 * flag.
 */
package com.baidu.platformsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.protocol.IdleProtocol;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolExecutor;
import com.baidu.platformsdk.protocol.ProtocolTag;
import com.baidu.platformsdk.protocol.TickScheduler;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 平台后台服务 后台服务异常处理
 * 
 */
public final class BDPlatformService extends Service {
    /**
     * Process-wide flag that stops a second anti-addiction dialog from opening.
     * showAntiAddictionDialog does not set it; it changes only through
     * setAntiAddictionDialogCreat.
     */
    private static boolean antiAddictionDialogCreated = false;
    
    /*
     * 间隔30分钟
     */
    public static long TICK_INTERVAL_MILLIS = 30 * 60 * 1000;

    /**
     * Holds the single pending one-shot timer. It is replaced on each schedule and cancelled in
     * onDestroy.
     */
    private Timer tickTimer;

    /**
     * Built when the service is constructed, which happens on the main thread. The handler is
     * therefore bound to the main looper, and checkAndKeepAlive runs there rather than on the
     * Timer thread.
     */
    private Handler handler = new MyHandler(this);

    public static boolean isAntiAddictionDialogCreat() {
        return antiAddictionDialogCreated;
    }

    public static void setAntiAddictionDialogCreat(boolean isCreated) {
        BDPlatformService.antiAddictionDialogCreated = isCreated;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent schedules nothing and just returns the default result.
            if (intent == null) {
                return super.onStartCommand(intent, flags, startId);
            }

            String action = intent.getAction();

            // 默认为30分钟
            TICK_INTERVAL_MILLIS = intent.getLongExtra("time", TICK_INTERVAL_MILLIS);

            // The interval read just above is stored in the static field, so a "time" extra also
            // applies to later starts that omit it. The default is 30 × 60 × 1000 = 1,800,000 ms.
            // Only the tick action schedules; any other action stops the service.
            if ("com.baidu.platformsdk.BDPlatformService.tick".equals(action)) {
                startTickTimer();
            } else {
                stopSelf();
            }
        } catch (Exception e) {

        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startTickTimer() {
        scheduleTick();
    }

    private void scheduleTick() {
        // Cancelling the old Timer first means repeated tick commands leave exactly one pending
        // tick and one timer thread.
        if (tickTimer != null) {
            tickTimer.cancel();
        }

        tickTimer = new Timer();
        TimerTask tickTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts message 1. The foreground,
                // token and network checks all happen on the handler's thread.
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();
                }
            }
        };

        // One-shot: the task runs once after the interval. Nothing in this class re-arms it, so
        // another tick needs another start command.
        tickTimer.schedule(tickTask, TICK_INTERVAL_MILLIS);
    }

    private void checkAndKeepAlive() {
        // 检查界面是否可见
        // 如果不可见，则停止service
        if (!TickScheduler.isForeground(this)) {
            // Any failed check stops the service at once instead of waiting for another tick.
            LogUtils.log(BDPlatformService.class.getSimpleName(), "application background, quit");
            stopSelf();
        } else {
            sendKeepAlive();
        }
    }

    private void sendKeepAlive() {
        // 检查AccessToken是否存在
        // 不存在，则停止service
        if (ProtocolContext.getInstance().getAccessToken() == null) {
            stopSelf();
        } else {
            // 检查网络状态
            // 不可用则停止service
            if (!NetworkUtils.isNetworkAvailable(this)) {
                stopSelf();
            } else {
                // 调用IdleProtocol保持连接
                IdleProtocol protocol = IdleProtocol
                        .create(this, BDPlatformPassportContext.getInstance().getAccessToken());
                // The reply passes through UICallback.wrap.
                ProtocolExecutor.getInstance().execute(
                        protocol,
                        UICallback.wrap(new ICallback<Void>() {

                            @Override
                            public void onCallback(int code, String desc, Void data) {
                                // tickDone is reported before the code is examined, so it runs for
                                // success and failure alike. Nonzero codes other than the two
                                // anti-addiction ones do nothing further.
                                TickScheduler.tickDone(BDPlatformService.this);
                                
                                if (code == 0) {
                                    LogUtils.log(BDPlatformService.class.getSimpleName(),
                                            "keep alive success, continue");
                                } else if (code == BDPlatformSDK.RESULT_CODE_ERROR_ANTI_ADDICTION || code == BDPlatformSDK.RESULT_CODE_ERROR_ANTI_ADDICTION_){
                                	// This check keeps a second dialog from opening while one is
                                	// marked as created.
                                	if(!isAntiAddictionDialogCreat()){
                                		showAntiAddictionDialog(getApplicationContext(), desc );
                                	}
                                }
                            }
                        }));
            }
        }
    }
    
    private void showAntiAddictionDialog(Context context,String desc){
    	Class clazz = null;
		try {
			// If the dialog class cannot be loaded, the method returns without starting any
			// activity.
			clazz = Class.forName("com.bridetra.platform.ui.AntiAddictionDialogActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		Intent i = new Intent(context, AssistActivity.class);
		// NEW_TASK is required because the context passed in is the application context, not an
		// Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The reply description is handed over under the URL_KEY extra.
		i.putExtra("URL_KEY", desc);
		// The invoker is set statically on AssistActivity before the start. It pairs the loaded
		// class with a callback that only logs the result description.
		AssistActivity.setInvoker(new CallbackInvoker(new ICallback() {
			
			@Override
			public void onCallback(int resultCode, String resultDesc, Object result) {
				LogUtils.log(ProtocolTag.class , "cannel dialog"+resultDesc);
			}
		}, clazz));
		context.startActivity(i); 
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending tick from posting after the service is gone.
        if (tickTimer != null) {
            tickTimer.cancel();
        }
    }

    /**
     * A static nested class with a weak reference, so a queued message does not keep a destroyed
     * service reachable. Once the service is collected, messages are dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference<BDPlatformService> serviceRef;

        public MyHandler(BDPlatformService service) {
            serviceRef = new WeakReference<BDPlatformService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (serviceRef != null && serviceRef.get() != null) {
                if (msg.what == 1) {
                    serviceRef.get().checkAndKeepAlive();
                }
            }
        }
    }
}
