/*
 * Drives the phone-state splash through Robolectric and checks how its permission request and its
 * splash timer interact. Every path ends with the player activity opened. It opens only after the
 * splash time has run out on the main looper, and the permission is settled by then: already
 * granted, answered with Allow or Deny, or refused through the rationale dialog. The helpers share
 * one pattern: launch, optionally answer, idle the looper for the splash time, then read the next
 * started activity.
 */
package com.pellalix.xy2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.quicksdk.QuickSdkSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XYPhoneSplashActivityTest {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The callback is static on the activity, so it must be cleared or a test's lambda would still
     * be set in the next test.
     */
    @After
    public void clearCallback() {
        XYPhoneSplashActivity.setCallback(null);
    }

    /** Starts the activity that the manifest launches, as the system does. */
    private Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the splash timer is posted and any permission
        // request is made before this returns; the launch intent only supplies the intent, and the
        // class is fixed here.
        return Robolectric.buildActivity(XYPhoneSplashActivity.class, intent).setup().get();
    }

    private static void endSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_TIME_MS));
    }

    /** The next activity the splash started, past the system's permission dialog. */
    private static Intent opened(Activity splash) {
        // Each call consumes one started intent. Intents without a component, such as the
        // permission dialog's, are skipped, and null means nothing was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    private static void answer(Activity splash, int result) {
        // Sends a single result for the one phone-state permission, under the activity's own
        // request code.
        splash.onRequestPermissionsResult(XYPhoneSplashActivity.REQ_PHONE_STATE, PHONE_STATE, new int[]{result});
    }

    @Test
    public void requestsPhoneStateThenOpensPlayerWhenGrantedAfterSplash() {
        Activity splash = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // 1001 is the request code the activity uses; the rationale test checks for the same
        // value.
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PHONE_STATE, request.requestedPermissions);

        endSplash();
        assertNull(opened(splash));
        // The grant must be recorded before the answer arrives, so that a permission check made
        // while handling the result agrees with it.
        shadowOf(app).grantPermissions(PHONE_STATE);
        answer(splash, PackageManager.PERMISSION_GRANTED);

        assertEquals(NirvanaPlayerActivity.class.getName(), opened(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void alreadyGrantedOpensPlayerWhenSplashEndsNotBefore() {
        shadowOf(app).grantPermissions(PHONE_STATE);
        Activity splash = launch();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(opened(splash));

        endSplash();
        assertEquals(NirvanaPlayerActivity.class.getName(), opened(splash).getComponent().getClassName());
    }

    @Test
    public void answerWhileSplashShowsWaitsForSplashEnd() {
        Activity granted = launch();
        shadowOf(app).grantPermissions(PHONE_STATE);
        // The answer arrives before the splash ends, and nothing may open until endSplash.
        answer(granted, PackageManager.PERMISSION_GRANTED);
        assertNull(opened(granted));
        endSplash();
        assertEquals(NirvanaPlayerActivity.class.getName(), opened(granted).getComponent().getClassName());

        // The grant above still holds on the shared application, so it is withdrawn before the
        // second launch.
        shadowOf(app).denyPermissions(PHONE_STATE);
        Activity denied = launch();
        answer(denied, PackageManager.PERMISSION_DENIED);
        assertNull(opened(denied));
        endSplash();
        assertEquals(NirvanaPlayerActivity.class.getName(), opened(denied).getComponent().getClassName());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void rationaleDialogAllowRequestsAndDenyOpensPlayerAfterSplash() {
        // With a rationale due, launching shows a dialog instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);

        Activity denied = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设备识别权限", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the button click posted before the request state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(denied).getLastRequestedPermission());
        endSplash();
        assertEquals(NirvanaPlayerActivity.class.getName(), opened(denied).getComponent().getClassName());

        Activity allowed = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, shadowOf(allowed).getLastRequestedPermission().requestCode);
    }

    @Test
    public void requestWhenGrantedCallsCallbackWithoutRequest() {
        shadowOf(app).grantPermissions(PHONE_STATE);
        // Built without setup, so onCreate never runs: no splash timer and no request of its own.
        // Only the static call below acts.
        Activity splash = Robolectric.buildActivity(XYPhoneSplashActivity.class).get();
        boolean[] called = {false};
        XYPhoneSplashActivity.setCallback(() -> called[0] = true);

        XYPhoneSplashActivity.requestPhoneStatePermission(splash);
        assertTrue(called[0]);
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
