/*
 * Shows a long, centred custom toast with the user's display name after a guest bind; a null user
 * shows nothing, and a null result leaves the layout's own tip text in place.
 */
package com.baidu.platformsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamesdk.impl.ID;

public class WelcomeGuestBindSuccessUtils {

	public static void show(Context context, BDPlatformUser user,String result) {

		if (user == null) {
			return;
		}
		String userName = user.getDisplayName();
		Toast toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(ID.getLayout(context, "bdp_dialog_visitor_bind_success"), null);
		
		TextView tv_tip = (TextView) view.findViewById(ID.getId(context, "txt_tip"));
		TextView tv_username = (TextView) view.findViewById(ID.getId(context, "tv_guest_title"));
		tv_username.setText(userName);
		if (result != null) {
			tv_tip.setText(result);
		}
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
