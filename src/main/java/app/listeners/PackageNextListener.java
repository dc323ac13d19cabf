/*
 * On click, loads images starting at the page after nextPage, so nextPage 2 loads from page 3.
 * When the package screen is destroyed, it only clears loadingImages.
 */
package app.listeners;

import android.view.View;

import com.torrefen.AWordPackage;

import java.util.Map;

public final class PackageNextListener implements View.OnClickListener {
    public final AWordPackage owner;
    public final int nextPage;
    public final Map params;

    public PackageNextListener(AWordPackage pkg, int page, Map params) {
        this.owner = pkg;
        this.nextPage = page;
        this.params = params;
    }

    @Override
    public final void onClick(View view) {
        AWordPackage pkg = owner;
        if(pkg.destroyed) {
            pkg.loadingImages = false;
            return;
        }
        pkg.loadImagesFrom(nextPage + 1, params);
    }
}
