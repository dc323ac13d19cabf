/*
 * Pager adapter over the word package screen's prebuilt page views. The page count is the array
 * length, each page is added to the container at full size when shown and removed when destroyed,
 * and each page's key object is the view itself.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.AWordPackage;

public final class WordPackagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public final AWordPackage wordPackage;

    public WordPackagePagerAdapter(AWordPackage wordPackage) {
        this.wordPackage = wordPackage;
    }

    @Override
    public final int getCount() {
        return wordPackage.pageViews.length;
    }

    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View item = null;

        // An out-of-range position falls back to the first page.
        if (position < wordPackage.pageViews.length && position >= 0) {
            item = wordPackage.pageViews[position];
        } else {
            item = wordPackage.pageViews[0];
        }

        ViewGroup.LayoutParams layoutParams = new ViewPager.LayoutParams();
        // -1 is MATCH_PARENT, so the page fills the pager in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        item.setLayoutParams(layoutParams);
        container.addView(item);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
