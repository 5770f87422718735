/*
 * Shows a toast whose whole view is one TextView holding the title, a newline and the text. This
 * lets callers set the colour, gravity, vertical offset and duration of the toast.
 */
package util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    /**
     * A toast of the title over the text, placed by gravity and a vertical offset, in the given
     * text colour on a dark background.
     */
    public static void show(Context context, String title, String text, int yOffset, int duration, int gravity, int textColor) {
        TextView view = new TextView(context);
        view.setText(title + "\n" + text);
        view.setTextColor(textColor);
        view.setBackgroundColor(0xCC333333);
        // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
        view.setPadding(32, 24, 32, 24);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
