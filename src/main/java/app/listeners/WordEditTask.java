/*
 * Action that runs one step on an AWordEdit, chosen by action. Code 0 hides the keyboard, and code
 * 1 ends a load pass. Code 2 passes false and the editor's example views to updatePanels. Any
 * other code hides the keyboard and shows the images.
 */
package app.listeners;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.action.Action;
import com.torrefen.AWordEdit;

public final class WordEditTask extends Action {
    public final int action;
    public final AWordEdit editor;

    public WordEditTask(AWordEdit editor, int action) {
        super();
        this.action = action;
        this.editor = editor;
    }

    @Override
    public final void perform() {
        switch (action) {
            case 0:
                {
                    editor.hideKeyboard();
                    return;
                }
            case 1:
                // The first run only sets loaded to true. From the second run on,
                // scheduleUpdate(1500) is called before the flag is set again.
                if (editor.loaded) {
                    editor.scheduleUpdate(1500);
                }
                editor.loaded = true;
                // Editing is switched off and the voice menu refreshed on every run of this case,
                // not just the first one.
                editor.setEditing(false);
                editor.updateVoiceMenu();
                return;
            case 2:
                {
                    FrameLayout contentFrame = editor.exampleMainFrame;
                    TextView titleText = editor.exampleShow;
                    FrameLayout imageFrame = editor.exampleEditFrame;
                    RelativeLayout headerLayout = editor.exampleRelative;
                    // The fifth view argument is passed as null, while every other slot gets an
                    // example view of the editor.
                    editor.updatePanels(false, contentFrame, titleText, imageFrame, null, editor.exampleLayout,
                            editor.exampleTranslationLayout, headerLayout, editor.exampleTranslationRelative, editor.exampleEditPast,
                            editor.exampleTranslationPast);
                    return;
                }
            default:
                {
                    editor.hideKeyboard();
                    editor.showImages();
                    return;
                }
        }
    }
}
