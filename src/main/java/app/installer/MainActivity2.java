/*
 * Main screen with a title, a picture that opens the browser file picker filtered to "apk.1", and
 * scan, media and edit buttons. onCreate sets up these views, hides the banner area and requests
 * storage write permission when it is missing. Both the permission result and every resume call
 * refresh.
 */
package app.installer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleto.apk1installer.R;

import java.util.ArrayList;

import util.AppPrefs;

/**
 * NewApi lint warnings are suppressed for the whole class, which covers the API 23 permission
 * calls made in onCreate.
 */
@SuppressLint({"NewApi"})
public class MainActivity2 extends Activity implements View.OnClickListener {
    private Button scanButton;
    private Button mediaButton;
    private Button editButton;
    private TextView titleView;
    private ImageView pictureView;
    private RelativeLayout bannerLayout;
    // Preferences stored under the name "apk1installer". They are created in onCreate and are null
    // before that.
    private AppPrefs prefs = null;
    private boolean showBanner = false;
    int count = 0;
    
    // An empty result array counts as all granted.
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    
    private void refresh() {
    }
    
    @Override
    public void onBackPressed() {
        if (this.editButton.getText().equals("取消编辑")) {
            this.editButton.callOnClick();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View view) {
        view.getId();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on while this activity is visible
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main2);
        this.prefs = new AppPrefs(this, "apk1installer");
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText("微信文件");
        this.pictureView = (ImageView) findViewById(R.id.ivPicture);
        this.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap resets the shared PickerOptions, sets the file types to the single
                // value "apk.1", and starts the browser picker activity.
                FilePicker.create(MainActivity2.this).chooseBrowser().setFileTypes("apk.1").launch();
            }
        });
        this.bannerLayout = (RelativeLayout) findViewById(R.id.bannerlayout);
        // showBanner starts false, so the banner area is hidden by default.
        if (!this.showBanner) {
            this.bannerLayout.setVisibility(View.GONE);
        }
        this.scanButton = (Button) findViewById(R.id.btnScan);
        this.mediaButton = (Button) findViewById(R.id.btnMedia);
        this.editButton = (Button) findViewById(R.id.full_scroll);
        // All three buttons share this activity as their listener, so every one of their clicks
        // arrives in onClick.
        this.scanButton.setOnClickListener(this);
        this.mediaButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        ArrayList<String> permissions = new ArrayList<>();
        // Only ungranted permissions are collected, so no dialog appears when nothing is missing.
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (permissions.size() != 0) {
            // Request code 1052 must match the value checked in onRequestPermissionsResult.
            requestPermissions(permissions.toArray(new String[0]), 1052);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // refresh runs only for this screen's request and only when every result is granted. super
        // is called in every case.
        if (requestCode == 1052 && allGranted(grantResults)) {
            Log.i("apptrace02", "onRequestPermissionsResult ok ..");
            refresh();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // refresh runs on every resume, including the first one after onCreate, so it also covers
        // the case where permission was already granted.
        super.onResume();
        Log.i("apptrace02", "onresume ..");
        refresh();
    }
}
