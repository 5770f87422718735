/*
 * Holds a title and two icons loaded once from resources. The selected icon starts as the normal
 * one, so getIcon(true) works even if setSelectedIcon is never called.
 */
package tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A tab of the bottom bar: its title and its normal and selected icons.
 */
public class TabItem {
    final String title;
    final Drawable icon;
    Drawable selectedIcon;

    public TabItem(Context context, String title, int iconRes) {
        this.title = title;
        this.icon = ContextCompat.getDrawable(context, iconRes);
        this.selectedIcon = icon;
    }

    public TabItem setSelectedIcon(Context context, int iconRes) {
        this.selectedIcon = ContextCompat.getDrawable(context, iconRes);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon(boolean selected) {
        // Both states may return the same Drawable object.
        return selected ? selectedIcon : icon;
    }
}
