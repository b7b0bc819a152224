/*
 * Adjusts the brightness and keep-screen-on flag of the window of the Activity given to the
 * constructor. Each brightness method reads the window's layout attributes, adds
 * FLAG_KEEP_SCREEN_ON, sets screenBrightness and writes the attributes back. It returns true when
 * that completes and false if any exception was thrown. Every brightness method sets the flag
 * again, so clearScreenOn is the only method here that removes it.
 */
package com.quavetia.gps.speedometer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.WindowManager;

public class ScreenDisplayUtils
{
    /**
     * Used by every method; a null Activity makes the brightness methods return false and makes
     * keepScreenOn and clearScreenOn throw.
     */
    private Activity context = null;

    public ScreenDisplayUtils(Activity context)
    {
        this.context = context;
    }

    @SuppressLint("NewApi")
    public boolean turmToDim()
    {
        boolean result = false;
        try
        {
            WindowManager.LayoutParams params = this.context.getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // Window brightness runs from 0 to 1, so 0.01 is close to the lowest level.
            params.screenBrightness = 0.01F;
            this.context.getWindow().setAttributes(params);
            result = true;
        } catch (Exception ignored)
        {

        }

        return result;
    }

    /**
     * Unlike the brightness methods, this has no try block, so any exception reaches the caller.
     */
    public void keepScreenOn()
    {
        WindowManager.LayoutParams params = this.context.getWindow().getAttributes();
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.context.getWindow().setAttributes(params);
    }

    public void clearScreenOn()
    {
        this.context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("NewApi")
    public boolean setBrightness(float br)
    {
        boolean result = false;
        try
        {
            WindowManager.LayoutParams params = this.context.getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // br is a percentage. 0 is raised to 10% (0.1) instead of going fully dark, and 50
            // gives 0.5.
            if (br == 0.0F)
            {
                params.screenBrightness = 0.1F;
            } else
            {
                // Values are not clamped, so anything over 100 gives more than 1.0.
                params.screenBrightness = br / 100.0F;
            }
            this.context.getWindow().setAttributes(params);
            result = true;
        } catch (Exception ignored)
        {

        }
        return result;
    }

    @SuppressLint("NewApi")
    public boolean setBrightness(int br)
    {
        boolean result = false;
        try
        {
            WindowManager.LayoutParams params = this.context.getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // Unlike the float overload, 0 gives 0.0 here. A call with setBrightness(0) picks this
            // int version, while setBrightness(0f) picks the float version.
            params.screenBrightness = br / 100.0F;
            this.context.getWindow().setAttributes(params);
            result = true;
        } catch (Exception ignored)
        {

        }

        return result;
    }

    @SuppressLint("NewApi")
    public boolean setToDefault()
    {
        boolean result = false;
        try
        {
            WindowManager.LayoutParams params = this.context.getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            // -1 is BRIGHTNESS_OVERRIDE_NONE, which hands brightness back to the system setting.
            params.screenBrightness = -1.0F;
            this.context.getWindow().setAttributes(params);
            result = true;
        } catch (Exception ignored)
        {

        }

        return result;
    }

    @SuppressLint("NewApi")
    public boolean setToMaxBrightness()
    {
        boolean result = false;
        try
        {
            WindowManager.LayoutParams params = this.context.getWindow().getAttributes();
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            params.screenBrightness = 1.0F;
            this.context.getWindow().setAttributes(params);
            result = true;
        } catch (Exception ignored)
        {
        }
        return result;
    }
}
