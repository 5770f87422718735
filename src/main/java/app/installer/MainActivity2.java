package app.installer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleto.apk1installer.R;

import java.util.ArrayList;

import util.AppPrefs;

@SuppressLint({"NewApi"})
public class MainActivity2 extends Activity implements View.OnClickListener {
    private Button scanButton;
    private Button mediaButton;
    private Button editButton;
    private TextView titleView;
    private ImageView pictureView;
    private RelativeLayout bannerLayout;
    private AppPrefs prefs = null;
    private boolean showBanner = false;
    int count = 0;
    
    // A -1 entry is PackageManager.PERMISSION_DENIED. An empty result array counts as all granted.
    private boolean allGranted(int[] iArr) {
        for (int i : iArr) {
            if (i == -1) {
                return false;
            }
        }
        return true;
    }
    
    private void refresh() {
    }
    
    @Override // android.app.Activity
    public void onBackPressed() {
        // While the edit button shows the cancel-edit label, back leaves edit mode by simulating
        // its click instead of closing the activity.
        if (this.editButton.getText().equals("取消编辑")) {
            this.editButton.callOnClick();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        view.getId();
    }
    
    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keep the screen on while this activity is visible
        getWindow().setFlags(128, 128);
        setContentView((int) R.layout.activity_main2);
        this.prefs = new AppPrefs(this, "apk1installer");
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText("微信文件");
        this.pictureView = (ImageView) findViewById(R.id.ivPicture);
        this.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Opens the browser picker limited to the "apk.1" file type.
                FilePicker.create(MainActivity2.this).chooseBrowser().setFileTypes("apk.1").launch();
            }
        });
        this.bannerLayout = (RelativeLayout) findViewById(R.id.bannerlayout);
        // showBanner starts false, so the banner area is hidden by default (8 is View.GONE).
        if (!this.showBanner) {
            this.bannerLayout.setVisibility(8);
        }
        this.scanButton = (Button) findViewById(R.id.btnScan);
        this.mediaButton = (Button) findViewById(R.id.btnMedia);
        this.editButton = (Button) findViewById(R.id.full_scroll);
        this.scanButton.setOnClickListener(this);
        this.mediaButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        ArrayList arrayList = new ArrayList();
        // A result of 0 means the permission is already granted. Only ungranted permissions are
        // collected, so no dialog appears when nothing is missing.
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (arrayList.size() != 0) {
            String[] strArr = new String[arrayList.size()];
            arrayList.toArray(strArr);
            // Request code 1052 must match the check in onRequestPermissionsResult.
            requestPermissions(strArr, 1052);
        }
    }

    @Override // android.app.Activity
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Refresh only when every permission in this request was granted; super is called in every
        // case.
        if (i == 1052 && allGranted(iArr)) {
            Log.i("apptrace02", "onRequestPermissionsResult ok ..");
            refresh();
        }
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        Log.i("apptrace02", "onresume ..");
        // Runs on every resume, including the return from the permission dialog.
        refresh();
    }
}
