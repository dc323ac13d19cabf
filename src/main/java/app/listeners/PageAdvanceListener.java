/*
 * On click, loads images from the page after x_nextPage. If v_list is not empty, it first queues
 * ActionTask kind 4 on the database. When the package screen is destroyed, it only clears
 * loadingImages and loads nothing.
 */
package app.listeners;

import android.view.View;

import com.torrefen.AWordPackage;

import java.util.ArrayList;
import java.util.Map;

public final class PageAdvanceListener implements View.OnClickListener {
    public final AWordPackage owner;
    public final ArrayList v_list;
    public final Long[] w_ids;
    public final int x_nextPage;
    public final Map y_params;

    public PageAdvanceListener(AWordPackage owner, ArrayList list, Long[] ids, int nextPage, Map params) {
        this.owner = owner;
        this.v_list = list;
        this.w_ids = ids;
        this.x_nextPage = nextPage;
        this.y_params = params;
    }

    @Override
    public final void onClick(View view) {
        if(owner.destroyed) {
            owner.loadingImages = false;
            return;
        }
        if(v_list.size() > 0) {
            owner.getDatabase().runAsync(new ActionTask(this, 4));
        }
        owner.loadImagesFrom(x_nextPage + 1, y_params);
    }
}
