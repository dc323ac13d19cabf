/*
 * Supplies spinner rows for an array of Integers, formatted through AppSettings.formatInteger and
 * styled with theme colours. The constructor used fixes mode, which decides how the host is cast:
 * 0 for ATrainSelect, 1 for AppComponent. getView and getDropDownView both delegate to
 * buildItemView, which inflates a fresh row on every call and ignores convertView; the closed
 * spinner passes isSelected true, and dropdown rows pass false. Callers may set startBounds and
 * endBounds at any time to mark rows below the first bound or above the second as outside the
 * range.
 */
package app.listeners;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.progress.AppComponent;
import styling.ViewStyler;
import com.torrefen.ATrainSelect;
import com.torrefen.lite.R;

public final class ColorSpinnerAdapter extends ArrayAdapter<Integer> {

    public final int           mode;       // 1=AppComponent, 0=ATrainSelect
    public final Context       context;
    public final Object  host;
    public final Integer[]     items;
    public final int           layoutRes;
    /**
     * Only element 0 is read, and a null or empty array means no lower limit; endBounds works the
     * same way as an upper limit.
     */
    public       int[]         startBounds;
    public       int[]         endBounds;

    /**
     * The first argument becomes host, which is used for its themeManager, and the second becomes
     * context, which is used for inflation and resources.
     */
    public             ColorSpinnerAdapter(ATrainSelect ctx,
                                                               ATrainSelect activity,
                                                               Integer[] data) {
        super(activity, R.layout.spinner_item, data);
        mode      = 0;
        host      = ctx;
        items     = data;
        context   = activity;
        layoutRes = R.layout.spinner_item;
    }

    public ColorSpinnerAdapter(Context ctx,
                                                          Integer[] data,
                                                          AppComponent component) {
        super(ctx, R.layout.spinner_item, data);
        mode      = 1;
        items     = data;
        context   = ctx;
        layoutRes = R.layout.spinner_item;
        host      = component;
    }

    /**
     * Both modes share one path here; the mode only matters inside buildItemView.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:  return buildItemView(position, parent, false);
            default: return buildItemView(position, parent, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:  return buildItemView(position, parent, true);
            default: return buildItemView(position, parent, true);
        }
    }

    public final View buildItemView(int position, ViewGroup parent, boolean isSelected) {
        switch (mode) {
            case 0: {
                ATrainSelect select = (ATrainSelect) host;
                // A missing context or items, or a position outside the array, returns null; with
                // 5 items, position 5 or -1 gives null.
                if (context == null || items == null || position > items.length - 1 || position < 0) {
                    return null;
                }
                LayoutInflater inflater = ((ATrainSelect) context).getLayoutInflater();
                View root = inflater.inflate(layoutRes, parent, false);
                TextView hourLabel = root.findViewById(R.id.si_tv);
                FrameLayout bgLine = root.findViewById(R.id.si_fl);

                // Styling happens only when both child views are found; otherwise the inflated row
                // is returned as laid out.
                if (hourLabel != null && bgLine != null) {
                    bgLine.setMinimumHeight(AppFlags.collapsedSize);
                    // Example: with collapsedSize 40 and paddingEnd 16, the line is at least 40
                    // tall and 56 wide.
                    bgLine.setMinimumWidth(AppFlags.paddingEnd + AppFlags.collapsedSize);

                    AppSettings settings = select.themeManager.getSettings();
                    Integer hour = items[position];
                    settings.getClass();
                    hourLabel.setText(AppSettings.formatInteger(hour));

                    // The closed spinner uses white1 and dropdown rows use color_2; each of the
                    // three branches below then applies a text colour again through ViewStyler.
                    int textColorRes = isSelected ? R.color.white1 : R.color.color_2;
                    hourLabel.setTextColor(((ATrainSelect) context).getResources().getColor(AppSettings.getThemedColorId(textColorRes)));
                    hourLabel.setGravity(Gravity.CENTER);

                    AppSettings s = select.getThemeManager().getSettings();
                    s.getClass();
                    hourLabel.setPaddingRelative(0, 0, 0, 0);
                    hourLabel.setTextSize(18.0f);

                    // Example: with startBounds {3} and endBounds {10}, positions 0 to 2 and 11
                    // upward get the beyound_line background and white_raw text, while positions 3
                    // through 10, the bounds included, stay normal.
                    if (startBounds != null && startBounds.length > 0 && position < startBounds[0]) {
                        Resources res = ((ATrainSelect) context).getResources();
                        bgLine.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(R.color.beyound_line)));
                        ViewStyler.setTextColorRes(R.color.white_raw, res, hourLabel);
                        return root;
                    }
                    if (endBounds != null && endBounds.length > 0 && position > endBounds[0]) {
                        Resources res = ((ATrainSelect) context).getResources();
                        bgLine.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(R.color.beyound_line)));
                        ViewStyler.setTextColorRes(R.color.white_raw, res, hourLabel);
                    } else {
                        // Colour 0 is fully transparent, so in-range rows show no line background.
                        bgLine.setBackgroundColor(0);
                        int selectedColor = isSelected ? R.color.white2 : R.color.color_2;
                        ViewStyler.setTextColorRes(selectedColor, ((ATrainSelect) context).getResources(), hourLabel);
                    }
                }
                return root;
            }
            // Mode 1 casts context to Activity and host to AppComponent. Unlike mode 0, it sets
            // the label height to collapsedSize and sets no minimum width, padding or text size,
            // and its selected text colour is white2.
            default: {
                if (context == null || items == null || position > items.length - 1 || position < 0) {
                    return null;
                }
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                View root = inflater.inflate(layoutRes, parent, false);
                TextView hourLabel = root.findViewById(R.id.si_tv);
                FrameLayout bgLine = root.findViewById(R.id.si_fl);

                if (hourLabel != null) {
                    bgLine.setMinimumHeight(AppFlags.collapsedSize);
                    AppSettings settings = ((AppComponent) host).getSettings();
                    Integer hour = items[position];
                    settings.getClass();
                    hourLabel.setText(AppSettings.formatInteger(hour));

                    int textColorRes = isSelected ? R.color.white2 : R.color.color_2;
                    hourLabel.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(textColorRes)));
                    hourLabel.getLayoutParams().height = AppFlags.collapsedSize;
                    hourLabel.setGravity(Gravity.CENTER);

                    // Same range test and colours as in mode 0.
                    if (startBounds != null && startBounds.length > 0 && position < startBounds[0]) {
                        Resources res = context.getResources();
                        bgLine.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(R.color.beyound_line)));
                        ViewStyler.setTextColorRes(R.color.white_raw, res, hourLabel);
                        return root;
                    }
                    if (endBounds != null && endBounds.length > 0 && position > endBounds[0]) {
                        Resources res = context.getResources();
                        bgLine.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(R.color.beyound_line)));
                        ViewStyler.setTextColorRes(R.color.white_raw, res, hourLabel);
                    } else {
                        bgLine.setBackgroundColor(0);
                        int selectedColor = isSelected ? R.color.white2 : R.color.color_2;
                        ViewStyler.setTextColorRes(selectedColor, context.getResources(), hourLabel);
                    }
                }
                return root;
            }
        }
    }
}
