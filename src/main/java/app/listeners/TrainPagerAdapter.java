/*
 * Pager adapter with exactly two pages, each one a view taken from the selection screen's
 * mainViews array rather than inflated. Each page object is its view, which is why
 * isViewFromObject checks identity and destroyItem removes the object as a view.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrefen.ATrainSelect;

public final class TrainPagerAdapter extends PagerAdapter {
    public final ATrainSelect selectScreen;

    public TrainPagerAdapter(ATrainSelect aTrainSelect) {
        this.selectScreen = aTrainSelect;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int n, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int n) {
        // A position outside mainViews falls back to the first view.
        View view = n < this.selectScreen.mainViews.length && n >= 0 ? this.selectScreen.mainViews[n] : this.selectScreen.mainViews[0];
        ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so each page fills the pager in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        view.setLayoutParams(layoutParams);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
