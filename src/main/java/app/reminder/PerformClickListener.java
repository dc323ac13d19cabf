/*
 * Routes a click to one of two spinners of the shared ReminderViews, hourSpinner when kind is 0
 * and minuteSpinner otherwise, so that a tap elsewhere opens that spinner's picker.
 */
package app.reminder;

import android.view.View;

public final class PerformClickListener implements View.OnClickListener {
  public final int kind;
  public final ReminderViews views;

  public PerformClickListener(ReminderViews views, int kind) {
    super();
    this.kind = kind;
    this.views = views;
  }

  @Override
  public final void onClick(View view) {
    switch(kind) {
      case 0:
        views.hourSpinner.performClick();
        break;
      default:
        views.minuteSpinner.performClick();
    }
  }
}
