package com.ixleto.apk1installer;

import android.app.Activity;
import android.os.Bundle;

/**
 * A page about personalised recommendation.
 */
public class GeXingHuaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gexinghua);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
