/*
 * Holds process-wide static ad switches: two initialization flags behind setters and getters, a
 * count limit, and an enabled switch. While enabled is true, its default, the resolve methods pass
 * the caller's flag through. When it is false they fall back to isAdAllowed or isPolicyAllowed,
 * and both of those return true.
 */
package app.installer;

public class FeatureFlags {
    private static boolean gdtInitialized;
    private static boolean csjInitialized;
    public static int adCountLimit = 30;
    public static boolean enabled = true;
    
    public static boolean isCsjInitialized() {
        return csjInitialized;
    }
    
    public static boolean isAdAllowed() {
        return true;
    }
    
    public static boolean isPolicyAllowed() {
        return true;
    }
    
    public static boolean isGdtInitialized() {
        return gdtInitialized;
    }
    
    public static boolean resolveAdFlag(boolean flag) {
        if (enabled) {
            return flag;
        }
        return isAdAllowed();
    }
    
    public static boolean resolvePolicyFlag(boolean flag) {
        if (enabled) {
            return flag;
        }
        return isPolicyAllowed();
    }
    
    public static void setCsjInitialized(boolean initialized) {
        csjInitialized = initialized;
    }
    
    public static void setGdtInitialized(boolean initialized) {
        gdtInitialized = initialized;
    }
}
