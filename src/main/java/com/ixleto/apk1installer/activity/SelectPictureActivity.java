package com.ixleto.apk1installer.activity;

import android.app.Activity;

/**
 * The picker's media screen; no screen of this app opens it.
 */
public class SelectPictureActivity extends Activity {
}
