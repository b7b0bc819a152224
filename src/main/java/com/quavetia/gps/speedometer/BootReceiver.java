/*
 * On device boot, schedules a repeating daily wake-up alarm for AlarmReceiver at 22:30 in a fixed
 * GMT+3 offset, replacing any earlier one, then starts NotificationService. The PendingIntent uses
 * request code 0 and the same receiver as in NotificationService, so both places share one alarm.
 */
package com.quavetia.gps.speedometer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if((intent.getAction() != null) && (context != null)) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                // Both calendars use the same fixed offset, so the 22:30 comparison doesn't depend
                // on the device's own time zone.
                Calendar current = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
                Calendar alarmTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
                alarmTime.set(Calendar.HOUR_OF_DAY, 22);
                alarmTime.set(Calendar.MINUTE, 30);
                alarmTime.set(Calendar.SECOND, 0);
                alarmTime.set(Calendar.MILLISECOND, 0);
                // Cancel any previously scheduled daily alarm before rescheduling
                Intent intent1 = new Intent(context, AlarmReceiver.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AlarmManager am1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Request code 0 and AlarmReceiver match any alarm set earlier. That alarm is
                // removed from AlarmManager and its PendingIntent is invalidated before a new one
                // is built.
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                am1.cancel(pi);
                pi.cancel();
                // If 22:30 has already passed today, the first trigger moves one day ahead.
                // Booting at 23:10 gives tomorrow's 22:30, and booting at 08:00 gives today's
                // 22:30.
                if (alarmTime.before(current)) {
                    Intent intent2 = new Intent(context, AlarmReceiver.class);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pi2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi2);
                }
                else {
                    Intent intent3 = new Intent(context, AlarmReceiver.class);
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pi3 = PendingIntent.getBroadcast(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi3);
                }
            }
        }
        // This is outside both checks, so the service start is requested for every broadcast
        // received, not only boot completion.
        context.startService(new Intent(context, NotificationService.class));
    }
}
