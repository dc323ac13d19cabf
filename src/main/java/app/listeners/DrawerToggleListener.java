package app.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.loginview.ClickDispatcher;
import app.drawable.ArrowDrawable;
import app.drawer.DrawerCallbacks;
import app.toolbar.ErrorTaskHolder;

import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.lite.R;

/**
 * Keeps the arrow drawable and toolbar title in step with the drawer's state.
 */
public final class DrawerToggleListener implements DrawerCallbacks {
    public final ErrorTaskHolder toolbarHelper;
    public final ArrowDrawable arrowDrawable;
    public boolean flag;
    public final int openRes;
    public final int closeRes;
    public final DrawerLayout drawerLayout;
    public final ANavigationDrawerFragment fragment;

    public DrawerToggleListener(ANavigationDrawerFragment fragment,
                                FragmentActivity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.fragment = fragment;
        this.flag = false;
        this.toolbarHelper = new ErrorTaskHolder(toolbar);
        toolbar.B(new ClickDispatcher(this, 23));
        this.drawerLayout = drawerLayout;
        this.openRes = R.drawable.empty;
        this.closeRes = R.string.empty;
        this.arrowDrawable = new ArrowDrawable(((Toolbar) this.toolbarHelper.toolbar).getContext());
    }

    @Override
    public final void onDrawerSlide(float slideOffset) {
        // The slide offset is clamped to 0..1 before it is drawn.
        setArrowProgress(Math.min(1.0F, Math.max(0.0F, slideOffset)));
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        setArrowProgress(1);
        this.toolbarHelper.setTitleRes(closeRes);
        fragment.applyLayoutDirection();
        fragment.collapseSearch();
        // The remaining steps need the fragment's view. The learned flag is stored only once,
        // under "navigation_drawer_learned".
        if (!fragment.isViewReady()) {
            return;
        }
        if (!fragment.learnedNavigationDrawer) {
            fragment.learnedNavigationDrawer = true;
            // apply() persists the flag asynchronously.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getHostActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        fragment.getHostActivity().refreshMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        setArrowProgress(0);
        this.toolbarHelper.setTitleRes(openRes);
        fragment.collapseSearch();
        if (!fragment.isViewReady()) {
            return;
        }
        fragment.getHostActivity().refreshMenu();
    }

    public final void setArrowProgress(float i) {
        ArrowDrawable arrowDrawable = this.arrowDrawable;
        // Only exactly 1 or 0 flips the arrow, and it redraws only when the flip changes. Values
        // in between keep the current direction.
        if (i == 1.0F) {
            if (!arrowDrawable.isFlipped) {
                arrowDrawable.isFlipped = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (i == 0.0F && arrowDrawable.isFlipped) {
            arrowDrawable.isFlipped = false;
            arrowDrawable.invalidateSelf();
        }
        arrowDrawable.setProgress(i);
    }

    public final void syncState() {
        DrawerLayout drawerLayout = this.drawerLayout;
        View drawerView = drawerLayout.d(8388611);
        // A missing drawer view is treated as closed.
        boolean isDrawerOpen = (drawerView != null ? DrawerLayout.l(drawerView) : false);
        if (isDrawerOpen) {
            setArrowProgress(1.0F);
        } else {
            setArrowProgress(0.0F);
        }
        View drawerView2 = drawerLayout.d(8388611);
        isDrawerOpen = (drawerView2 != null ? DrawerLayout.l(drawerView2) : false);
        int resId;
        if (isDrawerOpen) {
            resId = closeRes;
        } else {
            resId = openRes;
        }
        boolean bl = flag;
        ErrorTaskHolder toolbarHelper = this.toolbarHelper;
        if (!bl) {
            toolbarHelper.getClass();
        }
        ((Toolbar) toolbarHelper.toolbar).A(arrowDrawable);
        toolbarHelper.setTitleRes(resId);
    }

    public final void toggle() {
        DrawerLayout drawerLayout = this.drawerLayout;
        int drawerLockMode = drawerLayout.f(8388611);
        View drawerView = drawerLayout.d(8388611);
        // Closing needs the n check to hold and lock mode not 2. Opening is skipped when lock mode
        // is 1.
        if ((drawerView != null ? DrawerLayout.n(drawerView) : false)
                && (drawerLockMode != 2)) {
            // The view is fetched again; with no drawer at gravity 8388611 an
            // IllegalArgumentException is thrown.
            drawerView = drawerLayout.d(8388611);
            if (drawerView == null) {
                throw new IllegalArgumentException(
                        "No drawer view found with gravity " + DrawerLayout.i(8388611));
            }
            drawerLayout.b(drawerView, true);
        } else {
            if (drawerLockMode != 1) {
                drawerView = drawerLayout.d(8388611);
                if (drawerView == null) {
                    throw new IllegalArgumentException(
                            "No drawer view found with gravity " + DrawerLayout.i(8388611));
                }
                drawerLayout.o(drawerView);
            }
        }
    }
}
