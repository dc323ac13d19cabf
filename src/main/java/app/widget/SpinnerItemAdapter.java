/*
 * Builds spinner rows from parallel arrays of titles and icons, inflating spinner_item2 for both
 * the closed spinner and its dropdown. getView and getDropDownView both delegate to buildView and
 * differ only by the keepSelected flag. The closed spinner hides title and icon and uses
 * textColor, while dropdown rows show both in color_2. A click handler is attached only to the row
 * at selectedPosition, and only once clickListener has been set.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clicklistener.ClickDispatcher;
import app.listeners.TrainingClickListener2;
import app.progress.AppComponent;

import styling.ViewStyler;

import com.torrefen.lite.R;

public final class SpinnerItemAdapter extends ArrayAdapter
{
    public final Context context;
    public final AppComponent activity;
    public final int layoutResId;
    public final Object[] icons; // drawable resource id or Drawable
    public final String[] items;

    /**
     * Must be set, along with selectedPosition, before rows are built, or no row gets a click
     * handler.
     */
    public TrainingClickListener2 clickListener;
    public int paddingStart;
    public int paddingEnd;
    public int iconSize;

    public int textColor = R.color.white1;
    public int selectedPosition = -1; // position whose row gets the click listener, -1 if none

    public SpinnerItemAdapter(Context context, String[] items, Object[] icons, AppComponent activity) {
        super(context, R.layout.spinner_item2, items);
        this.context = context;
        this.items = items;
        this.icons = icons;

        layoutResId = R.layout.spinner_item2;
        this.activity = activity;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, parent, false);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, parent, true);
    }

    /**
     * A fresh row is inflated on every call and any recycled view is ignored. context must be an
     * Activity, since it is cast to one for the inflater and resources. Returns null when context
     * is null or position is negative.
     */
    public final View buildView(int position, ViewGroup parent, boolean keepSelected) {
        if (context != null && position >= 0) {
            View view = null;

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResId, parent, false);

            FrameLayout flMain = (FrameLayout) view.findViewById(R.id.si2_fl_main);

            TextView tvTitle = (TextView) view.findViewById(R.id.si2_tv_title);
            LinearLayout llIcon = (LinearLayout) view.findViewById(R.id.si2_ll_icon);

            if (tvTitle != null) {
                // A null items array or a position past its end leaves the title empty.
                tvTitle.setText((items != null && position < items.length) ? items[position] : null);

                int textColorId = keepSelected ? textColor : R.color.color_2;
                ViewStyler.applyTextColor(textColorId, ((Activity) context).getResources(), tvTitle);

                tvTitle.setVisibility(keepSelected ? View.GONE : View.VISIBLE);
            }

            if (llIcon != null) {
                if (icons != null && position < icons.length && icons.length >= 0) {
                    // An Integer entry is used as a drawable resource id and a Drawable is set
                    // directly; any other type leaves the background unchanged.
                    if (icons[position] instanceof Integer)
                        llIcon.setBackgroundResource((Integer) icons[position]);
                    else if (icons[position] instanceof Drawable)
                        llIcon.setBackgroundDrawable((Drawable) icons[position]);
                }
                if (iconSize > 0) {
                    // Both sizes are written into the existing layout params, so an iconSize of 48
                    // gives a 48 by 48 box.
                    llIcon.getLayoutParams().width = iconSize;
                    llIcon.getLayoutParams().height = iconSize;

                    llIcon.setGravity(Gravity.CENTER);
                }

                llIcon.setVisibility(keepSelected ? View.GONE : View.VISIBLE);
            }

            if (flMain != null) {

                // Only horizontal padding is applied; top and bottom are forced to zero,
                // overriding any the layout gave.
                flMain.setPaddingRelative(paddingStart, 0, paddingEnd, 0);

                if (selectedPosition >= 0) {
                    if (clickListener != null && selectedPosition == position) {
                        flMain.setOnClickListener(new ClickDispatcher(22, this, tvTitle));
                    }
                }
            }

            return view;
        }

        return null;
    }
}
