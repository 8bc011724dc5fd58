/*
 * Collects the cashier's payment-mode entries from two asynchronous loads and asks the dispatcher
 * to refresh whenever new entries arrive. loadItems starts both loads. Groups from the response go
 * to the front of the list and plain items go to the back, so the final order depends on which
 * callback lands first. release empties and drops the list, after which the add methods ignore any
 * load that finishes late.
 */
package com.baidu.platformsdk.pay.cashier.activity;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.action.CashierDataLoader;
import com.baidu.platformsdk.analytics.AnalyticsRecord;
import com.baidu.platformsdk.analytics.TagRecorder;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.baidu.platformsdk.pay.coder.PaymodeGroup;
import com.baidu.platformsdk.pay.coder.PaymodeItem;
import com.baidu.platformsdk.pay.coder.PaymodeResponse;
import com.baidu.platformsdk.pay.model.PayCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台营销条目的加载与持有
 */
public class PaymodeItemHolder {

    /** 营销条目列表 */
    private List<PaymodeItem> items = null;
    /** 视图控制器 */
    private PaymodeViewControllerDispatcher dispatcher;


    public PaymodeItemHolder(PaymodeViewControllerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        items = new ArrayList<PaymodeItem>();
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions, and they get null
     * after release.
     */
    public List<PaymodeItem> getItems() {
        return items;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public void loadItems() {
        // 加载后端下发业务信息
        CashierDataLoader.loadPaymodeItems(dispatcher.getContext(), new ICallback<List<PaymodeItem>>() {

            @Override
            public void onCallback(final int status, final String statusMsg, final List<PaymodeItem> data) {
                // This result is appended whatever its status, while the response below needs
                // status 0 and non-null data.
                addItems(data);
            }
        });

        // 加载后端下发的分组和条目信息
        CashierDataLoader.loadPaymodeResponse(dispatcher.getContext(), new ICallback<PaymodeResponse>() {

            @Override
            public void onCallback(final int status, final String statusMsg, final PaymodeResponse data) {
                if (status != 0 || data == null) {
                    return;
                }

                addItemsToFront(data.getGroups());
                addItems(data.getItems());
            }
        });
    }

    private void addItems(List<PaymodeItem> items) {
        // After release() the cashier is closed and a late load is dropped.
        if (this.items == null || items == null || items.isEmpty()) {
            return;
        }

        this.items.addAll(items);
        dispatcher.refresh(9999);
    }

    private void addItemsToFront(List<PaymodeGroup> groups) {
        if (items == null || groups == null || groups.isEmpty()) {
            return;
        }

        // Passing groups here relies on PaymodeGroup being a PaymodeItem. The groups keep their
        // own order ahead of any existing entries, and analytics record 40 is sent only when
        // groups were actually added.
        items.addAll(0, groups);
        dispatcher.refresh(9999);

        TagRecorder.onTag(dispatcher.getContext(), AnalyticsRecord.create(40));
    }

    /**
     * 合并到分发器的回调模型中
     *
     * @param payCallback 回调
     */
    private void updateModel(PayCallback payCallback) {
        if (null == payCallback) {
            return;
        }
        // The dispatcher's PayCallback is created on first use, so every callback merged here
        // collects on that one shared object.
        if (null == dispatcher.getPayCallback()) {
            PayCallback dispatchPayCallback = new PayCallback();
            dispatcher.setPayCallback(dispatchPayCallback);
        }
        dispatcher.getPayCallback().addCallback(payCallback);
    }

    public void release() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
