/*
 * Checks the three maker notch helpers against stub maker answers on a real Robolectric window.
 * They must agree on whether there is a notch and on the one rectangle each returns in portrait
 * and in both landscape rotations. Huawei's size comes from its utility, Miui covers the status
 * bar height, and Vivo uses a fixed size in dp.
 */
package com.pribezo.screen.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.FtFeature;
import android.view.Surface;
import android.view.Window;

import com.huawei.android.util.HwNotchSizeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotchHelpersTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity window.
     */
    private final Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();

    @After
    public void clearMakerAnswers() {
        // The stub answers live in static fields, so they are put back to no notch after each
        // test.
        HwNotchSizeUtil.setNotch(false, null);
        FtFeature.setSupported(0);
    }

    private DisplayMetrics metrics() {
        return window.getContext().getResources().getDisplayMetrics();
    }

    private void rotate(int rotation) {
        shadowOf(window.getWindowManager().getDefaultDisplay()).setRotation(rotation);
    }

    private static Rect only(List<Rect> rects) {
        assertEquals(1, rects.size());
        return rects.get(0);
    }

    @Test
    public void eachMakerDetectsNotchAndPlacesItInPortrait() {
        int width = metrics().widthPixels;

        HwNotchSizeUtil.setNotch(true, new int[]{200, 80});
        NotchHelper huawei = new HuaweiNotchHelper();
        assertTrue(huawei.hasNotch(window));
        // The notch is centred horizontally at the top. With a width of 1080 and size 200 by 80,
        // this gives left 440, top 0, right 640 and bottom 80.
        assertEquals(new Rect((width - 200) / 2, 0, (width + 200) / 2, 80), only(huawei.getNotchRects(window)));

        ShadowSystemProperties.override("ro.miui.notch", "1");
        NotchHelper miui = new MiuiNotchHelper();
        assertTrue(miui.hasNotch(window));
        int statusBar = window.getContext().getResources().getDimensionPixelSize(
                window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(new Rect(0, 0, width, statusBar), only(miui.getNotchRects(window)));

        FtFeature.setSupported(0x20);
        NotchHelper vivo = new VivoNotchHelper();
        assertTrue(vivo.hasNotch(window));
        int notchWidth = Math.round(100 * metrics().density);
        int notchHeight = Math.round(27 * metrics().density);
        // The notch is 100 by 27 dp, scaled and rounded. At a density of 3 that is 300 by 81
        // pixels, centred at the top.
        assertEquals(new Rect((width - notchWidth) / 2, 0, (width - notchWidth) / 2 + notchWidth, notchHeight),
                only(vivo.getNotchRects(window)));
    }

    @Test
    public void landscapeRotationsMoveNotchToMatchingEdge() {
        HwNotchSizeUtil.setNotch(true, new int[]{200, 80});
        // Only the Huawei answer is set here, yet every helper is expected to return exactly one
        // rectangle.
        NotchHelper[] helpers = {new HuaweiNotchHelper(), new MiuiNotchHelper(), new VivoNotchHelper()};

        rotate(Surface.ROTATION_90);
        for (NotchHelper helper : helpers) {
            Rect rect = only(helper.getNotchRects(window));
            // At ROTATION_90 the notch sits on the left edge and stands taller than it is wide.
            assertEquals(helper.getClass().getSimpleName(), 0, rect.left);
            assertTrue(helper.getClass().getSimpleName(), rect.height() > rect.width());
        }

        rotate(Surface.ROTATION_270);
        for (NotchHelper helper : helpers) {
            Rect rect = only(helper.getNotchRects(window));
            // At ROTATION_270 it touches the right edge. widthPixels is read after the rotation.
            assertEquals(helper.getClass().getSimpleName(), metrics().widthPixels, rect.right);
            assertTrue(helper.getClass().getSimpleName(), rect.height() > rect.width());
        }
    }

    @Test
    public void noNotchWhereMakerSaysNo() {
        // No Vivo feature bit is set, so the mask is 0 and there is no notch.
        assertFalse(new VivoNotchHelper().hasNotch(window));

        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertFalse(new MiuiNotchHelper().hasNotch(window));

        NotchHelper huawei = new HuaweiNotchHelper();
        assertFalse(huawei.hasNotch(window));
        assertTrue(huawei.getNotchRects(window).isEmpty());
        HwNotchSizeUtil.setNotch(true, new int[]{200, 80});
        // The same instance still says no after the stub changes, so the helper is expected to
        // keep its first answer.
        assertFalse(huawei.hasNotch(window));
    }
}
