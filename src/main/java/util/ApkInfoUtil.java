/*
 * Looks up an installed package through the PackageManager, using one helper that turns "not
 * installed" into null. From the result it builds a map of details, the list of requested
 * permission names, or a colon-separated hex digest of the first signing certificate.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.pm.PackageInfoCompat;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * Reads an installed package: its details, the digests of its signing certificate and the
 * permissions it requests.
 */
public class ApkInfoUtil {
    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers read null as "not installed".
            return null;
        }
    }

    /** The package's details, or null when it is not installed. */
    public static HashMap<String, Object> getAppInfo(Context context, String packageName, boolean withIcon) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        if (info == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_name", pm.getApplicationLabel(info.applicationInfo).toString());
        map.put("version_name", info.versionName);
        // A long from PackageInfoCompat, which also includes the major version on newer platforms.
        map.put("version_code", PackageInfoCompat.getLongVersionCode(info));
        // Both install times are epoch milliseconds.
        map.put("first_installed_time", info.firstInstallTime);
        map.put("last_update_time", info.lastUpdateTime);
        map.put("storage", info.applicationInfo.sourceDir);
        if (withIcon) {
            // Loaded only on request, because it builds a Drawable.
            map.put("icon", info.applicationInfo.loadIcon(pm));
        }
        return map;
    }

    public static String[] getPermissions(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_PERMISSIONS);
        // Also null when the package requests no permissions.
        return info == null ? null : info.requestedPermissions;
    }

    public static String getMd5(Context context, String packageName) {
        return getCertificateDigest(context, packageName, "MD5");
    }

    public static String getSha1(Context context, String packageName) {
        return getCertificateDigest(context, packageName, "SHA-1");
    }

    public static String getSha256(Context context, String packageName) {
        return getCertificateDigest(context, packageName, "SHA-256");
    }

    /** Upper-case hex pairs joined by ':', or "" when the package or its certificate is missing. */
    private static String getCertificateDigest(Context context, String packageName, String algorithm) {
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            // Only the first signature is hashed.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Masking with 0xff keeps each byte to two digits; bytes 0x0A and 0xF3 give
                // "0A:F3".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name, also gives "".
            return "";
        }
    }
}
