/*
 * Mirrors spinner selections into the labels of the shared ReminderViews. kind 0 writes the hour
 * position to hourText; any other kind writes position*5 to minuteText, since minute positions are
 * 5-minute steps. Positions outside values are ignored.
 */
package app.reminder;

import android.view.View;
import android.widget.AdapterView;

import styling.ViewStyler;

public final class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final String[] values;
  public final ReminderViews views;
  public final int kind;

  public TimeSpinnerListener(ReminderViews views, String[] values, int kind) {
    super();
    this.kind = kind;
    this.views = views;
    this.values = values;
  }

  private void clearHourSelection(AdapterView parent) {
  }

  private void clearMinuteSelection(AdapterView parent) {
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    switch(kind) {
      case 0:
        if(position < values.length && position >= 0) {
          // Numbers above 9 are written as plain decimal text; 0..9 go through
          // ViewStyler.padNumber with "0". For example, minute position 3 shows 15.
          views.hourText.setText(position > 9 ? "" + position : ViewStyler.padNumber(position, "0"));
        }
        break;
      default:
        if(position < values.length && position >= 0) {
          // минуты идут с шагом 5
          position *= 5;
          views.minuteText.setText(position > 9 ? "" + position : ViewStyler.padNumber(position, "0"));
        }
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
    // Clearing a selection leaves both labels unchanged.
    switch(kind) {
      case 0:
        break;
      default:
    }
  }
}
