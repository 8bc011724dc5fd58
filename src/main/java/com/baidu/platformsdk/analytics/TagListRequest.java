/*
 * Uploads a batch of AnalyticsRecord objects as one protocol request to TAG_LIST_URL. create fixes
 * the command and mode and keeps the caller's list. When the request runs, buildRequestBody sorts
 * that list in place and turns each record into JSON. handleResult then reacts to the server's
 * result code.
 */
package com.baidu.platformsdk.analytics;

import android.content.Context;

import com.baidu.platformsdk.account.BDPlatformPassportContext;
import com.baidu.platformsdk.protocol.ConstantSetting;
import com.baidu.platformsdk.protocol.ParseResult;
import com.baidu.platformsdk.protocol.ProtocolConfig;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.ProtocolRequest;
import com.baidu.platformsdk.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagListRequest extends ProtocolRequest<Void> {

    private List<AnalyticsRecord> tags;

    private TagListRequest(Context context) {
        super(context, ProtocolConfig.TAG_LIST_URL, ProtocolContext.createDefault());
    }

    /**
     * The list is kept by reference, not copied, so the caller's list is the one sorted and read
     * when the body is built. The sign argument is not stored.
     */
    public static TagListRequest create(Context context, int sign, List<AnalyticsRecord> tagList) {
        TagListRequest request = new TagListRequest(context);
        request.setCommand((short) 40);
        request.setMode(0);
        request.tags = tagList;
        return request;
    }

    @Override
    protected boolean handleResult(final ProtocolContext protocolContext, int resultCode,
            ParseResult<String, Void> result, JSONObject resultData) {
        super.handleResult(protocolContext, resultCode, result, resultData);

        // On code 0 the message is forced to "ok". On an invalid-login code the cached token and
        // the passport ueda are cleared, so later records and requests no longer carry them.
        if (resultCode == 0) {
            result.message = "ok";
        } else if (resultCode == RESULT_CODE_LOGIN_INVALID) {
            ProtocolConfig.cachedToken = null;
            BDPlatformPassportContext.getInstance().setUeda(null);
        }

        // Always returns true, whatever result code came back.
        return true;
    }

    @Override
    protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
        // Sorting mutates the caller's list into ascending elapsedTime order, so TAGLIST goes out
        // oldest first.
        Collections.sort(tags);// 按时间排序后提交

        JSONObject result = new JSONObject();
        result.put("VER", "1.0.0");

        JSONArray tagList = new JSONArray();
        // A fixed Locale.US pattern keeps the TIME digits and layout the same on every device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        boolean performanceEnabled = ConstantSetting.getInstance().isPerformanceLogEnabled();
        for (AnalyticsRecord tag : tags) {
            // PerformanceTag records are sent only when performance logging is on. All other
            // records are always sent.
            if (!(tag instanceof PerformanceTag) || performanceEnabled) {
                tagList.put(tag.toJson(sdf));
            }
            // Every record is logged, including the PerformanceTag records that were left out of
            // the body.
            LogUtils.log(
                    "BaiduPlatformSDK",
                    "tag in request. PerformanceTag: " + (tag instanceof PerformanceTag) + ", "
                            + tag.toDisplayString(sdf));
        }
        result.put("TAGLIST", tagList);
        return result;
    }
}
