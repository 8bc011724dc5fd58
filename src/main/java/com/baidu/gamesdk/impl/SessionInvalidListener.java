/*
 * Callback for a platform session becoming invalid, naming the reporting controller.
 */
package com.baidu.gamesdk.impl;

import android.content.Context;

public interface SessionInvalidListener {
	
	void onSessionInvalid(Context context, SessionController source);

}
