/*
 * Builds performance analytics records whose tag code is one of the 30 constants 201–230 declared
 * here, a range that neither AccountTag nor TagCodes uses. create just calls the protected
 * constructor. withDeviceState attaches a small JSON holding the time since boot and a 0/1 flag,
 * then returns the same object for chaining.
 */
package com.baidu.platformsdk.analytics;

import android.os.SystemClock;

import com.baidu.platformsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceTag extends AnalyticsRecord {

	public static final int CODE_201 = 201;

	public static final int CODE_202 = 202;

	public static final int CODE_203 = 203;

	public static final int CODE_204 = 204;

	public static final int CODE_205 = 205;

	public static final int CODE_206 = 206;

	public static final int CODE_207 = 207;

	public static final int CODE_208 = 208;

	public static final int CODE_209 = 209;

	public static final int CODE_210 = 210;

	public static final int CODE_211 = 211;

	public static final int CODE_212 = 212;

	public static final int CODE_213 = 213;

	public static final int CODE_214 = 214;

	public static final int CODE_215 = 215;

	public static final int CODE_216 = 216;

	public static final int CODE_217 = 217;

	public static final int CODE_218 = 218;

	public static final int CODE_219 = 219;

	public static final int CODE_220 = 220;

	public static final int CODE_221 = 221;

	public static final int CODE_222 = 222;

	public static final int CODE_223 = 223;

	public static final int CODE_224 = 224;

	public static final int CODE_225 = 225;

	public static final int CODE_226 = 226;

	public static final int CODE_227 = 227;

	public static final int CODE_228 = 228;

	public static final int CODE_229 = 229;

	public static final int CODE_230 = 230;

	protected PerformanceTag(int tagCode) {
		super(tagCode);
	}

	public static PerformanceTag create(int tagCode) {
		return new PerformanceTag(tagCode);
	}

	/**
	 * Stores the device uptime and the given state as the extend json.
	 */
	public AnalyticsRecord withDeviceState(boolean state) {

		// elapsedRealtime counts milliseconds since boot, including deep sleep, so it is not
		// wall-clock time; for example, 3600000 means one hour after boot.
		long time = SystemClock.elapsedRealtime();
		try {

			JSONObject json = new JSONObject();
			// Both values are stored as strings, so a reader of devicestart gets "3600000" rather
			// than a number.
			json.put("devicestart", String.valueOf(time));
			json.put("state", state ? "1" : "0");

			setExtendJson(json);
		} catch (JSONException e2) {
			// On failure the record keeps whatever extend JSON it already had and is still
			// returned; the time and state are only logged.
			LogUtils.error("BaiduPlatformSDK", "build performance tag fail: " + time + ","
					+ state);
		}
		return this;
	}

}
