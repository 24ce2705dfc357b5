/*
 * The start: runs the app the way Android does, with Robolectric as the host. It takes the launch
 * intent for the package from the package manager, starts that activity, lets the splash run to its
 * end, answers the permission request with Allow, and prints what happens. It then prints what the
 * notch helpers answer for the splash's window on this host, where no maker reports a notch.
 */
package com.pellalix.xy2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.pribezo.screen.notch.HuaweiNotchHelper;
import com.pribezo.screen.notch.MiuiNotchHelper;
import com.pribezo.screen.notch.NotchHelper;
import com.pribezo.screen.notch.VivoNotchHelper;
import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch: " + launch.getComponent().getClassName());
        Class<? extends Activity> launched =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launched, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        int colour = ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
        System.out.printf("splash shows, background #%08X%n", colour);

        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        System.out.println("permission request " + request.requestCode + ": "
                + String.join(", ", request.requestedPermissions));
        shadow.getNextStartedActivity(); // the system's permission dialog

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_TIME_MS));
        Intent early = shadow.peekNextStartedActivity();
        System.out.println("splash ended; opened so far: " + (early == null ? "nothing" : early));

        System.out.println("answer: Allow");
        shadowOf(app).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = shadow.getNextStartedActivity();
        System.out.println("opened: " + next.getComponent().getClassName());
        System.out.println("splash finished: " + splash.isFinishing());

        for (NotchHelper helper : new NotchHelper[]{
                new HuaweiNotchHelper(), new MiuiNotchHelper(), new VivoNotchHelper()}) {
            System.out.println(helper.getClass().getSimpleName() + ": hasNotch "
                    + helper.hasNotch(splash.getWindow()) + ", rects "
                    + helper.getNotchRects(splash.getWindow()));
        }
    }
}
