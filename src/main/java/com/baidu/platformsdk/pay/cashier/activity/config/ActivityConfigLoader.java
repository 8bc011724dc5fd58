/*
 * Sends the activity config request and turns a successful JSON reply into an
 * ActivityConfigResponse for the caller.
 */
package com.baidu.platformsdk.pay.cashier.activity.config;

import android.content.Context;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.ActionHelper;
import com.baidu.platformsdk.protocol.ProtocolTag;

import org.json.JSONObject;

/**
 * 从服务器加载收银台营销配置
 */
public class ActivityConfigLoader {

    public void load(Context context, final ICallback<ActivityConfigResponse> callback) {
        ActionHelper.send(context, ProtocolTag.CMD_ACTIVITY_CONFIG, null, new ICallback<JSONObject>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, JSONObject data) {
                // Only result code 0 is parsed. Any other code reaches the caller with its
                // original code and description, and with null data.
                callback.onCallback(resultCode, resultDesc, resultCode == 0 ? ActivityConfigResponse.fromJson(data) : null);
            }
        });
    }
}
