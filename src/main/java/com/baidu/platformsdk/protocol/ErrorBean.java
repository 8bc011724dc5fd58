/*
 * Parses a notice object from a server reply into text and two button definitions. It is
 * Serializable, which lets it travel as an Intent extra.
 */
package com.baidu.platformsdk.protocol;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务器应答中附带的提示，由ErrorDialogActivity显示。按钮类型：1继续，2取消，4打开url
 */
public class ErrorBean implements Serializable {
    private String content;
    private String btnOneMsg;
    private int btnOneType;
    private String btnOneUrl;
    private String btnTwoMsg;
    private int btnTwoType;
    private String btnTwoUrl;

    public static ErrorBean parse(JSONObject json) {
        ErrorBean bean = new ErrorBean();
        bean.content = json.optString("Content");
        bean.btnOneMsg = json.optString("BtnOneMsg");
        // Missing types default to 1 for the first button and 2 for the second, so a reply with
        // only text still gets a continue and a cancel button.
        bean.btnOneType = json.optInt("BtnOneType", 1);
        // Text and URL fields become empty strings when absent.
        bean.btnOneUrl = json.optString("BtnOneUrl");
        bean.btnTwoMsg = json.optString("BtnTwoMsg");
        bean.btnTwoType = json.optInt("BtnTwoType", 2);
        bean.btnTwoUrl = json.optString("BtnTwoUrl");
        return bean;
    }

    public String getContent() {
        return content;
    }

    public String getBtnOneMsg() {
        return btnOneMsg;
    }

    public int getBtnOneType() {
        return btnOneType;
    }

    public String getBtnOneUrl() {
        return btnOneUrl;
    }

    public String getBtnTwoMsg() {
        return btnTwoMsg;
    }

    public int getBtnTwoType() {
        return btnTwoType;
    }

    public String getBtnTwoUrl() {
        return btnTwoUrl;
    }
}
