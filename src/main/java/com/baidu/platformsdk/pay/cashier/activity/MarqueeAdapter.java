package com.baidu.platformsdk.pay.cashier.activity;

/**
 * 营销适配器
 * 为跑马灯提供营销文案
 */
public abstract class MarqueeAdapter {

    /**
     *  营销文案数量
     */
    public abstract int getSize();

    /**
     * 指定位置的营销文案是否可点击
     *
     * @param position 营销位置
     * @return 是否
     */
    public abstract boolean canClick(int position);

    /**
     * 营销内容
     *
     * @param position 营销位置
     * @return 营销信息
     */
    public abstract String getContent(int position);

    /**
     * 营销链接地址
     *
     * @param position 营销位置
     * @return 营销链接地址
     */
    public abstract String getUrl(int position);
}
