/*
 * Asks the MdidSdkHelper library for device identifiers and passes the OAID to the given listener
 * when the library reports support.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过移动安全联盟SDK获取OAID
 */
public class MiitHelper implements IIdentifierListener {
    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void requestIds(Context context) {
        // This object receives the answer in OnSupport.
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An unsupported device, a null supplier or a null updater produces no callback at all, so
        // callers must not wait on one.
        if (isSupport && supplier != null && updater != null) {
            updater.onIdsAvailable(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void onIdsAvailable(String oaid);
    }
}
