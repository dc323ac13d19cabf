/*
 * Builds one row of a word list entirely in code: a start-side check-box icon, a column with the
 * word and its joined translations, and an end-side panel that starts invisible and holds a
 * centered text. Colors come from themed resource ids, and the row keeps its own selected flag,
 * which isSelected reports.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

import app.model2.UserWord;
import styling.ViewStyler;
import androidcompat.StringUtils;

public final class WordItemView extends LinearLayout {
    public final TextView centerText;
    public final UserWord word;
    public final LinearLayout iconContainer;
    public final LinearLayout hiddenPanel;
    public boolean selected;
    public final AWordPackage wordPackage;

    public WordItemView(AWordPackage aWordPackage, Context context, UserWord userWord, boolean z) {
        super(context);
        this.wordPackage = aWordPackage;
        int i = AppConstants.itemHeight;
        this.word = userWord;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        aWordPackage.getHelper().getLayoutSettings().getClass();
        // The bottom padding of dividerSize leaves a strip of this view's color_10 background
        // under the white2 inner layout, drawn as a divider between rows.
        setPaddingRelative(0, 0, 0, AppConstants.dividerSize);
        setMinimumHeight(i);
        this.iconContainer = new LinearLayout(context);
        this.iconContainer.setOrientation(LinearLayout.VERTICAL);
        this.iconContainer.setBackgroundResource(R.drawable.ic_menu_checkbox);
        this.hiddenPanel = new LinearLayout(context);
        this.hiddenPanel.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so the text margins
        // stay valid when it is shown.
        this.hiddenPanel.setVisibility(View.INVISIBLE);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        linearLayout.setMinimumHeight(i);
        TextView textView = new TextView(context);
        textView.setText(userWord.name);
        textView.setMaxLines(1);
        TextView textView2 = new TextView(context);
        textView2.setSingleLine();
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        aWordPackage.getHelper().getTextSettings().getClass();
        String strTrimToNull = AppSettings.trimToNull(userWord.translation);
        aWordPackage.getHelper().getTextSettings().getClass();
        String strTrimToNull2 = AppSettings.trimToNull(userWord.translationAddition);
        // Joins the trimmed translation and addition with ", " and turns the '#' separators
        // written on save into ", "; e.g. "cat" and "kitten#kitty" give "cat, kitten, kitty", and
        // both empty give an empty string.
        String strReplaceAll = (strTrimToNull2 != null ? strTrimToNull != null ? StringUtils.concat(strTrimToNull, ", ", strTrimToNull2) : strTrimToNull2 : strTrimToNull != null ? strTrimToNull : "").replaceAll("#", ", ");
        // When z is set, the subtitle is padded with spaces and its first character is replaced on
        // screen by a gallery icon sized to the text line height.
        if (z) {
            String strO = ViewStyler.concat(" ", AppSettings.isRtlLocale() ? StringUtils.append(strReplaceAll, " ") : com.google.android.gms.ads.identifier.a_2.n(" ", strReplaceAll), " ");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(strO);
            Resources resources = aWordPackage.getResources();
            Drawable drawable = resources.getDrawable(AppSettings.getThemedDrawableId(R.drawable.ic_menu_galery_1));
            drawable.setBounds(0, 0, textView2.getLineHeight(), textView2.getLineHeight());
            // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE; the span covers index 0 only.
            spannableStringBuilder.setSpan(new ImageSpan(drawable), 0, 1, 18);
            textView2.setText(spannableStringBuilder);
        } else {
            textView2.setText(strReplaceAll);
        }
        this.centerText = new TextView(context);
        this.centerText.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);
        linearLayout.addView(textView2);
        // -1 is MATCH_PARENT, so the center text fills the hidden panel, which is iconSize square
        // like the check-box container.
        this.hiddenPanel.addView(this.centerText, -1, -1);
        relativeLayout.addView(this.iconContainer, AppConstants.iconSize, AppConstants.iconSize);
        relativeLayout.addView(linearLayout);
        relativeLayout.addView(this.hiddenPanel, AppConstants.iconSize, AppConstants.iconSize);
        addView(relativeLayout, -1, -1);
        // Layout params are read only after addView, because the RelativeLayout creates them then;
        // before that these views have none.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // Rule 15 is CENTER_VERTICAL and rule 20 is ALIGN_PARENT_START, with -1 standing for TRUE.
        layoutParams.addRule(15, -1);
        layoutParams.addRule(20, -1);
        aWordPackage.getHelper().getLayoutSettings().getClass();
        // The start and end margins reserve the icon width plus side padding, so the text runs
        // neither under the start-side check box nor under the end-side panel.
        AppSettings.applyMargins(layoutParams, AppConstants.iconSize + AppConstants.sidePadding, 0, AppConstants.iconSize + AppConstants.sidePadding, 0);
        linearLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.iconContainer.getLayoutParams();
        layoutParams2.addRule(15, -1);
        layoutParams2.addRule(20, -1);
        this.iconContainer.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.hiddenPanel.getLayoutParams();
        layoutParams3.addRule(15, -1);
        // Rule 21 is ALIGN_PARENT_END, placing the hidden panel opposite the icon.
        layoutParams3.addRule(21, -1);
        this.hiddenPanel.setLayoutParams(layoutParams3);
        aWordPackage.getHelper().getLayoutSettings().getClass();
        AppSettings.applyTextSize(15, textView);
        aWordPackage.getHelper().getLayoutSettings().getClass();
        AppSettings.applyTextSize(15, textView2);
        aWordPackage.getHelper().getLayoutSettings().getClass();
        AppSettings.applyTextSize(13, this.centerText);
        aWordPackage.getHelper().getLayoutSettings().getClass();
        relativeLayout.setPaddingRelative(AppConstants.startPadding, 0, AppConstants.sidePadding, 0);
        relativeLayout.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));
        setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
        textView.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        textView2.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
        ViewStyler.applyTextColor(R.color.color_2, context.getResources(), this.centerText);
    }

    /**
     * Reports only the selected field; View.setSelected is not overridden and does not change it,
     * so callers set the field directly.
     */
    @Override
    public final boolean isSelected() {
        return this.selected;
    }
}
