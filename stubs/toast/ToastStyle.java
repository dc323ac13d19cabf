// Stand-in for the styled-toast library's settings (its typeface, text size, queueing, last toast and
// placement), read by app.dialog.DialogHelper's toast: only the fields used there. A gravity or offset of -1
// keeps the toast's own value.
package toast;

import android.graphics.Typeface;
import android.widget.Toast;

public final class ToastStyle {
    public static Typeface typeface = Typeface.DEFAULT;
    /** In scaled pixels. */
    public static int textSize = 16;
    /** False: a new toast cancels the one before. */
    public static boolean allowQueue = true;
    public static Toast lastToast;
    public static int gravity = -1;
    public static int xOffset = -1;
    public static int yOffset = -1;

    private ToastStyle() {
    }
}
