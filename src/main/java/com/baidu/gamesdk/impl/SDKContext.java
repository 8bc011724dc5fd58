/*
 * Process-wide singleton holding the app key, the application context and the game's
 * session-invalid listener. initApplication must run first: it stores the context that the session
 * controllers and the close broadcast use, and it also prepares the DK and BDP platforms and the
 * download helpers. After DK init succeeds, syncSessionInvalidNotification registers both platform
 * session controllers. When either controller reports an invalid session, the other is reset, a
 * close broadcast goes out, auto-login is turned off and the game's listener is told. destroy
 * unregisters both controllers.
 */
package com.baidu.gamesdk.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.BDPlatformSDK;
import com.bridetra.platform.download.utils.BroadcastHolder;
import com.bridetra.platform.kwdownload.DownloadServiceManager;

import java.util.ArrayList;
import java.util.List;

public class SDKContext {

	private SDKContext() {

	}

	private String appKey;
	private Context appContext;
	private SessionInvalidWrapper cpSessionInvalidWrapper;

	private SessionInvalidSyncer sessionInvalidSyncer;

	public String getAppKey() {
		return appKey;
	}

	public void init(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
	 * class initialisation makes that creation happen once.
	 */
	private static class SDKContextHolder {
		static SDKContext instance = new SDKContext();
	}

	public static SDKContext getInstance() {
		return SDKContextHolder.instance;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context context) {
		this.appContext = context;
	}

	public static void initApplication(Application application) {
		getInstance().setAppContext(application.getApplicationContext());
		DKHelper.initApplication(application);
		BDPlatformSDK.getInstance().initApplication(application);
		BroadcastHolder.getInstance().init(application);
		DownloadServiceManager.getInstance().init(application);
	}

	/**
	 * The new syncer builds its controllers from appContext, so initApplication must have set it
	 * before this is called.
	 */
	public void syncSessionInvalidNotification() {
		sessionInvalidSyncer = new SessionInvalidSyncer(this);
		sessionInvalidSyncer.sync(true);
	}

	/**
	 * A later call replaces the wrapper; the syncer fetches the current one for each event, so the
	 * latest listener is used.
	 */
	public void setSessionInvalidListener(IResponse<Void> response) {
		cpSessionInvalidWrapper = new SessionInvalidWrapper(response);
	}

	SessionInvalidListener getSessionInvalidListener() {
		return cpSessionInvalidWrapper;
	}

	public void destroy() {
		// detach stops a wrapper that was already fetched from delivering. Nulling the field and
		// unregistering both controllers stops new events.
		if (cpSessionInvalidWrapper != null) {
			cpSessionInvalidWrapper.detach();
		}

		cpSessionInvalidWrapper = null;

		if (sessionInvalidSyncer != null) {
			sessionInvalidSyncer.sync(false);
		}

		sessionInvalidSyncer = null;
	}

	/**
	 * Sends code 0 with the localized session-invalid text, followed by a colon and the source's
	 * name, or an empty string when the name is null.
	 */
	private static class SessionInvalidWrapper implements SessionInvalidListener {

		private IResponse<Void> cpResponse;
		private boolean attached = true;

		SessionInvalidWrapper(IResponse<Void> response) {
			cpResponse = response;
		}

		public void detach() {
			attached = false;
		}

		@Override
		public void onSessionInvalid(Context context, SessionController source) {
			if (!attached) {
				return;
			}

			if (cpResponse != null) {
				int code = 0;
				String name = source.getName();
				String msg = StringUtils.get(context, "bd_game_session_invalid") + ":" + (name == null ? "" : name);
				cpResponse.onResponse(code, msg, null);
			}
		}
	}

	private static class SessionInvalidSyncer implements SessionInvalidListener {

		/**
		 * 3000 ms; any report arriving within this window of the last handled one is dropped.
		 */
		private static final long MIN_INTERVAL = 3 * 1000;

		private SDKContext sdkContext;
		private List<SessionController> sessionModules;
		private Handler handler;
		private long lastInvalidSessionMillis;

		SessionInvalidSyncer(SDKContext sdkContext) {
			this.sdkContext = sdkContext;
			this.sessionModules = new ArrayList<SessionController>(2);
			this.sessionModules.add(new BDPHelper.BDPSessionController(sdkContext.getAppContext(), this));
			this.sessionModules.add(new DKHelper.DKSessionController(sdkContext.getAppContext(), this));
			this.handler = new Handler(Looper.getMainLooper());
			// Starting MIN_INTERVAL in the past lets the first report through at once, because
			// curTime minus this value is at least 3000.
			this.lastInvalidSessionMillis = SystemClock.elapsedRealtime() - MIN_INTERVAL;
		}

		void sync(boolean enabled) {
			for (int i = 0; i < sessionModules.size(); ++i) {
				sessionModules.get(i).register(enabled);
			}
		}

		@Override
		public void onSessionInvalid(Context context, SessionController source) {
			// Posting to the main looper runs every reset on one thread, so
			// lastInvalidSessionMillis is read and written only there.
			handler.post(new BroadcastReset(source));
		}

		private class BroadcastReset implements Runnable {
			private SessionController source;

			BroadcastReset(SessionController source) {
				this.source = source;
			}

			@Override
			public void run() {
				long curTime = SystemClock.elapsedRealtime();
				// Example: reports at 10000 ms and 11500 ms; the second gives 1500 < 3000 and is
				// dropped, so a burst of reports yields one reset.
				if ((curTime - lastInvalidSessionMillis) < MIN_INTERVAL) {
					return;
				}

				lastInvalidSessionMillis = curTime;

				for (int i = 0; i < sessionModules.size(); ++i) {
					SessionController module = sessionModules.get(i);
					// The reporting platform has already lost its session, so only the other
					// controllers are reset.
					if (module != source) {
						module.resetSession();
					}
				}
				Intent intent = new Intent();
				intent.setAction("com.bridetra.close");
				sdkContext.appContext.sendBroadcast(intent);
				BDPHelper.setAutoLogin(sdkContext.getAppContext(), false);
				SessionInvalidListener sessionInvalidListener = sdkContext.getSessionInvalidListener();
				if (sessionInvalidListener != null) {
					sessionInvalidListener.onSessionInvalid(sdkContext.getAppContext(), source);
				}
			}
		}

	}

}
