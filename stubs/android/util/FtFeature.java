/*
 * Stand-in for Vivo's feature flags, which exist only on Vivo phones. A caller sets which features
 * are supported; by default none is, so there is no notch.
 */
package android.util;

public class FtFeature {
    private static int supported;

    /**
     * Sets the supported features as a mask of feature flags, such as 0x20 for the notch.
     */
    public static void setSupported(int mask) {
        supported = mask;
    }

    public static boolean isFeatureSupport(int feature) {
        return (supported & feature) != 0;
    }
}
