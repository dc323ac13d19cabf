/*
 * Click listener whose work depends on the action code fixed at construction. Code 3 and every
 * code outside 0 to 2 call SyncManager.clearRunning(); codes 0, 1 and 2 only read static values.
 */
package app.listeners;

import android.view.View;

import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

import app.sync2.SyncManager;

import java.util.HashSet;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int action;

    public ActionClickListener2(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Negative codes also fall to the default branch, so they behave exactly like code 3.
        switch (action) {
            case 0:
                break;
            case 1:
                int defaultFlag = AWordAdd.DEFAULT_FLAG;
                break;
            case 2:
                HashSet hashSet = AWordEdit.CYRILLIC_LANGUAGES;
                break;
            case 3:
                boolean isDemoVersion = AppFlags.transcriptionEnabled;
                SyncManager.clearRunning();
                break;
            default:
                boolean prefCevoEdit = AppFlags.transcriptionEnabled;
                SyncManager.clearRunning();
                break;
        }
    }

    public ActionClickListener2(SyncManager syncManager, int action) {
        this.action = action;
    }
}
