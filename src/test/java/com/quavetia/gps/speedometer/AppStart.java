/*
 * Runs the app's start-up path under Robolectric and prints each outcome rather than asserting it.
 * The boot broadcast reaches BootReceiver, which requests NotificationService; the run then
 * creates that service from the recorded intent. It reads back the alarm and the notification from
 * the shadow managers.
 */
package com.quavetia.gps.speedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The README's start run, not a test. Robolectric, the host here, creates SpeedometerApplication
 * from the manifest; this run does the rest of the host's part for a boot (delivers
 * BOOT_COMPLETED, creates the service that BootReceiver started) and prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The font is loaded while the host creates the application, before this method runs.
        System.out.println("Font loaded: " + (AppConfigs.getInstance().DIGITAL_FONT != null));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are queued on the main looper; idling it delivers BOOT_COMPLETED so the start
        // request gets recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("Started by BootReceiver: " + started.getComponent().getClassName());
        // Robolectric only records startService calls, so onCreate runs only when the service is
        // built here from the same intent.
        Robolectric.buildService(NotificationService.class, started).create();

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm z");
        format.setTimeZone(TimeZone.getTimeZone("GMT+3"));
        // Shown in GMT+3, the zone the reminder time is checked in; dividing a daily interval by
        // 3,600,000 ms prints 24.
        System.out.println("Next alarm: " + format.format(new Date(alarm.getTriggerAtMs()))
                + ", repeating every " + alarm.getIntervalMs() / 3600000 + " h");
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        System.out.println("Notification 1: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
