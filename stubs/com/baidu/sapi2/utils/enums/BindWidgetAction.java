/*
 * Stand-in for the Baidu passport SDK's bind pages.
 */
package com.baidu.sapi2.utils.enums;

public enum BindWidgetAction {
    BIND_MOBILE("绑定手机"), REBIND_MOBILE("换绑手机");

    private final String name;

    BindWidgetAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
