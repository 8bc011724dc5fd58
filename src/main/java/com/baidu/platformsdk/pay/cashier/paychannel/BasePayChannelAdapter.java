/*
 * Abstract data source for a grid of payment channels. Subclasses answer every per-index question
 * and handle clicks. The base holds only the Context passed at construction and builds two helpers
 * on top of the abstract methods, so a subclass that overrides getIconRes or getName also changes
 * the icon id and the display name.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.gamesdk.impl.ID;

/**
 * 支付渠道列表适配器。
 *
 */
public abstract class BasePayChannelAdapter {

    private Context context;

    public BasePayChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * 支付渠道项的数量
     */
    public abstract int getCount();

    /**
     * 获取渠道名称
     */
    public abstract String getName(int index);

    /**
     * 获取渠道图标名称
     */
    public abstract String getIconRes(int index);

    /**
     * 每行的列数
     */
    public abstract int getColumns();

    /**
     * 获取渠道活动标记图标，0为没有
     */
    public abstract int getActivityMarkRes(int index);

    /**
     * 获取支付渠道项是否可用
     */
    public abstract boolean isClickable(int index);

    /**
     * 索引对应的渠道
     */
    public abstract PayChannel getChannel(int index);

    /**
     * 渠道项被点击
     */
    public abstract void onItemClick(int index);

    /**
     * 根据渠道名称，获取响应的图标id
     */
    public int getIconResId(int index) {
        // Passes the subclass's icon name, together with the stored Context, to ID.getDrawable.
        return ID.getDrawable(getContext(), getIconRes(index));
    }

    /**
     * 获取渠道名称
     */
    public String getDisplayName(int index) {
        // Defaults to the subclass's name, so a subclass can override this to show a label that
        // differs from getName.
        return getName(index);
    }

    public Context getContext() {
        return context;
    }
}
