/*
 * Answers notch questions from a system property and treats the whole status-bar band as the notch
 * area. That band is a full-width top strip in portrait, and a full-height strip on the left or
 * right edge in the two landscape rotations.
 */
package com.pribezo.screen.notch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Surface;
import android.view.Window;

import com.pribezo.screen.AlienScreenTools;
import com.pribezo.screen.SystemPropertyHelper;

import java.util.ArrayList;
import java.util.List;

public class MiuiNotchHelper implements NotchHelper {
    public MiuiNotchHelper() {
    }

    @Override
    public boolean hasNotch(Window window) {
        // The window is not used; only the exact value "1" counts as a notch, so any other value,
        // including null, gives false.
        return "1".equals(SystemPropertyHelper.getInstance().get("ro.miui.notch"));
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        ArrayList<Rect> list = new ArrayList<>();
        if (window == null) {
            return list;
        } else {
            Context context = window.getContext();
            Resources resources = context.getResources();
            Rect rect = new Rect();
            if (resources != null) {
                rect.left = 0;
                rect.top = 0;
                rect.right = resources.getDisplayMetrics().widthPixels;
                // Width 1080 and a status bar of 80 give the rectangle (0, 0, 1080, 80).
                rect.bottom = AlienScreenTools.getInstance().getStatusBarHeight(context);
                int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_90:
                        rect.left = 0;
                        rect.top = 0;
                        // ROTATION_90 makes a strip along the left edge that is as
                        // wide as the status bar is tall.
                        rect.right = AlienScreenTools.getInstance().getStatusBarHeight(context);
                        rect.bottom = resources.getDisplayMetrics().heightPixels;
                        break;
                    case Surface.ROTATION_270:
                        // ROTATION_270 makes the same strip on the right edge; width
                        // 2340 and bar 80 give left 2260.
                        rect.left = resources.getDisplayMetrics().widthPixels - AlienScreenTools.getInstance().getStatusBarHeight(context);
                        rect.top = 0;
                        rect.right = resources.getDisplayMetrics().widthPixels;
                        rect.bottom = resources.getDisplayMetrics().heightPixels;
                }

                list.add(rect);
            }

            return list;
        }
    }
}
