// Stand-in for Material's navigation-bar item view: only itemData, as
// app.importer.ActionClickListener case 6 reads it.
package app.navbar;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuItemImpl;

public class ItemView extends FrameLayout {
    public MenuItemImpl itemData;

    public ItemView(Context context) {
        super(context);
    }
}
