/*
 * Requests the next page of shared word sets when clicked, but only while no word-set load is
 * pending. It takes the sort counts from the entry returned by ListUtils.getFromEnd(list, 1):
 * downloads and likes, with nulls read as 0, and its tagId. The screen's loadWordSets receives
 * these values together with the stored sort mode and search strings.
 */
package app.listeners2;

import android.view.View;

import com.torrefen.sharedPackage.AWordPackageUsers;

import java.util.ArrayList;

import model.list.TagSharedSyn;
import util.ListUtils;

public final class SaveClickListener implements View.OnClickListener {
    /**
     * The list shown in the grid, from which the cursor entry is read and into which later pages
     * are merged.
     */
    public final ArrayList list;
    public final String name;
    /**
     * The sort mode, the same value EntryComparator uses, passed to loadWordSets first.
     */
    public final int pos;
    public final String tag;
    public final String type;
    public final AWordPackageUsers users;

    public SaveClickListener(AWordPackageUsers users, ArrayList list, int pos, String name, String tag, String type) {
        this.users = users;
        this.list = list;
        this.pos = pos;
        this.name = name;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        long downloads;
        long likes;
        Long tagId;
        // A counter of 1 or more means a load is still running, so clicks during that load do
        // nothing.
        if (this.users.wordSetLoadCounter < 1) {
            ArrayList items = this.list;
            if (((TagSharedSyn) ListUtils.getFromEnd(items, 1)).countOfDownloads != null) {
                downloads = ((TagSharedSyn) ListUtils.getFromEnd(items, 1)).countOfDownloads.longValue();
            } else {
                downloads = 0;
            }
            if (((TagSharedSyn) ListUtils.getFromEnd(items, 1)).countOfLikes != null) {
                likes = ((TagSharedSyn) ListUtils.getFromEnd(items, 1)).countOfLikes.longValue();
            } else {
                likes = 0;
            }
            TagSharedSyn tagSharedSyn = (TagSharedSyn) ListUtils.getFromEnd(items, 1);
            tagId = tagSharedSyn.tagId;
            // Both counts are sent with the tagId so the next page can continue after this entry
            // under either sort order.
            this.users.loadWordSets(this.pos, this.list, this.name, this.tag, this.type, tagId, downloads, likes);
        }
    }
}
