/*
 * Maps a click to an action chosen by the kind given at construction, so one listener class serves
 * all four buttons of ATagsSelect. Close finishes the screen directly, and OK and remove share one
 * database task. Any other kind opens the tag picker for a result with request code 0.
 */
package tagging;

import android.content.Intent;
import android.view.View;

import app.listeners.ActionTask;

import com.torrefen.tag.ATags;
import com.torrefen.tag.ATagsSelect;

/**
 * The buttons of ATagsSelect: 0 close, 1 OK (add the chosen tags to the words) and 2 remove (take
 * them off the words), both through ActionTask kind 5, which sets the result and finishes; 3 the
 * tags row, which opens ATags to choose several tags (mode 1) starting from the current choice.
 */
public final class TagSelectClick implements View.OnClickListener {
    public final ATagsSelect activity;
    public final int kind;

    public TagSelectClick(ATagsSelect activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0, 1 or 2 falls to default, so the tags row works whatever number
        // above 2 it is given.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
            case 2:
                // ActionTask reads activity.addMode; only the matching button is shown.
                activity.getDbManager().execute(new ActionTask(activity, 5));
                return;
            default: {
                Intent intent = new Intent(activity, ATags.class);
                // The picker is limited to the same dictionary as this screen.
                intent.putExtra("dictionary_id", activity.getDictionaryId());
                // With no choice the "tags" extra is left out.
                if (activity.selectedTags != null && activity.selectedTags.size() > 0) {
                    // toArray with an array of the exact size fills and returns that array, and
                    // the cast keeps putExtra on its String[] overload.
                    intent.putExtra("tags", (String[]) activity.selectedTags.toArray(new String[activity.selectedTags.size()]));
                }
                intent.putExtra("id", 1);
                // The picker's answer comes back to ATagsSelect's onActivityResult with request
                // code 0.
                activity.startActivityForResult(intent, 0);
                return;
            }
        }
    }
}
