/*
 * Records one analytics event: its id, the time it was created, the caller's access token and
 * ueda, and an optional JSON payload. The public constructor reads the token and ueda from
 * BDPlatformPassportContext at creation. createFromStored takes the token and the elapsed time
 * from the caller instead. The put methods fill the payload in place and return the same record so
 * calls can be chained. toJson builds the upload form of the record, toDisplayString builds the
 * log form, and compareTo orders records by elapsedTime.
 */
package com.baidu.platformsdk.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.pay.result.PayResultStatus;
import com.baidu.platformsdk.protocol.ProtocolHelper;
import com.baidu.platformsdk.protocol.codec.Base64Codec;
import com.baidu.platformsdk.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records are ordered only by elapsedTime, so two records taken in the same millisecond compare as
 * equal even when their ids differ.
 */
public class AnalyticsRecord implements Comparable {

    private int id;
    private long elapsedTime; // 用于排序，这是相对于系统启动的时间（毫秒）
    private long timestamp; // 记录创建时的时间（毫秒）
    private String accessToken;
    private String ueda;
    private JSONObject extendJson;

    @Override
    public int compareTo(Object obj) {
        // The raw Comparable lets any object through, but the cast throws ClassCastException for
        // anything that is not an AnalyticsRecord.
        AnalyticsRecord other = (AnalyticsRecord) obj;
        return compareElapsedTime(other);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUeda() {
        return ueda;
    }

    public void setUeda(String ueda) {
        this.ueda = ueda;
    }

    public JSONObject getExtendJson() {
        return extendJson;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    protected AnalyticsRecord(int tagId) {

        id = tagId;
        // elapsedRealtime keeps counting while the device sleeps and is not changed when the user
        // resets the wall clock, which makes it a steady sort key.
        elapsedTime = SystemClock.elapsedRealtime();
        timestamp = System.currentTimeMillis();
        // The token and ueda are copied once here, so a later login or logout does not change a
        // record that already exists.
        accessToken = BDPlatformPassportContext.getInstance().getAccessToken();
        ueda = BDPlatformPassportContext.getInstance().getUeda();
    }

    protected AnalyticsRecord(int tagId, String _elapsedTime, String _accessToken) {

        id = tagId;
        // A null or non-numeric string makes Long.valueOf throw NumberFormatException, so no
        // record is built from it.
        elapsedTime = Long.valueOf(_elapsedTime);
        // Only the elapsed time comes from the stored value, so timestamp, and with it
        // toDisplayString, shows when the record was rebuilt and not when the event happened.
        timestamp = System.currentTimeMillis();
        accessToken = _accessToken;
        ueda = BDPlatformPassportContext.getInstance().getUeda();
    }

    public static AnalyticsRecord create(int tagId) {
        return new AnalyticsRecord(tagId);
    }

    public static AnalyticsRecord createFromStored(int tagId, String _elapsedTime,
            String _accessToken) {
        return new AnalyticsRecord(tagId, _elapsedTime, _accessToken);
    }

    public AnalyticsRecord setExtendJson(JSONObject _extendJson) {
        extendJson = _extendJson;
        return this;
    }

    /**
     * Null arguments are stored as empty strings. A later call to this method or to putActionError
     * replaces act_id, so each record keeps one action. Any JSON error is swallowed and the record
     * is returned unchanged.
     */
    public AnalyticsRecord putActionContent(String actId, String content) {
        try {
            if (extendJson == null) {
                extendJson = new JSONObject();
            }
            extendJson.put("act_id", actId == null ? "" : actId);
            extendJson.put("content_json", content == null ? "" : content);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Writes act_id, errorId and desc into the same payload. Keys written earlier by other put
     * methods stay in place unless they share a name.
     */
    public AnalyticsRecord putActionError(String actId, String errorId, String description) {
        try {
            if (extendJson == null) {
                extendJson = new JSONObject();
            }
            extendJson.put("act_id", actId == null ? "" : actId);
            extendJson.put("errorId", errorId == null ? "" : errorId);
            extendJson.put("desc", description == null ? "" : description);
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Writes StatusDesc, PayID and a numeric StatusCode. Null strings become empty strings.
     */
    public AnalyticsRecord putPayStatus(PayResultStatus status, String statusDescription,
            String payId) {
        try {
            if (extendJson == null) {
                extendJson = new JSONObject();
            }
            extendJson.put("StatusDesc", statusDescription == null ? "" : statusDescription);
            extendJson.put("PayID", payId == null ? "" : payId);
            // StatusCode mapping: success and submit give 0, fail gives 1, cancel gives 2,
            // notSupport gives 3. Any other status writes no StatusCode at all.
            switch (status) {
                case cancel:
                    extendJson.put("StatusCode", 2);
                    break;
                case fail:
                    extendJson.put("StatusCode", 1);
                    break;
                case success:
                    extendJson.put("StatusCode", 0);
                    break;
                case notSupport:
                    extendJson.put("StatusCode", 3);
                    break;
                case submit:
                    extendJson.put("StatusCode", 0);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
        }
        return this;
    }

    /**
     * Builds a new object on each call. Because every exception is caught, a failure part way
     * through returns whatever keys were already written, and at least ID and TIME come first.
     */
    public JSONObject toJson(SimpleDateFormat sdf) {

        JSONObject t = new JSONObject();

        try {
            t.put("ID", String.valueOf(id));
            // TIME is taken from elapsedTime after ProtocolHelper.elapsedToWallClock converts it,
            // not from timestamp, so stored records get a time drawn from their saved elapsed
            // value.
            t.put("TIME", sdf.format(new Date(ProtocolHelper.elapsedToWallClock(elapsedTime))));

            // The AccessToken key is left out when the token is null or empty. ExtendJson is left
            // out when there is no payload.
            if (!TextUtils.isEmpty(accessToken)) {
                t.put("AccessToken", accessToken);
            }

            if (extendJson != null) {
                String json = extendJson.toString();
                if (!TextUtils.isEmpty(json)) {
                    // The payload is sent as Base64 of its UTF-8 JSON text. The plain text is
                    // written only to the log.
                    t.put("ExtendJson", Base64Codec.encode(json.getBytes("utf-8")));

                    LogUtils.log("BaiduPlatformSDK", "extendJson: " + json);
                }
            }
        } catch (Exception e) {
        }

        return t;
    }

    /**
     * Used only for logging. It uses the creation timestamp and prints "null" when there is no
     * payload.
     */
    public String toDisplayString(SimpleDateFormat sdf) {
        String extendJsonString = extendJson == null ? "null" : extendJson.toString();
        return "id: " + id + ", time: " + sdf.format(new Date(timestamp)) + ", extend: "
                + extendJsonString;
    }

    /**
     * Returns -1, 0 or 1 instead of a subtraction, so a large gap cannot overflow. Example: 1000
     * against 2500 gives -1, so the record from 1000 sorts first.
     */
    public int compareElapsedTime(AnalyticsRecord obj) {
        if (elapsedTime < obj.elapsedTime) {
            return -1;
        } else if (elapsedTime == obj.elapsedTime) {
            return 0;
        }

        return 1;
    }
}
