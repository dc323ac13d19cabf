/*
 * Builds a card that shows one decoded image. A shadow layer and a content layer are stacked in
 * this RelativeLayout, and the inherited container sits inside content and holds an ImageView. The
 * image is scaled to 70dp width and given rounded corners before it is shown.
 */
package thumbnails;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class SingleThumbnail extends ThumbnailBase {
    public SingleThumbnail(Context context, AppComponent appComponent, byte[] imageData) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.s_white);
        content.setGravity(Gravity.CENTER);
        LinearLayout shadow = new LinearLayout(context);
        shadow.setOrientation(LinearLayout.VERTICAL);
        shadow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_gray_2));
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setBackgroundResource(R.drawable.s_white);
        // Shadow is added first so content draws over it. Both are added before their layout
        // params are read, because the casts below need the RelativeLayout.LayoutParams that
        // addView assigns.
        addView(shadow, -1, -1);
        addView(content, -1, -1);
        content.addView(this.container, -1, -1);
        int margin = AppConstants.baseSpacing * 2;
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        appComponent.getAppSettings().getClass();
        // Content gets twice baseSpacing on all four margins. The shadow below gets baseSpacing on
        // the first two and zero on the others, so the two layers are offset from each other.
        AppSettings.applyMargins(contentParams, margin, margin, margin, margin);
        content.setLayoutParams(contentParams);
        RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
        AppSettings appSettings = appComponent.getAppSettings();
        int spacing = AppConstants.baseSpacing;
        appSettings.getClass();
        AppSettings.applyMargins(shadowParams, spacing, spacing, 0, 0);
        shadow.setLayoutParams(shadowParams);
        // With null imageData the container is left empty on its white background.
        if (this.container != null && imageData != null) {
            this.container.removeAllViews();
            Bitmap bitmap = appComponent.getWordHelper().decodeBitmap(imageData);
            if (bitmap != null) {
                // Example: if dpToPx returns 140 for a 280-pixel-wide bitmap, the scale is 0.5. A
                // bitmap with zero width or height skips scaling and is used as decoded.
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // Scale to a 70dp wide thumbnail
                    float scale = AppSettings.dpToPx(context, 70.0f) / bitmap.getWidth();
                    bitmap = appComponent.getWordHelper().scaleBitmap(bitmap, scale);
                }
                // Both calls recycle any bitmaps the container or image view already holds before
                // new ones are set.
                resetBackground();
                clearImage();
                this.container.setBackgroundResource(R.drawable.s_white);
                if (bitmap != null) {
                    this.imageView = new ImageView(context);
                    // A recycled bitmap is not set, but the empty ImageView is still added.
                    if (!bitmap.isRecycled()) {
                        this.imageView.setImageBitmap(appComponent.getWordHelper().roundCorners(bitmap, AppConstants.cornerRadius));
                    }
                    this.container.addView(this.imageView, -1, -1);
                }
            }
        }
    }
}
