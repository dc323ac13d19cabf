// Stand-in for a dialog key listener, named only by androidx.activity.q_2 (library-only case 10 and 14), which no app path runs: just the members used there.
package app.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object target;
    public final int kind;

    public DialogKeyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}
