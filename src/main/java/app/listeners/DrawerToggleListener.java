/*
 * Links the navigation-drawer fragment to drawer events and toggles the start drawer. Opening
 * applies the layout direction and collapses search. If the fragment is still attached with a
 * view, opening also records in the default SharedPreferences that the drawer was learned, then
 * invalidates the host's options menu. Closing collapses search and invalidates the menu under the
 * same guard.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.lite.R;

public final class DrawerToggleListener extends ActionBarDrawerToggle {
    public final DrawerLayout drawerLayout;
    public final ANavigationDrawerFragment fragment;

    public DrawerToggleListener(ANavigationDrawerFragment fragment,
                                FragmentActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The toolbar's navigation click toggles the drawer; the descriptions are empty.
        super(activity, drawerLayout, toolbar, R.string.empty, R.string.empty);
        this.fragment = fragment;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        fragment.applyLayoutDirection();
        fragment.collapseSearch();
        // Layout direction and search are handled first. The guard then stops before the host
        // activity is touched once the fragment is detached or has no view.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        // The in-memory flag is set along with the preference, so "navigation_drawer_learned" is
        // written only on the first opening. apply() saves it asynchronously.
        if (!fragment.learnedNavigationDrawer) {
            fragment.learnedNavigationDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getHostActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        // The options menu is rebuilt so its items match the drawer's new state.
        fragment.getHostActivity().invalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        fragment.collapseSearch();
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        fragment.getHostActivity().invalidateOptionsMenu();
    }

    /**
     * A drawer that is visible but LOCKED_OPEN falls through to the second branch and gets
     * openDrawer, so it stays open. A hidden drawer in any mode except LOCKED_CLOSED is opened.
     */
    public final void toggle() {
        DrawerLayout drawerLayout = this.drawerLayout;
        int drawerLockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
        // Closing needs the drawer to be visible and the lock mode not LOCKED_OPEN (2). Opening
        // is skipped when the lock mode is LOCKED_CLOSED (1).
        if (drawerLayout.isDrawerVisible(GravityCompat.START)
                && (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
