/*
 * Holds the payment order a caller submits and moves it between components as a Parcelable. It
 * carries an order serial, a user id, a product name, a ratio, a total price and extra info. The
 * serial is trimmed when set, and isCooperatorOrderSerialValid checks its format; no other field
 * is checked here. writeToParcel and CREATOR handle the six fields in one fixed order that both
 * must share.
 */
package com.baidu.platformsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 充值订单信息
 */
public class PayOrderInfo implements Parcelable {

    private String cooperatorOrderSerial;

    /** 开发者填写的用户ID */
    private String cpUid;

    private String productName;

    private int ratio;

    private long totalPriceCent;

    private String extInfo;

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    /**
     * Accepts a serial of 1 to 128 characters made only of letters, digits, '-' or '_'. For
     * example, "A1-b_2" passes, "A1 b" fails on the space, and null or empty fails.
     * isLetterOrDigit follows Unicode, so non-ASCII letters pass too.
     */
    public boolean isCooperatorOrderSerialValid() {
        boolean isValid = false;

        // The do/while(false) lets the empty and length checks break out to the false result,
        // while a bad character returns false at once.
        do {
            if (TextUtils.isEmpty(cooperatorOrderSerial)) {
                break;
            } else if (cooperatorOrderSerial.length() > 128) {
                break;
            }

            for (int i = 0; i < cooperatorOrderSerial.length(); i++) {
                char c = cooperatorOrderSerial.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != '-' && c != '_') {
                    return false;
                }
            }

            isValid = true;
        } while (false);

        return isValid;
    }

    /**
     * Trims leading and trailing whitespace, so the validity check and the parcel both see the
     * trimmed value; null is stored as null.
     */
    public void setCooperatorOrderSerial(String orderSerial) {
        cooperatorOrderSerial = orderSerial;
        if (cooperatorOrderSerial != null) {
            cooperatorOrderSerial = cooperatorOrderSerial.trim();
        }
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCpUid() {
        return cpUid;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is serial, product name, ratio, price, extra info, user id; createFromParcel
        // reads in this same order.
        dest.writeString(cooperatorOrderSerial);
        dest.writeString(productName);
        dest.writeInt(ratio);
        dest.writeLong(totalPriceCent);
        dest.writeString(extInfo);
        dest.writeString(cpUid);
    }

    public static final Parcelable.Creator<PayOrderInfo> CREATOR = new Parcelable.Creator<PayOrderInfo>() {

        @Override
        public PayOrderInfo createFromParcel(Parcel source) {
            PayOrderInfo info = new PayOrderInfo();
            // The serial passes through its setter again, so it is trimmed on arrival as well.
            info.setCooperatorOrderSerial(source.readString());
            info.setProductName(source.readString());
            info.setRatio(source.readInt());
            info.setTotalPriceCent(source.readLong());
            info.setExtInfo(source.readString());
            info.setCpUid(source.readString());
            return info;
        }

        @Override
        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };
}
