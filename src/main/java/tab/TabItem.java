package tab;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A tab of the bottom bar: its title and its normal and selected icons.
 */
public class TabItem {
    final String title;
    final Drawable icon;
    Drawable selectedIcon;

    public TabItem(Context context, String title, int iconRes) {
        this.title = title;
        this.icon = context.getResources().getDrawable(iconRes, context.getTheme());
        this.selectedIcon = icon;
    }

    public TabItem setSelectedIcon(Context context, int iconRes) {
        this.selectedIcon = context.getResources().getDrawable(iconRes, context.getTheme());
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon(boolean selected) {
        return selected ? selectedIcon : icon;
    }
}
