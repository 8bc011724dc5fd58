/*
 * Names login-flow analytics events as string constants. Each value is the constant's name in
 * lower case, with one exception noted below, and code that compares or stores events works on
 * these exact strings. Most events form families that share a prefix and add a suffix such as
 * _click, _send, _success, _off or _back. The members of a family are often not declared next to
 * each other.
 */
package com.baidu.platformsdk.analytics;

public interface LoginEvents {
	
	//------------- Login Event

	public static final String INIT = "init";
	
	/**
	 * The _click event for this prefix is declared much further down, and its autologin events sit
	 * apart again; search by prefix rather than by position.
	 */
	public static final String LOGIN_91 = "login_91";
	
	public static final String LOGIN_91_SUCCESS = "login_91_success";
	
	public static final String LOGIN_BAIDU = "login_baidu";
	
	/**
	 * Phone login and register events share one scheme: a base name, then _click, _send and
	 * _success variants, declared in no fixed order.
	 */
	public static final String LOGIN_BAIDUPHONE = "login_baiduphone";
	
	public static final String LOGIN_BAIDUPHONE_CLICK = "login_baiduphone_click";
	
	public static final String LOGIN_BAIDUPHONE_SUCCESS = "login_baiduphone_success";
	
	public static final String LOGIN_BAIDUPHONE_SEND = "login_baiduphone_send";
	
	public static final String REGISTER_BAIDUPHONE = "register_baiduphone";
	
	public static final String REGISTER_BAIDUPHONE_CLICK = "register_baiduphone_click";
	
	public static final String REGISTER_BAIDUPHONE_SUCCESS = "register_baiduphone_success";
	
	public static final String REGISTER_DUOKUPHONE = "register_duokuphone";
	
	public static final String REGISTER_DUOKUPHONE_CLICK = "register_duokuphone_click";
	
	public static final String REGISTER_DUOKUPHONE_SUCCESS = "register_duokuphone_success";
	
	/**
	 * The start_login prefix has a third, guest variant declared further down.
	 */
	public static final String START_LOGIN = "start_login";
	
	public static final String START_LOGIN_ACCOUNT = "start_login_account";
	
	public static final String REGISTER_DUOKUPHONE_SEND = "register_duokuphone_send";
	
	public static final String REGISTER_BAIDUPHONE_SEND = "register_baiduphone_send";
	
	public static final String REGISTER_SUCCESS = "register_success";
	
	/**
	 * AccountTag also declares AUTHENTICATE_VIEW_SHOW, as an int. A class that implements both
	 * interfaces must qualify the name, because an unqualified reference is ambiguous and does not
	 * compile.
	 */
	public static final String AUTHENTICATE_VIEW_SHOW = "authenticate_view_show";
	
	/**
	 * The stored value is spelled authenticate_sucess, unlike the constant name, so any match on
	 * the string must use that spelling.
	 */
	public static final String AUTHENTICATE_SUCCESS = "authenticate_sucess";
	
	public static final String AUTHENTICATE_CLOSE_CLICK = "authenticate_close_click";
	
	/**
	 * variety_login has _right, _left and a third variant, spread through the file.
	 */
	public static final String VARIETY_LOGIN = "variety_login";
	
	public static final String LOGIN_BAIDU_CLICK = "login_baidu_click";
	
	public static final String LOGIN_BAIDU_SUCCESS = "login_baidu_success";
	
	public static final String LOGIN_WEIXIN_CLICK = "login_weixin_click";
	
	public static final String LOGIN_WEIXIN_SUCCESS = "login_weixin_success";
	
	public static final String VARIETY_LOGIN_RIGHT = "variety_login_right";
	
	public static final String LOGIN_QQ_CLICK = "login_qq_click";
	
	public static final String LOGIN_QQ_SUCCESS = "login_qq_success";
	
	public static final String LOGIN_KK_CLICK = "login_kk_click";
	
	public static final String LOGIN_KK_SUCCESS = "login_kk_success";
	
	public static final String AUTOLOGIN_91 = "autologin_91";
	
	/**
	 * Belongs to the login_kk_install group declared further down, which also has _back, _click
	 * and _begin.
	 */
	public static final String LOGIN_KK_INSTALL_SUCCESS = "login_kk_install_success";
	
	public static final String LOGIN_91_NOTICE = "login_91_notice";
	
	public static final String LOGIN_91_OFF = "login_91_off";
	
	/**
	 * login_install uses _begin, _cancel and _success. The login_kk_install group has no _cancel,
	 * so the two sets do not map onto each other one to one.
	 */
	public static final String LOGIN_INSTALL = "login_install";
	
