/*
 * Collects the order, cashier parameters, pay options and pay user through setters. start() then
 * hands all four to a new PaymodeViewControllerDispatcher and shows it as the next screen.
 */
package com.baidu.platformsdk.pay.cashier;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.pay.model.CashierParams;
import com.baidu.platformsdk.pay.model.PayOptions;
import com.baidu.platformsdk.pay.model.PayOrderMapper;
import com.baidu.platformsdk.pay.model.PayUser;

/**
 * 收银台流程：收集订单与参数后打开支付方式页
 */
public class CashierFlowController {
    private final ViewControllerManager manager;
    private PayOrderMapper order;
    private CashierParams cashierParams;
    private PayOptions payOptions;
    private PayUser payUser;

    public CashierFlowController(ViewControllerManager manager) {
        this.manager = manager;
    }

    public void setOrder(PayOrderMapper order) {
        this.order = order;
    }

    public void setCashierParams(CashierParams cashierParams) {
        this.cashierParams = cashierParams;
    }

    public void setPayOptions(PayOptions payOptions) {
        this.payOptions = payOptions;
    }

    public void setPayUser(PayUser payUser) {
        this.payUser = payUser;
    }

    public void start() {
        // The values are read at this point, so every setter must be called before start, and an
        // unset one is passed as null.
        manager.showNext(new PaymodeViewControllerDispatcher(manager, order, cashierParams, payOptions, payUser), null);
    }
}
