package com.quavetia.gps.speedometer.services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

import com.quavetia.gps.speedometer.R;

/**
 * Plays a sound once when the acceleration magnitude reaches 9.90. Further triggers are ignored
 * until a 30 s timer clears cooldown.
 */
public class ShakeService extends Service implements SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private float mAccelCurrent;
    public int timerState;
    public int readingState;

    public int cooldown;


    MediaPlayer media2 ;
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // new Handler() binds to the thread running onStartCommand, so sensor callbacks and timer
        // ticks run there. Each start registers the listener again.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI,
                new Handler());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (media2 != null) {
            media2.release();
        }
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The magnitude includes gravity, so a still device reads about 9.81 m/s², only about 0.09
        // below the threshold.
        mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);

        if (mAccelCurrent >= 9.90){

            if (cooldown > 0) {

                readingState= 1;
            }
            else {
                // Create the player only when it is played, releasing the previous one
                if (media2 != null) {
                    media2.release();
                }
                media2 = MediaPlayer.create(ShakeService.this, (R.raw.abcd ));
                media2.start();
                cooldown = 1;
                readingState = 3;

            }


        }
        else{

                readingState= 2;

            if (cooldown> 0) {

                // A new timer is built on every low reading while cooldown is set. Only one built
                // while timerState is below 1 is started; the others are never started.
                CountDownTimer zTimer = new CountDownTimer(30000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        timerState = 1;
                    }

                    public void onFinish() {
                        timerState = 2;
                        cooldown = 0;

                    }
                };

            if (timerState < 1) {

                zTimer.start();

                timerState = 1;

            }


            // timerState reaches 2 only from onFinish. Resetting it to 0 lets the next trigger
            // start a fresh cooldown.
            if (timerState > 1) {

                zTimer.cancel();
                timerState = 0;

            }}

        }

    }

}