	public static final String LOGIN_INSTALL_BEGIN = "login_install_begin";
	
	public static final String LOGIN_INSTALL_CANCEL = "login_install_cancel";
	
	public static final String LOGIN_INSTALL_SUCCESS = "login_install_success";
	
	public static final String LOGIN_UPDATE = "login_update";
	
	/**
	 * The bind_ events split into a bind_phone group and a bind_validation group, each with its
	 * own _off and _send suffixes; bind_success and bind_end carry neither group prefix.
	 */
	public static final String BIND_PHONE = "bind_phone";
	
	public static final String BIND_PHONE_OFF = "bind_phone_off";
	
	public static final String BIND_PHONE_SEND = "bind_phone_send";
	
	public static final String BIND_LOGIN_PHONE_CLICK = "bind_login_phone_click";
	
	public static final String BIND_SUCCESS = "bind_success";
	
	public static final String BIND_END = "bind_end";
	
	public static final String BIND_VALIDATION = "bind_validation";
	
	public static final String BIND_VALIDATION_OFF = "bind_validation_off";
	
	public static final String BIND_VALIDATION_SEND = "bind_validation_send";
	
	public static final String BIND_VALIDATION_CLICK = "bind_validation_click";
	
	/**
	 * Guest-account events use two prefixes, guest_up_ and guest_reg_. Each is followed by a
	 * channel name and then by _click, _send or _success.
	 */
	public static final String GUEST_UP_BAIDU = "guest_up_baidu";
	
	public static final String GUEST_UP_BAIDU_CLICK = "guest_up_baidu_click";
	
	public static final String GUEST_UP_BAIDU_SUCCESS = "guest_up_baidu_success";

	public static final String SWITCH_DUOKUPHONE_CLICK = "switch_duokuphone_click";
	
	public static final String GUEST_UP_DUOKUPHONE = "guest_up_duokuphone";
	
	public static final String GUEST_UP_DUOKUPHONE_SEND = "guest_up_duokuphone_send";
	
	public static final String GUEST_UP_DUOKUPHONE_CLICK = "guest_up_duokuphone_click";
	
	public static final String GUEST_UP_DUOKUPHONE_SUCCESS = "guest_up_duokuphone_success";
	
	public static final String LOGIN_91_CLICK = "login_91_click";
	
	public static final String VARIETY_LOGIN_LEFT = "variety_login_left";
	
	public static final String START_LOGIN_GUEST = "start_login_guest";
	
	public static final String GUEST_SET = "guest_set";
	
	public static final String VARIETY_LOGIN_DUOKUPHONE = "variety_login_duokuphone";
	
	public static final String LOGIN_DUOKUPHONE = "login_duokuphone";
	
	public static final String LOGIN_DUOKUPHONE_OFF = "login_duokuphone_off";

	public static final String LOGIN_DUOKUPHONE_SEND = "login_duokuphone_send";
	
	public static final String LOGIN_DUOKUPHONE_CLICK = "login_duokuphone_click";
	
	public static final String LOGIN_DUOKUPHONE_SUCCESS = "login_duokuphone_success";
	
	public static final String SWITCH_VARIETY_CLICK = "switch_variety_click";
	
	public static final String SWITCH_BRIDETRA_CLICK = "switch_bridetra_click";
	
	public static final String LOGIN_BRIDETRA = "login_bridetra";
	
	public static final String LOGIN_BRIDETRA_OFF = "login_bridetra_off";
	
	public static final String LOGIN_PASSWORD_CLICK = "login_password_click";
	
	public static final String LOGIN_BRIDETRA_CLICK = "login_bridetra_click";
	
	public static final String LOGIN_BRIDETRA_SUCCESS = "login_bridetra_success";
	
	public static final String LOGIN_REGISTER_CLICK = "login_register_click";
	
	public static final String REGISTER_BRIDETRA = "register_bridetra";
	
	public static final String REGISTER_BRIDETRA_BACK = "register_bridetra_back";
	
	public static final String REGISTER_BRIDETRA_CLICK = "register_bridetra_click";
	
	public static final String REGISTER_BRIDETRA_SUCCESS = "register_bridetra_success";
	
	public static final String LOGIN_KK_INSTALL = "login_kk_install";
	
	public static final String LOGIN_KK_INSTALL_BACK = "login_kk_install_back";
	
	public static final String LOGIN_KK_INSTALL_CLICK = "login_kk_install_click";

	public static final String LOGIN_KK_INSTALL_BEGIN = "login_kk_install_begin";
	
	public static final String AUTOLOGIN_91_SUCCESS = "autologin_91_success";
	
