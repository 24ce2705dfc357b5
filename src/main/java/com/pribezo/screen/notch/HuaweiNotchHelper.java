/*
 * Detects a display notch and computes its rectangle through a vendor utility class reached by
 * reflection from the window's class loader, so the code still runs where that class is absent.
 * hasNotch probes once and caches the answer. getNotchRects caches the loaded class and places the
 * reported notch size on the top edge, or on the left or right edge in the two landscape
 * rotations. Failures are logged and yield false or an empty list.
 */
package com.pribezo.screen.notch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Surface;
import android.view.Window;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 华为下的刘海屏适配
 */
public class HuaweiNotchHelper implements NotchHelper {
    /**
     * Set after the first probe, even a failed one, so later calls return notchResult without
     * reflection.
     */
    private boolean notchChecked;
    private boolean notchResult;
    /**
     * Loaded lazily by getNotchRects. hasNotch loads the class separately and does not fill this
     * field.
     */
    private Class notchUtilClass;

    public HuaweiNotchHelper() {
    }

    @Override
    public boolean hasNotch(Window window) {
        if (this.notchChecked) {
            return this.notchResult;
        }
        String message = "hasNotchInScreen Exception";
        try {
            try {
                Class utilClass = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method method = utilClass.getMethod("hasNotchInScreen");
                // Marked before invoking, so a failing invoke leaves the cached answer at its
                // default false.
                this.notchChecked = true;
                this.notchResult = (Boolean) method.invoke(utilClass);
                return this.notchResult;
            } catch (ClassNotFoundException e) {
                message = "hasNotchInScreen ClassNotFoundException";
            } catch (NoSuchMethodException e) {
                message = "hasNotchInScreen NoSuchMethodException";
            } catch (Exception e) {
            }
            Log.e("HuaWeiAlienScreen", message);
        } catch (Throwable e) {
            // errors while probing the vendor API are ignored
        }
        this.notchChecked = true;
        return this.notchResult;
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        ArrayList<Rect> list = new ArrayList<>();
        if (window != null) {
            Rect rect = new Rect();

            try {
                Context context = window.getContext();
                if (this.notchUtilClass == null && context != null) {
                    this.notchUtilClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                }

                if (this.notchUtilClass == null) {
                    return list;
                }

                Method method = this.notchUtilClass.getMethod("getNotchSize");
                // Index 0 is used as the notch width and index 1 as its height, in pixels.
                int[] notchSize = (int[]) method.invoke(this.notchUtilClass);
                if (notchSize == null) {
                    return list;
                }

                Resources resources = context.getResources();
                if (resources != null) {
                    int notchWidth = notchSize[0];
                    int notchHeight = notchSize[1];
                    // Portrait puts the notch centred on the top edge; width 1080 and size {200,
                    // 80} give left 440, right 640, bottom 80.
                    rect.left = (resources.getDisplayMetrics().widthPixels - notchWidth) / 2;
                    rect.top = 0;
                    rect.right = rect.left + notchWidth;
                    rect.bottom = notchHeight;
                    int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
                    switch (rotation) {
                        // ROTATION_90 moves it to the left edge, centred vertically with the sides
                        // swapped; heightPixels 1080 gives top 440, bottom 640, right 80.
                        case Surface.ROTATION_90:
                            rect.left = 0;
                            rect.top = (resources.getDisplayMetrics().heightPixels - notchWidth) / 2;
                            rect.right = notchHeight;
                            rect.bottom = rect.top + notchWidth;
                            break;
                        case Surface.ROTATION_270:
                            // ROTATION_270 puts it flush with the right edge; other rotations keep
                            // the portrait rectangle.
                            rect.left = resources.getDisplayMetrics().widthPixels - notchHeight;
                            rect.top = (resources.getDisplayMetrics().heightPixels - notchWidth) / 2;
                            rect.right = rect.left + notchHeight;
                            rect.bottom = rect.top + notchWidth;
                    }

                    list.add(rect);
                }
            } catch (Exception e) {
                Log.e("HuaWeiAlienScreen", e.getMessage());
            }
        }

        return list;
    }
}
