/*
 * Fills the shared policy layout with a terms title and loads a bundled HTML asset into its
 * WebView; back finishes.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The user terms, an asset page shown as PolicyActivity shows the privacy policy.
 */
public class UserClauseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("用户协议");
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links on the page open inside this WebView instead of going to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/yhxy.html");
    }
}
