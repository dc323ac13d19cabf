/*
 * Timer task that opens APainter for result, request code 0, from the word editor and passes the
 * Uri as the "date" extra. It does this only while the editor's first visibility flag is set. Both
 * kinds clear the painter's static image and background bytes and stop the translation API before
 * launching. kind 0 launches even with a null Uri. Any other kind needs a non-null Uri and
 * afterwards strips the "Image" extra from the editor's own intent.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;

import java.util.TimerTask;

public final class ImageIntentTask
extends TimerTask {
    public final int kind;
    public final AWordEdit edit;
    public final Uri uri;

    public ImageIntentTask(AWordEdit aWordEdit, Uri uri, int n) {
        this.kind = n;
        this.edit = aWordEdit;
        this.uri = uri;
    }

    @Override
    public final void run() {
        int n = this.kind;
        AWordEdit wordEdit = this.edit;
        switch (n) {
            case 0: {
                // The flag is read when the timer fires, so a task that fires once the flag is
                // false does nothing.
                if (!wordEdit.isVisible[0]) return;
                // These static buffers are shared across painter launches, so they are reset
                // before each one.
                APainter.savedImageBytes = null;
                APainter.backgroundBytes = null;
                Intent intent = new Intent(wordEdit, APainter.class);
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the painter read the
                // content Uri.
                intent.addFlags(1);
                wordEdit.getTranslationApi().stop();
                intent.putExtra("date", this.uri);
                wordEdit.startActivityForResult(intent, 0);
                return;
            }
            default: 
        }
        if (!wordEdit.isVisible[0]) return;
        if (this.uri == null) {
            return;
        }
        APainter.savedImageBytes = null;
        APainter.backgroundBytes = null;
        Intent intent = new Intent(wordEdit, APainter.class);
        intent.addFlags(1);
        wordEdit.getTranslationApi().stop();
        intent.putExtra("date", this.uri);
        wordEdit.startActivityForResult(intent, 0);
        // the shared image has been handed over, so drop it from the launching intent
        Intent intent2 = wordEdit.getIntent();
        // With no launching intent the cleanup is skipped. The painter has already been started by
        // then.
        if (intent2 == null) return;
        intent2.removeExtra("Image");
        intent2.addFlags(1);
    }
}
