/*
 * Turns tag ids into tag names on a database task. Ids are handled in array order, and each name
 * that is found is added to the editor's tag list.
 */
package app.listeners;

import app.model2.Dictionary;
import app.task.BaseTask;

import com.torrefen.AWordEdit;

/**
 * Database task of AWordEdit's setup (q_2 case 9, kind 9): the word's tag ids ("#1#4#" split on
 * '#') are looked up and the names of the tags that exist are added to the screen's tag list, which
 * the refresh after the setup shows as chips.
 */
public final class EditTagsTask extends BaseTask {
    public final int kind;
    public final AWordEdit edit;
    public final String[] tagIds;

    public EditTagsTask(int kind, AWordEdit edit, String[] tagIds) {
        this.kind = kind;
        this.edit = edit;
        this.tagIds = tagIds;
    }

    @Override
    public final void execute() {
        for (String id : tagIds) {
            // Splitting "#1#4#" on '#' gives an empty first element, so blank ids are skipped
            // before parsing.
            if (id == null || id.length() == 0) {
                continue;
            }
            // An id that is not a number makes parseLong throw, which ends the loop early.
            Dictionary tag = edit.getTranslationApi().tags().getTagById(Long.parseLong(id));
            // Ids with no matching tag, or with an unnamed tag, are left out without notice.
            if (tag != null && tag.dictName != null) {
                edit.tagList.add(tag.dictName);
            }
        }
    }
}
