// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.comm.managers.setting;

import java.util.Map;

/**
 * Both setters are no-ops here, unlike the SDK.
 */
public class GlobalSetting {
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
