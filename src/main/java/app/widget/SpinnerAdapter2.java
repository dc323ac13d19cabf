/*
 * Spinner adapter that inflates a new spinner_item row on every call instead of reusing
 * convertView. Each row is styled from public fields that callers set after construction: padding,
 * text size, minimum height and width, max lines, gravity, per-position highlight flags and
 * colour, and beyondIndex. getView and getDropDownView share createItemView; the closed spinner
 * gets the same row with its frame and text made invisible. A zero textSize or maxLines keeps the
 * layout's value, a zero minHeight or minWidth falls back to AppConstants sizes, and beyondIndex
 * -1 turns off the alternate background.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import styling.ViewStyler;

import com.torrefen.lite.R;

import java.util.ArrayList;

final public class SpinnerAdapter2 extends ArrayAdapter<Object>
{
    public final int layoutRes;
    public ArrayList<Object> extras;
    public final Object[] items;
    public final Context context;
    public int paddingStart;
    public int paddingTop;
    public int paddingEnd;
    public int paddingBottom;
    public int textSize;
    public int minHeight;
    public int minWidth;
    public int maxLines;
    public int gravity;
    public boolean[] highlighted;
    public int highlightColor;
    public final AppComponent sessionHelper;
    public int beyondIndex;

    public SpinnerAdapter2(Context context, Object[] items, AppComponent sessionHelper)
    {
        super(context, R.layout.spinner_item, items);
        this.context = context;
        this.items = items;
        this.layoutRes = R.layout.spinner_item;


        paddingStart = paddingEnd = AppConstants.itemPadding;
        this.sessionHelper = sessionHelper;
        gravity = Gravity.CENTER;
        minHeight = AppConstants.itemHeight;
        beyondIndex = -1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(position, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return createItemView(position, parent, true);
    }

    public final View createItemView(final int position, final ViewGroup parent, boolean closed)
    {
        // A position outside items, or a missing context, gives a null row.
        if (context == null || position > items.length - 1 || position < 0)
        {
            return null;
        }
        // The context must be an Activity for this cast to succeed.
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        View view = inflater.inflate(layoutRes, parent, false);

        TextView tv = (TextView) view.findViewById(R.id.si_tv);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.si_fl);


        if (tv != null && fl != null)
        {
            Resources res = context.getResources();
            // Concatenating with an empty string turns a null item into the text "null" instead of
            // throwing.
            tv.setText(items[position] + "");
            ViewStyler.applyTextColor(R.color.color_2, res, tv);
            tv.setGravity(gravity);
            // Assumes the text view sits in a FrameLayout, so its layout params can take the
            // gravity.
            if (tv.getLayoutParams() != null)
            {
                ((FrameLayout.LayoutParams) tv.getLayoutParams()).gravity = gravity;
            }
            fl.setVisibility(closed ? View.INVISIBLE : View.VISIBLE);
            tv.setVisibility(closed ? View.INVISIBLE : View.VISIBLE);

            AppSettings settings = sessionHelper.getSettings();
            fl.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            if (textSize > 0)
            {
                tv.setTextSize(textSize);
            }

            if (maxLines > 0)
            {
                tv.setMaxLines(maxLines);
            }
            fl.setMinimumHeight(minHeight > 0 ? minHeight : AppConstants.itemHeight);
            fl.setMinimumWidth(minWidth > 0 ? minWidth : AppConstants.itemHeight + AppConstants.extraWidth);

            // A position is highlighted only when the flags array covers it and highlightColor is
            // a positive colour resource id.
            if (highlighted != null && highlighted.length > position && highlighted[position])
            {
                if (highlightColor > 0)
                {
                    ViewStyler.applyTextColor(highlightColor, res, tv);
                }
            }
            // With beyondIndex 3, positions 3 and later get the beyound_line background and
            // positions 0 to 2 the normal spinner background.
            if (beyondIndex >= 0 && position >= beyondIndex)
            {

                fl.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(R.color.beyound_line)));
            }
            else
            {
                fl.setBackgroundColor(res.getColor(AppSettings.getThemedColorId(R.color.color_spinner_background)));
            }
        }

        return view;
    }

    /**
     * Pixel values that replace the AppConstants.itemPadding start and end set in the constructor;
     * only rows created after this call use them.
     */
    public final void setItemPadding(int leftPx, int topPx, int rightPx, int bottomPx)
    {
        paddingStart = leftPx;
        paddingTop = topPx;
        paddingEnd = rightPx;
        paddingBottom = bottomPx;
    }
}
