/*
 * Exercises both shake services through Robolectric's shadow sensor manager and media player.
 * Setup registers an accelerometer and media info for both raw sounds, then each test starts a
 * service. Every event sets only z, so the reading's magnitude equals z. The shared helper
 * straddles a service's threshold by 0.05 and checks three things: the sound starts once, it is
 * not replaced during the cooldown, and it is replaced after 31 simulated seconds.
 */
package com.quavetia.gps.speedometer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.quavetia.gps.speedometer.R;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** J8 shake alert: each service plays its own sound once at its threshold, then waits out 30 s. */
@RunWith(RobolectricTestRunner.class)
public class ShakeServiceTest {
    private Application app;
    private SensorManager sensorManager;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        // ShadowMediaPlayer needs media info registered for a data source before a player using it
        // can be prepared; here the sound is 100 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.abcd), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.dir), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void shakeServicePlaysAbcdFromMagnitude990() {
        ShakeService service = Robolectric.buildService(ShakeService.class).create().startCommand(0, 1).get();
        assertPlaysOnceThenWaitsOutCooldown(() -> service.media2, 9.85f, 9.95f, R.raw.abcd);
    }

    @Test
    public void shakeService10PlaysDirFromMagnitude1040() {
        ShakeService10 service = Robolectric.buildService(ShakeService10.class).create().startCommand(0, 1).get();
        assertPlaysOnceThenWaitsOutCooldown(() -> service.media2, 10.35f, 10.45f, R.raw.dir);
    }

    @Test
    public void destroyedServicesStopListeningAndReleaseTheirSound() {
        ServiceController<ShakeService> shake = Robolectric.buildService(ShakeService.class).create().startCommand(0, 1);
        ServiceController<ShakeService10> shake10 = Robolectric.buildService(ShakeService10.class).create().startCommand(0, 1);
        // 10.45 is above both thresholds, so both services hold a started player before they are
        // destroyed.
        shake(10.45f);
        MediaPlayer played = shake.get().media2;
        MediaPlayer played10 = shake10.get().media2;

        shake.destroy();
        shake10.destroy();
        // After destroy, each service must be unregistered from the sensor manager and its player
        // released, which the shadow reports as END.
        assertFalse(shadowOf(sensorManager).hasListener(shake.get()));
        assertFalse(shadowOf(sensorManager).hasListener(shake10.get()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played10).getState());
    }

    private void assertPlaysOnceThenWaitsOutCooldown(Supplier<MediaPlayer> player, float below, float above, int raw) {
        shake(below);
        // Below the threshold no player is created, so the field stays null.
        assertNull(player.get());

        shake(above);
        MediaPlayer first = player.get();
        assertNotNull(first);
        assertEquals(sound(raw), shadowOf(first).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());

        // A second crossing inside the cooldown must not create a new player.
        shake(below);
        shake(above);
        assertSame(first, player.get());

        // Advancing the main looper 31 s runs delayed work past the 30 s cooldown, so the next
        // crossing creates a new player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        shake(above);
        assertNotSame(first, player.get());
    }

    private void shake(float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, z}).build());
        // Idling runs any work the listener posted to the main looper before the caller inspects
        // the player.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DataSource sound(int raw) {
        // Builds the android.resource URI from the package and raw id, which is the source a
        // player made from that resource is expected to report.
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw);
    }
}
