/*
 * Builds an interactive thumbnail card and later fills it with decoded images. With image or
 * background data, the constructor adds a container and a delete button. With neither, it shows a
 * palette icon and creates no container, so bindImages has nothing to fill. Image work is deferred
 * by posting a ChartLoadTask on the container. bindImages decodes the images, scales them to the
 * container width once that width is known, rounds their corners and installs the background and
 * image, retrying through retryCount while the width is still below 1.
 */
package thumbnails;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DelegatingClickListener;
import app.progress.AppComponent;

import com.torrefen.lite.R;

import dialog.ChartLoadTask;

public final class ThumbnailCard extends ThumbnailBase {
    /**
     * Counts deferred retries in bindImages while the container has no width. After five retries,
     * binding goes ahead unscaled.
     */
    public int retryCount;
    public LinearLayout paletteLayout;

    public ThumbnailCard(Activity activity, AppComponent appComponent, byte[] imageData, byte[] backgroundData, boolean showUpload, View.OnClickListener onClickListener, View.OnClickListener onDeleteListener) {
        super(activity);
        // True only when both arrays are null; one non-null array is enough to build the image
        // variant.
        boolean noImages = imageData == null && backgroundData == null;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.s_white);
        content.setGravity(Gravity.CENTER);
        // Clicks on the content layer reach onClickListener through a DelegatingClickListener
        // built with 2. The delete button's listener is built with 3.
        content.setOnClickListener(new DelegatingClickListener(onClickListener, 2));
        LinearLayout shadow = new LinearLayout(activity);
        shadow.setOrientation(LinearLayout.VERTICAL);
        shadow.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_gray_2));
        LinearLayout uploadButton = null;
        LinearLayout deleteButton;
        LinearLayout deleteIcon;
        if (!noImages) {
            deleteButton = new LinearLayout(activity);
            deleteButton.setOrientation(LinearLayout.VERTICAL);
            deleteButton.setBackgroundResource(R.drawable.s_stroke_blue_in_white);
            deleteButton.setOnClickListener(new DelegatingClickListener(onDeleteListener, 3));
            deleteButton.setAlpha(0.8f);
            deleteIcon = new LinearLayout(activity);
            deleteIcon.setOrientation(LinearLayout.VERTICAL);
            deleteIcon.setBackgroundResource(R.drawable.ic_menu_delete_3);
        } else {
            // Without images a palette icon is shown instead
            this.paletteLayout = new LinearLayout(activity);
            this.paletteLayout.setOrientation(LinearLayout.VERTICAL);
            // When useDrawableTint is set, the palette icon is tinted with black; otherwise the
            // plain drawable is used.
            if (AppConstants.useDrawableTint) {
                appComponent.getAppState().getClass();
                this.paletteLayout.setBackgroundDrawable(AppSettings.getTintedDrawableWithColor(activity, R.drawable.paint_palette_and_brush, android.R.color.black));
            } else {
                this.paletteLayout.setBackgroundResource(R.drawable.paint_palette_and_brush);
            }
            deleteButton = null;
            deleteIcon = null;
        }
        LinearLayout uploadIcon;
        if (showUpload) {
            uploadButton = new LinearLayout(activity);
            uploadButton.setOrientation(LinearLayout.VERTICAL);
            uploadButton.setBackgroundResource(R.drawable.s_white_5);
            uploadButton.setAlpha(0.8f);
            uploadIcon = new LinearLayout(activity);
            uploadIcon.setOrientation(LinearLayout.VERTICAL);
            uploadIcon.setBackgroundResource(R.drawable.cloud_upload);
        } else {
            uploadIcon = null;
        }
        if (!noImages) {
            this.container = new LinearLayout(activity);
            this.container.setOrientation(LinearLayout.VERTICAL);
            this.container.setBackgroundResource(R.drawable.s_white);
        }
        // Children are added in drawing order (shadow, then content, then the buttons), so the
        // buttons draw on top.
        addView(shadow, -1, -1);
        addView(content, -1, -1);
        if (this.paletteLayout != null) {
            // The palette icon is a square of thumbnailPadding plus cornerRadius pixels, while the
            // container fills content.
            content.addView(this.paletteLayout, AppConstants.thumbnailPadding + AppConstants.cornerRadius, AppConstants.thumbnailPadding + AppConstants.cornerRadius);
        } else if (this.container != null) {
            content.addView(this.container, -1, -1);
        }
        if (deleteButton != null) {
            deleteButton.addView(deleteIcon, -1, -1);
            addView(deleteButton, AppConstants.iconSize, AppConstants.iconSize);
        }
        if (uploadButton != null) {
            uploadButton.addView(uploadIcon, -1, -1);
            addView(uploadButton, AppConstants.iconSize, AppConstants.iconSize);
        }
        if (uploadButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) uploadButton.getLayoutParams();
            // Rules 21 and 10 are RelativeLayout.ALIGN_PARENT_END and ALIGN_PARENT_TOP, and -1 is
            // RelativeLayout.TRUE. Both buttons share that corner, so the upload button's margin
            // of iconSize plus iconMargin keeps it off the delete button, which has no margin.
            layoutParams.addRule(21, -1);
            layoutParams.addRule(10, -1);
            appComponent.getAppSettings().getClass();
            AppSettings.applyMargins(layoutParams, 0, AppConstants.iconSize + AppConstants.iconMargin, 0, 0);
            uploadButton.setLayoutParams(layoutParams);
        }
        if (deleteButton != null) {
            RelativeLayout.LayoutParams deleteParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
            deleteParams.addRule(21, -1);
            deleteParams.addRule(10, -1);
            deleteButton.setLayoutParams(deleteParams);
        }
        // Content is inset by twice baseSpacing on all sides, and the shadow by baseSpacing on its
        // first two margins only.
        int margin = AppConstants.baseSpacing * 2;
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        appComponent.getAppSettings().getClass();
        AppSettings.applyMargins(contentParams, margin, margin, margin, margin);
        content.setLayoutParams(contentParams);
        RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
        AppSettings appSettings = appComponent.getAppSettings();
        int spacing = AppConstants.baseSpacing;
        appSettings.getClass();
        AppSettings.applyMargins(shadowParams, spacing, spacing, 0, 0);
        shadow.setLayoutParams(shadowParams);
        if (this.container != null) {
            // The task is queued on the container, so it runs after the constructor returns. The
            // palette variant has no container and skips it.
            this.container.post(new ChartLoadTask(this, activity, appComponent, imageData, backgroundData));
        }
    }

    public final void bindImages(Context context, AppComponent appComponent, byte[] imageData, byte[] backgroundData) {
        // Binding happens only into an empty container, so a call after an ImageView was added
        // does nothing. A card bound with only a background has no child and can be bound again.
        if (this.container != null && (imageData != null || backgroundData != null) && this.container.getChildCount() <= 0) {
            Bitmap image = appComponent.getWordHelper().decodeBitmap(imageData);
            Bitmap background = appComponent.getWordHelper().decodeBitmap(backgroundData);
            if (image != null || background != null) {
                boolean hasImage = image != null && image.getWidth() > 0 && image.getHeight() > 0;
                boolean hasBackground = background != null && background.getWidth() > 0 && background.getHeight() > 0;
                // A bitmap counts only with positive width and height. If neither qualifies,
                // scaling is skipped and the decoded bitmaps are installed as they are.
                if (hasImage || hasBackground) {
                    // Example: calls with retryCount 0 through 4 each post another attempt 150 ms
                    // later, five in all; the sixth sees 5, fails the test and binds unscaled. new
                    // Handler() needs a Looper on the calling thread, and context must be an
                    // Activity for the cast.
                    if (this.container.getWidth() < 1) {
                        // Not laid out yet: retry a few times before binding unscaled
                        if (this.retryCount++ < 5) {
                            new Handler().postDelayed(new ChartLoadTask(this, (Activity) context, appComponent, imageData, backgroundData), 150L);
                            return;
                        }
                    } else {
                        // The scale maps bitmap width to container width. For example, a 300-pixel
                        // container and a 600-pixel image give 0.5; an absent bitmap gets -1.
                        float imageScale = hasImage ? (float) this.container.getWidth() / image.getWidth() : -1.0f;
                        float backgroundScale = hasBackground ? (float) this.container.getWidth() / background.getWidth() : -1.0f;
                        image = appComponent.getWordHelper().scaleBitmap(image, imageScale);
                        background = appComponent.getWordHelper().scaleBitmap(background, backgroundScale);
                    }
                }
                // Old bitmaps are recycled before the new ones are installed, so nothing else may
                // still be drawing them.
                resetBackground();
                clearImage();
                // Without a usable background, the container falls back to the white resource.
                if (background != null && !background.isRecycled()) {
                    if (!background.isRecycled()) {
                        Bitmap roundedBackground = appComponent.getWordHelper().roundCorners(background, AppConstants.cornerRadius);
                        this.container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), roundedBackground));
                    }
                } else {
                    this.container.setBackgroundResource(R.drawable.s_white);
                }
                // A recycled image leaves the new ImageView empty, but the view is still added.
                if (image != null) {
                    this.imageView = new ImageView(context);
                    if (!image.isRecycled()) {
                        this.imageView.setImageBitmap(appComponent.getWordHelper().roundCorners(image, AppConstants.cornerRadius));
                    }
                    this.container.addView(this.imageView, -1, -1);
                }
            }
        }
    }

    public ThumbnailCard(Activity activity, AppComponent appComponent, View.OnClickListener onClickListener) {
        // Builds the palette variant: no image data, no upload button and no delete listener.
        this(activity, appComponent, null, null, false, onClickListener, null);
    }
}
