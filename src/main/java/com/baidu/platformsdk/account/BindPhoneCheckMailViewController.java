/*
 * Same verification screen, with codes sent to the protection mail and the tip key
 * bdp_account_check_mail.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.controller.ViewControllerManager;

/**
 * 91账号绑定手机前先验证密保邮箱
 */
public class BindPhoneCheckMailViewController extends BindPhoneCheckPhoneViewController {

    public BindPhoneCheckMailViewController(ViewControllerManager manager) {
        super(manager, "mail");
    }
}
