/*
 * Gives tests the controllers a cashier is showing, reading them by reflection. controllerOf reads
 * the controllerWrappers list from the cashier's view-controller manager and then each wrapper's
 * controller field; dispatcherOf is the shortcut for the dispatcher type.
 */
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
        return controllerOf(cashier, PaymodeViewControllerDispatcher.class);
    }

    /** The newest controller of this class on the cashier's stack, or null. */
    static <T> T controllerOf(CashierDeskActivity cashier, Class<T> type) throws Exception {
        if (cashier == null) {
            return null;
        }
        T found = null;
        Object manager = cashier.getViewControllerManager();
        // getDeclaredField looks only at the manager's own class, not its superclasses.
        Field wrappers = manager.getClass().getDeclaredField("controllerWrappers");
        wrappers.setAccessible(true);
        // The loop does not stop at the first match: each later match replaces found, so the
        // result is the last matching entry in list order.
        for (Object wrapper : (List<?>) wrappers.get(manager)) {
            // getField finds only a public field, inherited ones included.
            Field field = wrapper.getClass().getField("controller");
            field.setAccessible(true);
            Object controller = field.get(wrapper);
            if (type.isInstance(controller)) {
                found = type.cast(controller);
            }
        }
        return found;
    }
}
