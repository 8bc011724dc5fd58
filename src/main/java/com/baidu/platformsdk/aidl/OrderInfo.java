/*
 * Carries an order's serial, product name, ratio, total price in cents, extra info and a user id
 * across processes as a Parcelable. writeToParcel and CREATOR move the six fields in one fixed
 * order, and the reader goes through the setters. A new field therefore has to be added to both at
 * the same position.
 */
package com.baidu.platformsdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OrderInfo implements Parcelable {

	public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {

		@Override
		public OrderInfo createFromParcel(Parcel source) {

			OrderInfo info = new OrderInfo();

			// Going through the setter trims the serial again on the reading side.
			info.setCooperatorOrderSerial(source.readString());
			info.setProductName(source.readString());
			info.setRatio(source.readInt());
			info.setTotalPriceCent(source.readLong());
			info.setExtInfo(source.readString());
            info.setCpUid(source.readString());

			return info;
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};

	private String cooperatorOrderSerial;

	private String productName;

	private int ratio;

	private long totalPriceCent;

	private String extInfo;

    private String cpUid;

	public String getCooperatorOrderSerial() {
		return cooperatorOrderSerial;
	}

	public boolean isCooperatorOrderSerialValid() {
		boolean result = true;

		// A null or empty serial fails, and so does one longer than 128 chars; otherwise every
		// char must be a letter, a digit, '-' or '_'. For example, "A_1-b" passes and "a.b" fails
		// at the dot. Character.isLetterOrDigit also accepts non-Latin letters.
		if (TextUtils.isEmpty(cooperatorOrderSerial) || cooperatorOrderSerial.length() > 128) {
			result = false;
		} else {
			for (int i = 0; i < cooperatorOrderSerial.length(); i++) {
				char c = cooperatorOrderSerial.charAt(i);
				if (!(Character.isLetterOrDigit(c) || (c == '-') || (c == '_'))) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
		this.cooperatorOrderSerial = cooperatorOrderSerial;
		// Null stays null, which isCooperatorOrderSerialValid then rejects; any other value loses
		// its surrounding whitespace, so " ab " is stored and validated as "ab".
		if (this.cooperatorOrderSerial != null) {
			this.cooperatorOrderSerial = cooperatorOrderSerial.trim();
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
    	dest.writeString(cooperatorOrderSerial);
    	dest.writeString(productName);
    	dest.writeInt(ratio);
    	dest.writeLong(totalPriceCent);
    	dest.writeString(extInfo);
        dest.writeString(cpUid);
    }
}
