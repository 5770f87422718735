/*
 * Builds one equal-width text tab per item, with each tab's icon drawn above its title. Tab 0's
 * clicks always reach the listener; other tabs' clicks reach it only while deleteEnabled is set.
 * mark swaps a tab's icon and sets its selected flag; setSelectMode uses it on tab 0 and
 * setDeleteEnabled on tab 1. setItems must run before the other setters, because they index into
 * tabs and items.
 */
package com.ixleto.apk1installer.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import event.TabSelectListener;
import tab.TabItem;

/**
 * The browser's bottom bar: the select-mode tab and the delete tab. The selected icon of the first
 * shows select mode, that of the second shows that delete is enabled; the delete tab answers taps
 * only while enabled.
 */
public class TabBarView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private List<TabItem> items;
    private TabSelectListener listener;
    private boolean deleteEnabled;

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabBarView setItems(List<TabItem> items) {
        this.items = items;
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each click handler keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener's boolean result is ignored here.
                    if (listener != null && (position == 0 || deleteEnabled)) {
                        listener.onTabSelected(view, position);
                    }
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 splits the bar evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mark(i, false);
        }
        return this;
    }

    private void mark(int position, boolean selected) {
        tabs.get(position).setSelected(selected);
        tabs.get(position).setCompoundDrawablesWithIntrinsicBounds(null, items.get(position).getIcon(selected), null, null);
    }

    public TabBarView setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /** Marks the tab as the current one; the listener is not called. */
    public void selectTab(int position) {
        // Only the selected flag changes; unlike mark, the icon is not swapped.
        tabs.get(position).setSelected(true);
    }

    public void setSelectMode(boolean selectMode) {
        mark(0, selectMode);
    }

    /**
     * Needs at least two tabs; besides swapping the icon, it also disables or enables the view.
     */
    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
        mark(1, enabled);
        tabs.get(1).setEnabled(enabled);
    }
}
