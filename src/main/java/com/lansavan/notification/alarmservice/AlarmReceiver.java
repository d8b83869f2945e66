package com.lansavan.notification.alarmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.utils.NoticeStore;

/**
 * Receives the alarm that NotificationController set for a notice, and shows it.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("FromNotificationController".equals(intent.getAction())) {
            // The process may have been started for this alarm alone.
            if (NoticeStore.getAll().isEmpty()) {
                NoticeStore.load(context);
            }
            NotificationController.showNotice(context, intent.getIntExtra("tag", -1));
        }
    }
}
