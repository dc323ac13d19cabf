// Stand-in for the menu (MenuBuilder) of Material's navigation-menu presenter: only
// performItemAction, as app.importer.ActionClickListener case 3 calls it.
package app.navmenu;

import android.view.MenuItem;

public class ListMenu {
    public boolean performItemAction(MenuItem item, Object presenter, int flags) {
        // Always false and runs nothing; MenuBuilder performs the item's action and reports
        // whether it was handled.
        return false;
    }
}
