/*
 * Array adapter that shows a String[] in a spinner, inflating R.layout.spinner_item for both the
 * closed view and the drop-down rows. Text is centred and coloured through the app theme, white1
 * for the closed spinner and color_2 for the list. The context must be an Activity because its
 * inflater is used.
 */
package app.reminder;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.listeners.AppConstants;
import app.listeners.AppSettings;

import com.torrefen.lite.R;

public final class StringSpinnerAdapter extends ArrayAdapter {
  public final String[] items;
  public final Context context;
  public final int layoutRes;

  public StringSpinnerAdapter(Context c, String[] items) {
    super(c, R.layout.spinner_item, items);

    this.items = items;
    this.context = c;
    this.layoutRes = R.layout.spinner_item;
  }

  /**
   * Returns null for a missing context or items, or for a position outside 0..items.length-1. It
   * inflates a new view on every call rather than reusing one.
   */
  public final View buildItemView(int position, ViewGroup parent, boolean mainView) {
    if(context == null
        || items == null
        || position > items.length - 1
        || position < 0) return null;

    View vw = ((Activity) (this.context)).getLayoutInflater()
        .inflate(layoutRes, parent, false);

    TextView tv = vw.findViewById(R.id.si_tv);
    FrameLayout fl = vw.findViewById(R.id.si_fl);

    // If either child id is absent from the layout, the view is returned without text or styling.
    if (tv != null && fl != null) {
      fl.setMinimumHeight(AppConstants.minItemHeight);
      tv.setText(items[position]);

      // AppSettings.getThemedColorId maps the base colour resource to the theme's variant before
      // it is resolved.
      int r = mainView ? R.color.white1 : R.color.color_2;
      r = AppSettings.getThemedColorId(r);
      tv.setTextColor(context.getResources().getColor(r));
      tv.setGravity(Gravity.CENTER);
    }

    return vw;
  }

  @Override
  public View getDropDownView(int i, View convertView, ViewGroup parent) {
    return buildItemView(i, parent, false);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return buildItemView(position, parent, true);
  }
}
