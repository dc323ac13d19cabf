/*
 * Builds one horizontal card for a single NotificationTime: a text column holding the clock time
 * and weekday list, followed by a square delete icon. Both texts are computed once in the
 * constructor, so later changes to the time object do not show on this card. The delete click goes
 * to an ActionClickListener that receives this card together with the database helper, the time,
 * the context and the component.
 */
package app.reminder;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.DatabaseHelper;
import app.listeners.ActionClickListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.model2.NotificationTime;
import app.progress.AppComponent;

import com.torrefen.lite.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * One reminder time in the reminder panel: the time of day and its weekdays, with a delete
 * button. Deleting folds the card away (ActionClickListener kind 4), then DelayedTask deletes the
 * time and has the host panel list the times again.
 */
public final class AnimatedView extends LinearLayout {
    public final ReminderPanel host;
    public final NotificationTime time;
    public final TextView timeText;
    public final TextView daysText;
    public final LinearLayout deleteButton;

    public AnimatedView(ReminderPanel host, Context context, DatabaseHelper dbHelper, AppComponent component, NotificationTime time) {
        super(context);
        this.host = host;
        this.time = time;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppConstants.itemPadding;
        setPaddingRelative(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.s_stroke_gray_white);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the text column all the space the delete icon leaves, so a
        // long weekday list cannot push the icon off the card.
        addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        // time holds the milliseconds since midnight: 54,000,000 is 15:00.
        long minutes = time.time / 60000L;
        timeText = new TextView(context);
        // Hours wrap modulo 24, for example 34,200,000 ms is 570 minutes, which shows as "09:30",
        // and 90,000,000 ms is 1500 minutes, which shows as "01:00".
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes / 60 % 24, minutes % 60));
        timeText.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_1));
        AppSettings.setTextSize(20, timeText);
        texts.addView(timeText);

        daysText = new TextView(context);
        daysText.setText(dayNames(time));
        daysText.setTextColor(AppSettings.getThemedColorValue(context, R.color.color_2));
        AppSettings.setTextSize(14, daysText);
        texts.addView(daysText);

        deleteButton = new LinearLayout(context);
        deleteButton.setBackgroundResource(R.drawable.ic_menu_delete);
        int iconSize = AppConstants.smallIconSize * 2;
        addView(deleteButton, new LinearLayout.LayoutParams(iconSize, iconSize));
        deleteButton.setOnClickListener(new ActionClickListener(4, this, dbHelper, time, context, component));
    }

    /** The short names of the chosen weekdays, Monday first, e.g. "Mon, Wed, Fri". */
    public static String dayNames(NotificationTime time) {
        // The short weekday array is indexed by the Calendar day constants, not by position, which
        // is why each name is looked up through days[i].
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        // The chosen and days arrays pair up only by index, so both must keep the same
        // Monday-first order.
        boolean[] chosen = {time.monday, time.tuesday, time.wednesday, time.thursday, time.friday, time.saturday, time.sunday};
        int[] days = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (chosen[i]) {
                // The separator goes only before the second and later names, and a time with no
                // days chosen yields an empty string.
                text.append(text.length() > 0 ? ", " : "").append(names[days[i]]);
            }
        }
        return text.toString();
    }
}
