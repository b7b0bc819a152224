/*
 * Loads a font from the app assets once at process start and stores it in the shared AppConfigs
 * instance.
 */
package com.quavetia.gps.speedometer;

import android.app.Application;
import android.graphics.Typeface;

public class SpeedometerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AppConfigs.getInstance().DIGITAL_FONT = Typeface.createFromAsset(getAssets(),"fonts/Caviar_Dreams_Bold.ttf");

    }
}
