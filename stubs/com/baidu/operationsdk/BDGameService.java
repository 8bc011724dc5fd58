/*
 * Stand-in for the cloud-game operation SDK's service, which the platform SDK requires in the
 * manifest. Off a cloud phone it has nothing to serve: it binds to nothing and stops at once.
 */
package com.baidu.operationsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BDGameService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
