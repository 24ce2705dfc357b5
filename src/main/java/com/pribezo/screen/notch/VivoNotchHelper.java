/*
 * Checks a vendor feature flag for notch support through a reflectively loaded class, and returns
 * a fixed-size notch rectangle built from density-independent constants, not from a reported size.
 * hasNotch loads the class and method lazily and keeps them in fields, choosing among three
 * branches by what is already cached. Any reflection failure is logged and reported as false.
 * getNotchRects positions the rectangle by display rotation.
 */
package com.pribezo.screen.notch;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.Window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VivoNotchHelper implements NotchHelper {

    /**
     * Stays null while loading fails, so each later call retries the class lookup.
     */
    private Class vivoFeatureClass;
    /**
     * Cached once found and reused by later calls through the last branch.
     */
    private Method featureSupportMethod;

    @Override
    public boolean hasNotch(Window window) {
        if (window == null) return false;
        if (vivoFeatureClass == null) {
            ClassLoader loader = window.getContext().getClassLoader();
            try {
                vivoFeatureClass = loader.loadClass("android.util.FtFeature");
                featureSupportMethod = vivoFeatureClass.getMethod("isFeatureSupport", int.class);
                return (boolean) featureSupportMethod.invoke(vivoFeatureClass, 0x00000020);
            } catch (ClassNotFoundException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (NoSuchMethodException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen", e.getMessage());
            }
        } else {
            // The class is cached but the method is not yet, so only the method lookup is
            // repeated.
            if (featureSupportMethod == null) {
                try {
                    featureSupportMethod = vivoFeatureClass.getMethod("isFeatureSupport", int.class);
                    return (boolean) featureSupportMethod.invoke(vivoFeatureClass, 0x00000020);
                } catch (NoSuchMethodException e) {
                    Log.e("VivoAlienScreen", e.getMessage());
                } catch (IllegalAccessException e) {
                    Log.e("VivoAlienScreen", e.getMessage());
                } catch (InvocationTargetException e) {
                    Log.e("VivoAlienScreen", e.getMessage());
                }
            } else {
                try {
                    // This is the fast path once both are cached: a single invoke per call.
                    return Boolean.TRUE.equals(featureSupportMethod.invoke(vivoFeatureClass, 0x00000020));
                } catch (IllegalAccessException e) {
                    Log.e("VivoAlienScreen", e.getMessage());
                } catch (InvocationTargetException e) {
                    Log.e("VivoAlienScreen", e.getMessage());
                }
            }
        }
        // Reached after any logged failure.
        return false;
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> list = new ArrayList<>();
        if (window == null) return list;
        Rect rect = new Rect();
        Context context = window.getContext();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // 这里从float转为int截断可能出现精度丢失
        int notchWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, outMetrics);
        // The size is 100 dp wide by 27 dp high, whatever the device's actual notch is; at density
        // 3.0 this is 300 by 81 pixels.
        int notchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, outMetrics);
        // In portrait, width 1080 gives left 390, right 690, bottom 81.
        rect.left = (outMetrics.widthPixels - notchWidth) / 2;
        rect.top = 0;
        rect.right = rect.left + notchWidth;
        rect.bottom = notchHeight;
        int rotation = window.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            // Left edge, centred vertically with width and height swapped; heightPixels 1080 gives
            // top 390, bottom 690, right 81.
            case Surface.ROTATION_90:
                rect.left = 0;
                rect.top = (outMetrics.heightPixels - notchWidth) / 2;
                rect.right = notchHeight;
                rect.bottom = rect.top + notchWidth;
                break;
            case Surface.ROTATION_270:
                // Flush with the right edge; widthPixels 2340 gives left 2259, right 2340.
                rect.left = outMetrics.widthPixels - notchHeight;
                rect.top = (outMetrics.heightPixels - notchWidth) / 2;
                rect.right = rect.left + notchHeight;
                rect.bottom = rect.top + notchWidth;
                break;
            // ROTATION_0 and ROTATION_180 keep the portrait rectangle.
            default:
                break;
        }
        // A non-null window always yields exactly one rectangle, whether or not hasNotch is true.
        list.add(rect);
        return list;
    }
}
