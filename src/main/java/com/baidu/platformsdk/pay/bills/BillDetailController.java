/*
 * Shows game recharge orders with the paged bill list, changing only the list command, the title
 * string and the amount format.
 */
package com.baidu.platformsdk.pay.bills;

import com.baidu.platformsdk.controller.ViewControllerManager;
import com.baidu.platformsdk.protocol.ProtocolTag;

/**
 * 游戏充值订单记录
 */
public class BillDetailController extends BillListViewController {

    public BillDetailController(ViewControllerManager manager) {
        super(manager, ProtocolTag.CMD_ORDER_LIST, "bdp_bill_order_title", "bdp_bill_order_amount");
    }
}
