/*
 * Stand-in for the keep-alive library's (com.sydalin) foreground service. Keeping the process
 * alive is a device service that is not rebuilt: the service stops itself at once.
 */
package com.sydalin.keeplive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
