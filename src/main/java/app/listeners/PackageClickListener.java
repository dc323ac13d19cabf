/*
 * Click handler for a word pack on the package screen. In mode 0 it selects the pack. In any other
 * mode it opens a confirm dialog for deleting the pack, which has a check box for removing the
 * pack's words too. The yes and no buttons get listeners that share the dialog, and yes also gets
 * the check box state.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

import app.model2.Pack;
import app.util3.TaggedWrapper;

public final class PackageClickListener implements View.OnClickListener {
   public final AWordPackage pkg;
   public final Pack wordSet;
   public final int mode;

   @Override
   public final void onClick(final View view) {
      switch (this.mode) {
         default:
            // Builds the dialog only while the screen is not destroyed and a package is loaded;
            // otherwise the click does nothing.
            if (!this.pkg.destroyed && this.pkg.wordPackage != null) {
               final AWordPackage pkg = this.pkg;
               // Holds the state of the dialog's "remove all words" check box
               final boolean[] array = { false };
               // The buttons are created before the dialog so that the builder can place them;
               // listeners are attached afterwards, and both receive the same dialog instance.
               final Button yesButton = new Button(pkg);
               final Button noButton = new Button(pkg);
               final Dialog dialog = new TaggedWrapper(16, false).createCheckDialog(pkg, pkg.getHelper(), pkg.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_set_of_words), yesButton, noButton, pkg.getResources().getString(R.string.yes), pkg.getResources().getString(R.string.no), pkg.getResources().getString(R.string.remove_all_words_from_this_set), array);
               // Receives the same array given to the dialog builder, so it reads the check box
               // state through the shared element when clicked.
               yesButton.setOnClickListener(new MultiActionClickListener(pkg, array, this.wordSet, dialog, 3));
               noButton.setOnClickListener(new ActionClickListener3(6, pkg, dialog));
               break;
            }
            break;
         case 0:
            if (!this.pkg.destroyed) {
               // Ignored once the screen is destroyed.
               AWordPackage.selectPackage(this.pkg, this.wordSet, null, null);
               break;
            }
            break;
      }
   }

   public PackageClickListener(final AWordPackage pkg, final Pack wordSet, final int mode) {
      this.mode = mode;
      this.pkg = pkg;
      this.wordSet = wordSet;
   }
}
