/*
 * Feeds LocationData a synthetic drive north along one meridian, one fix per second, and checks
 * the trip figures and driving grades it derives. Each test starts from a fresh singleton with the
 * kilometre setting. The drive helper turns each speed into a latitude step of about that many
 * metres.
 */
package com.quavetia.gps.speedometer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.location.Location;

import com.quavetia.gps.speedometer.AppConfigs;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 trip figures and J7 driving grades, from fixes one second apart heading north. */
@RunWith(RobolectricTestRunner.class)
public class LocationDataTest {
    // Metres of one degree of latitude at 41° N on the WGS84 ellipsoid.
    private static final double METRES_PER_DEGREE = 111053.908;

    private LocationData data;
    private int second;
    private double metres;
    private double lastSpeed;
    private Location last;

    @Before
    public void resetSingletons() throws Exception {
        Field instance = LocationData.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        // Clearing the private static field makes getInstance build a new LocationData, so fixes
        // from an earlier test cannot carry over.
        instance.set(null, null);
        AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT = false;
        data = LocationData.getInstance();
        second = 0;
        metres = 0;
    }

    // Feeds the next fix, one second after the last, speed m/s beyond it.
    private void drive(double... speeds) {
        for (double speed : speeds) {
            metres += speed;
            // Remembered for creep, which adds 0.1 m/s to it.
            lastSpeed = speed;
            last = new Location("gps");
            // Latitude comes from the running total, not from the last fix, so rounding does not
            // build up.
            last.setLatitude(41.0 + metres / METRES_PER_DEGREE);
            last.setLongitude(29.0);
            last.setTime(1_700_000_000_000L + second++ * 1000L);
            data.setCurrLocation(last);
        }
    }

    private void standStill(int fixes) {
        for (int i = 0; i < fixes; i++) {
            drive(0);
        }
    }

    @Test
    public void tripFiguresInKilometresThenMiles() {
        drive(0);
        for (int i = 0; i < 20; i++) {
            drive(8);
        }

        // Speed and distance count from the 11th fix on: 10 spans of 8 m in 20 s.
        assertEquals("KMH", data.getSpeedUnit());
        assertEquals("KM", data.getDistanceUnit());
        // 8 m/s is 28.8 km/h, shown as 29; the average is 80 m over 20 s, which is 4 m/s or 14.4
        // km/h, shown as 14.
        assertEquals(29, data.getCurrentSpeed());
        assertEquals(14, data.getAvgSpeed());
        assertEquals(29, data.getMaxSpeed());
        assertEquals(0.08, data.getDistance(), 0.0001);
        assertEquals(20000, data.getTime());
        assertEquals(last.getLatitude(), data.getlat(), 0);
        assertEquals(29.0, data.getlonge(), 0);

        AppConfigs.getInstance().IS_METRIC_SYSTEM_UNIT = true;
        assertEquals("MPH", data.getSpeedUnit());
        assertEquals("MI", data.getDistanceUnit());
        // Units change at read time: 8 m/s is 17.9 mph, shown as 18, 4 m/s is 8.9 mph, shown as 9,
        // and 0.08 km is about 0.0497 miles.
        assertEquals(18, data.getCurrentSpeed());
        assertEquals(9, data.getAvgSpeed());
        assertEquals(18, data.getMaxSpeed());
        assertEquals(0.0497, data.getDistance(), 0.0001);
    }

    @Test
    public void firstFixIsOnlyStoredAndNothingCountsBeforeNineSeconds() {
        drive(0);
        assertSame(last, data.getCurrentLocation());
        assertNull(data.getPreviousLocation());
        assertEquals(0, data.getTime());
        assertEquals(0.0, data.getlat(), 0);

        for (int i = 0; i < 10; i++) {
            drive(8);
        }
        assertEquals(10000, data.getTime());
        // Eleven fixes spanning 10 s: elapsed time already counts, but speed and distance stay
        // zero.
        assertEquals(0, data.getCurrentSpeed());
        assertEquals(0.0, data.getDistance(), 0);

        drive(8);
        // The twelfth fix is the first to count, so one 8 m span gives 29 km/h and 0.008 km.
        assertEquals(29, data.getCurrentSpeed());
        assertEquals(0.008, data.getDistance(), 0.0001);
    }

    @Test
    public void underSixKmhCountsAsStandingStill() {
        standStill(11);
        drive(1.5);
        // 1.5 m/s is 5.4 km/h, below 6 km/h, so the shown speed is 0 while the 1.5 m still adds
        // 0.0015 km.
        assertEquals(0, data.getCurrentSpeed());
        assertEquals(0.0015, data.getDistance(), 0.0001);
    }

    @Test
    public void jumpAboveTenMetresPerSecondSquaredIsRejected() {
        standStill(11);
        drive(2.5, 4, 20);
        // Going from 4 to 20 m/s would need 16 m/s², so that fix is dropped: current and max stay
        // at 14.4 km/h, and no warning is raised.
        assertEquals(14, data.getCurrentSpeed());
        assertEquals(14, data.getMaxSpeed());
        assertEquals(0, data.srs());
    }

    @Test
    public void comfortAndFuelGradesFollowTheirBands() {
        standStill(11);
        // Hard on the pedal: 1.5 m/s² to 17.5 m/s.
        drive(2.5, 4, 5.5, 7, 8.5, 10, 11.5, 13, 14.5, 16, 17.5);
        assertGrades('F', 'F', 0);
        // Then gently, 0.1 m/s² in the 60-80 km/h band, which lowers both averages.
        creep(13);
        // Thirteen 0.1 m/s steps reach about 18.8 m/s (67.7 km/h); twelve more reach about 20 m/s
        // and ten more about 21 m/s (75.6 km/h), with comfort improving faster than fuel.
        assertGrades('C', 'F', 30);
        creep(12);
        assertGrades('B', 'D', 60);
        creep(10);
        assertGrades('A', 'C', 80);
    }

    private void creep(int fixes) {
        for (int i = 0; i < fixes; i++) {
            drive(lastSpeed + 0.1);
        }
    }

    private void assertGrades(char comfort, char fuel, int total) {
        assertEquals(comfort, data.getcomfort());
        assertEquals(fuel, data.getfuel());
        assertEquals(total, data.getivme());
    }

    @Test
    public void hardAccelerationAndHardBrakingWarnForThreeSeconds() {
        standStill(11);
        drive(2.5, 4, 5.5, 7);
        assertEquals(0, data.srs());

        // Going from 7 to 11 m/s is 4 m/s², which sets srs; it stays set through the next two
        // steady fixes and clears on the third.
        drive(11);
        assertEquals(1, data.srs());
        assertEquals(0, data.abs());
        drive(11, 11);
        assertEquals(1, data.srs());
        drive(11);
        assertEquals(0, data.srs());

        // Dropping from 11 to 5 m/s is 6 m/s² of braking, which sets abs and clears srs; abs lasts
        // the same three fixes.
        drive(5);
        assertEquals(1, data.abs());
        assertEquals(0, data.srs());
        drive(5, 5);
        assertEquals(1, data.abs());
        drive(5);
        assertEquals(0, data.abs());
    }
}
