/*
 * Drives the reminder chain under Robolectric. Boot or custom-action broadcasts reach the
 * receiver, which starts NotificationService and, on boot only, schedules the alarm. Creating the
 * service posts notification 1 and re-arms the alarm, and firing the alarm starts the service
 * again. Destroying the service broadcasts a restore intent that brings it back. Every broadcast
 * is followed by idling the main looper, because delivery is queued there, and the three private
 * helpers hold the shared assertions.
 */
package com.quavetia.gps.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** J2 boot scheduling, J3 reminder notification, J4 daily alarm, J5 service restore. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Application app;
    private ShadowAlarmManager alarms;
    private Locale savedLocale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Locale.setDefault is JVM-wide, so the original is saved here and put back after each
        // test, keeping the Turkish case from leaking into later tests.
        savedLocale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void bootSetsTheDailyAlarmAndStartsTheService() {
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertOneDailyAlarmAtNext2230(before);
        assertNotificationServiceStarted();
    }

    @Test
    public void otherActionOnlyStartsTheService() {
        // A broadcast with the custom restore action must start the service but schedule no alarm.
        app.sendBroadcast(new Intent("com.company.app"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, alarms.getScheduledAlarms().size());
        assertNotificationServiceStarted();
    }

    @Test
    public void serviceNotifiesInEnglishAndRearmsTheAlarm() {
        Locale.setDefault(Locale.US);
        long before = System.currentTimeMillis();
        // Built with no intent: onCreate alone must post the notification and schedule the alarm
        // again.
        Robolectric.buildService(NotificationService.class).create();

        assertNotification("Don't forget to OPEN before sleeping!");
        assertOneDailyAlarmAtNext2230(before);
    }

    @Test
    public void serviceNotifiesInTurkishUnderTurkishTurkey() {
        Locale.setDefault(new Locale("tr", "TR"));
        Robolectric.buildService(NotificationService.class).create();

        assertNotification("Uyumadan önce açmayı unutmayın!");
    }

    @Test
    public void firedAlarmStartsTheServiceThatNotifies() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the start caused by boot, so the next check sees only the start caused by the
        // fired alarm.
        shadowOf(app).clearStartedServices();

        // Sending the alarm's PendingIntent delivers it to AlarmReceiver, whose start request is
        // then recorded.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = assertNotificationServiceStarted();
        // Set just before creation, so English text is expected whatever the host's default locale
        // is.
        Locale.setDefault(Locale.US);
        Robolectric.buildService(NotificationService.class, started).create();
        assertNotification("Don't forget to OPEN before sleeping!");
    }

    @Test
    public void destroyedServiceIsRestoredThroughBootReceiver() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // Clears any earlier recorded start so it cannot satisfy the check made after destroy.
        shadowOf(app).clearStartedServices();

        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // Destroy must broadcast the restore intent first; the receiver answering it is what
        // records the new start.
        Intent restore = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.company.app", restore.getAction());
        assertEquals("torestore", restore.getStringExtra("yourvalue"));
        assertNotificationServiceStarted();
    }

    private void assertOneDailyAlarmAtNext2230(long before) {
        long after = System.currentTimeMillis();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The trigger must lie strictly after the call and at most one day later, so it is the
        // next 22:30 rather than a past one.
        assertTrue(alarm.getTriggerAtMs() > before && alarm.getTriggerAtMs() <= after + AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Hour, minute and milliseconds are unpadded and seconds are padded to two digits, so an
        // exact trigger reads 22:30:00.0 and any stray second or millisecond fails.
        assertEquals("22:30:00.0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":"
                + String.format("%02d", at.get(Calendar.SECOND)) + "." + at.get(Calendar.MILLISECOND));
        // The PendingIntent must target AlarmReceiver, which is how a fired alarm reaches the
        // service.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private Intent assertNotificationServiceStarted() {
        // Returns the intent so a caller can create the service the way the system would.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private void assertNotification(String text) {
        // Notification id 1 is expected; its title, text and small-icon resource are all checked.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals("Dr.Falcon Deprem", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.sonce, n.getSmallIcon().getResId());
    }
}
