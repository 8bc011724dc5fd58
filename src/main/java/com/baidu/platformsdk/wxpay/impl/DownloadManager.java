/*
 * Downloads the plugin APK over HTTP into a fixed path under the app's internal files directory
 * and then installs it. startDownload resolves the path and runs a DownloadTask. Its
 * doInBackground picks a proxy when on a mobile network and streams the response into the file.
 * Its onPostExecute reports success or failure through the callback and, on success, calls chmod
 * 644 on the file and passes it to ApkUtil.install. The context is kept in a static field shared
 * by every instance, and getSavePath reads it, so a DownloadManager must be constructed before
 * getSavePath is called.
 */
package com.baidu.platformsdk.wxpay.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.platformsdk.wxpay.BDPWXPaySDK;
import com.baidu.platformsdk.wxpay.IPayCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

@SuppressLint("NewApi")
public class DownloadManager {
	private static final String ROOTNAME = "com.baidu.plaformsdk";
	private static final String DIRNAME = "wxpay";
	public static final String FILENAME = "bdpwxpayplugin.apk";

	/**
	 * Static, so each new DownloadManager replaces the context used by getSavePath and by every
	 * later task.
	 */
	private static Context mContext;
	/**
	 * Timeouts in milliseconds for the HTTP connection.
	 */
	private int connectTimeout = 10000;
	private int readTimeout = 10000;
	/**
	 * Set only by detectProxy; when it stays null, the connection is opened without an explicit
	 * proxy.
	 */
	Proxy mProxy = null;

	public DownloadManager(Context context) {
		mContext = context;
	}

	/**
	 * 下载
	 *
	 * @param path
	 *            网络路径
	 */
	public void startDownload(String path, IPayCallback callback) {
		// 获取保存路径
		String savePath = getSavePath();
		// 开始异步任务下载
		if (Build.VERSION.SDK_INT >= 11) {
			// On API 11+ the task goes to the shared thread pool instead of the default serial
			// executor, so it does not queue behind other AsyncTasks.
			DownloadTask dl = new DownloadTask(mContext, path, savePath,
					callback);
			dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			DownloadTask task = new DownloadTask(mContext, path, savePath,
					callback);
			task.execute();
		}

	}

	/**
	 * 应用内部存储中的保存路径
	 */
	public static String getSavePath() {
		// Creates both directory levels if absent, giving
		// <filesDir>/com.baidu.plaformsdk/wxpay/bdpwxpayplugin.apk.
		File dir = new File(mContext.getFilesDir() + File.separator + ROOTNAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		dir = new File(dir.getAbsolutePath() + File.separator + DIRNAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator + FILENAME;
	}

	private static class ResultBean {
		boolean success;
		String resultDes;
	}

	private class DownloadTask extends AsyncTask<Void, Void, ResultBean> {
		private Context context;
		private String urlStr;
		private String path;
		private IPayCallback callback;

		public DownloadTask(Context context, String urlStr, String path,
				IPayCallback callback) {
			super();
			this.context = context;
			this.urlStr = urlStr;
			this.path = path;
			this.callback = callback;
		}

		/**
		 * Runs on the main thread; result is never dereferenced when callback is null, which is
		 * the case where doInBackground returned null.
		 */
		@Override
		protected void onPostExecute(ResultBean result) {
			super.onPostExecute(result);
			if (callback != null) {
				callback.onCallback(result.success ? BDPWXPaySDK.RESULT_CODE_UPDATE_SUCCESS
						: BDPWXPaySDK.RESULT_CODE_UPDATE_FAILED, result.resultDes);
				// 完成
				if (result.success) {
					File file = new File(path);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (file != null && file.exists()) {
						chmod(file.getAbsolutePath());
					}
					ApkUtil.install(context, path);
				}
			}
		}

		/**
		 * Starts the chmod process without waiting for it to finish; exec failures are only
		 * printed.
		 */
		public void chmod(String path) {
			String command = "chmod 644 " + path;
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(command);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected ResultBean doInBackground(Void... params) {
			// Without a callback nothing is downloaded and null is returned.
			if (callback != null) {
				ResultBean result = new ResultBean();
				result.success = false;
				detectProxy();
				try {
					InputStream is = null;
					HttpURLConnection urlConnection;
					URL url = new URL(urlStr);
					if (mProxy != null) {
						urlConnection = (HttpURLConnection) url
								.openConnection(mProxy);
					} else {
						urlConnection = (HttpURLConnection) url
								.openConnection();
					}
					urlConnection.setConnectTimeout(connectTimeout);
					urlConnection.setReadTimeout(readTimeout);
					urlConnection.setDoInput(true); // 接收数据
					urlConnection.connect();
					is = urlConnection.getInputStream();

					File file = new File(path);
					// The old file is removed first so a fresh empty file receives the new bytes.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();

					FileOutputStream fos = new FileOutputStream(file);
					byte[] b = new byte[1024];
					int len = 0;
					while ((len = is.read(b)) > 0) // 将数据流中的字节读出来
					{
						fos.write(b, 0, len);
					}
					fos.close();
					is.close();
					result.success = true;
				} catch (IOException e) {
					e.printStackTrace();
					result.resultDes = e.getMessage();
				}
				return result;
			} else {
				return null;
			}
		}

		/**
		 * 检测代理
		 */
		private void detectProxy() {
			ConnectivityManager connManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();

			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				// A proxy is used only on a mobile connection whose system default proxy host is
				// non-null.
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					String proxyHost = android.net.Proxy.getDefaultHost();
					int port = android.net.Proxy.getDefaultPort();
					if (proxyHost != null) {
						InetSocketAddress sa = new InetSocketAddress(proxyHost,
								port);
						mProxy = new Proxy(Proxy.Type.HTTP, sa);
					}
				}
			}

		}

	}
}
