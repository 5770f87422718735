/*
 * Callback for a tapped tab, given its view and position.
 */
package event;

import android.view.View;

public interface TabSelectListener {
    boolean onTabSelected(View v, int position);
}
