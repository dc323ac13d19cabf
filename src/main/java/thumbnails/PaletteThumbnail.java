/*
 * A ThumbnailBase subclass that adds a paletteLayout field, which the constructor leaves null.
 */
package thumbnails;

import android.content.Context;
import android.widget.LinearLayout;

public final class PaletteThumbnail extends ThumbnailBase {
    public LinearLayout paletteLayout;

    public PaletteThumbnail(Context context) {
        super(context);
        this.paletteLayout = null;
    }
}
