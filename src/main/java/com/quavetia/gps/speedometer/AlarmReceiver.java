/*
 * Bridges the alarm broadcast to the reminder: every delivery starts NotificationService, and the
 * incoming intent's contents are not read.
 */
package com.quavetia.gps.speedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily 22:30 GMT+3 alarm and starts NotificationService, which posts the reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NotificationService.class));
    }
}
