package app.installer;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.ixleto.apk1installer.R;

/**
 * A single shared instance. obtain() resets it, so settings last only until the next obtain().
 */
public class PickerOptions {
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
    
    /**
     * directory, placeholder and requestCode are not reset and carry over between uses.
     */
    public static PickerOptions obtain() {
        PickerOptions andReset = getInstance();
        andReset.reset();
        return andReset;
    }
    
    /**
     * The holder class defers creation until the first getInstance(). JVM class initialisation
     * makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final PickerOptions INSTANCE = new PickerOptions();
        
        private InstanceHolder() {
        }
    }
    
    public static PickerOptions getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private void reset() {
        this.fileTypes = new String[0];
        // maxCount and maxCountText are separate fields. getMaxCount reads only the text, so it
        // returns 0 after a reset while maxCount is 10.
        this.maxCountText = String.valueOf(0);
        this.multiSelect = false;
        this.maxCount = 10;
        this.optionalFlag = false;
        this.extraFlag = false;
        this.auxiliaryFlag = false;
        this.defaultOnFlag = true;
        this.themeRes = R.style.MyOptionTheme;
    }
    
    public String[] getFileTypes() {
        String[] strArr = this.fileTypes;
        // Null or empty gives a fresh empty array, never null.
        if (strArr == null || strArr.length == 0) {
            return new String[0];
        }
        return strArr;
    }
    
    public int getMaxCount() {
        if (TextUtils.isEmpty(this.maxCountText)) {
            return 0;
        }
        // Text from setMaxCount always parses. A non-numeric value written straight to the public
        // field throws NumberFormatException.
        return Integer.valueOf(this.maxCountText).intValue();
    }
    
    public void setFileTypes(String... strArr) {
        this.fileTypes = strArr;
    }
    
    public void setMaxCount(int i) {
        this.maxCountText = String.valueOf(i);
    }
}
