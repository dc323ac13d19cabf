/*
 * One click handler whose mode selects one of six unrelated actions, with the five Object fields
 * cast to different types in each branch, so a caller must pass the objects each mode expects or
 * onClick fails with a ClassCastException. Mode 0 merges a fetched translation, its images and
 * transcription into an AWordEdit; mode 1 asks before clearing one word's statistics; mode 2
 * starts a password change; mode 3 switches the reminder panel to a tapped entry; mode 4 collapses
 * a view; any other mode fills the users grid of AWordPackageUsers. The two typed constructors fix
 * modes 5 and 0; modes 1 to 4 come through the general constructor.
 */
package app.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidcompat.StringUtils;
import app.cache.DatabaseHelper;
import app.loginview.ClickDispatcher;
import app.model2.DictionaryEntry;
import app.model2.UserWord;
import ui.adapter.CheckableItemListAdapter;
import app.listeners2.ItemClickListener;
import app.listeners2.ItemLongClickListener;
import app.progress.AppComponent;
import app.reminder.AnimatedView;
import app.reminder.HeightAnimation;
import app.reminder.ReminderPanel;
import app.reminder.SelectionTask;
import app.stream.KeyExtractor;
import model.list.TagSharedSyn;
import model.list.WordShortSyn;
import com.torrefen.AWordEdit;
import com.torrefen.lite.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.AUserChangePass;
import app.util.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {
	public final int mode;
	/**
	 * Roles differ per mode: in mode 0, for example, owner is the AWordEdit, data the translation
	 * list, extra the image bytes, item the UserWord and flags a boolean array.
	 */
	public final Object owner;
	public final Object data;
	public final Object extra;
	public final Object item;
	public final Object flags;

	public ActionClickListener(int mode, Object owner, Object data, Object extra, Object item, Object flags) {
		this.mode = mode;
		this.owner = owner;
		this.data = data;
		this.extra = extra;
		this.item = item;
		this.flags = flags;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0:
				// apply the fetched translation to the edited word
				ArrayList<String> googleTranslateList = (ArrayList<String>) data;
				ArrayList<byte[]> imageBytes = (ArrayList<byte[]>) extra;
				UserWord googleWord = (UserWord) item;
				boolean[] clicked = (boolean[]) flags;
				AWordEdit activity = (AWordEdit) owner;

				// This is the activity's own map, so images added below reach the activity at
				// once, and the image check near the end of the branch tests this same map.
				HashMap<Long,byte[]> m1 = activity.firstImageBytes;

				String wordName = activity.nameEdit.getText() != null ?
						activity.nameEdit.getText().toString() : null;

				// only when the result belongs to the word that is still entered
				if (wordName != null && activity.googleSearchButton.getTag() != null &&
						wordName.equalsIgnoreCase((String) activity.googleSearchButton.getTag())) {
					AWordEdit.showTranslationList(activity, googleTranslateList);

					// When the fetched translation is empty or blank, clicked[0] is raised before
					// performClick, so code reading the shared array during that click already
					// sees it set.
					if (googleWord.translation == null || googleWord.translation.trim().length() == 0) {
						clicked[0] = true;
						activity.speakButton.performClick();
					}

					AWordEdit.closeTranslations(activity);
				} else {
					// Returning here skips everything below, so when the entered name no longer
					// matches the button tag, neither images nor translation nor transcription are
					// applied.
					return;
				}

				if (imageBytes.size() > 0) {
					int counter = 0;
					Iterator iterator = imageBytes.iterator();
					while (iterator.hasNext()) {
						byte[] bytes = (byte[]) iterator.next();
						// Images that the DAO already finds in m1 are skipped and do not advance
						// counter.
						if (!activity.getAppHelper().getImageDao().containsImage(bytes, m1)) {
							// Adding counter keeps the ids of one batch apart: if nextId yields
							// 1000 each time, three new images get 1000, 1001 and 1002.
							long id = StringUtils.nextId() + counter;
							activity.addImageId(id);
							m1.put(Long.valueOf(id), bytes);
							// Every new id goes into deletedImageIds; changedImageIds gets it only
							// while sync is enabled.
							activity.deletedImageIds.add(id);
							if (AppFlags.isSyncEnabled()) {
								activity.changedImageIds.add(id);
							}

							counter++;
						}
					}
				}

				activity.addTranslation(googleWord.translation, 1, true);
				activity.addTranslationAddition(googleWord.translationAddition, 1, true);

				// note is passed first and alias second as the two examples.
				String[] examples = new String[] {googleWord.note, googleWord.alias};
				activity.loadExamples(examples, true);

				// add transcription
				String wordTranscription = googleWord.transcription;
				wordTranscription = activity.getAppHelper().getSettings().formatTranscription(wordTranscription);
				// A null result from formatTranscription leaves the transcription section and its
				// text untouched.
				String[] transcriptions = wordTranscription != null ? new String[]{wordTranscription} : null;
				if (transcriptions != null) {
					activity.animateSection(false, activity.transcriptionMainFrame,
							activity.transcriptionShow, activity.transcriptionRelative, null);
					activity.transcriptionEdit.setText(R.string.english_speech);
					activity.transcriptionEdit.setText(transcriptions[0]);
				}

				// If either image map holds entries, toggleImagesPanel is called with true and an
				// EditRunnable of mode 10; otherwise showImages is called.
				if ((m1 != null && m1.size() > 0) ||
						(activity.secondImageBytes != null && activity.secondImageBytes.size() > 0)) {
					EditRunnable makeScreenshotRunnable = new EditRunnable(this, 10);
					activity.toggleImagesPanel(true, activity.imagesShowText, makeScreenshotRunnable);
				} else {
					activity.showImages();
				}
			break;
			case 1:
				// clear stats for 1 word
				Context context2 = (Context) data;

				// The button is never added to a layout; it only carries the ClickDispatcher mode
				// 13 listener that showQuestion receives.
				Button clearButton = new Button(context2);
				clearButton.setOnClickListener(new ClickDispatcher(this, 13));

				String clearWarning = context2.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_this_word);

				int noButton = R.string.no;
				((AppComponent) flags).getMessageWindow()
						.showQuestion(context2, clearWarning, clearButton, null, null, R.string.yes, noButton);
			break;
			case 2: {
				AUserChangePass changePass = (AUserChangePass) owner;
				// Only the first array element is read; a null there shows the password error and
				// skips the change.
				String password = ((String[]) data)[0];

				if (password == null) {
					AUserChangePass.showPasswordError(changePass);
				} else {
					int state = AUserChangePass.state;
					// extra and item must be Long and flags a String; the same password is passed
					// twice, and ClickDispatcher mode 18 is handed over as the listener.
					AUserChangePass.changePassword(changePass, (Long) extra, (Long) item, (String) flags, password,
							password, new ClickDispatcher(this, 18));
				}
			}
			break;
			case 3:
				DatabaseHelper appHelper2 = (DatabaseHelper) data;
				ReminderPanel reminderPanel2 = (ReminderPanel) owner;

				// The tapped view's tag holds the list position; a view without a tag does
				// nothing.
				if (v.getTag() != null) {
					int position = (Integer) v.getTag();

					// Positions outside the loaded list, such as -1 or one past the end, end the
					// branch with no change.
					if (position < 0 || position >= reminderPanel2.loadWords(appHelper2).size()) {
						break;
					}

					reminderPanel2.sourceLabel.setText((String) ((String[]) item)[position]);
					DictionaryEntry entry = (DictionaryEntry) reminderPanel2.loadWords(appHelper2)
							.get(position);

					long currentId = entry.id;
					if (reminderPanel2.loadWords(appHelper2).size() == 1) {
						entry = (DictionaryEntry) reminderPanel2.loadWords(appHelper2).get(0);
						currentId = entry.id;
					}

					// first is true only while lastSavedTime is negative, and it is passed to
					// SelectionTask.
					boolean first = reminderPanel2.lastSavedTime < 0;

					// Tapping the entry whose id is already in lastSavedTime does nothing;
					// otherwise the id is stored before the task runs, so a second tap on the same
					// entry is ignored.
					if (currentId != reminderPanel2.lastSavedTime) {
						reminderPanel2.lastSavedTime = currentId;
						SelectionTask task = new SelectionTask(this, first);
						appHelper2.runTask(task);
					}
				}
			break;
			case 4:
				AnimatedView animatedView2 = (AnimatedView) owner;

				final LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) animatedView2
						.getLayoutParams();

				// The view shrinks from its current height to 0 over 200 ms, starting fully
				// opaque.
				final int initialHeight = animatedView2.getHeight();
				animatedView2.setAlpha(1f);
				HeightAnimation vA = new HeightAnimation(this, params5, initialHeight, 0);
				vA.setDuration(200);
				animatedView2.startAnimation(vA);

				// DelayedTask mode 28 runs 210 ms later, 10 ms after the end of the 200 ms
				// animation.
				Handler handler = new Handler();
				handler.postDelayed(new DelayedTask(this, 28), 210);
			break;
			default: {
				AWordPackageUsers activity4 = (AWordPackageUsers) owner;

				// Once the activity is destroyed nothing happens, not even the counter decrement.
				if (!activity4.destroyed) {
					// Each finished load decrements userLoadCounter, and the mask is hidden when
					// it falls below 1: with two loads, 2 becomes 1 and the mask stays, then 1
					// becomes 0 and it is hidden.
					if (--activity4.userLoadCounter < 1) {
						AWordPackageUsers.hideLoadingMask(activity4, 1);
					}

					TagSharedSyn sharedSyn2 = (TagSharedSyn) item;

					ArrayList allUsers2 = (ArrayList) data;
					ArrayList<WordShortSyn> userWords = (ArrayList<WordShortSyn>) extra;

					boolean[] isSharedPackage = (boolean[]) flags;
					boolean isSharedPackage0 = isSharedPackage[0];

					allUsers2.size();
					userWords.size();


					// mark the words that are already in the package
					for (WordShortSyn word : userWords) {
						// A word is marked hasInDb when the DAO counts at least one word of that
						// name in the activity's dictionary entry; words are never unmarked here.
						int wordCount = activity4.getDataProvider().getWordDao().countWords(activity4.dictionaryEntry.id,
								word.name);
						if (wordCount > 0) {
							word.hasInDb = true;
						}
					}

					// Sorting happens before the words are appended, so they keep this order at
					// the end of allUsers2.
					Collections.sort(userWords, new SortComparator(28));

					// With users already in the list, the current grid adapter is reused: words
					// are appended in place and that adapter is notified instead of a new one
					// being built.
					if (allUsers2.size() > 0) {
						if (userWords.size() > 0) {
							allUsers2.addAll(userWords);
							activity4.secondGrid.deferNotifyDataSetChanged();

							CheckableItemListAdapter adapter4 =
									(CheckableItemListAdapter) activity4.secondGrid.getAdapter();
							adapter4.notifyDataSetChanged();
						}

						// For a shared package the reused adapter's click listener is set to null.
						if (isSharedPackage0) {
							CheckableItemListAdapter adapter5 =
									(CheckableItemListAdapter) activity4.secondGrid.getAdapter();
							adapter5.clickListener = null;
						}
					} else {
						allUsers2.addAll(userWords);

						// The grid is hidden only when there is nothing to list and no search
						// text; otherwise a new adapter is built.
						if (allUsers2.size() == 0 && activity4.getSearchText() == null) {
							activity4.secondGrid.setVisibility(View.GONE);
						} else {
							activity4.secondGrid.setVisibility(View.VISIBLE);

							// For a shared package the invite listener stays null, and the new
							// adapter is given null.
							MultiClickListener onInviteListener3 = null;
							if (!isSharedPackage0) {
								onInviteListener3 =
										new MultiClickListener(14, activity4, sharedSyn2, allUsers2);
							}

							CheckableItemListAdapter sharedUsersAdapter = new CheckableItemListAdapter(
									new KeyExtractor(1), activity4, allUsers2, onInviteListener3,
									activity4.getAppServices());
							activity4.secondGrid.setAdapter(sharedUsersAdapter);
							activity4.secondGrid
									.setOnItemClickListener(new ItemClickListener(activity4, 1));
							activity4.secondGrid
									.setOnItemLongClickListener(new ItemLongClickListener(activity4, 1));
							activity4.secondGrid.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Fixes mode 5, which onClick handles in its default branch; searchText is not stored.
	 */
	public ActionClickListener(final AWordPackageUsers activity, final TagSharedSyn sharedSyn,
							   final ArrayList allUsers, final ArrayList < WordShortSyn > userWords,
							   String searchText, final boolean[] isSharedPackage){
		mode = 5;
		this.owner = activity;
		this.item = sharedSyn;
		this.data = allUsers;
		this.extra = userWords;
		this.flags = isSharedPackage;
	}

	/**
	 * Fixes mode 0, the translation branch of onClick.
	 */
	public ActionClickListener(AWordEdit activity, ArrayList<String> translations, UserWord word,
							   boolean[] clicked, ArrayList <byte[]> imageBytes) {
		mode = 0;
		this.owner = activity;
		this.data = translations;
		this.item = word;
		this.flags = clicked;
		this.extra = imageBytes;
	}
}
