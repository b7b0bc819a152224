/*
 * Checks ScreenDisplayUtils against a real Robolectric activity window by reading its layout
 * attributes after each call. Every brightness setter must return true, set screenBrightness and
 * turn on FLAG_KEEP_SCREEN_ON, while clearing keep-on must leave brightness untouched.
 */
package com.quavetia.gps.speedometer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9 screen control on an activity's window. */
@RunWith(RobolectricTestRunner.class)
public class ScreenDisplayUtilsTest {
    private Activity activity;
    private ScreenDisplayUtils screen;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new ScreenDisplayUtils(activity);
    }

    private WindowManager.LayoutParams window() {
        return activity.getWindow().getAttributes();
    }

    private boolean keptOn() {
        return (window().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void brightnessSettingsKeepTheScreenOn() {
        // The float overload scales by 100, so 50 gives 0.5, and it lifts 0 to 0.1; the int
        // overload with 0 gives 0.0.
        assertTrue(screen.setBrightness(50.0F));
        assertEquals(0.5F, window().screenBrightness, 0);
        assertTrue(keptOn());
        assertTrue(screen.setBrightness(0.0F));
        assertEquals(0.1F, window().screenBrightness, 0);
        assertTrue(screen.setBrightness(0));
        assertEquals(0.0F, window().screenBrightness, 0);
        assertTrue(screen.turmToDim());
        assertEquals(0.01F, window().screenBrightness, 0);
        assertTrue(screen.setToDefault());
        // A value of -1 is the window's no-override value, handing brightness back to the system
        // setting.
        assertEquals(-1.0F, window().screenBrightness, 0);
        assertTrue(screen.setToMaxBrightness());
        assertEquals(1.0F, window().screenBrightness, 0);
    }

    @Test
    public void keepOnIsSetThenClearedLeavingBrightness() {
        screen.setToMaxBrightness();
        // Clearing keep-on after a maximum-brightness call shows that the flag and the brightness
        // are independent.
        screen.clearScreenOn();
        assertEquals(false, keptOn());
        assertEquals(1.0F, window().screenBrightness, 0);
        screen.keepScreenOn();
        assertTrue(keptOn());
    }
}
