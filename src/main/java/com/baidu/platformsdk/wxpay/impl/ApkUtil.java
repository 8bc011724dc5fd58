/*
 * Prepares a downloaded or copied plugin APK and opens the system package installer on it. On API
 * 24 and above, install hands the file over as a FileProvider content URI with a read grant. Below
 * that, it builds chmod commands for the file and each of its parent directories, runs them in
 * order on a background thread through ProcessUtils, and opens the installer with a plain file URI
 * once they finish. readAssets2SD supplies the local copy that install is later pointed at.
 */
package com.baidu.platformsdk.wxpay.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ApkUtil {
	/**
	 * Returns the external storage root when it is mounted, otherwise the fixed string "/sdcard",
	 * so callers always get a non-null path.
	 */
	public static String getSDCardRootPath() {
		boolean checkSDCardAvailable = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (checkSDCardAvailable) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return "/sdcard";
		}
	}

	public static void install(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
		// exactly this authority is configured with a path covering fileName.
		if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName+".bdgame.fileprovider", new File(fileName));
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			chmodFullFile(context, new File(fileName));
		}
	}

	/**
	 * Does nothing for a null file; otherwise each command is allowed up to 5000 ms, and the
	 * installer opens on the worker thread after the last one.
	 */
	private static void chmodFullFile(final Context context, final File file) {
		if (file != null) {
			ArrayList<String> cmds = new ArrayList<String>();
			getAllCommand(cmds, file);

			if (cmds.size() > 0) {
				String[] cmdsStr = new String[cmds.size()];
				for (int i = 0; i < cmds.size(); i++) {
					cmdsStr[i] = cmds.get(i);
					System.out.println(cmds.get(i));
				}

				ProcessUtils.executeProcess(cmdsStr, null, 5000, new ProcessUtils.ProcessListener() {
						@Override
						public void finish() {
							openInstallPage(context, Uri.fromFile(file));
						}
					});
			}
		}
	}

	private static void openInstallPage(Context context, Uri data) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Recurses up to the root, whose getParentFile is null, so the list runs from the file
	 * outward, e.g. for /a/b.apk: "chmod 644 /a/b.apk", "chmod 755 /a", "chmod 755 /".
	 */
	private static void getAllCommand(ArrayList<String> array, File file) {
		if (file != null) {
			String mode = file.isDirectory() ? "755" : "644";
			array.add("chmod " + mode + " " + file.getAbsolutePath());
			getAllCommand(array, file.getParentFile());
		}
	}

	/**
	 * Copies asset strOutFileName byte for byte to dstPath, replacing any existing file; returns
	 * true only after the whole stream is written, false on any exception, with both streams
	 * closed either way.
	 */
	public static boolean readAssets2SD(Context context, String strOutFileName,
			String dstPath) {
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			myInput = context.getAssets().open(strOutFileName);
			File file = new File(dstPath);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			myOutput = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e) {
				}
			}
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
}
