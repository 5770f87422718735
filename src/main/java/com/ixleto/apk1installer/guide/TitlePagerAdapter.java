/*
 * Reports one page per title and matches a page by object identity, as the guide adapter does.
 */
package com.ixleto.apk1installer.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * One page for each string.
 */
public class TitlePagerAdapter extends PagerAdapter {
    private final List<String> titles;

    public TitlePagerAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes made to it show up in the count.
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
