/*
 * Click handler for the ATrain4 training screen, where the action number picks the behaviour:
 * leaving, opening YouTube or dictionary searches for the current word, hints, letter-by-letter
 * help, checking a typed answer, revealing example pairs, reshuffling the word list, and handling
 * the finish and close dialogs. It keeps no state of its own and reads and writes ATrain4 fields
 * directly, such as pendingFlag, questionShown, wordIds and finishDialog. Action 6 builds a
 * confirm dialog whose yes button carries another instance with action 14, which calls
 * showFinishDialog(false).
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torrefen.ATrain4;
import com.torrefen.lite.R;

import search.SearchLinks;
import app.core2.AppHelper;
import app.model2.UserWord;
import app.model2.WordBase;
import androidcompat.StringUtils;
import styling.ViewStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class  TrainClickListener4 implements View.OnClickListener{

	public final int action;

	public final ATrain4 train;

	public TrainClickListener4(ATrain4 train, int action){
		this.action = action;
		this.train = train;
	}

	@Override
	public final void onClick(View view) {
		String text = "";
		switch(this.action) {
			case 0: {
				int mode = ATrain4.defaultMode;
				// Leaves at once through saveAndFinish, without the confirm dialog that action 6
				// shows.
				this.train.saveAndFinish();
				return;
			}
			case 1: {
				// In train mode 3, opening an outside page sets pendingFlag on the screen first.
				// Actions 2 and 3 do the same.
				if (this.train.trainMode == 3) {
					this.train.pendingFlag = true;
				}
				String url = this.train.dictionaryChecker.getYouTubeSearchUrl(this.train.currentWord.name, this.train.dictionary);
				// A null URL skips the launch, but the preference is still saved.
				if (url != null) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(url));
						this.train.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				this.train.savePreference("SearchOnYouTube");
				return;
			}
			case 2:
				if (this.train.trainMode == 3) {
					this.train.pendingFlag = true;
				}
				// Dictionary id 1 is stored under the preference name "Oxford", and action 3 uses
				// id 2 with "Cambridge".
				SearchLinks.openLink(this.train, SearchLinks.getDictionaryUrl(1, this.train.currentWord.name));
				this.train.savePreference("Oxford");
				return;
			case 3:
				if (this.train.trainMode == 3) {
					this.train.pendingFlag = true;
				}
				SearchLinks.openLink(this.train, SearchLinks.getDictionaryUrl(2, this.train.currentWord.name));
				this.train.savePreference("Cambridge");
				return;
			case 4: {
				int mode = ATrain4.defaultMode;
				this.train.showHint(false);
				return;
			}
			case 5:
				// Applies the typed answer as a translation of the current word. This happens only
				// when soundFlags[1] is set, AppSettings.trimToNull gives a non-null answer, and
				// both the current word and the dictionary exist; otherwise the click does
				// nothing.
				if (this.train.soundFlags[1]) {
					String answer = AppSettings.trimToNull(this.train.answerEdit.getText().toString());
					if (answer != null) {
						UserWord word = this.train.getCurrentWord();
						if (word != null && this.train.dictionary != null) {
							this.train.getPresenter().applyTranslation(this.train, answer, word, this.train.getDatabase());
						}
					}
				}
				return;
			case 6: {
				int mode = ATrain4.defaultMode;
				Button yesButton = new Button(this.train);
				yesButton.setText(R.string.yes);
				// The yes button gets action 14, so confirming shows the finish dialog rather than
				// closing directly.
				yesButton.setOnClickListener(new TrainClickListener4(this.train, 14));
				Button noButton = new Button(this.train);
				noButton.setText(R.string.no);
				this.train.getAppComponent().getDialogHelper().showConfirmDialog(this.train, R.string.close_training, yesButton, noButton, yesButton, R.string.yes, R.string.no);
				this.train.tooFewWordsDialog = null;
				this.train.getAppComponent().pendingDialog = null;
				return;
			}
			case 7: {
				// Every help request counts in extraCount, even when the answer field is left
				// unchanged.
				this.train.extraCount++;
				if (this.train.answerEdit.getText() != null) {
					text = this.train.answerEdit.getText().toString();
				}
				String expected = this.train.findMatchingAnswer();
				boolean showTranscription = AppConstants.showTranscription;
				if (text != null && expected != null && expected.length() != 0) {
					char[] typedChars = text.toCharArray();
					char[] expectedChars = expected.toCharArray();
					StringBuilder builder = new StringBuilder();
					int typedIndex = 0;
					// keeps the correctly typed prefix and reveals the next expected letter
					for (int expectedIndex = 0; expectedIndex < expectedChars.length; expectedIndex++) {
						boolean typedEnd;
						char typedChar;
						// Skips separator characters in the typed text, so they neither match nor
						// block a match.
						while (true) {
							typedEnd = typedIndex >= typedChars.length;
							typedChar = typedEnd ? '\0' : typedChars[typedIndex];
							if (!ATrain4.isSeparator(typedChar) || typedEnd) {
								break;
							}
							typedIndex++;
						}
						char expectedChar = expectedChars[expectedIndex];
						// A case-insensitive match keeps the user's own character. On a mismatch
						// the expected character is appended, and a non-separator also ends the
						// loop, so one letter is revealed per click. Example: expected "big",
						// typed "bx" gives "bi" (the wrong x is dropped); typed "bi" gives "big".
						if (!typedEnd && Character.toLowerCase(typedChar) == Character.toLowerCase(expectedChar)) {
							builder.append(typedChar);
							typedIndex++;
						} else {
							if (!ATrain4.isSeparator(expectedChar)) {
								builder.append(expectedChar);
								break;
							}
							builder.append(expectedChar);
						}
					}
					this.train.answerEdit.setText(builder.toString());
					this.train.animateAnswerWidth();
					// Moves the cursor to the end so typing continues after the revealed letter.
					if (builder.length() > 0) {
						EditText answerEdit = this.train.answerEdit;
						answerEdit.setSelection(answerEdit.getText().toString().length());
					}
				}
				return;
			}
			case 8:
				// Acts only while a question is shown. A correct answer clears questionShown, so a
				// second click on the same word does nothing.
				if (this.train.questionShown) {
					this.train.animateAnswerWidth();
					String answer;
					if (this.train.answerEdit.getText() != null) {
						answer = this.train.answerEdit.getText().toString().trim();
					} else {
						answer = null;
					}
					if (answer != null && answer.length() != 0) {
						UserWord word = this.train.getCurrentWord();
						if (word != null) {
							// Both the typed and the expected answer are expanded into variant
							// lists. The answer counts as correct when any typed variant is in the
							// expected list.
							ArrayList variants = ATrain4.buildAnswerVariants(answer);
							String expected = this.train.findMatchingAnswer();
							ArrayList expectedVariants = ATrain4.buildAnswerVariants(expected);
							if (expectedVariants != null && variants != null) {
								int size = variants.size();
								int index = 0;
								Object variant;
								do {
									// Running out of typed variants returns from onClick, which
									// leaves the question open and the typed text in place.
									if (index >= size) {
										return;
									}
									variant = variants.get(index);
									index++;
								} while (!expectedVariants.contains((String) variant));
								this.train.questionShown = false;
								// On a match the field shows the expected answer instead of the
								// user's spelling.
								this.train.answerEdit.setText(expected);
								this.train.animateAnswerWidth();
								WordBase currentWord = this.train.getCurrentWord();
								if (currentWord != null) {
									// Mode 3 shows the transcription wrapped in square brackets
									// when AppConstants.showTranscription is set, and nothing
									// otherwise.
									if (this.train.trainMode == 3) {
										String addition;
										if (AppConstants.showTranscription) {
											addition = AppSettings.trimToNull(currentWord.transcription);
											if (addition != null) {
												addition = ViewStyler.wrap("[", addition, "]");
											}
										} else {
											addition = null;
										}
										this.train.showAnswerAddition(addition);
									} else {
										String answerText = this.train.getAnswerText().trim();
										String joined = AppSettings.joinWords(currentWord.translation, answerText, AppConstants.joinFlag, false);
										// Keeps only what follows the first ", ". For example,
										// joined "cat, kitty, puss" gives rest "kitty, puss"; with
										// no comma, rest is null.
										String rest = joined.contains(", ") ? joined.substring(joined.indexOf(", ") + 2).trim() : null;
										String formatted = this.train.getAppComponent().getTextHelper().formatText(rest);
										// When additions exist they are shown after the formatted
										// rest. Otherwise the formatted rest is shown alone, and
										// with showAdditions off nothing is shown.
										if (AppConstants.showAdditions) {
											String additions = AppSettings.joinWords(currentWord.translationAddition, null, AppConstants.joinFlag, false);
											this.train.showAnswerAddition(additions != null && additions.length() > 0
													? StringUtils.join(formatted != null ? formatted.concat(", ") : text, additions) : formatted);
										} else {
											this.train.showAnswerAddition(null);
										}
									}
								}
								this.train.answerEdit.clearFocus();
								this.train.hiddenEdit.requestFocus();
								this.train.hiddenEdit.setCursorVisible(true);
								EditText answerEdit = this.train.answerEdit;
								// The key listener is kept in the field's tag before being
								// cleared. This makes the answer field read-only while keeping the
								// listener reachable through the tag.
								answerEdit.setTag(answerEdit.getKeyListener());
								this.train.answerEdit.setKeyListener(null);
								this.train.helpLayout.setEnabled(false);
								// The one-element array lets WordTask report whether there
								// were mistakes; that value picks the result colour below.
								boolean[] mistakes = {false};
								this.train.getDatabase().execute(new WordTask(1, this.train, word, mistakes));
								this.train.hiddenButton.performClick();
								// mistakes[0] is read right after execute and the hidden button
								// click, so the colour reflects whatever WordTask has stored by
								// that point.
								boolean withMistakes = mistakes[0];
								ViewGroup.LayoutParams layoutParams = this.train.wordMaskLayout.getLayoutParams();
								// The result mask takes the answer field's current height before
								// it is coloured and faded with HideRowAnimation over 1.5 seconds.
								layoutParams.height = this.train.answerEdit.getHeight();
								this.train.wordMaskLayout.setLayoutParams(layoutParams);
								LinearLayout resultLayout = this.train.wordMaskLayout;
								ViewStyler.applyBackground(withMistakes ? R.color.train_with_mistakes : R.color.train_correct, this.train.getResources(), resultLayout);
								this.train.wordMaskLayout.setAlpha(1.0F);
								this.train.wordMaskLayout.setVisibility(View.VISIBLE);
								Animation animation = new HideRowAnimation(this.train, 0);
								animation.setDuration(1500L);
								this.train.wordMaskLayout.startAnimation(animation);
								this.train.updateProgress();
								this.train.scheduleRevealStep();
							}
						}
					}
				}
				return;
			case 9:
				// Clears the answer field and refocuses it, but only while a question is shown.
				if (this.train.questionShown) {
					this.train.answerEdit.setText("");
					this.train.animateAnswerWidth();
					this.train.answerEdit.requestFocus();
					this.train.focusAnswer();
				}
				return;
			case 10: {
				int mode = ATrain4.defaultMode;
				InputMethodManager inputManager = (InputMethodManager) this.train.getSystemService("input_method");
				if (inputManager != null) {
					inputManager.hideSoftInputFromWindow(this.train.answerEdit.getWindowToken(), 0);
				}
				return;
			}
			case 11: {
				Integer shownTag = 1;
				// The showExamplesText tag steps from 0 to 1 to 2, one step per click. A null tag
				// makes the click do nothing, and at tag 2 further clicks do nothing.
				if (this.train.showExamplesText.getTag() != null) {
					InputMethodManager inputManager = (InputMethodManager) this.train.getSystemService("input_method");
					if (inputManager != null) {
						inputManager.hideSoftInputFromWindow(this.train.answerEdit.getWindowToken(), 0);
					}
					if (this.train.showExamplesText.getTag().equals(0)) {
						this.train.answerShown = true;
						this.train.showExamplesText.setTag(shownTag);
						// getPairSides gives two flags. If both are false the example text is
						// hidden, and buildPairsText receives true when either flag is false.
						boolean[] sides = this.train.getPairSides();
						this.train.exampleText.setVisibility(!sides[0] && !sides[1] ? View.GONE : View.VISIBLE);
						this.train.updateExampleLinks(true);
						String pairsText = this.train.buildPairsText(!sides[0] || !sides[1]);
						this.train.exampleText.setText(this.train.getAppComponent().getRenderer().render(pairsText, true, true));
						boolean firstSide = sides[0];
						if (!firstSide && sides[1]) {
							this.train.pendingFlag = true;
						}
						// If both sides are true, an underlined "show translation of examples"
						// link is set. If neither is true, the examples animate in. If exactly one
						// is true, the text is bound with a TrainTask using action 1.
						if (firstSide && sides[1]) {
							SpannableString string = new SpannableString(this.train.getResources()
									.getText(R.string.show_translation_of_examples));
							string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
							this.train.showExamplesText.setText(string);
							this.train.getAppComponent().getViewBinder().bind(this.train.exampleText, null, null);
						} else if (!firstSide && !sides[1]) {
							this.train.animateExamplesShow();
						} else {
							this.train.getAppComponent().getViewBinder().bind(this.train.exampleText, this.train.showExamplesText, new TrainTask(this.train, 1));
						}
					} else if (this.train.showExamplesText.getTag().equals(shownTag)) {
						// The click from tag 1 renders the full pairs with buildPairsText(true)
						// and animates them in.
						this.train.pendingFlag = true;
						this.train.showExamplesText.setTag(Integer.valueOf(2));
						this.train.exampleText.setVisibility(View.VISIBLE);
						this.train.updateExampleLinks(true);
						this.train.exampleText.setText(this.train.getAppComponent().getRenderer().render(this.train.buildPairsText(true), true, true));
						this.train.animateExamplesShow();
					}
				}
				return;
			}
			case 12: {
				// Copies the primitive ids into Long objects because Arrays.asList needs objects.
				// The resulting fixed-size list is backed by that array, and Collections.shuffle
				// can reorder it in place.
				Long[] ids = new Long[this.train.wordIds.length];
				int index = 0;
				while (true) {
					long[] wordIds = this.train.wordIds;
					if (index >= wordIds.length) {
						break;
					}
					ids[index] = wordIds[index];
					index++;
				}
				List<Long> list = Arrays.asList(ids);
				new AppHelper(list, list.size() / 2);
				new AppHelper(list, list.size());
				// The seed comes from the nanosecond clock, so each reshuffle uses a fresh seed.
				Collections.shuffle(list, new Random(System.nanoTime() + 27634L));
				this.train.wordIds = new long[list.size()];
				for (int i = 0; i < list.size(); i++) {
					this.train.wordIds[i] = list.get(i);
				}
				// The shuffled ids replace the "id" extra in this activity's intent; any exception
				// there is only printed.
				Bundle extras = this.train.getIntent().getExtras();
				if (extras != null) {
					try {
						extras.remove("id");
						extras.putLongArray("id", this.train.wordIds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Clears the word list, current word, index and both ad flags so that
				// showNextWord(false) starts the round from the first shuffled id. The finish
				// dialog is then dismissed and dropped.
				this.train.wordList = null;
				this.train.currentWord = null;
				this.train.currentIndex = 0;
				this.train.endAdShown = false;
				this.train.middleAdShown = false;
				this.train.showNextWord(false);
				Dialog dialog = this.train.finishDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				this.train.finishDialog = null;
				return;
			}
			case 13: {
				int mode = ATrain4.defaultMode;
				// Saves and finishes first, then dismisses and clears the finish dialog if one is
				// open.
				this.train.saveAndFinish();
				Dialog dialog = this.train.finishDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				this.train.finishDialog = null;
				return;
			}
			case 14: {
				int mode = ATrain4.defaultMode;
				this.train.showFinishDialog(false);
				return;
			}
			case 15:
				// Opens the edit spinner as if it had been tapped.
				this.train.editSpinner.performClick();
				return;
			default: {
				int mode = ATrain4.defaultMode;
				// Any unlisted action shows the hint with true, while action 4 passes false.
				this.train.showHint(true);
				return;
			}
		}
	}
}
