/*
 * Watches a text field in AWordEdit and reacts when the field goes from empty to non-empty or
 * back. It fades a clear button in or out, slides a side view and resizes a label at the same
 * time, and turns a typed newline into a submit. afterTextChanged runs the change callback first,
 * then the animations, then asks the editor for tag suggestions or toggles its info links,
 * depending on which field is watched. onTextChanged removes the newline, either through the
 * editor's name text when textSource is set or through the field itself, followed by a click on
 * actionButton.
 */
package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrefen.AWordEdit;

import app.action.Action;
import strings.StringBuilderWrapper;
import app.util3.TaggedWrapper;

public final class ClearButtonWatcher implements TextWatcher {

	public final TaggedWrapper textSource;
	public final Button actionButton;

	public final EditText editText;
	public final LinearLayout clearContainer;
	public final LinearLayout sideContainer;
	public final ViewGroup resizeTarget;
	public final Action changeCallback;
	public final AWordEdit editor;

	public ClearButtonWatcher(AWordEdit editor, Action changeCallback, EditText editText, LinearLayout clearContainer, LinearLayout sideContainer, ViewGroup resizeTarget, TaggedWrapper textSource, Button actionButton) {
		this.editor = editor;
		this.changeCallback = changeCallback;
		this.editText = editText;
		this.clearContainer = clearContainer;
		this.sideContainer = sideContainer;
		this.resizeTarget = resizeTarget;
		this.textSource = textSource;
		this.actionButton = actionButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (changeCallback != null) {
			changeCallback.run();
		}

		EditText editText = this.editText;

		// Despite its name, textChanged is true when the field is non-empty now, whatever it held
		// before.
		boolean textChanged = editText.getText() != null && editText.getText().toString().length() > 0;
		View clearButton = clearContainer;

		// Animation runs only on a transition: non-empty while the clear button is INVISIBLE, or
		// empty while it is VISIBLE; a GONE button, or a state that already matches, skips it.
		if ((textChanged && clearButton.getVisibility() == View.INVISIBLE) || (!textChanged && clearButton.getVisibility() == View.VISIBLE)) {
			// Alpha is set to the start value before the view is shown, so the fade begins at 0
			// when showing and at 1 when hiding.
			clearButton.setAlpha(textChanged ? 0f : 1f);
			clearButton.setVisibility(View.VISIBLE);

			ViewGroup label = resizeTarget;
			View labelPencil = sideContainer;

			ObjectAnimator labelAnimator = null;
			int to = 0;
			int from = 0;

			if (labelPencil != null) {
				// ofInt(to, from) below runs from its first argument to its second, so when text
				// is present the animated label value goes from SHOWN_WIDTH to HIDDEN_WIDTH.
				to = textChanged ? AppConstants.SHOWN_WIDTH : AppConstants.HIDDEN_WIDTH;
				from = textChanged ? AppConstants.HIDDEN_WIDTH : AppConstants.SHOWN_WIDTH;

				if (labelPencil.getVisibility() == View.VISIBLE) {
					// The side view moves by -SHOWN_WIDTH when text is present and back to 0 when
					// the field is empty, with the sign flipped for right-to-left locales.
					labelAnimator = ObjectAnimator.ofFloat(labelPencil, "translationX", (AppSettings.isRtlLocale() ? -1 : 1) * (textChanged ? -AppConstants.SHOWN_WIDTH : 0));
					labelAnimator.setDuration(300);

					if (label != null) {
						label.clearAnimation();
						ViewGroup.LayoutParams labelLP = label.getLayoutParams();
						AnimatorSet animatorSetLbl = new AnimatorSet();
						ValueAnimator animator = ValueAnimator.ofInt(to, from).setDuration(300);
						AnimationUpdateListener updateListener = new AnimationUpdateListener(0, labelLP, label);
						animator.addUpdateListener(updateListener);
						animatorSetLbl.play(animator);
						animatorSetLbl.setInterpolator(new AccelerateInterpolator());
						animatorSetLbl.start();
					}
				} else {
					// When the side view is not visible, nothing is animated and the label width
					// is set directly to the smaller of the two widths.
					if (label != null) {
						ViewGroup.LayoutParams labelLP = label.getLayoutParams();
						labelLP.width = Math.min(to, from);
						label.setLayoutParams(labelLP);
					}
				}
			}

			ObjectAnimator clearAnimator = ObjectAnimator.ofFloat(clearButton, "alpha", textChanged ? 1f : 0f);
			clearAnimator.setDuration(300);

			Animator.AnimatorListener animatorListener = new AnimationListener(1, this, textChanged);
			ObjectAnimator finalLabelAnimator = labelAnimator;
			AnimatorSet animatorClear = new AnimatorSet();
			animatorClear.addListener(animatorListener);
			if (finalLabelAnimator != null) {
				// The slide and the fade are played together, so the listener sees one combined
				// animation.
				animatorClear.play(finalLabelAnimator).with(clearAnimator);
			} else {
				animatorClear.play(clearAnimator);
			}
			animatorClear.start();

		}
		AWordEdit editor = this.editor;
		// Tag suggestions appear only for the editor's tagEdit field while animateTags is set.
		if (editText == editor.tagEdit && editor.animateTags) {
			editor.showTagSuggestions();
		}
		final EditText nameEdit = editor.nameEdit;
		if (editText == nameEdit) {
			editor.toggleInfoLinks(textChanged);
		}
	}

	// A typed newline is removed from the text and treated as a submit.
	@Override
	public void onTextChanged(final CharSequence s, int start, int before, int count) {
		TaggedWrapper textSource = this.textSource;
		// These guards keep subSequence(start, start + 1) valid: the text must be non-empty and
		// start must lie within 0 to length - 1.
		if (textSource != null && !(s.length() < 1 || start >= s.length() || start < 0)) {
			if (s.subSequence(start, start + 1).toString().equalsIgnoreCase("\n")) {
				// Example: for "ab\ncd" with start 2, before2 is "ab" and after is "cd", so "abcd"
				// is written back.
				String before2 = start <= 0 || start > s.length() ? "" : s.subSequence(0, start).toString();
				String after = start >= s.length() - 1 ? "" : s.subSequence(start + 1, s.length()).toString();

				AWordEdit wordEdit = (AWordEdit) textSource.target;

				wordEdit.isLoadingFlag = false;
				wordEdit.setNameText(StringBuilderWrapper.builder(before2).append(after).toString());
				wordEdit.scheduleNameSearch(25);
				wordEdit.hideKeyboard();
				EditText nameEdit = wordEdit.nameEdit;
				// The cursor is placed at the end of the rewritten name.
				nameEdit.setSelection(nameEdit.getText().length());
				wordEdit.isLoadingFlag = false;
			}
		}

		final Button button = actionButton;
		// If both textSource and actionButton are set, both blocks act on the same newline.
		if (button != null && !(s.length() < 1 || start >= s.length() || start < 0)) {
			if (s.subSequence(start, start + 1).toString().equalsIgnoreCase("\n")) {
				String before2 = start <= 0 || start > s.length() ? "" : s.subSequence(0, start).toString();
				String after = start >= s.length() - 1 ? "" : s.subSequence(start + 1, s.length()).toString();

				EditText thisEdit = editText;
				// setText fires this watcher again with the text that no longer holds the newline,
				// and only then is the button clicked as the submit.
				thisEdit.setText(StringBuilderWrapper.builder(before2).append(after).toString());
				thisEdit.setSelection(thisEdit.getText().length());

				button.performClick();
			}
		}
	}
}
