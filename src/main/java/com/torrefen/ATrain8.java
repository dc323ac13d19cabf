/*
 * Runs one vocabulary training screen that shows, for each selected word, its paired note and
 * alias text with the word itself masked by underscores, plus optional images, tags and
 * translations. selectedIds is the input list; rebuildWordIds copies it into wordIds, position
 * indexes that list, and currentUserWord loads and caches the word at position. showNextWord
 * drives each step: it moves the progress bar, skips words that have no usable text by advancing
 * position and calling itself again, and opens the finish dialog once position passes the end.
 * onCreate must bind every view before applyTheme or showNextWord touch them, and onPause, onStop
 * and onDestroy each stop the repeating refresh timer.
 */
package com.torrefen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.q_2;

import styling.ViewStyler;

import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.CollapseAnimation3;
import app.listeners.DelayedTask;
import app.listeners.ReleaseFlagRunnable;
import app.listeners.SettingsItemSelectedListener;
import app.listeners.SpinnerSelectListener;
import app.listeners.TextSizeAnimatorListener;
import app.listeners.TrainClickListener2;
import app.listeners.TrainClickListener3;
import app.listeners.TrainUpdateRunnable;
import app.listeners.UpdateTask;

import app.cache.DatabaseHelper;

import app.clicklistener.ClickDispatcher;

import app.dispatch.MessageHandler;

import app.messages.ActionMessage;

import app.model2.DictionaryEntry;
import app.model2.UserWord;
import app.model2.WordData;

import app.progress.AppComponent;
import app.progress.ProgressTracker;
import app.progress.WordHelper;

import app.widget.InterstitialManager;
import app.widget.SpinnerItemAdapter;

import androidcompat.StringUtils;

import com.torrefen.lite.R;
import com.torrefen.view.TextViewPartShow;

import dialog.FullscreenDialog;

import thumbnails.CardItemView;
import thumbnails.ThumbnailBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Pattern;

public class ATrain8 extends Activity
{

	public ATrain8()
	{
		new Random();
	}

	/**
	 * True only for the space and the listed punctuation and bracket characters; letters, digits
	 * and every other symbol give false, so 'a' and '7' return false while '-' and '?' return
	 * true.
	 */
	public static boolean isSeparator(char c)
	{
		return c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == '/' || c == '\\' || c == '(' || c == ')' || c == '{' || c == '}' || c == '[' || c == ']' || c == '!' || c == '?' || c == '+' || c == '\'' || c == '"' || c == ':' || c == ';';
	}

	/**
	 * Uses the measured height, or the layout height when the view is not measured yet, minus any
	 * positive top and bottom padding, divided by the line height. For example, height 200,
	 * paddings 10 and 10 and line height 30 give 180 / 30 = 6 lines. A WRAP_CONTENT or
	 * MATCH_PARENT layout height is negative, so an unmeasured view of that kind is left
	 * unchanged.
	 */
	public static void limitLines(TextView t)
	{
		int height = Math.max(t.getHeight(), 0);
		if (height < 1) height = t.getLayoutParams().height;
		if (height > 0 && t.getLineHeight() > 0)
		{
			int paddings = 0;
			if (t.getPaddingTop() > 0) paddings += t.getPaddingTop();
			if (t.getPaddingBottom() > 0) paddings += t.getPaddingBottom();
			height -= paddings;
			int lines = height / t.getLineHeight();
			if (lines > 0) t.setMaxLines(lines);
		}
	}

	public DatabaseHelper databaseHelper;
	public AppComponent appComponent;
	/**
	 * Boxed copy of selectedIds; position is an index into it, and position equal to its size
	 * means every word has been asked.
	 */
	public ArrayList wordIds;
	public long[] selectedIds;
	public int position;
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Cache of the word loaded for position; it is trusted only while its id matches the id stored
	 * at position.
	 */
	public UserWord currentWord;
	public DictionaryEntry entry;

	/**
	 * Creates the helper on first use, so callers should go through this method rather than the
	 * field, which stays null until then.
	 */
	public final DatabaseHelper databaseHelper()
	{
		if (databaseHelper == null) databaseHelper = new DatabaseHelper(this);
		return databaseHelper;
	}

	public final AppComponent appComponent()
	{
		if (appComponent == null) appComponent = new AppComponent();
		return appComponent;
	}

	/**
	 * selectedIds must be non-null here; the new list is mutable, and clearing currentWord forces
	 * the next currentUserWord call to reload from the database.
	 */
	public final void rebuildWordIds()
	{
		Long[] arr = new Long[selectedIds.length];
		for (int i = 0; i < selectedIds.length; i++) arr[i] = Long.valueOf(selectedIds[i]);
		wordIds = new ArrayList(Arrays.asList(arr));
		currentWord = null;
	}

	public final long currentEntryId()
	{
		// Returns 0 while no entry is loaded, so settings and tag lookups then run with id 0.
		return entry != null ? entry.id : 0;
	}

	/**
	 * Returns null for an empty list, an out-of-range position or a null id; for example position
	 * 3 with three ids gives null. A cached word is reused only when its id matches; otherwise the
	 * word is read from the database and cached.
	 */
	public final UserWord currentUserWord()
	{
		int index = position;
		if (wordIds == null || wordIds.isEmpty()) return null;
		if (index < 0 || index >= wordIds.size()) return null;
		Long id = (Long) wordIds.get(index);
		if (id == null) return null;
		if (index == position && currentWord != null && currentWord.id == id.longValue()) return currentWord;
		UserWord word = databaseHelper().words().getWord(id);
		if (index == position) currentWord = word;
		return word;
	}

