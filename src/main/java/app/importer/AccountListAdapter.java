/*
 * Binds a list of account rows: position 0 is the local user, positions 1 through itemCount show
 * profiles from items, and when hasActiveUser is false one more row at the end offers to connect a
 * user. The caller fills the public fields before the list asks for rows, and itemCount, not
 * items.size(), sets how many profile rows there are. getView builds a PropertyHeaderLayout row
 * tree only when no recycled view is passed in. On every call it then fills the title, the
 * optional subtitle, the end arrow and the optional profile icon for that position.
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
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.widget.TrainingFeedbackView;

import androidcompat.StringUtils;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import java.util.List;

public final class AccountListAdapter extends BaseAdapter {

  public AProperty property;
  public AppComponent component;
  /**
   * Raw list whose elements are cast to UserProfile in getView; when it is null or empty, profile
   * rows get a null title.
   */
  public List /*UserProfile*/ items;
  public boolean hasActiveUser;
  /**
   * Number of profile rows, kept apart from items.size(); rows whose index lies past the list end
   * reuse the first profile.
   */
  public int itemCount;

  @Override
  public final int getCount() {
    // One row for the local user, itemCount profile rows, and a connect row only when no user is
    // active: itemCount 3 gives 5 rows without an active user and 4 with one.
    return itemCount + 1 + (hasActiveUser ? 0 : 1);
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
  public final View getView(final int position,
                            View convertView,
                            final ViewGroup parent) {

    final boolean hasActiveUser = this.hasActiveUser;
    final List items = this.items;
    final AppComponent component = this.component;
    final AProperty property = this.property;

    PropertyHeaderLayout parentLayout;

    RelativeLayout parentContainer;
    LinearLayout titleContainer;

    LinearLayout leftPanel;
    LinearLayout rightPanel;

    TextView titleView;
    TextView subtitleView;

    RelativeLayout.LayoutParams layoutParams;

    // The tree is built only without a recycled view; otherwise the passed PropertyHeaderLayout is
    // reused through the child references stored on it during creation.
    if (convertView == null) {

      parentLayout = new PropertyHeaderLayout(property);
      {
        convertView = parentLayout;

        parentContainer = new RelativeLayout(property);
        {
          parentLayout.property = property;
          parentLayout.container = parentContainer;

          // Bottom padding leaves a strip of rowSeparatorHeight under each row, and the minimum
          // height is taken from TrainingFeedbackView.rowHeight.
          convertView.setPadding(0, 0, 0, AppFlags.rowSeparatorHeight);
          convertView.setMinimumHeight(TrainingFeedbackView.rowHeight);
          parentContainer.setPaddingRelative(AppFlags.horizontalPadding, 0, AppFlags.rowEndPadding, 0);

          titleContainer = new LinearLayout(property);
          {
            titleContainer.setOrientation(LinearLayout.VERTICAL);
            titleContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            titleContainer.setPaddingRelative(0, 0, AppFlags.textEndPadding, 0);

            leftPanel = new LinearLayout(property);
            {
              parentLayout.leftPanel = leftPanel;

              leftPanel.setOrientation(LinearLayout.HORIZONTAL);
              leftPanel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
              leftPanel.setBackgroundResource(AppSettings.mirrorDrawableForRtl(R.drawable.arrow_to_right));
              // Starts invisible; the binding step below always makes it visible.
              leftPanel.setVisibility(View.INVISIBLE);
            }

            rightPanel = new LinearLayout(property);
            {
              parentLayout.rightPanel = rightPanel;

              rightPanel.setOrientation(LinearLayout.HORIZONTAL);
              rightPanel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
              // Stays invisible until a bound row has an icon; INVISIBLE rather than GONE keeps
              // its size in the layout.
              rightPanel.setVisibility(View.INVISIBLE);
            }

            titleView = new TextView(property);
            {
              parentLayout.titleView = titleView;

              titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
              titleView.setTextColor(property.getResources().getColor(R.color.color_1));

              subtitleView = new TextView(property);
              {
                parentLayout.subtitleView = subtitleView;

                subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // Hidden until a subtitle is bound, so the title is centered alone in the vertical
                // container.
                subtitleView.setVisibility(View.GONE);
              }

              titleContainer.addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              titleContainer.addView(subtitleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            parentContainer.addView(titleContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          }

          // The panels are added before their layout params are read back below, because adding
          // them to the RelativeLayout is what gives them RelativeLayout.LayoutParams to add rules
          // to.
          parentContainer.addView(leftPanel, AppFlags.arrowSize, AppFlags.arrowSize);
          parentContainer.addView(rightPanel, AppFlags.iconSize, AppFlags.iconSize);
        }

        parentLayout.addView(parentContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
        {
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

          leftPanel.setLayoutParams(layoutParams);
        }

        layoutParams = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
        {
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

          // The end margin of horizontalPadding + iconSize moves the icon panel inward from the
          // end edge, where the arrow panel is pinned.
          component.getSettings().applyMargins(layoutParams, 0, 0, AppFlags.horizontalPadding + AppFlags.iconSize, 0);

          rightPanel.setLayoutParams(layoutParams);
        }

        layoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        {
          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
          layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);

          // titleEndMargin reserves space at the end of the full-width title container, where the
          // two panels sit.
          component.getSettings().applyMargins(layoutParams, 0, 0, AppFlags.titleEndMargin, 0);

          titleContainer.setLayoutParams(layoutParams);
        }

        component.getSettings().applyTextSize(15, titleView);
      }

      // Theme is applied here on creation and again on every bind below, so reused rows also pick
      // up the current theme.
      parentLayout.applyTheme();

    } else {

      parentLayout = (PropertyHeaderLayout) convertView;
    }

    final int relatedDrawableId;

    String relatedTitle = null;
    String relatedSubtitle = null;
    Integer relatedIcon = null;

    // Row kinds by position, for itemCount 3: 0 is the local user, 1 to 3 are profiles at list
    // indexes 0 to 2, and 4, present only without an active user, is the connect row.
    if (position == 0) {

      if (!hasActiveUser) {
        // With hasActiveUser false, the local user row carries the active subtitle.
        relatedSubtitle = property.getResources().getString(R.string.active);
      }

      relatedTitle = property.getResources().getString(R.string.local_user);

    } else if (position > itemCount) {
      relatedTitle = property.getResources().getString(R.string.connect_user);

    } else {

      if (items != null && items.size() > 0) {

        // Position 1 maps to list index 0; an index at or past the list end falls back to the
        // first profile.
        int i = Math.max(position - 1, 0);
        if (i >= items.size()) {
          i = 0;
        }
        final UserProfile item = (UserProfile) items.get(i);
        if (item != null) {

          // This requires AppFlags.subscriptionId to be non-null whenever hasActiveUser is set.
          if (hasActiveUser && AppFlags.subscriptionId.equals(item.srvId)) {
            relatedSubtitle = property.getResources().getString(R.string.active);
          }

          // first available contact detail shown after the name
          String relatedDetails = component.getSettingsProvider().trimToNull(item.email);

          // Email is tried first, then address, then website, each only while nothing has been
          // found yet.
          if (relatedDetails == null) {
            relatedDetails = component.getSettingsProvider().trimToNull(item.address);
          }

          if (relatedDetails == null) {
            relatedDetails = component.getSettingsProvider().trimToNull(item.website);
          }

          relatedTitle = component.getSettingsProvider().trimToNull(item.name);
          if (relatedTitle == null) {
            // A missing name becomes an empty string so details can be appended to it and the
            // comma check below works.
            relatedTitle = "";
          }

          if (relatedDetails != null) {
            if (relatedTitle.length() > 0) {
              // The separator is added only after a non-empty name: name Ann plus an email gives
              // "Ann, " joined with the email, while a missing name gives the email alone.
              relatedTitle += ", ";
            }
            relatedTitle = StringUtils.join(relatedTitle, relatedDetails);
          }

          if (item.hasGroupProfile()) {
            relatedIcon = Integer.valueOf(R.drawable.db_google);
          }

          // Checked after the group profile, so a profile with both shows the hasFbProfile icon.
          if (item.hasFbProfile()) {
            relatedIcon = Integer.valueOf(R.drawable.db_facebook);
          }
        }
      }
    }

    if (relatedIcon != null) {
      relatedDrawableId = relatedIcon;
    } else {
      // Zero means no icon and keeps the icon panel invisible below.
      relatedDrawableId = 0;
    }

    final View iconPanel = parentLayout.rightPanel;
    {
      parentLayout.applyTheme();

      parentLayout.titleView.setText(relatedTitle);

      subtitleView = parentLayout.subtitleView;
      {
        subtitleView.setText(relatedSubtitle);
        // A row without a subtitle hides the subtitle view with GONE, so a recycled row does not
        // keep a stale one.
        subtitleView.setVisibility(relatedSubtitle != null ? View.VISIBLE : View.GONE);
      }
      parentLayout.leftPanel.setVisibility(View.VISIBLE);
      iconPanel.setVisibility(relatedDrawableId > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    if (relatedDrawableId > 0) {
      // The background is replaced only when there is an icon; a recycled row may keep an old
      // background, but the panel was just made invisible.
      iconPanel.setBackgroundResource(relatedDrawableId);
    }

    return convertView;
  }
}
