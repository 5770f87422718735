/*
 * Shows a fixed layout whose only wiring is a back button that finishes the activity.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * A page about personalised recommendation.
 */
public class GeXingHuaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexinghua);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
