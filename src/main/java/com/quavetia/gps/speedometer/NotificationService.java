/*
 * Posts a reminder notification in Turkish or English, depending on the device locale, then
 * reschedules the daily 22:30 (GMT+3) alarm for AlarmReceiver. All the work runs from onCreate
 * through notifiy, so it happens once per service instance, and onStartCommand adds nothing beyond
 * the default. The alarm steps mirror BootReceiver with the same request code and receiver, so
 * each replaces the other's alarm instead of adding a second one.
 */
package com.quavetia.gps.speedometer;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationService extends Service {


    private MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Running this from onCreate rather than onStartCommand means a startService call on a
        // running instance neither reposts the notification nor reschedules the alarm.
        notifiy();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        // On teardown, broadcasts an intent with this action and extra to whatever receiver is
        // registered for it.
        Intent broadcastIntent = new Intent("com.company.app");
        broadcastIntent.putExtra("yourvalue", "torestore");
        sendBroadcast(broadcastIntent);
    }


    public void notifiy() {
        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
        PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0, mIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        Context context1 = getApplicationContext();
        Notification n;
        String turkishMessage = "Uyumadan önce açmayı unutmayın!";
        String englishMessage = "Don't forget to OPEN before sleeping!";
        // The message is picked by an exact match on the default locale's display name. Any other
        // value, including the same locale shown in another display language, falls back to
        // English.
        String localeName = Locale.getDefault().getDisplayName();
        String message;
        if (localeName.equals("Türkçe (Türkiye)")) {
            message = turkishMessage;
        }
        else {
            message = englishMessage;
        }
        // Auto-cancel removes the notification once it is tapped, and DEFAULT_SOUND plays the
        // system notification sound.
        Notification.Builder builder = new Notification.Builder(context1)
                .setContentTitle("Dr.Falcon Deprem")
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.sonce);

        n = builder.build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The fixed id 1 makes each call replace the previous reminder instead of stacking
        // another.
        notificationManager.notify(1, n);

        Calendar current = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        Calendar alarmTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        alarmTime.set(Calendar.HOUR_OF_DAY, 22);
        alarmTime.set(Calendar.MINUTE, 30);
        alarmTime.set(Calendar.SECOND, 0);
        alarmTime.set(Calendar.MILLISECOND, 0);
        // Cancel any previously scheduled daily alarm before rescheduling
        Intent intent1 = new Intent(context1, AlarmReceiver.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AlarmManager am1 = (AlarmManager) context1.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi1 = PendingIntent.getBroadcast(context1, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        am1.cancel(pi1);
        pi1.cancel();
        // Running at 23:00 GMT+3 sets the first trigger to 22:30 tomorrow, and running at 21:00
        // sets it to 22:30 today; after that it repeats every INTERVAL_DAY.
        if (alarmTime.before(current)) {
            Intent intent2 = new Intent(context1, AlarmReceiver.class);
            AlarmManager am = (AlarmManager) context1.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(context1, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
        }
        else {
            Intent intent2 = new Intent(context1, AlarmReceiver.class);
            AlarmManager am = (AlarmManager) context1.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(context1, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        }

    }}
