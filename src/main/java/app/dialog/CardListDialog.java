/*
 * Shows a list of WordData items as a horizontally scrolling row of rounded square cards on a
 * transparent window, and closes when a card or the row is tapped. The Context constructor sets
 * mode 0 and makes a new AppComponent the owner, and showCards passes that owner to every
 * CardItemView. The DeviceAuthDialog constructor sets mode 1 and makes that dialog the owner.
 * showCards casts owner to AppComponent, so it needs a mode 0 instance and throws
 * ClassCastException on a mode 1 one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.model2.WordData;
import thumbnails.CardItemView;

import com.facebook.login.DeviceAuthDialog;

import java.util.List;

public final class CardListDialog extends Dialog {
    public final Object owner;
    public final int mode;

    public CardListDialog(Context context, boolean z) {
        super(context);
        this.mode = 0;
        this.owner = new AppComponent();
        // With z set and no active premium, the window drops its title feature and gets the given
        // system UI flags. requestWindowFeature has to run before any content is set, and
        // showCards only sets the content later.
        if (z) {
            ((AppComponent) this.owner).getScreenSettings().getClass();
            if (!AppSettings.isPremiumActive(context)) {
                requestWindowFeature(1);
                if (getWindow() != null) {
                    getWindow().getDecorView().setSystemUiVisibility(6146);
                }
            }
        }
    }

    public void showCards(Context context, List list) {
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Card side is the smaller screen dimension less 30%, capped at three times densityDpi
        // pixels. For example, 1080 px at 420 dpi gives 1080 - 324 = 756, and 756 / 420 = 1.8
        // stays under 3, so 756 is kept. 1600 px at 160 dpi gives 1120, which is 7 × 160, so the
        // side is capped to 480.
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int i = displayMetrics.densityDpi;
        int i2 = min - ((int) (0.3f * min));
        double d = i;
        if (i2 / d > 3.0d) {
            i2 = (int) (d * 3.0d);
        }
        for (int i3 = 0; i3 < list.size(); i3++) {
            CardItemView cardItemView = new CardItemView(context, (AppComponent) this.owner, (WordData) list.get(i3), i2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i2, i2);
            CardView cardView = new CardView(context, null);
            ColorStateList valueOf = ColorStateList.valueOf(context.getColor(17170445));
            cardView.setCardBackgroundColor(valueOf);
            cardItemView.setOnClickListener(new DismissClickListener(this, 0));
            linearLayout.setLayoutParams(layoutParams);
            cardView.setRadius(70.0f);
            cardView.addView(cardItemView);
            linearLayout.addView(cardView);
        }
        linearLayout.setOnClickListener(new DismissClickListener(this, 1));
        horizontalScrollView.addView(linearLayout);
        horizontalScrollView.setForegroundGravity(17);
        horizontalScrollView.setFillViewport(true);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(17170445);
        }
        setContentView(horizontalScrollView);
        // The row is built and shown in one call, and each call replaces the whole content view.
        show();
    }

    @Override
    public void onBackPressed() {
        switch (mode) {
            case 1:
                ((DeviceAuthDialog) owner).getClass();
                super.onBackPressed();
                return;
            default:
                super.onBackPressed();
                return;
        }
    }

    public CardListDialog(DeviceAuthDialog deviceAuthDialog, FragmentActivity fragmentActivity, int i) {
        super(fragmentActivity, i);
        this.mode = 1;
        this.owner = deviceAuthDialog;
    }
}
