/*
 * Base for thumbnail cards: a RelativeLayout with a container layout and an optional image view,
 * whose bitmaps subclasses set and these methods recycle. clearImage frees the image bitmap and
 * removes its view. resetBackground frees a bitmap background and restores the white resource.
 */
package thumbnails;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrefen.lite.R;

public abstract class ThumbnailBase extends RelativeLayout {
    public LinearLayout container;
    public ImageView imageView;

    public ThumbnailBase(Context context) {
        super(context);
    }

    public final void clearImage() {
        if (this.imageView == null) {
            return;
        }
        // The image drawable must be a BitmapDrawable or null; anything else makes this cast throw
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.imageView.getDrawable();
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
            bitmapDrawable.getBitmap().recycle();
        }
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeView(this.imageView);
        }
        this.imageView = null;
    }

    /** Releases both bitmaps of the thumbnail before it is dropped. */
    public final void recycle() {
        clearImage();
        resetBackground();
    }

    public final void release() {
        recycle();
    }

    public final void resetBackground() {
        // Only a BitmapDrawable background is recycled and replaced; any other background is left
        // alone.
        if (this.container != null && this.container.getBackground() != null && (this.container.getBackground() instanceof BitmapDrawable)) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) this.container.getBackground();
            if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
                bitmapDrawable.getBitmap().recycle();
            }
            this.container.setBackgroundResource(R.drawable.s_white);
        }
    }
}
