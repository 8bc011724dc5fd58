/*
 * Static lookups for drawing payment channels: one maps a channel type string to an icon resource
 * name, the other maps a channel's mark type to a drawable id for its badge. The icon table is
 * filled once in the static initializer and is only read afterwards. The mark lookup resolves
 * fixed resource names with the caller's Context.
 */
package com.baidu.platformsdk.pay.cashier.paychannel;

import android.content.Context;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.gamesdk.impl.ID;

import java.util.HashMap;
import java.util.Map;

public class PayChannelResources {

    private static Map<String, String> iconNames;

    static {
        // A HashMap keeps one value per key, so when the same key appears in more than one put
        // below, the value from the last put is the one kept.
        iconNames = new HashMap<String, String>();
        iconNames.put("", "");
        iconNames.put("RechargeCardPay", "bdp_paycenter_img_chongzhika");//充值卡
        iconNames.put("QuickPay", "bdp_paycenter_img_credit");//信用卡快捷支付
        iconNames.put("", "bdp_paycenter_img_mo9");
        iconNames.put("TencentPay", "bdp_paycenter_img_caifutong");//财付通支付
        iconNames.put("GameCardPay", "");
        iconNames.put("", "bdp_paycenter_img_kubi");
        iconNames.put("", "bdp_paycenter_img_91bi");
        iconNames.put("FreeBaiduBean", "bdp_paycenter_img_freebaidubean");

        iconNames.put("QQWalletPay", "bdp_paycenter_img_qwallet");//QQ钱包支付
        iconNames.put("WeixinWallet", "bdp_paycenter_img_weixin");//微信支付


        iconNames.put("YiBaoCashCardPay", "bdp_paycenter_img_cashcard");//易宝支付-现金网卡
        iconNames.put("WeixinQr", "bdp_paycenter_img_weixin");//微信扫码支付

        iconNames.put("", "");
    }

    public static String getIconResName(String strChannel) {
        // Returns null for any type that is not a key in the table, so callers must handle a
        // missing icon name.
        return iconNames.get(strChannel);
    }

    public static int getActivityMarkRes(Context context, PayChannel channel) {
    	// Stays 0 for every mark type without a case, which matches the adapter's convention that
    	// 0 means no mark. For example, type 5 returns 0, while types 4 and 99 both get the minus
    	// badge.
    	int iconId = 0;
        switch (channel.getMarkType()) {
            case 1://打折的支付渠道显示图标
            	iconId = ID.getDrawable(context, "bdp_bg_pay_icon_mark_discount");
                break;
            case 2:
            	iconId = ID.getDrawable(context, "bdp_bg_pay_icon_mark_rebate");
                break;
            case 3://推荐标记
            	iconId = ID.getDrawable(context, "bdp_bg_pay_icon_mark_recommend");
                break;
            case 4:
            case 99:
            	iconId = ID.getDrawable(context, "bdp_bg_pay_icon_mark_minus");
                break;
        }
        return iconId;
    }
}
