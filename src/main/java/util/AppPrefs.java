/*
 * Wraps one SharedPreferences file, opened privately under a name the caller chooses, behind typed
 * getters and setters for launch and ad counters, a sort choice, consent and first-run flags, the
 * first-run date and two hash-display options. Each key string appears in exactly one
 * getter/setter pair, so the read and the write of a setting always use the same key. Every setter
 * writes its own edit with apply(), which updates the in-memory values at once and saves to disk
 * in the background. A key that was never written is never an error: each getter supplies its own
 * default.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and counters, kept in SharedPreferences under the name the screens give.
 */
public class AppPrefs {
    /**
     * Two AppPrefs made with the same name see the same values, because the platform keeps one
     * SharedPreferences object per name in a process.
     */
    private final SharedPreferences prefs;

    public AppPrefs(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private int getInt(String key) {
        // Every int setting, counters and sort choice alike, reads as 0 until it is first written.
        return prefs.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        // apply() returns before the disk write. A value set here is visible to the next get at
        // once, but it can be lost if the process is killed before the background save.
        prefs.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getLaunchCount() {
        return getInt("launch_count");
    }

    public void setLaunchCount(int count) {
        putInt("launch_count", count);
    }

    public int getAdFlowCount() {
        return getInt("ad_flow_count");
    }

    public void setAdFlowCount(int count) {
        putInt("ad_flow_count", count);
    }

    public int getAdShowCount() {
        return getInt("ad_show_count");
    }

    public void setAdShowCount(int count) {
        putInt("ad_show_count", count);
    }

    public int getAdEntryCount() {
        return getInt("ad_entry_count");
    }

    public void setAdEntryCount(int count) {
        putInt("ad_entry_count", count);
    }

    public int getRetryCount() {
        return getInt("retry_count");
    }

    public void setRetryCount(int count) {
        putInt("retry_count", count);
    }

    public int getTotalAdDisplayCount() {
        return getInt("total_ad_display_count");
    }

    public void setTotalAdDisplayCount(int count) {
        putInt("total_ad_display_count", count);
    }

    public int getGuideOpenCount() {
        return getInt("guide_open_count");
    }

    public void setGuideOpenCount(int count) {
        putInt("guide_open_count", count);
    }

    public int getSortChoice() {
        return getInt("sort_choice");
    }

    public void setSortChoice(int choice) {
        putInt("sort_choice", choice);
    }

    public boolean isPolicyAgreed() {
        return prefs.getBoolean("policy_agreed", false);
    }

    public void setPolicyAgreed(boolean agreed) {
        putBoolean("policy_agreed", agreed);
    }

    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstLaunch(false) is called; ExpiryChecker.recordFirstRun is the shown caller that
        // does this.
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean("first_launch", firstLaunch);
    }

    public String getFirstRunDate() {
        // Empty until the first run is recorded; ExpiryChecker writes it as year-month-day with a
        // 0-based month.
        return prefs.getString("first_run_date", "");
    }

    public void setFirstRunDate(String date) {
        prefs.edit().putString("first_run_date", date).apply();
    }

    public boolean isShowColons() {
        // Both hash-display options default to true while unset.
        return prefs.getBoolean("show_colons", true);
    }

    public void setShowColons(boolean show) {
        putBoolean("show_colons", show);
    }

    public boolean isOriginalCase() {
        return prefs.getBoolean("original_case", true);
    }

    public void setOriginalCase(boolean originalCase) {
        putBoolean("original_case", originalCase);
    }

    public boolean isSwitchOn() {
        return prefs.getBoolean("switch_on", false);
    }

    public void setSwitchOn(boolean on) {
        putBoolean("switch_on", on);
    }

    public void setSwitchChanged(boolean changed) {
        putBoolean("switch_changed", changed);
    }

    public void setPermissionGranted(boolean granted) {
        putBoolean("permission_granted", granted);
    }

    public void setPermissionDeniedTime(long time) {
        // Stored as a long under its own key, unlike the int counters.
        prefs.edit().putLong("permission_denied_time", time).apply();
    }
}
