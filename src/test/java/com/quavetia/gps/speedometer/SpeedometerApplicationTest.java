/*
 * Checks that Robolectric builds the manifest's application class and that creating it has already
 * stored the digital font in AppConfigs before any test code runs.
 */
package com.quavetia.gps.speedometer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeedometerApplicationTest {
    @Test
    public void hostCreatesTheManifestApplicationWhichLoadsTheFont() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SpeedometerApplication);
        assertNotNull(AppConfigs.getInstance().DIGITAL_FONT);
    }
}