	/**
	 * Returns null rather than an empty list for null or empty input, and never adds a duplicate.
	 * For "Ice-cream, please" the variants are "ice-cream, please", "icecream please" with
	 * punctuation removed, "icecreamplease" with punctuation and spaces removed, and
	 * "ice-cream,please" with only spaces removed.
	 */
	public static ArrayList buildVariants(String s)
	{
		if (s == null || s.length() == 0) return null;

		String base = s.toLowerCase();
		ArrayList variants = new ArrayList();
		variants.add(base);

		boolean hasSpace = base.contains(" ");
		String withoutPunctuation = base.replaceAll("\\p{P}", "");
		if (withoutPunctuation.length() > 0 && !variants.contains(withoutPunctuation)) variants.add(withoutPunctuation);

		if (hasSpace)
		{
			String withoutSpacesAfterPunctuation = withoutPunctuation.replaceAll(" ", "");
			if (withoutSpacesAfterPunctuation.length() > 0 && !variants.contains(withoutSpacesAfterPunctuation)) variants.add(withoutSpacesAfterPunctuation);
		}
		if (hasSpace)
		{
			String withoutSpaces = base.replaceAll(" ", "");
			if (withoutSpaces.length() > 0 && !variants.contains(withoutSpaces)) variants.add(withoutSpaces);
		}
		return variants;
	}

	/**
	 * Read from the per-entry tags setting in setupMenu; when true, showNextWord shows the word's
	 * tags and gives the question and tag views half the weight each.
	 */
	public boolean titleFlag;
	/**
	 * Each element is a String[2]: index 0 comes from the word's note and index 1 from its alias,
	 * and either side may be null.
	 */
	public ArrayList pairs;
	public boolean shown = false;

	/**
	 * Returns "" when there are no pairs but null when pairs exist and all are blank, and
	 * showNextWord skips a word only on null. Each pair becomes a trimmed "left - right" line,
	 * with the dash dropped when either side is empty; pairs [" a ","b"] and [null,"c"] give "a -
	 * b" and "c" on two lines.
	 */
	public final String buildPairsText()
	{
		if (pairs == null || pairs.size() == 0) return "";

		StringBuilder result = new StringBuilder();
		for (Object pairObject : pairs)
		{
			String[] pair = (String[]) pairObject;
			String left = "";
			String right = "";
			if (pair != null && pair.length > 0 && pair[0] != null) left = pair[0].trim();
			if (pair != null && pair.length > 1 && pair[1] != null) right = pair[1].trim();

			if (result.length() > 0) result.append("\n");
			result.append(left);
			if (right.length() > 0)
			{
				if (left.length() > 0) result.append(" - ");
				result.append(right);
			}
		}
		return result.length() > 0 ? result.toString() : null;
	}

