// Stand-in for Material's navigation-menu adapter (NavigationMenuPresenter's adapter, named
// BaseTable by the decompiler): only the members app.importer.ActionClickListener case 3 uses.
package app.navmenu;

import androidx.appcompat.view.menu.MenuItemImpl;

public class BaseTable {
    /** True while the presenter runs an item action. */
    public boolean selecting;

    public void checkItem(MenuItemImpl item) {
    }
}
