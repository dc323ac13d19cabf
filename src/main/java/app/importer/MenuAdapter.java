/*
 * Builds menu rows that show a title with a checkbox image at the end, one row for each entry of
 * items. Titles come from string resource ids in titleResIds and checked states from Boolean
 * values in checkStates, both read at the row position. Every call builds a new CollapsibleLayout
 * row without reusing the passed view. Its expanded flag holds the checked state that picks the
 * checkbox drawable.
 */
package app.importer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.AppFlags;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.widget.CollapsibleLayout;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {

  public AProperty property;
  public ArrayList checkStates;
  public ArrayList titleResIds;
  public ArrayList items;
  public AppComponent component;

  @Override
  public final int getCount() {
    // Row count follows items, while titles and states come from the other two lists; getView
    // clamps positions that fall outside them.
    return items.size();
  }

  @Override
  public final Object getItem(final int position) {
    return null;
  }

  @Override
  public final long getItemId(final int position) {
    return 0;
  }

  @Override
  public final View getView(final int position, View view,
                            final ViewGroup parent) {

    final ArrayList checkStates = this.checkStates;
    final AppComponent component = this.component;
    final ArrayList titleResIds = this.titleResIds;

    // A position outside titleResIds falls back to index 0: with 2 titles, position 5 shows the
    // first title and reads the first check state.
    final int i = position < 0 ||
        position >= titleResIds.size() ? 0 : position;
    final AProperty property = this.property;
    final String relatedTitle = property.getResources().getString((Integer) titleResIds.get(i));

    CollapsibleLayout parentLayout;

    RelativeLayout parentContainer;
    LinearLayout checkLayout;
    TextView titleView;

    RelativeLayout.LayoutParams layoutParams;

    parentLayout = new CollapsibleLayout(property);
    {
      view = parentLayout;
      parentLayout.expanded = true;

      parentContainer = new RelativeLayout(property);
      {
        view.setPaddingRelative(0, 0, 0, AppFlags.rowSeparatorHeight);
        view.setMinimumHeight(AppFlags.menuRowMinHeight);
        parentContainer.setPaddingRelative(AppFlags.horizontalPadding, 0, AppFlags.horizontalPadding, 0);

        titleView = new TextView(property);
        {
          titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
          titleView.setTextColor(property.getResources().getColor(R.color.color_1));
          titleView.setText(relatedTitle);

          // End padding on the full-width title leaves space at the end, where the checkbox is
          // pinned.
          titleView.setPaddingRelative(0, 0, AppFlags.textEndPadding, 0);

          checkLayout = new LinearLayout(property);
          {
            parentLayout.contentLayout = checkLayout;
            checkLayout.setBackgroundResource(R.drawable.ic_menu_checkbox);
            checkLayout.setOrientation(LinearLayout.HORIZONTAL);
            checkLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
          }

          component.getSettings().applyTextSize(15, titleView);

          parentContainer.addView(checkLayout, AppFlags.checkboxSize, AppFlags.checkboxSize);
          parentContainer.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        parentLayout.addView(parentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams = (RelativeLayout.LayoutParams) checkLayout.getLayoutParams();
        {
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

          checkLayout.setLayoutParams(layoutParams);
        }

        layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        {
          // Only vertical centring is set; with no start rule, RelativeLayout places the title at
          // the start by default.
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

          titleView.setLayoutParams(layoutParams);
        }
      }

      parentContainer.setBackgroundColor(property.getResources().getColor(AppSettings.getThemedColorId(R.color.white2)));
      parentLayout.setBackgroundColor(property.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));
      // This themed color replaces the unthemed one set when the title was created.
      titleView.setTextColor(property.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
    }

    // Indexes past the end of checkStates count as unchecked; the same clamped index i as the
    // title is used.
    parentLayout.expanded = i < checkStates.size() ? (Boolean) checkStates.get(i) : false;
    component.refresh();

    // Checked rows use ic_menu_checkbox_1 and unchecked ones ic_menu_checkbox, each passed through
    // the theme lookup.
    final int drawableId = parentLayout.expanded ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox;
    checkLayout.setBackgroundResource(AppSettings.getThemedDrawableId(drawableId));

    return view;
  }
}
