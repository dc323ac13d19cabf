/*
 * Feeds a ViewPager from the activity's array of prebuilt views, one page per entry, and returns
 * each view itself as the page key.
 */
package handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrefen.sharedPackage.AWordPackageUsers;

/**
 * The pages of the shared word sets screen: its prebuilt page layouts (maskViews: the set list,
 * the set details, the tag editor), in that order. The page object is the view itself.
 */
public final class AdClickHandler extends PagerAdapter {
    public final AWordPackageUsers users;

    public AdClickHandler(AWordPackageUsers users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.maskViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each time a page is made, its view gets fresh pager layout params that fill the pager.
        View page = users.maskViews[position];
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        page.setLayoutParams(params);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must be removed here, because instantiateItem adds the same prebuilt view again
        // when its page returns, and a view can have only one parent.
        container.removeView((View) object);
    }
}