	/**
	 * Uses answerField's window token, so answerField must already be bound by onCreate.
	 */
	public final void hideKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(answerField.getWindowToken(), 0);
	}

	/**
	 * The small-screen case compares the longer screen side with five items plus the extra size;
	 * only when the portrait_only resource is also set does it report portrait, and it locks the
	 * orientation only when asked. The layout code calls it with false so it never changes
	 * orientation there.
	 */
	public final boolean isLandscape(boolean lockPortrait)
	{
		// small screens may be restricted to portrait
		if (Math.max(AppConstants.screenWidth, AppConstants.screenHeight) < AppConstants.itemSize * 5 + AppConstants.extraSize && getResources().getBoolean(R.bool.portrait_only))
		{
			if (lockPortrait) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return false;
		}
		return getResources().getBoolean(R.bool.is_landscape);
	}

	public final void showNextWord(boolean animation)
	{
		// Recorded before any skipping so onSaveInstanceState can store which position was on
		// screen.
		shownPosition = position;
		if (AppConstants.screenWidth < AppConstants.itemSize * 5) menuLayout.setVisibility(View.GONE);

		// An empty list is rebuilt from selectedIds; with fewer than two words a message is shown
		// and the step stops, and the dialog reference is not kept.
		if (wordIds == null || wordIds.isEmpty())
		{
			rebuildWordIds();

			Button stopButton = new Button(this);
			stopButton.setOnClickListener(new TrainClickListener2(this, 0));
			if (wordIds == null || wordIds.size() < 2)
			{
				infoDialog = appComponent().dialogs().showMessage(this, R.string.too_few_words_for_the_test, stopButton);
				infoDialog.setCanceledOnTouchOutside(false);
				infoDialog = null;
				appComponent().shownDialog = null;
				return;
			}
		}

		// The bar uses 100 units per word, so the animation moves smoothly; with 12 words and
		// maxItems 10 the maximum is 1000, and position 4 animates to 400.
		int testWordCount = Math.min(wordIds.size(), maxItems);
		progressBar.setMax(testWordCount * 100);

		// The tag holds the last animated target, so a repeated call for the same position does
		// not restart the animation.
		if (progressBar.getProgress() != position && (progressBar.getTag() == null || !progressBar.getTag().equals(position)))
		{
			progressBar.setTag(position);
			ObjectAnimator animation_bar = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), position * 100);
			animation_bar.setDuration(500);
			animation_bar.setInterpolator(new DecelerateInterpolator());
			animation_bar.start();
		}
		// Lists of more than 30 words get one interstitial at their middle: 40 words show it at
		// position 20, while a 30-word list uses Integer.MAX_VALUE and never shows it; adShown
		// limits it to one showing.
		int interstitialPosition = wordIds.size() > 30 ? wordIds.size() / 2 : Integer.MAX_VALUE;
		if (position == interstitialPosition)
		{
			if (interstitialManager != null && !adShown)
			{
				adShown = true;
				interstitialManager.show(this);
			}
		}

		int size = wordIds.size();
		// Moving past the last word ends the run with the success variant of the finish dialog.
		if (position >= wordIds.size())
		{
			showFinishDialog(true);
			return;
		}

		UserWord word = currentUserWord();

		if (word != null && word.name != null)
		{
			// Kept so setupMenu can pick the checked or unchecked icon for the learned item.
			learned = word.closed;
			databaseHelper().words().markShown(word);

			questionAddition.setText(null);
			questionAddition.setAlpha(0f);

			pairs = null;
			// Alias and note are split on "#" into parallel lists, and the pair count is the
			// longer list's size; alias "a#b#c" with note "x" gives pairs [x,a], [null,b] and
			// [null,c] before they are shuffled.
			if (AppConstants.examplesEnabled)
			{
				String s_1 = appComponent().strings().normalize(word.alias);
				String s_2 = appComponent().strings().normalize(word.note);
				List l_1 = s_1 != null ? appComponent().strings().split(s_1, "#") : null;
				List l_2 = s_2 != null ? appComponent().strings().split(s_2, "#") : null;

				if ((l_1 != null && l_1.size() > 0) || (l_2 != null && l_2.size() > 0))
				{
					pairs = new ArrayList();
					int count = l_1 != null ? l_1.size() : 0;
					count = count < (l_2 != null ? l_2.size() : 0) ? l_2 != null ? l_2.size() : 0 : count;
					for (int i = 0; i < count; i++)
					{
						String[] pair = new String[]{(l_2 != null && l_2.size() > i) ? (String) l_2.get(i) : null, (l_1 != null && l_1.size() > i) ? (String) l_1.get(i) : null};
						pairs.add(pair);
					}
					// A fresh nanoTime seed gives a different pair order each time a word is
					// shown.
					long seed = System.nanoTime();
					Collections.shuffle(pairs, new Random(seed));
				}
			}

			String text = buildPairsText();

			// A word whose pairs are all blank is skipped by advancing position and recursing
			// without animation, so a long run of such words deepens the call stack by one frame
			// each.
			if (text == null)
			{
				shownPosition = ++position;
				showNextWord(false);
				return;
			}
			// Once the translations have been revealed they stay revealed for the following words;
			// otherwise the reveal link is restored to its default height and the translations are
			// hidden.
			if (translationShown)
				showTranslations(false);
			else
			{
				translationsShow.setVisibility(View.VISIBLE);
				translations.setVisibility(View.GONE);
				ViewGroup.LayoutParams p = translationsShow.getLayoutParams();
				p.height = AppConstants.translationsShowHeight;
				translationsShow.setLayoutParams(p);
			}
			// A height remembered by showTranslations overrides the default one.
			if (translationsHeight > 0) translationsShow.getLayoutParams().height = translationsHeight;

			// One underscore per letter, capped at ten: "elephant" becomes eight underscores and a
			// 13-letter word becomes ten.
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < word.name.length() && i < 10; i++) builder.append("_");

			// Pattern.quote makes the word match literally and (?i) ignores case, so "The" and
			// "the" are both masked.
			String n = text.replaceAll("(?i)" + Pattern.quote(word.name), builder.toString());

			List imagesList = AppConstants.imagesEnabled && imagesShown ? (databaseHelper().images().getImages(word.id)) : null;
			ThumbnailBase card;
			// The old cards are released and removed from both containers, which are hidden and
			// made transparent before new cards are added; every child must be a CardItemView or
			// the cast fails.
			if (imagesFew != null)
			{
				for (int i = 0; i < imagesFew.getChildCount(); i++)
				{
					card = (CardItemView) imagesFew.getChildAt(i);
					if (card != null) card.release();
				}
			}
			if (imagesLayout != null)
			{
				for (int i = 0; i < imagesLayout.getChildCount(); i++)
				{
					card = (CardItemView) imagesLayout.getChildAt(i);
					if (card != null) card.release();
				}
			}
			imagesLayout.removeAllViews();
			imagesScroll.setAlpha(0);
			imagesFew.removeAllViews();
			imagesFew.setAlpha(0);
			imagesFew.setVisibility(View.GONE);
			imagesScroll.setVisibility(View.GONE);
			float answerWeight = 1f, underAnswerWeight = 0f;

			if (imagesList != null && imagesList.size() > 0)
			{
				// The image size is computed once and cached: the bottom panel height minus both
				// paddings, the common padding and three item sizes, clamped between minImageSize
				// and three item sizes. With height 600, paddings 8, 8 and 16 and itemSize 48, 600
				// - 32 - 144 = 424 is clamped to 144.
				int h = cachedImageSize;
				if (h <= 0)
				{
					h = bottomLayout.getHeight();
					h -= showTranslationOfExamples.getPaddingBottom();
					h -= AppConstants.padding;
					h -= showTranslationOfExamples.getPaddingTop();
					h -= AppConstants.itemSize * 3;
					h = Math.max(h, AppConstants.minImageSize);
					h = Math.min(h, AppConstants.itemSize * 3);
					cachedImageSize = h;
				}
				int viewSize = imagesList.size() * h - AppConstants.screenPadding;
				int maxSize = h;
				if (isLandscape(false)) maxSize = AppConstants.itemSize - AppConstants.offset;
				// In landscape a single image goes into imagesFew and several go into the
				// scrolling strip; in portrait the strip is used only when the images' total size
				// exceeds the screen height less padding.
				ViewGroup l = isLandscape(false) ? (imagesList.size() < 2 ? imagesFew : imagesLayout) : (viewSize > AppConstants.screenHeight - AppConstants.screenPadding ? imagesLayout : imagesFew);

				long seed = System.nanoTime();
				Collections.shuffle(imagesList, new Random(seed));
				for (Object imageObject : imagesList)
				{
					final WordData image = (WordData) imageObject;
					CardItemView card2 = new CardItemView(this, appComponent(), image, maxSize);
					l.addView(card2, maxSize, maxSize);
					card2.setOnClickListener(new ClickDispatcher(6, this, image));
				}
				// Whichever container was filled fades in after a 250 ms delay over 350 ms.
				if (l == imagesFew)
				{
					imagesFew.setVisibility(View.VISIBLE);
					imagesFew.clearAnimation();
					imagesFew.animate().alpha(1).setStartDelay(250).setDuration(350).setListener(null);
				}
				else
				{
					imagesScroll.setVisibility(View.VISIBLE);
					imagesScroll.clearAnimation();
					imagesScroll.animate().alpha(1).setStartDelay(250).setDuration(350).setListener(null);
				}
				ViewGroup.LayoutParams scroll_hsv = imagesScroll.getLayoutParams();
				ViewGroup.LayoutParams imagesLayoutLp = imagesFew.getLayoutParams();
				int dp100 = AppConstants.offset + maxSize;
				// The landscape strip is vertical, so widths are set; the portrait strip is
				// horizontal, so heights are set.
				if (isLandscape(false))
				{
					scroll_hsv.width = dp100;
					imagesLayoutLp.width = maxSize;
				}
				else
				{
					scroll_hsv.height = maxSize;
					imagesLayoutLp.height = maxSize;
				}
				imagesScroll.setLayoutParams(scroll_hsv);
				imagesFew.setLayoutParams(imagesLayoutLp);

				// Both landscape branches clear the left margin of the answer layout and keep its
				// other margins.
				if (isLandscape(false))
				{
					RelativeLayout.LayoutParams a_lp = (RelativeLayout.LayoutParams) answerLayout.getLayoutParams();
					appComponent().ui().setMargins(a_lp, 0, a_lp.topMargin, a_lp.rightMargin, a_lp.bottomMargin);
					answerLayout.setLayoutParams(a_lp);
				}
			}
			else if (isLandscape(false))
			{
				RelativeLayout.LayoutParams a_lp = (RelativeLayout.LayoutParams) answerLayout.getLayoutParams();
				appComponent().ui().setMargins(a_lp, 0, a_lp.topMargin, a_lp.rightMargin, a_lp.bottomMargin);
				answerLayout.setLayoutParams(a_lp);
			}
			int questionGravity;
			// Without tags the question text takes all the weight and is centred vertically; with
			// tags it sits at the bottom of its half above the tags.
			if (!titleFlag)
			{
				questionGravity = Gravity.START | Gravity.CENTER_VERTICAL;
			}
			else
			{
				underAnswerWeight = 0.5f;
				answerWeight = 0.5f;
				questionGravity = Gravity.START | Gravity.BOTTOM;
			}
			questionAddition.setGravity(questionGravity);
			tagsView.setGravity(Gravity.START | Gravity.TOP);
			((LinearLayout.LayoutParams) questionAddition.getLayoutParams()).weight = answerWeight;
			((LinearLayout.LayoutParams) tagsView.getLayoutParams()).weight = underAnswerWeight;

			// The block is made fully transparent here and handed to a task posted 200 ms later.
			questionAndTags.clearAnimation();
			questionAndTags.setAlpha(0f);
			new Handler().postDelayed(new TrainUpdateRunnable(this, 1), 200);

			if (titleFlag)
			{
				WordHelper tagHelper = appComponent().tagHelper();
				String[] tags = word.tags();
				// The tag list is loaded once for the current entry and then reused for every
				// later word.
				if (tagList == null) tagList = databaseHelper().tags().getTags(currentEntryId());
				String tags_str = tagHelper.joinTags(tags, tagList);
				tagsView.showText(tags_str, false);
			}
			else
			{
				tagsView.showText(null, false);
			}
			exampleText.setText(appComponent().formatter().format(n, true, true));
			shown = true;

			// setupMenu runs right away only without animation; otherwise a task is posted for 500
			// ms later. startRefreshTimer does nothing if the timer is already running.
			if (animation) new Handler().postDelayed(new TrainUpdateRunnable(this, 2), 500);
			else setupMenu();
			startRefreshTimer();
		}
		else
		{
			// A missing word or one without a name is skipped the same way, keeping the caller's
			// animation choice.
			position++;
			showNextWord(animation);
		}
	}

	public ProgressTracker progressHelper;
	public Timer refreshTimer;
	public MessageHandler messageHandler;
	/**
	 * Repeats every 7 s after an initial 7 s delay, and does nothing if a timer already exists.
	 */
	public final void startRefreshTimer()
	{
		if (refreshTimer != null) return;
		messageHandler = new MessageHandler(new UpdateTask(this, 5));
		refreshTimer = new Timer();
		refreshTimer.schedule(new DelayedTask(this, 8), 7000, 7000);
	}

	/**
	 * A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
	 * startRefreshTimer builds a fresh one.
	 */
	public final void stopRefreshTimer()
	{
		if (refreshTimer != null) refreshTimer.cancel();
		refreshTimer = null;
		messageHandler = null;
	}

	/**
	 * Switches the answer text between size 20 and size 15 with a 100 ms animation, using
	 * lineBreakIndex to keep it from flipping back and forth. Shrinking happens when the text
	 * wraps or leaves too little free width; when the first line ends at character 24,
	 * lineBreakIndex becomes 24 / 1.2 = 20, and the text must be 20 characters or fewer before it
	 * grows again. The tag check stops either animation from starting twice in a row.
	 */
	public final void adjustTextAnimation()
	{
		if (answerField != null && answerField.getText() != null)
		{
			boolean hasSingleLine = answerField.getLineCount() < 2;
			if (hasSingleLine && answerField.getLayout() != null) hasSingleLine = answerField.getLayout().getWidth() - answerField.getLayout().getLineWidth(0) > AppConstants.minFreeWidth;

			// the tag of answerLayout holds the current text size state: 1 - large, 0 - small
			if (hasSingleLine)
			{
				if ((answerLayout.getTag() == null || !answerLayout.getTag().equals(1)) && answerField.getText().length() <= lineBreakIndex)
				{
					this.lineBreakIndex = 0;
					ValueAnimator anim = ValueAnimator.ofFloat(15, 20);
					anim.setDuration(100);
					anim.addUpdateListener(new TextSizeAnimatorListener(this, 0));
					answerLayout.setTag(1);
					anim.start();
				}
			}
			else if (answerLayout.getTag() == null || !answerLayout.getTag().equals(0))
			{
				if (answerField.getLineCount() > 1 && answerField.getLayout() != null) this.lineBreakIndex = (int) (answerField.getLayout().getLineEnd(0) / 1.2);
				else this.lineBreakIndex = answerField.getText().length();
				ValueAnimator anim = ValueAnimator.ofFloat(20, 15);
				anim.setDuration(100);
				anim.addUpdateListener(new TextSizeAnimatorListener(this, 1));
				answerLayout.setTag(0);
				anim.start();
			}
		}
	}

	public EditText answerField;
	/**
	 * Focus leaves the hidden field first so that the visible field gets both the focus and the
	 * soft keyboard.
	 */
	public final void focusAnswer()
	{
		invisibleAnswerField.clearFocus();
		answerField.requestFocus();
		answerField.setCursorVisible(true);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) inputMethodManager.showSoftInput(answerField, InputMethodManager.SHOW_IMPLICIT);

	}

	public LinearLayout answerLayout;
	public AudioManager audioManager;
	public LinearLayout adLayout;
	public boolean adShown, adShownInEnd;
	public RelativeLayout answerContainer;
	public TextView questionAddition;
	public LinearLayout questionAndTags, closeButton, propertyButton, propertyIcon;
	public Button emptyButton;
	public LinearLayout wordHelpButton, pastButton, cleanButton;
	public EditText invisibleAnswerField;
	public TextViewPartShow tagsView;
	public ProgressBar progressBar;
	public boolean learned;
	public LinearLayout wordMaskLayout;
	public SpinnerMDH soundSpinner;
	public LinearLayout soundLayout;
	public TextView exampleText;
	public ScrollView exampleScroll;
	public FrameLayout cleanPastLayout;
	public FrameLayout imagesScroll;
	public LinearLayout imagesFew;
	public LinearLayout imagesLayout;
	public RelativeLayout menuLayout, bottomLayout;
	public boolean translationShown;
	public TextView showTranslationOfExamples;
	public TextView translationsShow;
	public TextView translations;
	public boolean imagesShown;
	public boolean soundAnswerOn;
	public LinearLayout foneLayout;
	public LinearLayout soundIcon;
	public SpinnerMDH menuSpinner;
	public int cachedImageSize;
	public int exampleTransHeight;
	public int translationsHeight;
	public InterstitialManager interstitialManager;
	public int maxItems;
	public int wordDelay;
	public int maxVisibleImages;
	public int trainType;

	/**
	 * Builds parallel name and icon lists, where an icon is either a Drawable or a boxed resource
	 * id. With images enabled the order is edit 0, learned 1, images 2, tags 3, night 4; without
	 * them tags becomes 2, night 3 and images -1, and these indices go to the selection listener.
	 * The one-element firstSelection array is shared by the listener and the posted runnable, so
	 * both see the same flag.
	 */
	public final void setupMenu()
	{
		imagesShown = appComponent().settings().isImagesShown(this, currentEntryId(), trainType, false);
		titleFlag = appComponent().settings().isTagsShown(this, currentEntryId(), trainType);
		boolean[] firstSelection = {true};
		Drawable editIcon = appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_pencil_1);
		Object imagesOnIcon = appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_checkbox_4);
		Object learnedOnIcon = appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_checkbox_6);
		Drawable nightIcon = appComponent().drawables().loadTintedDrawable(this, R.drawable.ic_menu_moon, AppConstants.nightMode ? R.color.white1 : R.color.image2);
		int learnedOffIcon = AppSettings.themeDrawable(R.drawable.ic_menu_checkbox_5);
		int imagesOffIcon = AppSettings.themeDrawable(R.drawable.ic_menu_checkbox_3);
		Drawable tagsIcon = appComponent().drawables().loadTintedDrawable(this, R.drawable.sh_hash, AppSettings.themeColor(titleFlag ? R.color.color_7 : R.color.color_21));

		ArrayList<String> names = new ArrayList<>();
		ArrayList<Object> icons = new ArrayList<>();
		names.add(getString(R.string.edit_word));
		icons.add(editIcon);
		names.add(getString(R.string.learned2));
		icons.add(!learned ? Integer.valueOf(learnedOffIcon) : learnedOnIcon);

		// positions of the optional menu items depend on whether images are enabled
		int imagesIndex = 2;
		int tagsIndex;
		if (AppConstants.imagesEnabled)
		{
			names.add(getString(R.string.show_images));
			icons.add(!imagesShown ? Integer.valueOf(imagesOffIcon) : imagesOnIcon);
			tagsIndex = 3;
		}
		else
		{
			tagsIndex = 2;
			imagesIndex = -1;
		}
		int nightIndex = tagsIndex + 1;
		names.add(getString(R.string.show_tags));
		icons.add(tagsIcon);
		names.add(getString(R.string.night_mode));
		icons.add(nightIcon);

		SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, names.toArray(new String[names.size()]), icons.toArray(), appComponent());
		adapter.textColor = R.color.color_10;
		adapter.paddingStart = AppConstants.offset;
		adapter.paddingEnd = AppConstants.padding;
		menuSpinner.setAdapter(adapter);
		menuSpinner.itemSelectedListener = new SettingsItemSelectedListener(this, firstSelection, imagesIndex, nightIndex, tagsIndex, 1);
		propertyButton.setOnClickListener(new TrainClickListener3(this, 0));
		menuSpinner.post(new ReleaseFlagRunnable(firstSelection, 1));
	}

	/**
	 * The spinner is made disabled and unclickable, and its click handling is set on soundLayout
	 * instead; the icon follows the per-entry sound setting, whose default is on.
	 */
	public final void setupSoundMenu()
	{
		soundAnswerOn = appComponent().settings().isSoundOn(this, currentEntryId(), trainType, true);
		boolean[] firstSelection = {true};
		Object soundOnIcon = appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_sound);
		int soundOffIcon = AppSettings.themeDrawable(R.drawable.ic_menu_sound_1);
		// Reads the field directly, which relies on appComponent() having been called before;
		// applyTheme does so.
		Drawable settingsIcon = appComponent.drawables().loadDrawable(this, R.drawable.ic_menu_settings_3);
		String[] names = {getString(R.string.answer), getString(R.string.voice_settings)};
		Object[] icons = {!soundAnswerOn ? Integer.valueOf(soundOffIcon) : soundOnIcon, settingsIcon};
		SpinnerItemAdapter adapter = new SpinnerItemAdapter(this, names, icons, appComponent());
		adapter.textColor = R.color.color_10;
		adapter.paddingStart = AppConstants.iconPadding;
		adapter.paddingEnd = AppConstants.padding;
		soundSpinner.setAdapter(adapter);
		soundSpinner.setClickable(false);
		soundSpinner.setEnabled(false);
		soundSpinner.itemSelectedListener = new SpinnerSelectListener(5, this, firstSelection);
		soundLayout.setOnClickListener(new TrainClickListener3(this, 2));
		soundSpinner.post(new ReleaseFlagRunnable(firstSelection, 2));
		if (!soundAnswerOn)
		{
			soundIcon.setBackgroundResource(AppSettings.themeDrawable(R.drawable.ic_menu_sound_1));
			return;
		}
		soundIcon.setBackgroundDrawable(appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_sound));
	}

	/**
	 * Masks the current word in the pair text the same way showNextWord does, then collapses the
	 * examples-translation link at once or through a 300 ms animation. The link's height is
	 * remembered the first time it is collapsed. Nothing changes when the pairs give null or the
	 * word has no name.
	 */
	public final void showExample(boolean animation)
	{
		hideKeyboard();
		String text = buildPairsText();

		if (text != null)
		{
			UserWord word = currentUserWord();
			String w = null;
			if (word != null) w = word.name;
			if (w != null)
			{
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < w.length() && i < 10; i++) builder.append("_");
				w = builder.toString();

				String n = text.replaceAll("(?i)" + Pattern.quote(word.name), w);
				exampleText.setText(appComponent().formatter().format(n, true, true));
				ViewGroup.LayoutParams p = showTranslationOfExamples.getLayoutParams();
				if (!animation)
				{
					p.height = 0;
					showTranslationOfExamples.setLayoutParams(p);
					showTranslationOfExamples.setVisibility(View.GONE);
				}
				else
				{
					int h_1 = exampleTransHeight > 0 ? exampleTransHeight : p.height;
					if (h_1 <= 0) h_1 = showTranslationOfExamples.getHeight();
					exampleTransHeight = h_1;
					Animation anim_1 = new CollapseAnimation3(this, p, 1);
					anim_1.setDuration(300);
					showTranslationOfExamples.startAnimation(anim_1);
				}
			}
		}
	}

	/**
	 * The result is saved before finish so that a closing screen never skips the save.
	 */
	public final void saveAndFinish()
	{
		appComponent().trainings().saveResult(databaseHelper(), entry);
		finish();
	}

	public FullscreenDialog infoDialog;
	public FullscreenDialog finishDialog;

	/**
	 * Ignored unless the activity is started. When nothing has been answered yet, meaning position
	 * is 0 with words remaining, it saves and closes without a dialog. The end interstitial is
	 * shown at most once, any previous finish dialog is dismissed so two never stack, and the
	 * close button is passed for both of the last two button slots.
	 */
	public final void showFinishDialog(boolean success)
	{
		if (!started) return;
		if (position == 0 && position < wordIds.size())
		{
			saveAndFinish();
			return;
		}
		if (interstitialManager != null && !adShownInEnd)
		{
			adShownInEnd = true;
			interstitialManager.show(this);
			new Handler().postDelayed(new app.dispatch2.TaskRunnable(this, 18), 5000);
		}

		Button continueButton = new Button(this);
		continueButton.setText(R.string.continue_2);
		continueButton.setOnClickListener(new TrainClickListener2(this, 5));
		Button hideButton = new Button(this);
		hideButton.setText(R.string.close);
		hideButton.setOnClickListener(new TrainClickListener2(this, 6));

		if (finishDialog != null) finishDialog.dismiss();
		finishDialog = null;
		String text = getString(success ? R.string.train_passed : R.string.statistics_of_trainings);
		finishDialog = new ActionMessage(16, false).show(this, appComponent(), databaseHelper(), text, currentEntryId(), continueButton, hideButton, hideButton);
	}

	public boolean started;

	/**
	 * Runs only while the translations are hidden, and sets translationShown so that the following
	 * words keep them revealed. The second translation is added after ", " only when it is
	 * enabled, non-empty and the first one is non-null, so "cat" and "kitty" give "cat, kitty".
	 * The reveal link collapses at once or through a 300 ms animation, and its height is stored
	 * for showNextWord.
	 */
	public final void showTranslations(boolean animation)
	{
		if (translations.getVisibility() != View.VISIBLE)
		{
			hideKeyboard();
			translationShown = true;

			UserWord word = currentUserWord();
			if (word != null)
			{
				String v1 = word.translation;
				if (v1 != null && !v1.isEmpty()) v1 = appComponent().ui().formatTranslation(v1, AppConstants.formatTranslations);
				String v2 = AppConstants.secondTranslationEnabled ? word.translationAddition : null;
				if (v2 != null && !v2.isEmpty()) v2 = appComponent().ui().formatTranslation(v2, AppConstants.formatTranslations);
				String text = (v1 != null && v2 != null && !v2.isEmpty()) ? StringUtils.concat(v1, ", ", v2) : v1;

				translations.setText(text);
				translations.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams p = translationsShow.getLayoutParams();
				if (!animation)
				{
					p.height = 0;
					translationsShow.setLayoutParams(p);
					translationsShow.setVisibility(View.GONE);
				}
				else
				{
					int h_1 = translationsHeight > 0 ? translationsHeight : p.height;
					if (h_1 <= 0) h_1 = translationsShow.getHeight();
					translationsHeight = h_1;
					Animation anim_1 = new CollapseAnimation3(this, p, 0);
					anim_1.setDuration(300);
					translationsShow.startAnimation(anim_1);
				}
			}
		}
	}

	public int lineBreakIndex;

	/**
	 * Every view it styles must already be bound, so onCreate calls it only after all findViewById
	 * calls; it also rebuilds the sound menu.
	 */
	public final void applyTheme()
	{
		appComponent().settings().setupScreen(this);

		Window window = getWindow();
		if (window != null)
		{
			AppSettings.setupWindow(window);
			window.setStatusBarColor(AppSettings.resolveColor(this, AppSettings.themeColor(R.color.color_10)));
		}

		AppSettings.setupBackground(foneLayout);
		ViewStyler.setBackgroundColor(R.color.color_10, getResources(), foneLayout);

		exampleScroll.setBackgroundColor(getResources().getColor(AppSettings.themeColor(R.color.color_10)));
		closeButton.setBackgroundDrawable(appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_cancel_black));

		propertyIcon.setBackgroundDrawable(appComponent().drawables().loadDrawable(this, R.drawable.ic_menu_settings_1));
		propertyButton.setBackgroundResource(AppSettings.themeDrawable(R.drawable.s_stroke_blue));
		soundLayout.setBackgroundResource(AppSettings.themeDrawable(R.drawable.s_stroke_blue));
		soundSpinner.setPopupBackgroundResource(AppSettings.themeColor(R.color.spinner_background));
		menuSpinner.setPopupBackgroundResource(AppSettings.themeColor(R.color.spinner_background));
		appComponent().drawables().styleAnswerPanel(this, answerLayout, answerContainer, answerField, pastButton, cleanButton, 1);
		ViewStyler.setTextColor(R.color.link, getResources(), translationsShow);
		ViewStyler.setTextColor(R.color.color_1, getResources(), exampleText);
		progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppSettings.themeColor(R.color.color_7)), PorterDuff.Mode.SRC_IN);
		setupSoundMenu();
		appComponent().ui().applyTextSize(16, questionAddition);
		appComponent().ui().applyTextSize(16, tagsView);
		appComponent().ui().applyTextSize(16, exampleText);

		appComponent().ui().applyTextSize(15, showTranslationOfExamples);
		appComponent().ui().applyTextSize(15, translations);
		appComponent().ui().applyTextSize(15, translationsShow);

		answerField.setTextSize(20);
	}

	/**
	 * The delay grows by 500 ms for each further 10 characters of the answer, from 3800 ms under
	 * 20 characters up to 5800 ms at 50 or more. wordDelay is 9000 divided by that delay in
	 * integer arithmetic, so 3800 gives 2 and 5800 gives 1.
	 */
	public final void updateDelay()
	{
		String v = answerField.getText() != null ? answerField.getText().toString() : "";
		int duration = v.length() < 20 ? 3800 : (v.length() < 30 ? 4300 : (v.length() < 40 ? 4800 : (v.length() < 50 ? 5300 : 5800)));
		wordDelay = 9000 / duration;
		Handler handler = new Handler();
		handler.postDelayed(new TrainUpdateRunnable(this, 0), duration);
	}

	public int shownPosition;
	public int lastIndex;
	public List tagList;
	public boolean answerHidden;

	public int answerState;

	/**
	 * Runs before onCreate, so appComponent() first creates the component here.
	 */
	@Override
	public final void attachBaseContext(Context context)
	{
		super.attachBaseContext(appComponent().ui().wrapContext(context));
	}

	/**
	 * Acts only on RESULT_OK with "id" and "name" extras both at least 1, and "name" carries the
	 * action code. For action 2 the id is removed by copying every other value into an array one
	 * element shorter: removing 7 from [5,7,9] gives [5,9]. The loop stops before the last
	 * element, so removing 9 gives [5,7] through the final check, and an absent id leaves
	 * selectedIds unchanged. Any accepted result rebuilds the list and shows the current position
	 * again.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (intent != null && resultCode == RESULT_OK && intent.hasExtra("id") && intent.hasExtra("name"))
		{
			int action = intent.getIntExtra("name", 0);
			long id = intent.getLongExtra("id", 0L);
			if (id >= 1 && action >= 1)
			{
				// action 2: the word was removed, drop it from the selected ids
				if (action == 2)
				{
					long[] ids = selectedIds;
					if (ids != null && ids.length >= 1)
					{
						int newLength = ids.length - 1;
						long[] rest = new long[newLength];
						int from = 0;
						int to = 0;
						boolean found = false;
						long[] current;
						while (true)
						{
							current = selectedIds;
							if (from >= current.length || to >= newLength) break;
							long value = current[from];
							if (value == id)
							{
								to--;
								found = true;
							}
							else rest[to] = value;
							from++;
							to++;
						}
						if (found || current[current.length - 1] == id) selectedIds = rest;
					}
				}
				rebuildWordIds();
				showNextWord(false);
			}
		}
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.train_8);
		foneLayout = (LinearLayout) findViewById(R.id.t8_ll_fone);
		answerLayout = (LinearLayout) findViewById(R.id.t8_ll_answer);
		answerContainer = (RelativeLayout) findViewById(R.id.t8_rl_answer);
		questionAddition = (TextView) findViewById(R.id.t8_tv_question_addition);
		questionAndTags = (LinearLayout) findViewById(R.id.t8_ll_question_and_tags);
		closeButton = (LinearLayout) findViewById(R.id.t8_ll_close);
		propertyButton = (LinearLayout) findViewById(R.id.t8_ll_property);
		propertyIcon = (LinearLayout) findViewById(R.id.t8_ll_property_icon);
		emptyButton = new Button(this);
		wordHelpButton = (LinearLayout) findViewById(R.id.t8_btn_word_help);
		cleanButton = (LinearLayout) findViewById(R.id.t8_ll_clean);
		pastButton = (LinearLayout) findViewById(R.id.t8_ll_past);
		answerField = (EditText) findViewById(R.id.t8_et_answer);
		invisibleAnswerField = (EditText) findViewById(R.id.t8_et_answer_invisible);
		tagsView = (TextViewPartShow) findViewById(R.id.t8_tv_tags);
		progressBar = (ProgressBar) findViewById(R.id.t8_pb_main);
		wordMaskLayout = (LinearLayout) findViewById(R.id.t8_ll_word_mask);
		soundSpinner = (SpinnerMDH) findViewById(R.id.t8_sp_sound);
		soundLayout = (LinearLayout) findViewById(R.id.t8_ll_sound);
		soundIcon = (LinearLayout) findViewById(R.id.t8_ll_sound_icon);
		exampleText = (TextView) findViewById(R.id.t8_tv_example);
		exampleScroll = (ScrollView) findViewById(R.id.t8_sv_example);
		// The layout must hold both the vertical and the horizontal image containers; the current
		// orientation decides which ids are bound.
		imagesScroll = isLandscape(false) ? (FrameLayout) findViewById(R.id.t8_sv_imagesV) : (FrameLayout) findViewById(R.id.t8_hsv_imagesH);
		imagesFew = (LinearLayout) findViewById(R.id.t8_ll_images_few);
		imagesLayout = isLandscape(false) ? (LinearLayout) findViewById(R.id.t8_ll_imagesV) : (LinearLayout) findViewById(R.id.t8_ll_imagesH);
		menuLayout = (RelativeLayout) findViewById(R.id.t8_rl_menu);
		adLayout = (LinearLayout) findViewById(R.id.t8_ad);
		bottomLayout = (RelativeLayout) findViewById(R.id.t8_rl_bottom);
		showTranslationOfExamples = (TextView) findViewById(R.id.t8_tv_show_translation_of_examples);
		translationsShow = (TextView) findViewById(R.id.t8_tv_translations_show);
		translations = (TextView) findViewById(R.id.t8_tv_translations);
		findViewById(R.id.t8_ll_backgr);
		menuSpinner = (SpinnerMDH) findViewById(R.id.t8_sp_edit);
		cleanPastLayout = (FrameLayout) findViewById(R.id.t8_fl_clean_past);
		appComponent().settings().setupScreen(this);
		appComponent().ui().prepareActivity(this, true, databaseHelper());
		applyTheme();
		// The saved bundle is handed to a task posted 50 ms later, after the views and theme are
		// ready.
		new Handler().postDelayed(new q_2(8, this, bundle), 50);
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		// Clearing started makes any later showFinishDialog call a no-op.
		started = false;
		stopRefreshTimer();
		if (finishDialog != null)
		{
			finishDialog.dismiss();
			finishDialog = null;
		}
		appComponent().sound(this).release();
		if (progressHelper != null) progressHelper.release();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through the close button's click handler, so both exits follow one path.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeButton.performClick();
			return true;
		}
		// The volume keys always change the music stream and are consumed even when no
		// AudioManager is set.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{
			if (audioManager != null) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			if (audioManager != null) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		stopRefreshTimer();
		if (progressHelper != null) progressHelper.pause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// The resume work is posted 51 ms later instead of running inside onResume.
		new Handler().postDelayed(new TrainUpdateRunnable(this, 3), 51);
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle)
	{
		// Dialogs are not restored, so the info dialog is dismissed; the finish dialog is only
		// recorded as a flag.
		if (infoDialog != null) infoDialog.dismiss();
		infoDialog = null;
		bundle.putInt("position", position);
		bundle.putInt("positionShowed", shownPosition);
		if (finishDialog != null && finishDialog.isShowing()) bundle.putBoolean("SHOW_FINISH_DIALOG", true);
		if (selectedIds != null && selectedIds.length > 0) bundle.putLongArray("id", selectedIds);
		if (answerField.getText() != null && answerField.getText().length() > 0) bundle.putString("TEXT_NAME", answerField.getText().toString());
		if (translationShown) bundle.putBoolean("SHOW_TRANSLATION", true);
		// The ad flags are saved only when an interstitial manager exists.
		if (interstitialManager != null)
		{
			bundle.putBoolean("AD_SHOWED", adShown);
			bundle.putBoolean("AD_SHOWED_IN_THE_END", adShownInEnd);
		}
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		started = true;
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		stopRefreshTimer();
		appComponent().sound(this).stop();
	}

	// ---- State and names the listeners of this screen use

	/** Hint letters shown for the current word (the answer then counts as not clean). */
	public int extraCount;
	/** The word was edited while it was asked (the answer then counts as not clean). */
	public boolean retryFlag;
	/** The answer was peeked for the current word (a positive rate change is reduced). */
	public boolean isReady;
	/** The answer field's input type, kept while the field is locked after an answer. */
	public int answerInputType;
	/**
	 * Same value as DEFAULT_INDEX under a second name.
	 */
	public static final int DEFAULT_POSITION_ZERO = DEFAULT_INDEX;

	/**
	 * Like the aliases below it, this forwards to the lazy getter, so callers always receive a
	 * created instance.
	 */
	public final AppComponent getAppComponent()
	{
		return appComponent();
	}

	public final AppComponent getAppHelper()
	{
		return appComponent();
	}

	public final AppComponent getContainer()
	{
		return appComponent();
	}

	public final AppComponent getTrainer()
	{
		return appComponent();
	}

	public final DatabaseHelper getDatabase()
	{
		return databaseHelper();
	}

	public final DatabaseHelper getDbHelper()
	{
		return databaseHelper();
	}

	public final long getDictionaryId()
	{
		return currentEntryId();
	}

	public final UserWord getCurrentWord()
	{
		return currentUserWord();
	}

	/**
	 * Delegates to isSeparator, so both accept exactly the same characters.
	 */
	public static boolean isIgnoredChar(char c)
	{
		return isSeparator(c);
	}

	/**
	 * Same result as buildVariants, including null for null or empty input.
	 */
	public static ArrayList splitVariants(String s)
	{
		return buildVariants(s);
	}

	public final void animateAnswerWidth()
	{
		adjustTextAnimation();
	}

	public final void onAnswerChanged()
	{
		adjustTextAnimation();
	}

	public final void reloadSoundSettings()
	{
		setupSoundMenu();
	}

	public final void exitTraining()
	{
		saveAndFinish();
	}

	public final void startTraining(boolean animation)
	{
		showNextWord(animation);
	}

	/** Moves the progress bar on to the word after the current one. */
	public final void updateProgress()
	{
		// Uses the same 100 units per word and the same tag as showNextWord, so when showNextWord
		// later reaches position + 1 it finds its target already set and does not animate again.
		int target = position + 1;
		if (progressBar.getTag() != null && progressBar.getTag().equals(target)) return;
		progressBar.setTag(target);
		ObjectAnimator animation_bar = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), target * 100);
		animation_bar.setDuration(500);
		animation_bar.setInterpolator(new DecelerateInterpolator());
		animation_bar.start();
	}
}
