/*
 * Builds one dictionary word row. A RelativeLayout stacks a square delete button, the word with an
 * optional second line, a small centre text at the end, a hidden add hint and an end arrow. Taps
 * and long presses on the row are forwarded as clicks to buttons the caller supplies, and the
 * delete button gets its own handler holding the database helper and settings. setDeleteMode
 * shifts the word to uncover the delete button, and highlightIfSelected recolours the word when
 * its entry id matches a selected id.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.DatabaseHelper;
import app.listeners.ActionClickListener5;
import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.listeners.ForwardClickListener;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class WordRowView extends LinearLayout {
    public final Context context;
    /**
     * The entry this row shows; highlightIfSelected compares its id.
     */
    public DictionaryEntry item;
    public TextView primaryText;
    public TextView secondaryText;
    public RelativeLayout root;
    public LinearLayout labelGroup;
    public LinearLayout rightGroup;
    public TextView actionHint;
    public LinearLayout arrowContainer;
    public TextView centerText;
    public LinearLayout deleteContainer;
    public int state;
    /**
     * Start padding of the word column when delete mode is off, read from AppFlags.smallPadding at
     * construction.
     */
    public final int startPadding;
    /**
     * Also the side of the square delete button and the start padding in delete mode, so the word
     * begins right after the button.
     */
    public final int minRowHeight;
    public static final int defaultState = 0;

    public WordRowView(Context context, DictionaryEntry item, Button actionButton, Button clickButton, Button longClickButton, AppComponent settings, DatabaseHelper databaseHelper) {
        super(context);
        this.startPadding = AppFlags.smallPadding;
        this.minRowHeight = AppFlags.baseSize;
        this.context = context;
        this.item = item;
        // Without a helper or settings, only context, item and the two paddings are set and every
        // child view field stays null, so setDeleteMode and highlightIfSelected need a row built
        // with both.
        if (databaseHelper == null || settings == null) {
            return;
        }
        this.setMinimumHeight(minRowHeight);
        this.root = new RelativeLayout(context);
        this.setPadding(0, 0, 0, AppFlags.bottomPadding);
        // A long press becomes a click on longClickButton, and a tap goes through
        // ForwardClickListener to clickButton.
        this.setOnLongClickListener(new ClickForwardListener(longClickButton));
        this.setOnClickListener(new ForwardClickListener(clickButton, 2));
        this.labelGroup = new LinearLayout(context);
        this.labelGroup.setOrientation(LinearLayout.VERTICAL);
        this.labelGroup.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        this.rightGroup = new LinearLayout(context);
        this.rightGroup.setOrientation(LinearLayout.VERTICAL);
        this.rightGroup.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        this.rightGroup.setMinimumHeight(minRowHeight);
        this.actionHint = new TextView(context);
        actionHint.setText(R.string.add);
        this.actionHint.setSingleLine();
        this.actionHint.setGravity(Gravity.CENTER_VERTICAL);
        // The add hint starts INVISIBLE, keeping its space, and nothing in this class shows it.
        this.actionHint.setVisibility(View.INVISIBLE);
        this.actionHint.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_1));
        this.primaryText = new TextView(context);
        this.primaryText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        this.primaryText.setGravity(Gravity.CENTER_VERTICAL);
        this.primaryText.setEllipsize(TextUtils.TruncateAt.END);
        this.primaryText.setSingleLine();
        this.secondaryText = new TextView(context);
        this.secondaryText.setTextColor(context.getResources().getColor(R.color.color_3));
        this.secondaryText.setSingleLine();
        // The second line starts GONE, taking no space, and nothing in this class shows it.
        this.secondaryText.setVisibility(GONE);
        this.deleteContainer = new LinearLayout(context);
        this.deleteContainer.setBackgroundResource(R.drawable.ic_menu_delete_2);
        // INVISIBLE rather than GONE, so the square keeps its place; setDeleteMode switches it.
        this.deleteContainer.setVisibility(View.INVISIBLE);
        final TextView primaryText = this.primaryText;
        final TextView secondaryText = this.secondaryText;
        LinearLayout linearLayout;
        (linearLayout = this.deleteContainer).setOnClickListener(new ActionClickListener5(5, this, context, databaseHelper, settings, actionButton));
        this.centerText = new TextView(context);
        centerText.setGravity(Gravity.CENTER);
        this.centerText.setTextColor(context.getResources().getColor(R.color.color_2));
        this.arrowContainer = new LinearLayout(context);
        this.arrowContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.arrowContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Relative end padding keeps the arrow off the row's end edge and flips side in
        // right-to-left layouts.
        this.arrowContainer.setPaddingRelative(0, 0, AppFlags.endPadding, 0);
        this.arrowContainer.setMinimumHeight(minRowHeight);
        LinearLayout drawableContainer = new LinearLayout(context);
        drawableContainer.setOrientation(LinearLayout.HORIZONTAL);
        drawableContainer.setBackgroundResource(AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_right));
        drawableContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        this.labelGroup.addView(primaryText);
        this.labelGroup.addView(secondaryText);
        // The centre text is a square whose side is iconPadding plus iconInset.
        this.rightGroup.addView(this.centerText, AppFlags.iconPadding + AppFlags.iconInset, AppFlags.iconPadding + AppFlags.iconInset);
        this.arrowContainer.addView(drawableContainer, AppFlags.iconSize, AppFlags.iconSize);
        // RelativeLayout children without rules overlap and draw in add order, so the full-size
        // arrow container added last lies on top, and its END gravity puts the arrow at the far
        // edge.
        root.addView(linearLayout, minRowHeight, minRowHeight);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT.
        root.addView(labelGroup, -1, -2);
        root.addView(rightGroup, -1, -2);
        root.addView(actionHint, -2, -2);
        root.addView(arrowContainer, -1, -1);
        addView(root, -1, -2);
        settings.getAppSettings().applyTextSize(18, actionHint);
        settings.getAppSettings().applyTextSize(18, primaryText);
        settings.getAppSettings().applyTextSize(13, centerText);
        // The end padding of baseSize keeps room at the end, where the arrow sits.
        labelGroup.setPaddingRelative(startPadding, 0, AppFlags.baseSize, 0);
        rightGroup.setPaddingRelative(0, 0, AppFlags.smallPadding, 0);
        // The vertical-centre rules that follow need the LayoutParams that addView created, so
        // they come after the views are added; -1 there is RelativeLayout.TRUE.
        actionHint.setPaddingRelative(startPadding, 0, startPadding, 0);
        ((RelativeLayout.LayoutParams) this.labelGroup.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams) this.actionHint.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, -1);
    }

    // Makes room for the delete button at the start of the row when enabled
    public final void setDeleteMode(boolean enabled, AppComponent settings) {
        LinearLayout content = this.labelGroup;
        LinearLayout deleteButton = this.deleteContainer;
        if (enabled) {
            // With delete mode on, the word starts at minRowHeight, right after the delete square;
            // e.g. with baseSize 48 and smallPadding 8, the start padding moves from 8 to 48.
            content.setPaddingRelative(this.minRowHeight, 0, AppFlags.baseSize, 0);
            deleteButton.setVisibility(View.VISIBLE);
            // Focusability is switched together with visibility, so the hidden button is never
            // focusable.
            deleteButton.setFocusable(true);
            deleteButton.setFocusableInTouchMode(true);
        } else {
            content.setPaddingRelative(this.startPadding, 0, AppFlags.baseSize, 0);
            deleteButton.setVisibility(View.INVISIBLE);
            deleteButton.setFocusable(false);
            deleteButton.setFocusableInTouchMode(false);
        }
    }

    public final void highlightIfSelected(Long selectedId, AppComponent settings) {
        // With null settings the colour is left as it is.
        if (settings == null) return;

        // The word is reset to its normal colour first, so a row that is no longer selected loses
        // an earlier highlight.
        int color = AppSettings.getThemedColorValue(context, R.color.color_1);
        primaryText.setTextColor(color);
        // selectedId is unboxed here, so it must not be null; zero or a negative id means nothing
        // is selected and the row keeps its normal colour.
        if (selectedId <= 0) return;
        BaseEntity wordItem = this.item;
        if (wordItem == null) return;
        // Only a matching entry id refreshes the theme and turns the word color_4.
        if (selectedId.equals(wordItem.id)) {
            settings.refreshTheme();
            primaryText.setTextColor(AppSettings.getThemedColor(context, R.color.color_4));
        }
    }
}
