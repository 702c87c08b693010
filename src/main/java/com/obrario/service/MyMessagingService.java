package com.obrario.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The demo's push registration service, started once Google Play services is found. Messages reach
 * RxMessaging (which runs NotificationExecuteTask) without it, so a start has nothing left to do
 * and the service stops itself.
 */
public class MyMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
