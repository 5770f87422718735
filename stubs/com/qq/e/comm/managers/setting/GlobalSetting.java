// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static final Map<String, Boolean> privacy = new HashMap<>();
    private static boolean collectAppInstallStatus = true;

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        privacy.putAll(info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }
}
