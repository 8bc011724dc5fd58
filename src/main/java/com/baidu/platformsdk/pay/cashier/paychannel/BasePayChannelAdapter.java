package com.baidu.platformsdk.pay.cashier.paychannel;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel2;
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
    public abstract String getItemTitle(int position);

    /**
     * 获取渠道图标名称
     */
    public abstract String getIconName(int position);

    /**
     * 获取渠道项类型
     */
    public abstract int getItemType(int position);

    /**
     * 获取支付渠道项是否可用
     */
    public abstract boolean isItemEnabled(int position);

    /**
     * 获取默认选中的索引
     */
    public abstract int getDefaultIndex();

    /**
     * 索引对应的渠道
     */
    public abstract PayChannel2 getChannelAt(int index);

    /**
     * 渠道项被选
     */
    public abstract void onItemSelected(int position);

    /**
     * 根据渠道名称，获取响应的图标id
     */
    public int getIconId(int position) {
        return ID.getDrawable(context, getIconName(position));
    }

    /**
     * 获取渠道名称
     */
    public String getTitle(int position) {
        return getItemTitle(position);
    }

    public Context getContext() {
        return context;
    }
}
