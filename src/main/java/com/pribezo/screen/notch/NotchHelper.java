/*
 * What a maker's notch helper answers for a window: whether the screen has a notch, and where.
 */
package com.pribezo.screen.notch;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

public interface NotchHelper {
    boolean hasNotch(Window window);

    List<Rect> getNotchRects(Window window);
}
