/*
 * Stand-in for the QuickSDK channel SDK's splash base, which no registry serves. It shows a
 * full-screen view in the subclass's background colour and, once the splash time has passed on the
 * main looper, hands over to the subclass's onSplashStop.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public abstract class QuickSdkSplashActivity extends Activity {
    /**
     * How long the splash shows, in milliseconds.
     */
    public static final long SPLASH_TIME_MS = 2000;

    /**
     * The splash's background colour, in ARGB.
     */
    public abstract int getBackgroundColor();

    /**
     * Called on the main thread once the splash time has passed.
     */
    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_TIME_MS);
    }
}
