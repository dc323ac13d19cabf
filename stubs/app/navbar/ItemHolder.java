// Stand-in for Material's navigation-bar menu view (NavigationBarMenuView): only the members
// app.importer.ActionClickListener case 6 uses.
package app.navbar;

import androidx.appcompat.view.menu.MenuItemImpl;

public class ItemHolder {
    public MenuHolder menu;
    public com.google.android.material.navigation.b_2 presenter;

    public void selectItem(MenuItemImpl item) {
    }
}
