/*
 * Click handler for ATrainSelect, where the action number picks the effect. The effects are paging
 * the view pager back or to page 1, opening the sorting or max-words spinners, or launching ATags
 * for a result with the current dictionary and tags.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torrefen.ATrainSelect;
import com.torrefen.tag.ATags;

public final class TrainSelectClickListener2 implements View.OnClickListener {
    public final int action;
    public final ATrainSelect select;

    public TrainSelectClickListener2(ATrainSelect select, int action) {
        this.action = action;
        this.select = select;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 2:
                // Goes back one page, or closes the screen when already on the first page.
                if(select.viewPager.getCurrentItem() > 0) {
                    select.viewPager.setCurrentItem(select.viewPager.getCurrentItem() - 1, true);
                } else {
                    select.finish();
                }
                return;
            case 3:
                select.sortingSpinner.performClick();
                return;
            // The default label sits before cases 1 and 0, but Java matches labels by value, so
            // only actions outside 0 to 3 reach it.
            default:
                select.maxWordsCountSpinner.performClick();
                return;
            case 1:
                select.viewPager.setCurrentItem(1);
                return;
            case 0:
                if (!select.isResumed) {
                    // isResumed is set before launching, so repeat clicks do not start ATags again
                    // while the flag stays true.
                    select.isResumed = true;

                    String[] tagArray = null;
                    if (select.tags != null) {
                        // The "tags" extra is added only when select.tags is non-null. The
                        // "dictionary_id" and "id" extras are always sent, and the result arrives
                        // with request code 0.
                        tagArray = (String[]) select.tags.toArray(new String[select.tags.size()]);
                    }

                    Intent intent = new Intent(select, ATags.class);
                    intent.putExtra("dictionary_id", select.dictionaryId);
                    if (tagArray != null) {
                        intent.putExtra("tags", tagArray);
                    }
                    intent.putExtra("id", 1);
                    select.startActivityForResult(intent, 0);
                }
                return;
        }
    }
}
