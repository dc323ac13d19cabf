/*
 * Serves the property's prebuilt panels array as ViewPager pages instead of inflating views, so
 * the page count is the array length. A position outside the array falls back to panel 0, and each
 * page is sized to fill the pager. The view itself is the page key, which is why isViewFromObject
 * compares by identity. destroyItem only detaches the view: it stays in the array and is added
 * back when instantiated again.
 */
package app.importer;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrefen.property.AProperty;

public final class PropertyPagerAdapter extends PagerAdapter {
    public final AProperty property;

    public PropertyPagerAdapter(AProperty property) {
        this.property = property;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View it = (View) object;
        container.removeView(it);
    }

    @Override
    public int getCount() {
        return this.property.panels.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page;
        if ((position >= this.property.panels.length) || (position < 0)) {
            page = this.property.panels[0];
        } else {
            page = this.property.panels[position];
        }
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = -1;
        params.height = -1;
        page.setLayoutParams(params);
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
