/*
 * Reads the feedback text and refuses an empty one with a toast. Otherwise it opens the system
 * chooser with a plain-text share whose subject is the app name plus a fixed suffix, so the user
 * picks which app sends it. The back button only finishes.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import util.AppUtils;

/**
 * Takes the user's feedback and hands it to another app to send.
 */
public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText input = (EditText) findViewById(R.id.edt_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and the toast is
                // shown.
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    AppUtils.showToast(FeedbackActivity.this, "请输入反馈内容");
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
                send.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser is shown every time, even when only one app could handle the share.
                startActivity(Intent.createChooser(send, "发送反馈"));
            }
        });
    }
}
