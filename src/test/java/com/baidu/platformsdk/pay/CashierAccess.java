package com.baidu.platformsdk.pay;

import com.baidu.platformsdk.CashierDeskActivity;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Finds the dispatcher on the cashier's controller stack.
 */
class CashierAccess {

    static PaymodeViewControllerDispatcher dispatcherOf(CashierDeskActivity cashier) throws Exception {
        Object manager = cashier.getViewControllerManager();
        Field wrappers = manager.getClass().getDeclaredField("controllerWrappers");
        wrappers.setAccessible(true);
        for (Object wrapper : (List<?>) wrappers.get(manager)) {
            Field field = wrapper.getClass().getField("controller");
            field.setAccessible(true);
            Object controller = field.get(wrapper);
            if (controller instanceof PaymodeViewControllerDispatcher) {
                return (PaymodeViewControllerDispatcher) controller;
            }
        }
        return null;
    }
}
