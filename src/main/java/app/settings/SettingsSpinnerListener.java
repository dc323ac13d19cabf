/*
 * Saves a spinner choice to the SWOOTWORDS_SETTINGS shared preferences and shows its label on the
 * owning MenuItemView. The constructor that is used sets the mode. The one taking values before
 * labels sets mode 0, which stores under SETT_MAX_COUNT_WORD_IN_TEST, and the one taking labels
 * first sets mode 1, which stores under SETT_SORTING_WORDS. In both modes the selected position
 * indexes values for the stored int and labels for the shown text, so the two arrays must line up
 * position by position.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.progress.AppComponent;

public final class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
    public SettingsSpinnerListener(MenuItemView owner, int[] values, AppComponent helper, String[] labels) {
     this.mode = 0;
      this.owner = owner;
      this.values = values;
      this.helper = helper;
      this.labels = labels;
    }

    public SettingsSpinnerListener(MenuItemView owner, String[] labels, int[] values, AppComponent helper) {
        this.mode = 1;
        this.owner = owner;
        this.labels = labels;
        this.values = values;
        this.helper = helper;
    }

    public final int mode;
    public final MenuItemView owner;
    public final int[] values;
    public final AppComponent helper;
    public final String[] labels;

    private final void clearSelection(AdapterView adapterView) {
    }

    private final void resetSelection(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                // Mode 0 accepts only positions 0 to 7 and ignores any other, so values and labels
                // need at least eight entries.
                if (i < 8 && i >= 0) {
                    int val = this.values[i];
                    this.helper.getSettings();
                    Context context = this.owner.context;
                    SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    editor.putInt("SETT_MAX_COUNT_WORD_IN_TEST", val);
                    // apply() saves in the background and does not block the selection callback.
                    editor.apply();
                    this.owner.valueText.setText(this.labels[i]);
                    return;
                }
                return;
            default:
                // Only labels is checked for bounds here, so values must be at least as long as
                // labels.
                if (i >= this.labels.length || i < 0) {
                    return;
                }
                int val = this.values[i];
                this.helper.getSettings();
                Context context = this.owner.context;
                SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                editor.putInt("SETT_SORTING_WORDS", val);
                editor.apply();
                this.owner.valueText.setText(this.labels[i]);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.mode;
    }
}
