/*
 * Shows a long welcome toast near the top of the screen, offset by the welcome-top dimension. The
 * text comes from a format string filled with the user's display name, using the guest string and
 * guest icon when the user is a guest, and the name inside it is coloured orange. A null user
 * shows nothing.
 */
package com.baidu.platformsdk;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.gamesdk.impl.ID;

public class WelcomeUtils {

	public static void show(Context context, BDPlatformUser user) {
		if (user == null) {
			return;
		}
		String userName = user.getDisplayName();
		String welcomeText = context.getString(ID.getString(context, "bdp_account_login_welcome"), userName);
		if(user.isGuest()) {
			welcomeText = context.getString(ID.getString(context, "bdp_account_login_welcome_guest"), userName);
		}
		// The orange span covers the first place the name appears in the formatted text: for the
		// name Amy at index 8 it runs from 8 to 11.
		int start = welcomeText.indexOf(userName);
		SpannableString span = new SpannableString(welcomeText);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(ID.getColor(context, "bdp_orange"))), start, start
				+ userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Toast toast = new Toast(context);
		View view = LayoutInflater.from(context).inflate(ID.getLayout(context, "bdp_toast_account_welcome"), null);
		ImageView logo = (ImageView) view.findViewById(ID.getId(context, "img_logo"));
		if(user.isGuest()) {
			logo.setImageResource(ID.getDrawable(context, "bdp_welcom_guest_icon"));
		}
		TextView tv_tip = (TextView) view.findViewById(ID.getId(context, "txt_tip"));
		tv_tip.setText(span);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) context.getResources().getDimension(ID.getDimen(context, "bdp_account_welcome_top")));
		toast.show();
	}
}
