/*
 * Makes the keyboard's action key a search key. On the search action or a hardware Enter press, it
 * passes the box's full text to the listener.
 */
package com.ixleto.apk1installer;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * A one-line search box that reports the keyboard's search action (or Enter) with its text.
 */
public class SearchEditText extends AppCompatEditText {
    private OnSearchClickListener listener;

    public interface OnSearchClickListener {
        void onSearch(String keyword);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Enter counts only on its key-down event, so one press reports once rather than
                // on both down and up.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || enter) && listener != null) {
                    // The text is sent as typed, neither trimmed nor checked for empty.
                    listener.onSearch(getText().toString());
                    return true;
                }
                // With no listener set, returning false lets the view handle the action itself.
                return false;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }
}
