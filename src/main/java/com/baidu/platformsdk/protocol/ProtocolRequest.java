/*
 * Base for one blocking JSON-over-HTTP platform call. run builds an envelope from the command, the
 * mode and the ProtocolContext fields, lets a subclass supply Data, posts it, then parses the
 * answer. Every outcome passes through finish, which stores the code and description that the
 * getters later return: transport failures give -1, and JSON or handler failures give -2. The
 * answer's ServerTime feeds ProtocolHelper, and any Notice object is kept. cancel disconnects the
 * connection that post publishes in a volatile field, which ends a run blocked on another thread.
 */
package com.baidu.platformsdk.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 平台协议请求基类。
 * 请求：POST JSON {Cmd, Mode, AppID, AppKey, Channel, Package, SessionID, AccessToken, Data}
 * 应答：JSON {ResultCode, ResultDesc, ServerTime, Data, Notice}
 */
public abstract class ProtocolRequest<T> {
    public static final int RESULT_CODE_NETWORK_ERROR = -1;
    public static final int RESULT_CODE_PARSE_ERROR = -2;
    public static final int RESULT_CODE_LOGIN_INVALID = 40100;
    private static final int TIMEOUT_MS = 15000;

    protected final Context context;
    private final String url;
    private final ProtocolContext protocolContext;
    private short command;
    private int mode;
    private boolean forceHttp;

    /**
     * Starts as a network error, so an object that never reached an answer reports retryable.
     */
    private int resultCode = RESULT_CODE_NETWORK_ERROR;
    private String resultDesc;
    private T resultData;
    private ErrorBean notice;
    /**
     * Non-null only while post is in flight, so cancel on another thread has something to abort.
     */
    private volatile HttpURLConnection connection;

    protected ProtocolRequest(Context context, String url, ProtocolContext protocolContext) {
        // Holds the application context rather than the caller's, so a request that outlives an
        // Activity does not keep it.
        this.context = context.getApplicationContext();
        this.url = url;
        this.protocolContext = protocolContext;
    }

    /**
     * 握手请求：取得会话和服务器开关
     */
    public static ProtocolRequest create(Context context, boolean forceHttp) {
        ProtocolRequest<Void> request = new HandshakeRequest(context);
        request.forceHttp = forceHttp;
        return request;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    protected JSONObject buildRequestBody(ProtocolContext protocolContext) throws JSONException {
        return new JSONObject();
    }

    /**
     * 处理应答数据，返回false表示数据无法解析（原因写入result.errorMessage）
     */
    protected boolean handleResult(ProtocolContext protocolContext, int resultCode,
            ParseResult<String, T> result, JSONObject resultData) {
        // The default accepts any answer and leaves result.result null, so getResultData returns
        // null.
        return true;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    T getResultData() {
        return resultData;
    }

    ErrorBean getNotice() {
        return notice;
    }

    public boolean isForceHttp() {
        return forceHttp;
    }

    /**
     * 网络不通时可以重试
     */
    public boolean shouldRetry() {
        // Only transport failures retry, including a non-200 status and an empty url; server error
        // codes and parse failures do not.
        return resultCode == RESULT_CODE_NETWORK_ERROR;
    }

    void cancel() {
        // Reads the volatile field once, so post clearing it to null cannot slip between the check
        // and the disconnect.
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 发送请求并解析应答，在调用线程上阻塞执行
     */
    void run() {
        String answer;
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("Cmd", command);
            envelope.put("Mode", mode);
            envelope.put("AppID", protocolContext.getAppId());
            envelope.put("AppKey", protocolContext.getAppKey());
            envelope.put("Channel", protocolContext.getChannelId(context));
            envelope.put("Package", protocolContext.getPackageName());
            envelope.put("SessionID", protocolContext.getSessionId());
            envelope.put("AccessToken", protocolContext.getAccessToken());
            envelope.put("Data", buildRequestBody(protocolContext));
            answer = post(envelope.toString());
        } catch (JSONException e) {
            finish(RESULT_CODE_PARSE_ERROR, e.getMessage());
            return;
        } catch (IOException e) {
            // https不通时下次改用http
            forceHttp = true;
            finish(RESULT_CODE_NETWORK_ERROR, "network error: " + e.getMessage());
            return;
        }

        try {
            JSONObject json = new JSONObject(answer);
            // Runs before ResultCode is read, so the clock updates even when the rest of the
            // answer is rejected.
            ProtocolHelper.syncServerTime(json.optLong("ServerTime"));
            JSONObject noticeJson = json.optJSONObject("Notice");
            if (noticeJson != null) {
                notice = ErrorBean.parse(noticeJson);
            }
            // A missing or non-numeric ResultCode throws and ends as -2 with "bad answer".
            int code = json.getInt("ResultCode");
            ParseResult<String, T> result = new ParseResult<String, T>();
            result.message = json.optString("ResultDesc");
            // On success the server's code passes through unchanged, for example one equal to
            // RESULT_CODE_LOGIN_INVALID, and only then is resultData taken from result.result.
            if (handleResult(protocolContext, code, result, json.optJSONObject("Data"))) {
                resultData = result.result;
                finish(code, result.message);
            } else {
                // A handler rejection replaces the server code, and the description comes from
                // result.errorMessage.
                finish(RESULT_CODE_PARSE_ERROR, result.errorMessage);
            }
        } catch (JSONException e) {
            finish(RESULT_CODE_PARSE_ERROR, "bad answer: " + e.getMessage());
        }
    }

    private void finish(int code, String desc) {
        resultCode = code;
        resultDesc = desc;
        LogUtils.log("BaiduPlatformSDK", "cmd " + command + " -> " + code + " " + desc);
    }

    private String post(String body) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no server address");
        }
        String target = forceHttp ? url.replace("https://", "http://") : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        // Published before connecting, so cancel can interrupt the connect, the write or the read.
        connection = conn;
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Any status other than 200 becomes an IOException, so run reports it as a network
            // error and sets forceHttp.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    /**
     * Always posts to ProtocolConfig.SERVER_URL with the shared ProtocolContext and the handshake
     * command; mode stays 0.
     */
    private static class HandshakeRequest extends ProtocolRequest<Void> {

        HandshakeRequest(Context context) {
            super(context, ProtocolConfig.SERVER_URL, ProtocolContext.getInstance());
            setCommand(ProtocolTag.CMD_HANDSHAKE);
        }

        @Override
        protected boolean handleResult(ProtocolContext protocolContext, int resultCode,
                ParseResult<String, Void> result, JSONObject resultData) {
            // Only the success code 0 requires a SessionID; other codes pass through with nothing
            // stored.
            if (resultCode == 0) {
                if (resultData == null || TextUtils.isEmpty(resultData.optString("SessionID"))) {
                    result.errorMessage = "no session";
                    return false;
                }
                // The switches are updated before the session id is cached, and neither happens
                // unless SessionID is non-empty.
                ConstantSetting.getInstance().update(resultData);
                ProtocolConfig.cachedToken = resultData.optString("SessionID");
            }
            return true;
        }
    }
}
