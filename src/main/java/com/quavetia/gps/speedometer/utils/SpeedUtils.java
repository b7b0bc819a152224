/*
 * Converts speeds in metres per second to rounded km/h or mph, and distances in metres to
 * kilometres or miles.
 */
package com.quavetia.gps.speedometer.utils;

public class SpeedUtils
{
    public static int toKmph(float meterPerSecond)
    {
        return Math.round(3600.0F * meterPerSecond / 1000.0F);
    }

    public static int toMph(float meterPerSecond)
    {
        // 10 m/s gives 36000 × 6.21371E-4 ≈ 22.4, which rounds to 22 mph.
        return Math.round(3600.0F * meterPerSecond * 6.21371E-4F);
    }

    public static float toKM(float meters)
    {
        return meters / 1000.0F;
    }

    public static float toMiles(float meters)
    {
        return meters * 6.21371E-4F;
    }
}
