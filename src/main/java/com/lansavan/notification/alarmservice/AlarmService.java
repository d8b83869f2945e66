/*
 * Re-arms the alarms in a started service: it loads the saved notices, has NotificationController
 * refresh them all, and stops itself at once.
 */
package com.lansavan.notification.alarmservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.utils.NoticeStore;

/**
 * Loads the saved notices, re-arms their alarms and stops.
 */
public class AlarmService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NoticeStore.load(this);
        NotificationController.refreshAll(this);
        stopSelf();
        // START_NOT_STICKY: the system does not restart the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
