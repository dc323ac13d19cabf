/*
 * Handles a long press on target according to mode: mode 0 marks AMain's dictionaries as missing
 * and half-fades its add layout, modes 1 and 2 fill a trainer's answer field and count an extra
 * use, and every other mode hands off to DivActionBinder with a DivContext.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.torrefen.AMain;
import com.torrefen.ATrain4;
import com.torrefen.ATrain8;
import com.yandex.div.core.view2.divs.DivActionBinder;

import app.div.DivContext;
import app.model2.WordBase;

// Long-press handlers
public final class LongPressListener implements View.OnLongClickListener {

	public final int mode;


	public final Object target;

	public LongPressListener(Object target, int mode) {
		this.mode = mode;
		  this.target = target;
	}

	@Override
	public boolean onLongClick(View v) {
		// Modes 0 to 2 return false, leaving the long press unconsumed; the default returns
		// whatever DivActionBinder.d gives.
		switch (mode) {
			case 0: {
				final AMain main = ((AMain)target);
				main.dictionariesMissing = true;
				main.addLayout.setAlpha(1f/2f);
			} return false;
			case 1: {
				final ATrain4 trainer = ((ATrain4)target);
				// extraCount goes up on every long press, before the answer is filled in.
				trainer.extraCount++;
				String answer = trainer.findMatchingAnswer();
				trainer.answerEdit.setText(answer);
				trainer.animateAnswerWidth();
				// The cursor moves to the end only when an answer was set; a null or empty answer
				// leaves the selection as it is.
				if (answer != null && answer.length() > 0) {
					EditText answerEdit = trainer.answerEdit;
					answerEdit.setSelection(answerEdit.getText().toString().length());
				}
			} return false;
			case 2: {
				final ATrain8 trainer = ((ATrain8)target);
				trainer.extraCount++;

				WordBase word = trainer.getCurrentWord();
				// With no current word, the field is set to null.
				String answer = word != null ? word.name : null;
				trainer.answerField.setText(answer);
				trainer.animateAnswerWidth();
				if (answer != null && answer.length() > 0) {
					EditText answerEdit = trainer.answerField;
					answerEdit.setSelection(answerEdit.getText().toString().length());
				}
			} return false;
			default:return DivActionBinder.d((DivContext)target,v);
		}
	}
}
