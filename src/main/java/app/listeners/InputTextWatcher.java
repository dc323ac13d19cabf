/*
 * Watches an input field on the word package screen and does three jobs. It fades a panel in when
 * the field gets text and out when the field is emptied. It refreshes tag selection for the tag
 * input while auto refresh is on. It also turns a typed line break into a click on the given
 * button.
 */
package app.listeners;

import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.torrefen.AWordPackage;
import strings.StringBuilderWrapper;

public final class InputTextWatcher implements TextWatcher {
   public final AWordPackage owner;
   public final EditText input;
   public final ViewGroup panel;
   public final Button button;

   public InputTextWatcher(final AWordPackage owner, final EditText input, final ViewGroup panel, final Button button) {
      this.owner = owner;
      this.input = input;
      this.panel = panel;
      this.button = button;
   }

   @Override
   public final void afterTextChanged(final Editable editable) {
      // True only for non-null, non-empty text.
      final boolean b = this.input.getText() != null && this.input.getText().toString().length() > 0;
      // Fade the panel in once text appears and out once it is cleared
      if ((b && this.panel.getVisibility() == View.INVISIBLE) || (!b && this.panel.getVisibility() == View.VISIBLE)) {
         final Animation loadAnimation = AnimationUtils.loadAnimation(this.owner, b ? android.R.anim.fade_in : android.R.anim.fade_out);
         loadAnimation.setDuration(400L);
         // Visibility is set before the 400 ms fade starts, so later
         // edits during the fade fail the visibility check and start no second animation.
         this.panel.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
         // The end listener gets the same direction flag as the fade.
         loadAnimation.setAnimationListener(new AnimationEndListener(this, b));
         this.panel.startAnimation(loadAnimation);
      }
      // Only the tag input triggers the refresh, and only while autoRefresh is set; other inputs
      // share this watcher without it.
      if (this.input == this.owner.tagInput && this.owner.autoRefresh) {
         AWordPackage.refreshTagSelect(this.owner);
      }
   }

   @Override
   public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
   }

   @Override
   public final void onTextChanged(final CharSequence charSequence, int start, final int n, final int n2) {
      // A typed line break removes the break and triggers the button instead
      if (this.button != null && charSequence.length() >= 1 && start < charSequence.length() && start >= 0 && charSequence.subSequence(start, start + 1).toString().equalsIgnoreCase("\n")) {
         // Joins the text before and after the break: Enter typed after "cat" gives "cat\n" with
         // start 3, which becomes "cat".
         final CharSequence charSequence2 = (start <= 0) ? "" : charSequence.subSequence(0, start);
         final CharSequence charSequence3 = (start < charSequence.length()) ? charSequence.subSequence(start + 1, charSequence.length()) : "";
         final StringBuilder b = StringBuilderWrapper.create(charSequence2.toString());
         b.append(charSequence3.toString());
         final String string = b.toString();
         // setText fires this watcher again with the rebuilt text; the caret is then moved to the
         // end before the button click runs.
         this.input.setText(string);
         start = string.length();
         this.input.setSelection(start);
         this.button.performClick();
      }
   }
}
