/*
 * Public view references and import state. The only logic reads the remove-base toggle's tag, and
 * the three query methods all give that same answer.
 */
package app.importer;

import android.net.Uri;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Views and state of the spreadsheet import panel (layout property_import). AProperty keeps one
 * in filePicker; PropertyClickListener rebinds its views each time the panel is opened.
 */
public final class ImportPanel {
    /** The picked spreadsheet; null until the user chooses a file. */
    public Uri fileUri;
    /** AProperty's help button; clicked with a dictionary id tag after an import that removed the base. */
    public Button pendingButton;
    public RelativeLayout fileRow;
    public LinearLayout fileContent;
    public TextView fileHeadView;
    public TextView fileView;
    public RelativeLayout removeBaseRow;
    public LinearLayout removeBaseContent;
    public TextView removeBaseView;
    /** Remove-base toggle; its tag is 1 when on. */
    public LinearLayout removeBaseToggle;
    public RelativeLayout findCopyRow;
    /** The duplicate-mode row, collapsed while the base is to be removed. */
    public LinearLayout panel;
    public TextView findCopyHeadView;
    public TextView findCopyView;
    public Spinner findCopySpinner;
    public RelativeLayout makeBackupRow;
    public LinearLayout makeBackupContent;
    public TextView makeBackupView;
    /** Make-backup toggle; its tag is 1 when on. */
    public LinearLayout checkIcon;
    public Button importButton;
    /** Holds the import button; shown once a file is picked. */
    public LinearLayout menuLayout;
    public TextView infoView;
    /** The progress holder (MultiTypeHolder) of the running import. */
    public Object holder;
    public Object pendingResult;

    /**
     * True when the remove-base toggle is on (tag 1).
     */
    public boolean isOn() {
        // Compares with the boxed Integer 1, so a tag of 0, the String "1" or no tag reads as off.
        // A null toggle also reads as off, which covers the time before the views are bound.
        return removeBaseToggle != null && removeBaseToggle.getTag() != null && removeBaseToggle.getTag().equals(1);
    }

    public boolean isOpen() {
        // Another name for isOn, with an identical result.
        return isOn();
    }

    public boolean isAvailable() {
        // Another name for isOn, with an identical result.
        return isOn();
    }
}
