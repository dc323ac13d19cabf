// Stand-in for a dialog class, named only by androidx.activity.q_2 (library-only case 14), which no app path runs: just the members used there.
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
