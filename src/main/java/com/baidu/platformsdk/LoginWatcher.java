/*
 * Broadcast receiver that relays each login broadcast to a list of callbacks. The first startWatch
 * creates the list and registers the receiver on the application context. stopWatch only removes a
 * callback, while destroy clears the list and unregisters. onReceive passes the intent's result
 * code (default -1001) and description to every callback.
 */
package com.baidu.platformsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录登出广播事件监听器
 */
public class LoginWatcher extends BroadcastReceiver {
	private List<ICallback<Void>> callbacks = null;
	private Context appContext;

	public LoginWatcher(Context context) {
		// Keeps only the application context, so the watcher does not hold on to the Activity it
		// was built with.
		this.appContext = context.getApplicationContext();
	}

	public void startWatch(ICallback<Void> callback) {
		if (this.callbacks == null) {
			callbacks = new ArrayList<ICallback<Void>>(1);
			IntentFilter filter = new IntentFilter(
					"com.baidu.platformsdk.intent.login");
			this.appContext.registerReceiver(this, filter);

		}
		callbacks.add(callback);
	}

	public void stopWatch(ICallback<Void> callback) {
		if (callbacks != null) {
			callbacks.remove(callback);
		}
	}

	public void destroy() {
		// The null check makes a second destroy a no-op and avoids unregistering a receiver that
		// was never registered.
		if (callbacks != null) {
			callbacks.clear();
			callbacks = null;
			this.appContext.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int resultCode = -1001;
		String resultDesc = "";
		Log.i("GameService", "onReceive broadcastLogout");
		
		if ("com.baidu.platformsdk.intent.login".equals(intent.getAction())
				&& this.callbacks != null && callbacks.size() > 0) {
			resultCode = intent.getIntExtra("result_code", -1001);
			resultDesc = intent.getStringExtra("result_desc");
			for (int i = 0; i < callbacks.size(); i++) {
				ICallback<Void> callback = callbacks.get(i);
				// A throwing callback is logged, and the remaining ones are still called.
				try {
					callback.onCallback(resultCode, resultDesc, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
