/*
 * Feeds a ViewPager exactly two pages taken from editView.imageViews, adding the view in
 * instantiateItem and removing it in destroyItem. The page key is the view itself, so
 * isViewFromObject is an identity check.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;
import com.torrefen.AWordEdit;

public final class EditPagerAdapter extends PagerAdapter {

    public final AWordEdit editView;

    public EditPagerAdapter(AWordEdit edit) {
        super();
        editView = edit;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View pageView;
        // An index outside the array falls back to the first view.
        if (position >= editView.imageViews.length || position < 0) {
            pageView = editView.imageViews[0];
        } else {
            pageView = editView.imageViews[position];
        }

        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so each page fills the pager.
        params.width  = -1;
        params.height = -1;
        pageView.setLayoutParams(params);

        container.addView(pageView);
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
