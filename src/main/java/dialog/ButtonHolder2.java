/*
 * Builds the hint dialog for kind 16 and deletes backup files for kind 22. showDialog turns the
 * link into a clickable span after the message and hands the text, listeners and button labels to
 * the component's dialog helper. It then adds a check row whose clicks go to ClickDispatcher 12
 * with this holder and the caller's checked array, so the caller reads the box's state from
 * checked[0]. exportBackup builds one folder path and asks DatabaseImporter.buildBackupPath for
 * each name's file before deleting it.
 */
package dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.clicklistener.ClickDispatcher;
import app.hint.HideListener;
import app.importer2.DatabaseImporter;
import app.listeners.AppSettings;
import app.progress.AppComponent;
import app.util3.TaggedWrapper;

/**
 * A small object whose kind picks its role.
 * <ul>
 * <li>16 (no target): the hint dialog with a link and a "do not show again" check box
 * (showDialog); checkButton is its box, toggled by ClickDispatcher 12.</li>
 * <li>22 (no target): deletes backup files (exportBackup).</li>
 * <li>14 (target = AMain): hide listener of the main screen's "start training" hint; the last
 * hint, so nothing follows it.</li>
 * </ul>
 */
public final class ButtonHolder2 implements HideListener {
    public final int kind;
    public final Object target;
    /** Kind 16: the check box button of the dialog built last. */
    public Object checkButton;

    public ButtonHolder2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only kind is kept; target stays null.
     */
    public ButtonHolder2(int kind, boolean flag) {
        this.kind = kind;
        this.target = null;
    }

    /** Kind 14: the hint was hidden (the last hint of the main screen: nothing follows). */
    @Override
    public void onHide() {
    }

    /**
     * Kind 16: message, below it link (a tap runs onLink), the check box (checked[0] holds its
     * state) and an OK button that runs onOk; cancelling the dialog runs onCancel. The listeners
     * get a null view. Returns null when there is nothing to show on.
     */
    public FullscreenDialog showDialog(Activity activity, AppComponent component, String message, String link,
            View.OnClickListener onOk, final View.OnClickListener onLink, View.OnClickListener onCancel,
            String okText, String checkText, boolean[] checked) {
        SpannableString text = null;
        // Without a link no spannable text is built, and the helper gets null for it.
        if (link != null) {
            // The span covers just the link: with message "Hi", head is "Hi" plus two line breaks,
            // 4 chars, so the span runs from 4 to the end.
            String head = message != null ? message + "\n\n" : "";
            text = new SpannableString(head + link);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onLink != null) {
                        onLink.onClick(null);
                    }
                }
            }, head.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Button cancelButton = null;
        // The cancel button is built only to carry onCancel to the helper; with no onCancel it
        // stays null.
        if (onCancel != null) {
            cancelButton = new Button(activity);
            cancelButton.setOnClickListener(onCancel);
        }
        FullscreenDialog dialog = component.getDialogHelper().createDialog(activity, message, text, null, onOk,
                null, cancelButton, okText, null, true, false, null, null);
        if (dialog == null) {
            return null;
        }
        // checkButton is overwritten on every call, so it always holds the box of the newest
        // dialog.
        checkButton = TaggedWrapper.addCheckRow(dialog, activity, checkText, checked, new ClickDispatcher(12, this, checked));
        return dialog;
    }

    /** The same dialog (the word editor's name for it). */
    public FullscreenDialog show(Activity activity, AppComponent component, String message, String link,
            View.OnClickListener onOk, View.OnClickListener onLink, View.OnClickListener onCancel,
            String okText, String checkText, boolean[] checked) {
        return showDialog(activity, component, message, link, onOk, onLink, onCancel, okText, checkText, checked);
    }

    /**
     * Kind 22: deletes the named backup files from folder (and subFolder, when given) of the
     * storage the backup list found them in; flagged is the row's flag, passed on to
     * DatabaseImporter.buildBackupPath as the share of a backup does. Before Android 11 the
     * folders are under MyDictionary.
     */
    public void exportBackup(Activity activity, List names, String folder, String subFolder, Boolean flagged) {
        if (names == null) {
            return;
        }
        // The path is built once for all names; e.g. before Android 11, with folders "a" and "b",
        // it is MyDictionary, a, b.
        ArrayList<String> folders = new ArrayList<>();
        if (!AppSettings.isAndroid11OrNewer()) {
            folders.add("MyDictionary");
        }
        folders.add(folder);
        // subFolder is added even when null, so the array always ends with it and has two or three
        // entries.
        folders.add(subFolder);
        String[] path = folders.toArray(new String[0]);
        for (Object name : names) {
            String filePath = DatabaseImporter.buildBackupPath(activity, (String) name, flagged, path);
            // A name with no path is skipped, and the loop goes on.
            if (filePath == null) {
                continue;
            }
            // A file that cannot be deleted stays, and the next name is tried.
            new File(filePath).delete();
        }
    }
}
