/*
 * Supplies the pages of the flash-card pager. The page count follows wordIds directly, and each
 * page's word is looked up in the repository when its fragment is created.
 */
package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model2.UserWord;
import app.widget.TrainViewFragment;

import com.torrefen.ATrain5_1;

/**
 * The flash-card pages of ATrain5_1: one page per id in the activity's wordIds. A page is a
 * TrainViewFragment whose presenter shows the stored word; an id whose word is no longer stored
 * gives a page without a presenter, which shows nothing.
 */
public final class PageAdapter extends FragmentStatePagerAdapter {
    public final ATrain5_1 activity;

    public PageAdapter(ATrain5_1 activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With no id list the pager shows no pages instead of failing.
        return activity.wordIds != null ? activity.wordIds.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        TrainViewFragment fragment = new TrainViewFragment();
        UserWord word = getItemAt(position);
        if (word != null) {
            // A presenter is set only when the lookup finds the word, so the fragment can be built
            // without one.
            fragment.presenter = new FlashcardView(activity, activity, word);
        }
        return fragment;
    }

    /** The stored word of the page at position, or null when it is no longer stored. */
    public UserWord getItemAt(int position) {
        // The elements of wordIds are Long ids, and the word is read again from storage on every
        // call, so a page shows the stored word as it is at that time.
        Long id = (Long) activity.wordIds.get(position);
        return activity.getSession().getWordRepository().findWordById(id);
    }
}
