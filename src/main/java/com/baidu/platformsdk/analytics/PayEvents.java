/*
 * Names payment-flow analytics events as string constants, grouped by payment channel, with a base
 * event and follow-ups such as _success. Values are mostly the constant name in lower case, but
 * three differ in spelling, so matching must use the stored strings.
 */
package com.baidu.platformsdk.analytics;

public interface PayEvents {
	
	//----------- Pay Event
	
	public static final String PAY_WEIXIN_QR_CLICK = "pay_weixin_qr_click";
	
	public static final String PAY_WEIXIN_QR_SHOW = "pay_weixin_qr_show";
	
	public static final String PAY_WEIXIN_QR_CLOSE = "pay_weixin_qr_close";
	
	/**
	 * The value spells sucess; the second QR group's success value below does the same.
	 */
	public static final String PAY_WEIXIN_QR_SUCCESS = "pay_weixin_qr_sucess";
	
	public static final String PAY_WEIXIN_QR_FAIL = "pay_weixin_qr_fail";
	
	public static final String PAY_RESULT_ACTIVITY_SHOW = "pay_result_activity_show";
	
	public static final String PAY_RESULT_ACTIVITY_CLICK = "pay_result_activity_click";
	
	public static final String PAY_NOTE_SHOW = "pay_note_show";
	
	public static final String PAY_NOTE_CLICK = "pay_note_click";
	
	public static final String CASHIER = "cashier";
	
	public static final String CASHIER_CLOSE = "cashier_close";
	
	public static final String PAY_QQPURSE = "pay_qqpurse";
	
	public static final String PAY_QQPURSE_SUCCESS = "pay_qqpurse_success";
	
	public static final String PAY_WECHAT = "pay_wechat";
	
	public static final String PAY_WECHAT_SUCCESS = "pay_wechat_success";
	
	public static final String PAY_ALIPAYFAST = "pay_alipayfast";
	
	public static final String PAY_ALIPAYFAST_SUCCESS = "pay_alipayfast_success";
	
	public static final String PAY_ALIPAYQUICK = "pay_alipayquick";
	
	public static final String PAY_ALIPAYQUICK_SUCCESS = "pay_alipayquick_success";
	
	public static final String PAY_VOUCHER = "pay_voucher";
	
	public static final String PAY_VOUCHER_SUCCESS = "pay_voucher_success";
	
	public static final String PAY_KUDIAN = "pay_kudian";
	
	public static final String PAY_KUDIAN_SUCCESS = "pay_kudian_success";
	
	public static final String PAY_SUCCESS = "pay_success";
	
	/**
	 * These install events use the same suffixes as the login_install group in LoginEvents: base,
	 * _begin, _cancel and _success.
	 */
	public static final String PAY_WECHAT_INSTALL = "pay_wechat_install";
	
	public static final String PAY_WECHAT_INSTALL_BEGIN = "pay_wechat_install_begin";
	
	public static final String PAY_WECHAT_INSTALL_CANCEL = "pay_wechat_install_cancel";
	
	public static final String PAY_WECHAT_INSTALL_SUCCESS = "pay_wechat_install_success";
	
	/**
	 * The value's letter order differs from the constant name, so anything that matches this event
	 * by string must use the stored spelling.
	 */
	public static final String CLOUD_PAY_ALIPAY = "cloud_pay_ailpay";
	
	public static final String CLOUD_PAY_WECHAT = "cloud_pay_wechat";

	/**
	 * This QR group repeats the five suffixes of the QR group at the top of the file: _click,
	 * _show, _close, _success and _fail.
	 */
	public static final String PAY_ALI_QR_CLICK = "pay_ali_qr_click";

	public static final String PAY_ALI_QR_SHOW = "pay_ali_qr_show";

	public static final String PAY_ALI_QR_CLOSE = "pay_ali_qr_close";

	public static final String PAY_ALI_QR_SUCCESS = "pay_ali_qr_sucess";

	public static final String PAY_ALI_QR_FAIL = "pay_ali_qr_fail";
}
