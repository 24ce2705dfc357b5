/*
 * Stand-in for Huawei's notch utility, which exists only on Huawei phones. A caller sets what it
 * reports; by default it says there is no notch and has no size.
 */
package com.huawei.android.util;

public class HwNotchSizeUtil {
    private static boolean hasNotch;
    private static int[] notchSize;

    /**
     * Sets the answers: whether there is a notch, and its width and height in pixels.
     */
    public static void setNotch(boolean notch, int[] size) {
        hasNotch = notch;
        notchSize = size;
    }

    public static boolean hasNotchInScreen() {
        return hasNotch;
    }

    public static int[] getNotchSize() {
        return notchSize;
    }
}
