/*
 * Shares one content Uri through the system chooser. The intent is typed with the resolver's MIME
 * type and grants the receiver read access. It first checks that some app accepts the send intent,
 * so startActivity is never reached when there is no taker.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    /** Starts sharing the file; false when no app takes it. */
    public static boolean shareFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        context.startActivity(Intent.createChooser(intent, null));
        return true;
    }
}
