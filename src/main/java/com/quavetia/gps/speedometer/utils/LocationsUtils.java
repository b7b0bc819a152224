/*
 * Derives elapsed time, distance and speed from a pair of location fixes, where getSpeed divides
 * the metres by the time span in seconds.
 */
package com.quavetia.gps.speedometer.utils;

import android.location.Location;

public class LocationsUtils
{
    // Milliseconds between the two fixes' times.
    public static long timeSpan(Location prev, Location curr)
    {
        return curr.getTime() - prev.getTime();
    }

    // Metres between the two fixes.
    public static float calculateDistance(Location prev, Location curr)
    {
        return prev.distanceTo(curr);
    }

    // Metres per second between the two fixes.
    public static float getSpeed(Location prev, Location curr)
    {
        // For example, fixes 8 m and 1000 ms apart give 8 / 1.0 = 8 m/s; equal times make the
        // divisor zero, giving infinity or NaN.
        return calculateDistance(prev, curr) / (timeSpan(prev, curr) / 1000.0F);
    }
}
