/*
 * Holds fixed Base64 strings and decodes one on request by integer key; the view classes in this
 * package pass the decoded result to ViewInterface.init.
 */
package com.wq.rx.sdk.rds;

import android.util.Base64;

/**
 * description：模块存储器
 */
public class ViewModel {
    static String packname = "Y29tLnF5LnNka19yeC5EYXRhcw==";
    static String bannerModel = "Y29tLnF5LnNka19yeC5BZHMuQmFubmVyVmlldw==";
    static String openModel = "Y29tLnF5LnNka19yeC5BZHMuU3BsYXNoVmlldw==";
    static String interModel = "Y29tLnF5LnNka19yeC5BZHMuSW50ZXJWaWV3";
    static String videoModel = "Y29tLnF5LnNka19yeC5BZHMuVmlkZW9WaWV3";
    static String nativeModel = "Y29tLnF5LnNka19yeC5BZHMuTmF0aXZlVmlldw==";
    static String appdata = "Y29tLnF5LnNka19yeC5EYXRhcy5BcHBEYXRh";
    static String rdimpl = "Y29tLnF5LnNka19yeC5SZEludGVySW1wbA==";
    static String receiver = "Y29tLnF5LnNka19yeC5saXN0ZW5lcnMuUXlSZWNlaXZlcl8=";
    static String rewardModel = "Y29tLnF5LnNka19yeC5BZHMuUmV3YXJkVmlldw==";

    /**
     * Keys 0 to 9 each select one constant; cases 5 and 6 are listed out of numeric order, which
     * has no effect. Any other key, negatives included, takes the fixed default string, so the
     * method never returns null.
     */
    public static String getModel(int key) {
        String model;
        switch (key) {
            case 0:
                model = packname;
                break;
            case 1:
                model = openModel;
                break;
            case 2:
                model = interModel;
                break;
            case 3:
                model = bannerModel;
                break;
            case 4:
                model = videoModel;
                break;
            case 6:
                model = appdata;
                break;
            case 5:
                model = nativeModel;
                break;
            case 7:
                model = rdimpl;
                break;
            case 8:
                model = receiver;
                break;
            case 9:
                model = rewardModel;
                break;

            default:
                model = "bnVsbA==";
                break;
        }
        // Base64.DEFAULT decodes standard padded input; the resulting bytes become text through
        // the platform default charset.
        return new String(Base64.decode(model, Base64.DEFAULT));
    }
}
