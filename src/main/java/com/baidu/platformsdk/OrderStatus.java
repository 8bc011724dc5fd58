/*
 * Carries the server's result for one order as a Parcelable: the caller's order serial, a price, a
 * Status value and a description. The enum is not written directly. writeToParcel maps it to a
 * private int code and CREATOR maps the code back, so both must keep the same field order and code
 * table. A status with no code, including null, is written as the unknown code and read back as
 * Unknown.
 */
package com.baidu.platformsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单服务器处理结果
 */
public class OrderStatus implements Parcelable {

    private String cpOrderSerial;

    private long orderPriceCent;

    private Status orderStatus;

    private String statusDesc;

    public enum Status {
        // 未知
        Unknown,

        // 提交
        Submit,

        // 成功
        Success,

        // 失败
        Fail,
    }

    /**
     * Wire codes for Status; Unknown is -1 and Submit is 0, so the value in the parcel is not the
     * enum's ordinal.
     */
    private static final int ORDER_STATUS_UNKNOWN = -1;

    private static final int ORDER_STATUS_INIT = 0;

    private static final int ORDER_STATUS_SUCCESS = 1;

    private static final int ORDER_STATUS_FAIL = 2;

    public String getCpOrderSerial() {
        return cpOrderSerial;
    }

    public void setCpOrderSerial(String cpOrderSerial) {
        this.cpOrderSerial = cpOrderSerial;
    }

    public long getOrderPriceCent() {
        return orderPriceCent;
    }

    public void setOrderPriceCent(long orderPriceCent) {
        this.orderPriceCent = orderPriceCent;
    }

    public Status getOrderStatus() {
        return orderStatus;
    }

    /**
     * The setter is named setStatus while the getter is getOrderStatus; CREATOR uses this setter.
     */
    public void setStatus(Status orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is serial, price, status code, description; createFromParcel must read in
        // exactly this order.
        dest.writeString(cpOrderSerial);
        dest.writeLong(orderPriceCent);
        // Starts at the unknown code, so Unknown, null or any status without a branch is written
        // as -1.
        int status = ORDER_STATUS_UNKNOWN;
        if (orderStatus == Status.Submit) {
            status = ORDER_STATUS_INIT;
        } else if (orderStatus == Status.Success) {
            status = ORDER_STATUS_SUCCESS;
        } else if (orderStatus == Status.Fail) {
            status = ORDER_STATUS_FAIL;
        }
        dest.writeInt(status);
        dest.writeString(statusDesc);
    }

    public static final Parcelable.Creator<OrderStatus> CREATOR = new Parcelable.Creator<OrderStatus>() {

        @Override
        public OrderStatus createFromParcel(Parcel source) {
            OrderStatus status = new OrderStatus();
            status.setCpOrderSerial(source.readString());
            status.setOrderPriceCent(source.readLong());
            // Any code other than 0, 1 or 2, -1 included, gives Unknown, so an object written with
            // a null status reads back as Unknown, not null.
            int intStatus = source.readInt();
            Status realStatus = Status.Unknown;
            if (intStatus == ORDER_STATUS_INIT) {
                realStatus = Status.Submit;
            } else if (intStatus == ORDER_STATUS_SUCCESS) {
                realStatus = Status.Success;
            } else if (intStatus == ORDER_STATUS_FAIL) {
                realStatus = Status.Fail;
            }
            status.setStatus(realStatus);
            status.setStatusDesc(source.readString());
            return status;
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };
}
