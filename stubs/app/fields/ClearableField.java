// Stand-in for Material's clear-text end icon delegate: only the members the merged
// app.listeners.ClickDispatcher case 9 uses (nothing in the app builds that case).
package app.fields;

import android.widget.EditText;

public class ClearableField {
    public EditText editText;

    public void showKeyboardDelay() {
    }
}
