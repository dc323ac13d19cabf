/*
 * Validates and stores edits from the tag-edit screen. It counts tags in the same dictionary
 * matching any name variant, then rejects an empty name, or a duplicate when the name changed,
 * with a dialog. Otherwise it reloads the tag by id and applies the new name and the share state
 * from the share button's tag. It writes the Tags row inside a transaction and then closes the
 * screen, setting a result when a tag is selected.
 */
package tag;

import android.content.ContentValues;
import android.content.Intent;

import app.task.BaseTask;

import app.cache.DatabaseHelper;
import app.cache.DictionaryStore;
import app.dialog.DialogHelper;
import app.model2.Dictionary;
import app.progress.AppComponent;

import com.torrefen.lite.R;
import com.torrefen.tag.ATagEdit;

import java.util.ArrayList;
import java.util.Iterator;

public final class TagSaveTask extends BaseTask {
    public final ATagEdit activity;
    public final ArrayList names;
    public final String name;
    public final boolean checkExisting;

    public TagSaveTask(ATagEdit activity, ArrayList names, String name, boolean checkExisting) {
        this.activity = activity;
        this.names = names;
        this.name = name;
        this.checkExisting = checkExisting;
    }

    @Override  // task.BaseTask
    public void perform() {
        ATagEdit activity = this.activity;
        int count = 0;
        Iterator it = this.names.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            // Math.max stops a negative count for a variant from lowering the total.
            count += Math.max(activity.getTagStore().getDictionaryStore().countTagsByName(activity.tag.dictId, name), 0);
        }
        int errorResId = 0;
        if (this.name == null || this.name.length() == 0) {
            errorResId = R.string.please_enter_the_text;
        }
        // This check comes after the empty-name check, so when both apply the duplicate message
        // wins.
        if (this.checkExisting && count > 0) {
            errorResId = R.string.the_tag_already_exists_in_the_database;
        }
        if (errorResId > 0) {
            AppComponent appModule = this.activity.getAppModule();
            new DialogHelper(appModule).showCancelableOkDialog(activity, this.activity.getResources().getString(errorResId), null);
        } else {
            Dictionary tag = this.activity.tagStore.getDictionaryStore().getTagById(this.activity.tag.id);
            // If the tag is not found, or either id is below 1, nothing is written and the screen
            // stays open without any message.
            if (tag != null) {
                tag.dictName = this.name;
                tag.flag = this.activity.shareButton != null && this.activity.shareButton.getTag() != null && this.activity.shareButton.getTag().equals(1);
                DictionaryStore dbHelper = this.activity.getTagStore().getDictionaryStore();
                if (tag.id >= 1 && tag.dictId >= 1) {
                    // markModified runs before the values are built, and those values read
                    // tag.localModified.
                    tag.markModified();
                    dbHelper.beginTransaction();
                    try {
                        String where = "id=" + tag.id;
                        ContentValues values = new ContentValues();
                        // Only the stored column is cut to 300 characters; tag.dictName and the
                        // ADDED_TAG_NAME extra keep the full name.
                        values.put("name", tag.dictName != null && tag.dictName.length() > 300 ? tag.dictName.substring(0, 300) : tag.dictName);
                        values.put("dictionary_id", Long.valueOf(tag.dictId));
                        values.put("last_add_to_word", Long.valueOf(tag.localModified));
                        values.put("open_share", Integer.valueOf(tag.flag ? 1 : 0));
                        dbHelper.putSyncColumns(values, tag, false, false);
                        DatabaseHelper.database.update("Tags", values, where, null);
                    } finally {
                        // endTransaction runs in finally, so the transaction is closed even when
                        // the update throws.
                        dbHelper.endTransaction();
                    }
                    // A result carrying the new name is set only when the tag is selected;
                    // otherwise the screen closes with whatever result was set before.
                    if (this.activity.isTagSelected) {
                        Intent intent = new Intent();
                        intent.putExtra("ADDED_TAG_NAME", this.name);
                        this.activity.setResult(-1, intent);
                    }
                    this.activity.closeButton.performClick();
                }
            }
        }
    }
}
