/*
 * Collects the app's shared constants: integer message codes for SDK, payment, sharing, login and
 * game actions, string keys for results, login outcomes and statistics events, and account
 * configuration values. The class has only static final fields and no behavior. Several codes
 * reuse the same number across groups, so a value tells which action it is only together with the
 * place it arrives.
 */
package com.gartetor.org.common;

public class AppConstants {
	
	///////////////////////////////////////冰狐SDK////////////////////////////////////////
	public static final int WX_SHARE = 18;//微信分享
	public static final int WX_YAOQING = 17;//微信邀请
	public static final int QQ_SHARE = 16;//QQ分享
	public static final int DO_SHARE = 15;//执行分享
	/**
	 * Together with the lines around it, these codes run downward from 18 to 11, one per action.
	 */
	public static final int LOGIN_360 = 14;//360登陆接口
	public static final int LOGIN_QQ = 13;//qq登陆接口
	public static final int FEED_BACK = 12;//意见反馈
	public static final int VERSION_CHECK = 11;//版本检查
	/**
	 * Equal to LOGIN_BD. A switch over these ints can have only one case label for 3.
	 */
	public static final int MDS_PAY = 3;
	
	///////////////////////////////////////QQ/微信应用////////////////////////////////////////
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static final String WX_APP_KEY = "YOUR_WX_APP_KEY";
	
	///////////////////////////////////////穿山甲SDK/////////////////////////////////////////
	public static final String CSJ_ARRID = "YOUR_CSJ_APP_ID";
	///////////////////////////////////////自有广告SDK/////////////////////////////////////////
	public static final int AD_JILI = 102;
	/**
	 * The ad codes 102 and 103 sit apart from the lower message codes above.
	 */
	public static final int SET_SPLASH = 103;
	
	
	/////////////////////////////////////百度SDK消息处理////////////////////////////////////////
	public static final int WP_PAY = 1;				//支付宝微信支付
	public static final int ZFB_PAY = 2;			//支付宝支付
	/**
	 * Same value as MDS_PAY.
	 */
	public static final int LOGIN_BD = 3;			//百度登陆		
	public static final int WX_PAY = 4;	
	/**
	 * 31 lies outside the 1 to 4 range of the other codes in this group.
	 */
	public static final int KEYBACK_BAIDU = 31;
	///////////////////////////////////////支付宝SDK////////////////////////////////////////
	// 商户PID
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝公钥
public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6"+
"BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAopr"+
"ih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXf"+
"Fl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
	///////////////////////////////////////微信SDK////////////////////////////////////////
	public static final String WX_RESULT = "result";
	public static final String WX_ACTION = "action";
	/**
	 * These are key names for reading a result's code, message and action, not values.
	 */
	public static final String WX_RESULT_CODE = "ret";
	public static final String WX_RESULT_MSG = "msg";
	public static final String WX_ACTION_INVITE = "invite";
	/**
	 * A string, not an int, so compare it with equals against the result code text.
	 */
	public static final String WX_NotInstall = "4";
	
	///////////////////////////////////////游戏操作////////////////////////////////////////
	public static final int BT_TJ = 6;//添加桌面图标
	public static final int OPEN_VIEW = 5;//打开view
	public static final int OPEN_URL = 7;//打开URL
	/**
	 * 141 and 142 sit well above the 5 to 7 codes beside them.
	 */
	public static final int DOWNLOAD_APK = 141;//下载APK
	public static final int LOG_UPLOAD = 142;
	/**
	 * 26, 27 and 28 are consecutive codes for the start, cancel and send buttons.
	 */
	public static final int  START = 26;//开始按钮
	public static final int  CANCEL =  27;//取消
	public static final int  SEND = 28;//发送
	
	///////////////////////////////////////支付宝支付回调////////////////////////////////////////
	public static final int ZFB_CHECK_FLAG = 22;
	/**
	 * Also the value of PAY_ZHIFUBAO, just as ZFB_CHECK_FLAG shares 22 with PAY_MIDASHI.
	 */
	public static final int ZFB_PAY_FLAG = 23;
	
	///////////////////////////////////////登陆类型////////////////////////////////////////
	public static final String LOGIN_SUCESS = "1";//成功
	/**
	 * The login outcomes are the strings "1" to "3", so they must be compared with equals, not ==.
	 */
	public static final String LOGIN_FAILD = "2";//失败
	public static final String LOGIN_CANCEL = "3";//取消
	
	///////////////////////////////////////意见反馈类型////////////////////////////////////////
	public static final int FEED_BACKQQ = 99;//QQ反馈
	
	///////////////////////////////////////IPAY类型////////////////////////////////////////
	public static final int PAY_WEIXIN = 21;//微信支付
	/**
	 * Equal to ZFB_CHECK_FLAG.
	 */
	public static final int PAY_MIDASHI = 22;//米大师支付
	public static final int PAY_ZHIFUBAO = 23;//支付宝支付
	/**
	 * 19 and 20 fill the gap between the share codes 16 to 18 and the pay codes 21 to 23.
	 */
	public static final int LOGIN_WX = 19;//微信登录
	public static final int LOGIN_VIVO = 20;//VIVO登录
	
	
	///////////////////////////////////////UMENG统计实现////////////////////////////////////////
	public static final String LOGIN_PHONE_UMENG = "login_1";//游客登陆
	/**
	 * Event ids follow a prefix_n pattern, with shop and recharge numbered 0.
	 */
	public static final String LOGIN_QQ_UMENG = "login_2";//QQ登陆
	public static final String SHARE_1_UMENG = "share_1";//手动分享
	public static final String LOGIN_WEIXIN_UMENG = "login_3";//微信登陆
	public static final String SHARE_2_UMENG = "share_2";//系统分享
	public static final String GAME_SHUANGWANG_UMENG = "game_1";//双王场
	public static final String GAME_ZIPAI_UMENG = "game_2";//字牌场
	public static final String GAME_LIUHUQIANG_UMENG = "game_3";//六胡枪
	public static final String GAME_QUANMINGTANG_UMENG = "game_4";
	public static final String SHOP_UMENG = "shop_0";//商城
	public static final String RECHARGE = "recharge_0";//首界面进入充值界面

}
