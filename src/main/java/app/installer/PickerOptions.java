/*
 * Holds picker settings in one shared instance that is created lazily. obtain returns that
 * instance after reset restores most fields to their defaults. directory, placeholder and
 * requestCode are not touched by reset, so they keep whatever was last assigned. The maximum count
 * is kept twice: as the int maxCount and as the text maxCountText, and getMaxCount and setMaxCount
 * use only the text.
 */
package app.installer;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.ixleto.apk1installer.R;

public class PickerOptions {
    /**
     * Computed once, when the class is initialized, from the external storage root plus a fixed
     * subfolder.
     */
    public static final String DEFAULT_DIR = (Environment.getExternalStorageDirectory() + "/essPictures");
    public String[] fileTypes;
    public String directory = DEFAULT_DIR;
    public String maxCountText;
    public boolean multiSelect = false;
    public Drawable placeholder;
    public int requestCode;
    public int maxCount = 10;
    public boolean optionalFlag = false;
    public boolean extraFlag = false;
    public boolean auxiliaryFlag = false;
    public boolean defaultOnFlag = true;
    public int themeRes = R.style.MyOptionTheme;
    
    public static PickerOptions obtain() {
        PickerOptions options = getInstance();
        options.reset();
        return options;
    }
    
    private static final class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized. JVM class
         * initialization makes this happen only once, even with concurrent callers.
         */
        private static final PickerOptions INSTANCE = new PickerOptions();
        
        private InstanceHolder() {
        }
    }
    
    public static PickerOptions getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private void reset() {
        this.fileTypes = new String[0];
        this.maxCountText = String.valueOf(0);
        this.multiSelect = false;
        this.maxCount = 10;
        this.optionalFlag = false;
        this.extraFlag = false;
        this.auxiliaryFlag = false;
        this.defaultOnFlag = true;
        this.themeRes = R.style.MyOptionTheme;
    }
    
    /**
     * A null array and an empty array both come back as a new empty array; otherwise the stored
     * array itself is returned.
     */
    public String[] getFileTypes() {
        if (this.fileTypes == null || this.fileTypes.length == 0) {
            return new String[0];
        }
        return this.fileTypes;
    }
    
    /**
     * Parses the text form, not the maxCount field. After setMaxCount(5) this returns 5 while
     * maxCount stays 10. After reset the text is "0", so it returns 0.
     */
    public int getMaxCount() {
        if (TextUtils.isEmpty(this.maxCountText)) {
            return 0;
        }
        return Integer.parseInt(this.maxCountText);
    }
    
    public void setFileTypes(String... fileTypes) {
        this.fileTypes = fileTypes;
    }
    
    public void setMaxCount(int maxCount) {
        this.maxCountText = String.valueOf(maxCount);
    }
}
