/*
 * Orders shared word-set entries from highest to lowest. Mode 1 ranks by download count and mode 2
 * by like count, reading null counts as 0 and breaking ties by the larger tagId. Any other mode
 * compares tagId alone, in descending order.
 */
package app.listeners2;

import java.util.Comparator;

import model.list.TagSharedSyn;

public final class EntryComparator implements Comparator<TagSharedSyn> {
    public final int mode;

    public EntryComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(TagSharedSyn first, TagSharedSyn second) {
        TagSharedSyn left = first;
        TagSharedSyn right = second;
        if (this.mode == 1) {
            Long leftDownloads = left.countOfDownloads;
            long leftCount = leftDownloads != null ? leftDownloads.longValue() : 0L;
            Long rightDownloads = right.countOfDownloads;
            long rightCount = rightDownloads != null ? rightDownloads.longValue() : 0L;
            // Equal counts fall back to tagId, larger first: counts 5 and 5 with ids 3 and 9 place
            // id 9 first.
            if (Long.valueOf(leftCount).equals(Long.valueOf(rightCount))) {
                Long leftId = left.tagId;
                long leftIdValue = leftId != null ? leftId.longValue() : 0L;
                Long rightId = right.tagId;
                return Long.valueOf(rightId != null ? rightId.longValue() : 0L).compareTo(Long.valueOf(leftIdValue));
            }
            // The arguments are swapped to get descending order: right 10 against left 4 gives a
            // positive result, so the 10-download entry sorts first.
            return Long.valueOf(rightCount).compareTo(Long.valueOf(leftCount));
        } else if (this.mode == 2) {
            Long leftLikes = left.countOfLikes;
            long leftCount = leftLikes != null ? leftLikes.longValue() : 0L;
            Long rightLikes = right.countOfLikes;
            long rightCount = rightLikes != null ? rightLikes.longValue() : 0L;
            if (Long.valueOf(leftCount).equals(Long.valueOf(rightCount))) {
                Long leftId = left.tagId;
                long leftIdValue = leftId != null ? leftId.longValue() : 0L;
                Long rightId = right.tagId;
                return Long.valueOf(rightId != null ? rightId.longValue() : 0L).compareTo(Long.valueOf(leftIdValue));
            }
            return Long.valueOf(rightCount).compareTo(Long.valueOf(leftCount));
        } else {
            // Compares the boxed ids directly with the larger first; both tagIds must be non-null
            // on this path.
            return right.tagId.compareTo(left.tagId);
        }
    }
}
