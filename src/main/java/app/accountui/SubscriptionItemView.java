/*
 * Builds one row of the subscription list in code. A RelativeLayout holds a left label with the
 * purchase count and a right label with either a start date or a plain label. The constructor
 * creates and pads the views, adds them, sets their alignment rules and then calls applyTheme to
 * color the row. The first constructor argument supplies dependencies, and the second is the
 * context for every created view.
 */
package app.accountui;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.progress.SubscriptionInfo;
import styling.ViewStyler;

import com.torrefen.lite.R;
import com.torrefen.synch.ASynchSubscriptions;

import java.util.Date;

public final class SubscriptionItemView extends LinearLayout {
    public final RelativeLayout textContainer;
    public final TextView leftText;
    public final TextView rightText;

    public SubscriptionItemView(ASynchSubscriptions context, ASynchSubscriptions neededScore, AppComponent component, SubscriptionInfo info, String countBought) {
        super(neededScore);

        textContainer = new RelativeLayout(neededScore);

        int padding = 0;

        Integer textSize = 16;

        final AppSettings appSettings = context.getDependencies().getAppSettings();
        int elevation = AppFlags.rowPaddingBottom;
        appSettings.getClass();

        // Only the bottom padding is set, so a strip of the outer color_10 background shows under
        // the inner container and separates the rows.
        setPaddingRelative(padding, padding, padding, elevation);
        setMinimumHeight(AppFlags.minRowHeight);

        final AppSettings appSettings1 = context.getDependencies().getAppSettings();
        int indexCorrect = AppFlags.sidePadding;
        appSettings1.getClass();

        // Side padding is applied inside the text container, so both labels keep the same distance
        // from the row edges.
        textContainer.setPaddingRelative(indexCorrect, padding, indexCorrect, padding);

        leftText = new TextView(neededScore);
        leftText.setText(countBought);

        final AppSettings appSettings2 = context.getDependencies().getAppSettings();
        // The left label reserves end padding equal to the text gap plus the text end padding,
        // keeping room between it and the right label.
        indexCorrect = AppFlags.textGap + AppFlags.textEndPadding;
        appSettings2.getClass();

        leftText.setPaddingRelative(padding, padding, indexCorrect, padding);
        leftText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        String label;
        // With a date, the right text reads the from string, a space and the formatted date,
        // taking dateMillis as milliseconds since the epoch; otherwise info.label is shown as is.
        if (info.hasDate) {
            String from = neededScore.getResources().getString(R.string.from);

            component.getAppSettings().getClass();
            label = from + " " + AppSettings.getDateFormat().format(new Date(info.dateMillis));
        } else {
            label = info.label;
        }

        rightText = new TextView(neededScore);
        rightText.setText(label);

        final AppSettings appSettings3 = context.getDependencies().getAppSettings();
        indexCorrect = AppFlags.rightTextPadding;
        appSettings3.getClass();

        rightText.setPaddingRelative(indexCorrect, padding, padding, padding);
        rightText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        component.getAppSettings().getClass();
        AppSettings.applyTextSize(textSize, leftText);

        component.getAppSettings().getClass();
        AppSettings.applyTextSize(textSize, rightText);

        textContainer.addView(leftText, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textContainer.addView(rightText, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Rules are added only after addView, because before that the labels have no layout
        // params; adding them to the RelativeLayout gives them RelativeLayout.LayoutParams, which
        // makes the casts below valid.
        addView(textContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        final RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
        leftTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        leftTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftText.setLayoutParams(leftTextLayoutParams);

        final RelativeLayout.LayoutParams rightTextLayoutParams = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
        rightTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        rightTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightText.setLayoutParams(rightTextLayoutParams);

        applyTheme(neededScore, info);
    }

    /**
     * Colors are looked up through AppSettings.getThemedColorId on every call. The right text uses
     * color_1 when a date is shown and color_11 otherwise.
     */
    public final void applyTheme(ASynchSubscriptions context, SubscriptionInfo info) {
        final int white2 = context.getResources().getColor(AppSettings.getThemedColorId(R.color.white2));
        textContainer.setBackgroundColor(white2);

        final int color10 = context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10));
        setBackgroundColor(color10);

        ViewStyler.setTextColorRes(R.color.color_2, context.getResources(), leftText);

        ViewStyler.setTextColorRes(info.hasDate ? R.color.color_1 : R.color.color_11, context.getResources(), rightText);
    }
}
