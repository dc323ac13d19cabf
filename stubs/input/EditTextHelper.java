// Stand-in for a Material internal (an EditText holder), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package input;

import android.widget.EditText;

public class EditTextHelper {
    public final EditText editText;

    public EditTextHelper(EditText editText) {
        this.editText = editText;
    }
}
