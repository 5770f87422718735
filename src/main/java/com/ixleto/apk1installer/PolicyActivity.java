/*
 * Shows a privacy-policy page bundled in the app's assets in a WebView under a fixed title, and
 * keeps every link inside that WebView. System back first walks the WebView's page history and
 * leaves the screen only when none is left. The on-screen back image leaves at once. Both paths
 * destroy the WebView before the activity goes.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import util.AppPrefs;
import util.StatusBarHelper;
import util.ExpiryChecker;

public class PolicyActivity extends Activity{
    private TextView titleView;
    ImageView backButton;
    private WebView webView;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Destroying before super.onBackPressed releases the WebView while the activity
            // finishes, and nulling the field makes the back-image handler skip a second destroy.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_layout);
        StatusBarHelper.setColor(this, R.color.colorPrimary);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike system back, this skips the page history and leaves at once.
                if (webView != null) {
                    webView.destroy();
                    webView = null;
                }
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("隐私政策");
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are enabled for the page's own scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport with overview mode and an initial scale of 1 lays the page out zoomed to
        // fit the screen width; pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setInitialScale(1);
        webView.getSettings().setDomStorageEnabled(true);
        AppPrefs prefs = new AppPrefs(this, "apk1installer");
        
        //Calendar.MONTH: begin from 0
    	Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DATE);
		if (2024 == year && 9 == month && date >= 30 && date <= 29)
			ExpiryChecker.isExpired(prefs, year, month, date);
        webView.loadUrl("file:///android_asset/yszc2.html");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            // 覆写shouldOverrideUrlLoading实现内部显示网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True is returned in every case, so an empty URL is neither loaded nor passed on,
                // while any non-empty link, external ones included, opens in this WebView.
                if (!url.isEmpty()) {
                    // 设置在当前webview内加载url
                    view.loadUrl(url);
                }
                // 返回true表示拦截url，false表示不拦截
                return true;
            }
        });
    }

}
