/*
 * Turns an order status reply into an OrderStatus. The order serial, price in cents and
 * description are copied as they come; Status is mapped to an enum value.
 */
package com.baidu.platformsdk.pay.coder;

import com.baidu.platformsdk.OrderStatus;

import org.json.JSONObject;

/**
 * 订单状态查询的应答：Status 0未支付（已提交），1成功，2失败
 */
public class OrderStatusResult {
    private final OrderStatus orderStatus = new OrderStatus();

    public static OrderStatusResult fromJson(JSONObject data) {
        OrderStatusResult result = new OrderStatusResult();
        OrderStatus status = result.orderStatus;
        status.setCpOrderSerial(data.optString("CpOrderSerial"));
        // optLong gives 0 when PriceCent is absent.
        status.setOrderPriceCent(data.optLong("PriceCent"));
        status.setStatusDesc(data.optString("StatusDesc"));
        // A missing Status defaults to -1 and, like any value other than 0, 1 or 2, maps to
        // Unknown; for example Status 3 gives Unknown.
        switch (data.optInt("Status", -1)) {
            case 0:
                status.setStatus(OrderStatus.Status.Submit);
                break;
            case 1:
                status.setStatus(OrderStatus.Status.Success);
                break;
            case 2:
                status.setStatus(OrderStatus.Status.Fail);
                break;
            default:
                status.setStatus(OrderStatus.Status.Unknown);
                break;
        }
        return result;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }
}
