// Stand-in for Material's password-toggle end icon delegate: only the members the merged
// app.listeners.ClickDispatcher case 11 uses (nothing in the app builds that case).
package app.fields;

import android.widget.EditText;

public class PasswordFieldHolder {
    public EditText editText;

    public void showKeyboardDelay() {
    }
}
