/*
 * Groups helper actions behind one enum value, INSTANCE. It puts text on the clipboard that
 * AppActivity holds, saves a decoded image as a JPEG under external storage and asks the media
 * scanner to index it, and logs page, click and bankruptcy events with fixed messages.
 */
package com.gartetor.org.common;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.baidu.ssphz.AppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public enum MethodCom {

	INSTANCE;

	public void setContentClipboard(String url) {
		ClipData clip = ClipData.newPlainText("simple text copy", url);
		// Uses the static clipboardManager on AppActivity, which must be set before this is
		// called.
		AppActivity.clipboardManager.setPrimaryClip(clip);
	}

	/**
	 * imagePath must name an image BitmapFactory can decode, as decodeFile returns null otherwise.
	 * Every call overwrites the same ssphzbaidushare.jpg, written as JPEG at quality 60.
	 */
	public void copyImage(String imagePath) {
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);// imagePath 是路径
		// The folder is directly under the external storage root, and mkdir creates only this last
		// level.
		String savePicturePathString = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
		File targetFile = null;
		File filePath = new File(savePicturePathString);
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		String shareImagePath = "ssphzbaidushare" + ".jpg";
		targetFile = new File(filePath, shareImagePath);// 保存截图

		try (FileOutputStream fos = new FileOutputStream(targetFile)) {
			boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			fos.flush();
			fos.close();
			Uri newuri = Uri.fromFile(targetFile);
			// The scan broadcast is sent whether or not compress succeeded; only the log line
			// differs.
			AppActivity.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newuri));
			if (isSuccess) {
				Log.i("sshd", "sharee success");
			} else {
				Log.i("sshd", "sharee false");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onPageStartTD(String id) {
		Log.i("sshd", "进入页面");
	}

	public void onPageEndTD(String id) {
		Log.i("sshd", "退出页面");
	}

	public void onClickable(String id) {
		Log.i("sshd", "点击按钮");
	}

	/*
	 * 破产统计
	 */
	public void onGoldBank(String param1, String param2, String param3,
			String param4) {
		Log.i("sshd", "破产");

		Map<String, String> value = new HashMap<String, String>();
		value.put("游戏名称", param1);
		value.put("房间级别", param2);
		value.put("输金币数", param3);
		value.put("游戏倍数", param4);
	}

}
