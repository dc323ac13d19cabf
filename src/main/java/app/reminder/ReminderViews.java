/*
 * Holds the views of the reminder time editor, the hour and minute spinners with their labels plus
 * the NotificationTime being edited, and wires the weekday toggles. A day counts as selected when
 * its layout's tag equals Integer 1. SaveReminderTask reads that through isDaySelected, and the
 * click listeners handle switching it.
 */
package app.reminder;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.AppSettings;
import app.listeners.MultiClickListener;
import app.importer.ActionClickListener;
import app.model2.NotificationTime;
import app.progress.AppComponent;

import com.torrefen.lite.R;

public final class ReminderViews {
  public TextView hourText;
  public Spinner hourSpinner;

  public TextView minuteText;
  public Spinner minuteSpinner;

  public TextView timeLabel;
  public TextView repeatLabel;
  public TextView soundLabel;

  public TextView ringtoneLabel;
  public TextView volumeLabel;
  public TextView vibrateLabel;
  public TextView ledLabel;
  public TextView priorityLabel;
  public TextView repeatValueLabel;

  public Button saveButton;

  public TextView startTimeText;
	public TextView endTimeText;

	public NotificationTime reminder;

    public ReminderViews() {
		super();
    }

    public static boolean isDaySelected(LinearLayout myView) {
      // Checks for null first, so a missing layout or an untagged one counts as not selected.
      // equals(1) compares against a boxed Integer, so a tag of another type such as Long 1 does
      // not match.
      return myView != null && myView.getTag() != null && myView.getTag().equals(1);
    }

    public final void setupDayToggle(RelativeLayout r, LinearLayout myView, LinearLayout iconBg, AppComponent component) {
      boolean b = isDaySelected(myView);

      // The checked or unchecked icon follows the current tag. component.prepare() is called
      // before the themed drawable id is looked up.
      int d = b ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox;
      component.prepare();
      d = AppSettings.getThemedDrawableId(d);
      iconBg.setBackgroundResource(d);

      MultiClickListener vclklsn = new MultiClickListener(this, myView, iconBg, component);
      myView.setOnClickListener(vclklsn);

      // A tap on the surrounding row r is routed through an ActionClickListener built with the day
      // view, so the whole row is clickable, not only the toggle.
      ActionClickListener vclklsn2 = new ActionClickListener(myView, 5);
      r.setOnClickListener(vclklsn2);
    }
  }
