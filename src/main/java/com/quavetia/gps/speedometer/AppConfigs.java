/*
 * Holds process-wide display settings in one lazily built instance whose public fields any code
 * can read or overwrite.
 */
package com.quavetia.gps.speedometer;

import android.graphics.Typeface;

/**
 * Single shared app settings, created lazily.
 */
public class AppConfigs {
    private static AppConfigs _instance = null;

    public Typeface DIGITAL_FONT;
    /**
     * Tests expect false to give km/h and kilometres, and true to give mph and miles.
     */
    public boolean IS_METRIC_SYSTEM_UNIT;

    private AppConfigs() {
    }

    public static AppConfigs getInstance() {
        if (_instance == null) {
            _instance = new AppConfigs();
        }

        return _instance;
    }
}
