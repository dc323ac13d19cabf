/*
 * Builds a layered card inside ThumbnailBase: a gray shadow layer, a white content layer inset by
 * two baseSpacings on every side, and the container filling the content. With a word, its image
 * and background bytes are decoded, scaled to the container's width and given rounded corners. The
 * background becomes the container's background and the image a full-size ImageView. container and
 * imageView are the ThumbnailBase fields this constructor fills.
 */
package thumbnails;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.WordData;
import app.progress.AppComponent;

import com.torrefen.lite.R;

/**
 * Square thumbnail of one word image (with its background image) as the trainings and the image
 * dialog show it, size by size pixels, without buttons.
 */
public final class CardItemView extends ThumbnailBase {
    public final WordData wordData;

    public CardItemView(Context context, AppComponent appComponent, WordData wordData, int size) {
        super(context);
        this.wordData = wordData;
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
        // The shadow is added before the content, so it is drawn underneath. -1 is MATCH_PARENT
        // for both width and height.
        addView(shadow, -1, -1);
        addView(content, -1, -1);
        content.addView(this.container, -1, -1);
        int margin = AppConstants.baseSpacing * 2;
        // The layout params exist only after addView. They are changed and set back so the layout
        // applies the new margins.
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        AppSettings.applyMargins(contentParams, margin, margin, margin, margin);
        content.setLayoutParams(contentParams);
        RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) shadow.getLayoutParams();
        // The shadow gets one baseSpacing on two sides and none on the other two, so it shows past
        // the content, which is inset by two baseSpacings all round.
        AppSettings.applyMargins(shadowParams, AppConstants.baseSpacing, AppConstants.baseSpacing, 0, 0);
        shadow.setLayoutParams(shadowParams);
        // Without a word the card is an empty white frame, and this constructor adds no ImageView.
        if (wordData == null) {
            return;
        }
        Bitmap image = appComponent.getWordHelper().decodeBitmap(wordData.getData(appComponent));
        Bitmap background = appComponent.getWordHelper().decodeBitmap(wordData.getBackgroundData(appComponent));
        // Both bitmaps are scaled to the width the container gets inside the margins.
        int width = size - margin * 2;
        // A width of zero or less, when size is not above twice the margin, leaves the bitmaps at
        // their decoded size. The getWidth check avoids dividing by zero.
        if (image != null && image.getWidth() > 0 && width > 0) {
            image = appComponent.getWordHelper().scaleBitmap(image, (float) width / image.getWidth());
        }
        if (background != null && background.getWidth() > 0 && width > 0) {
            background = appComponent.getWordHelper().scaleBitmap(background, (float) width / background.getWidth());
        }
        // A recycled bitmap can't be drawn, so it is skipped like a missing one.
        if (background != null && !background.isRecycled()) {
            Bitmap rounded = appComponent.getWordHelper().roundCorners(background, AppConstants.cornerRadius);
            this.container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), rounded));
        }
        if (image != null && !image.isRecycled()) {
            this.imageView = new ImageView(context);
            this.imageView.setImageBitmap(appComponent.getWordHelper().roundCorners(image, AppConstants.cornerRadius));
            // The image view is only added when the image decoded, so a word with only a
            // background shows just that background.
            this.container.addView(this.imageView, -1, -1);
        }
    }
}