	public static final String SWITCH_BAIDU_CLICK = "switch_baidu_click";
	
	public static final String PERSONAL_CENTER_BIND = "personal_center_bind";
	
	/**
	 * LOGIN_SUCCESS and REGISTER_SUCCESS carry no channel name, unlike the per-channel _success
	 * events.
	 */
	public static final String LOGIN_SUCCESS = "login_success";
	
	public static final String QQ_NOT_INSTALLED = "qq_not_installed";
	
	public static final String WEIXIN_NOT_INSTALLED = "weixin_not_installed";
	
	/**
	 * tips_guest_up has an _off suffix and two _click variants, guest and continue.
	 */
	public static final String TIPS_GUEST_UP = "tips_guest_up";
	
	public static final String TIPS_GUEST_UP_OFF = "tips_guest_up_off";
	
	public static final String TIPS_GUEST_UP_GUEST_CLICK = "tips_guest_up_guest_click";
	
	public static final String TIPS_GUEST_UP_CONTINUE_CLICK = "tips_guest_up_continue_click";
	
	public static final String AUTOLOGIN_BAIDU = "autologin_baidu";
	
	public static final String AUTOLOGIN_GUEST = "autologin_guest";
	
	public static final String AUTOLOGIN_BRIDETRA = "autologin_bridetra";
	
	/**
	 * autologin and autologin_success carry no channel name; the per-channel autologin pairs
	 * surround them.
	 */
	public static final String AUTOLOGIN = "autologin";
	
	public static final String AUTOLOGIN_BRIDETRA_SUCCESS = "autologin_bridetra_success";
	
	public static final String AUTOLOGIN_GUEST_SUCCESS = "autologin_guest_success";
	
	public static final String AUTOLOGIN_SUCCESS = "autologin_success";

	public static final String AUTOLOGIN_BAIDU_SUCCESS = "autologin_baidu_success";

	public static final String AUTOLOGIN_VARIETY = "autologin_variety";
	
	public static final String AUTOLOGIN_VARIETY_SUCCESS = "autologin_variety_success";
	
	public static final String SWITCH_BAIDU_GUEST_CLICK = "switch_baidu_guest_click";
	
	public static final String SWITCH_BRIDETRA_GUEST_CLICK = "switch_bridetra_guest_click";
	
	/**
	 * cloud_login is the only family here with a _failed suffix.
	 */
	public static final String CLOUD_LOGIN = "cloud_login";
	
	public static final String CLOUD_LOGIN_SUCCESS = "cloud_login_success";
	
	public static final String CLOUD_LOGIN_FAILED = "cloud_login_failed";
	
	public static final String GUEST_REG_BAIDUPHONE = "guest_reg_baiduphone";
	
	public static final String GUEST_REG_BAIDUPHONE_CLICK = "guest_reg_baiduphone_click";
	
	public static final String GUEST_REG_BAIDUPHONE_SUCCESS = "guest_reg_baiduphone_success";
	
	public static final String GUEST_REG_BRIDETRA = "guest_reg_bridetra";
	
	public static final String GUEST_REG_DUOKUPHONE = "guest_reg_duokuphone";
	
	public static final String GUEST_REG_DUOKUPHONE_CLICK = "guest_reg_duokuphone_click";
	
	public static final String GUEST_REG_DUOKUPHONE_SUCCESS = "guest_reg_duokuphone_success";
	
	public static final String GUEST_REG_BRIDETRA_CLICK = "guest_reg_bridetra_click";
	
	public static final String GUEST_REG_BRIDETRA_SUCCESS = "guest_reg_bridetra_success";
	
	public static final String GUEST_REG_BAIDUPHONE_SEND = "guest_reg_baiduphone_send";

	public static final String GUEST_REG_DUOKUPHONE_SEND = "guest_reg_duokuphone_send";
	
	public static final String GUEST_UP_BAIDUPHONE = "guest_up_baiduphone";
	
	public static final String GUEST_UP_BAIDUPHONE_CLICK = "guest_up_baiduphone_click";
	
	public static final String GUEST_UP_BAIDUPHONE_SUCCESS = "guest_up_baiduphone_success";
	
	public static final String GUEST_UP_BRIDETRA = "guest_up_bridetra";
	
	public static final String GUEST_UP_BRIDETRA_CLICK = "guest_up_bridetra_click";
	
	public static final String GUEST_UP_BRIDETRA_SUCCESS = "guest_up_bridetra_success";
	
	/**
	 * Completes the three-member group declared just above it with a _send suffix.
	 */
	public static final String GUEST_UP_BAIDUPHONE_SEND = "guest_up_baiduphone_send";

}
