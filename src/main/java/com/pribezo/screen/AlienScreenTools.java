/*
 * Screen measures that the notch helpers share.
 */
package com.pribezo.screen;

import android.content.Context;
import android.content.res.Resources;

public class AlienScreenTools {
    private static final AlienScreenTools INSTANCE = new AlienScreenTools();

    public static AlienScreenTools getInstance() {
        return INSTANCE;
    }

    /**
     * The system's status_bar_height dimension in pixels, or 0 where the system has none.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
