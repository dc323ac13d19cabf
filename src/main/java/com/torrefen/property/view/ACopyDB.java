/*
 * A progress window that tracks a data move between two user ids, read from the launching intent,
 * across eight stage rows. onCreate checks the ids, builds and styles the rows, then posts a
 * CopyDbAction. Progress arrives through static fields on CompatHelper: a current step and eight
 * [done, total] count arrays. updateCounters reads these fields, highlights the current row,
 * writes each row's percentage and fraction, and animates the overall bar from the summed counts.
 * Back is blocked while a step is set, finish() is deferred, and onDestroy clears the shared
 * static state.
 */
package com.torrefen.property.view;

import styling.ViewStyler;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dispatch.MessageHandler;
import app.listeners.DelayedActionTask;
import app.listeners.AppConstants;
import app.listeners.AppSettings;

import com.torrefen.lite.R;

import app.cache.DatabaseHelper;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;

import app.progress.AppComponent;

import androidx.core.content.ContextCompat;

import theme.ColorSet;

import androidcompat.StringUtils;

import app.settings.CopyDbAction;

import app.compat.CompatHelper;

public class ACopyDB extends Activity {
	
	/**
	 * Passed for each numeric argument of applyDialogSize in onCreate.
	 */
	public static final int zero = 0;
	/** The name ActionClickListener uses for zero. */
	public static final int DEFAULT_STATE = zero;
	/**
	 * Both ids keep the field default 0 when there are no extras; the getLong default -1 applies
	 * only when extras exist but lack the key.
	 */
	public long userIdFrom;
	public long userIdTo;
	/**
	 * True from onStart until onDestroy; onStop leaves it set.
	 */
	public boolean started;
	/**
	 * Created once, on first call to getColorSet, with the argument 14.
	 */
	public ColorSet colorSet;

	/**
	 * Non-null only while the periodic task is scheduled; cancelTimer nulls it so startTimer can
	 * schedule again.
	 */
	public Timer timer;
	/**
	 * Holds the last positive overall total passed to animateProgress; a total of zero or below
	 * leaves it unchanged.
	 */
	public int maxValue;
	/**
	 * Set in onCreate and read by finish() to work out how long to wait before closing.
	 */
	public long startTime;
	private DecimalFormat lpDf1 = new DecimalFormat("0.##");
	
	/**
	 * Created in onCreate if still null and handed to initAppState.
	 */
	public DatabaseHelper callback;

	/**
	 * Each stage has a Head label and a Value text, all bound in onCreate; applyTheme and
	 * updateCounters dereference them, so they must be bound first.
	 */
	public TextView headView;
	public ProgressBar pbMain;
	public TextView wordsHead;
	public TextView wordsValue;
	public TextView imagesHead;
	public TextView imagesValue;
	public TextView tagsHead;
	public TextView tagsValue;
	public TextView dictHead;
	public TextView dictValue;
	public TextView exercisesHead;
	public TextView exercisesValue;
	public TextView wordLevelKnowledgeHead;
	public TextView wordLevelKnowledgeValue;
	public TextView wordRateChangeHead;
	public TextView wordRateChangeValue;
	public TextView wordPackHead;
	public TextView wordPackValue;

	public AppComponent helpers;

	@Override
	public final void attachBaseContext(Context base) {
		// attachBaseContext runs before onCreate, so this call is what first creates the
		// AppComponent through getHelpers; the base context is wrapped with the app's locale.
		super.attachBaseContext(getHelpers().getSettings().wrapContextLocale(base));
	}

	@Override
	public final void onStart() {
		super.onStart();
        started=true;
	}

	/**
	 * Safe to call repeatedly: a null timer is skipped.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The copy failed (ActionClickListener3 kind 14): the progress ticks stop, so the step reset
	 * that follows is not taken for a finished copy.
	 */
	public final void hideProgress() {
		cancelTimer();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_move_db);
		
		// Touches outside the dialog-sized window do not close it.
		setFinishOnTouchOutside(false);
		getHelpers().getSettings().initAppState(this, true, callback==null? callback=new DatabaseHelper(this):callback);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A failed read is only printed, so the range check below still runs on whatever
			// values were set.
			try {
				userIdFrom = extras.getLong("userIdFrom", -1);
				userIdTo = extras.getLong("userIdTo", -1);
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		// No extras gives 0 and 0, and extras without the keys give -1 and -1; both cases are
		// equal ids and close at once. from=3, to=-1 closes because to is negative. super.finish()
		// skips the delayed override below.
		if ((userIdFrom==userIdTo) || (userIdTo < 0) || (userIdFrom < 0)) {
			super.finish();
			return;
		}
		
		LinearLayout llMain = (LinearLayout) findViewById(R.id.vmd_ll_main);
        this.headView = (TextView) findViewById(R.id.vmd_tv_head);
        LinearLayout llProgress = (LinearLayout) findViewById(R.id.vmd_ll_progress);
        this.pbMain = (ProgressBar) findViewById(R.id.vmd_pb_main);
        this.dictValue = (TextView) findViewById(R.id.vmd_tv_dict_value);
        this.tagsValue = (TextView) findViewById(R.id.vmd_tv_tags_value);
        this.wordPackValue = (TextView) findViewById(R.id.vmd_tv_word_pack_value);
        this.wordsValue = (TextView) findViewById(R.id.vmd_tv_words_value);
        this.imagesValue = (TextView) findViewById(R.id.vmd_tv_images_value);
        this.exercisesValue = (TextView) findViewById(R.id.vmd_tv_exercises_value);
        this.wordLevelKnowledgeValue = (TextView) findViewById(R.id.vmd_tv_word_level_knowledge_value);
        this.wordRateChangeValue = (TextView) findViewById(R.id.vmd_tv_word_rate_change_value);
        this.dictHead = (TextView) findViewById(R.id.vmd_tv_dict_head);
        this.tagsHead = (TextView) findViewById(R.id.vmd_tv_tags_head);
        this.wordPackHead = (TextView) findViewById(R.id.vmd_tv_word_pack_head);
        this.wordsHead = (TextView) findViewById(R.id.vmd_tv_words_head);
        this.imagesHead = (TextView) findViewById(R.id.vmd_tv_images_head);
        this.exercisesHead = (TextView) findViewById(R.id.vmd_tv_exercises_head);
        this.wordLevelKnowledgeHead = (TextView) findViewById(R.id.vmd_tv_word_level_knowledge_head);
        this.wordRateChangeHead = (TextView) findViewById(R.id.vmd_tv_word_rate_change_head);

		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getHelpers().getSettings().applyDialogSize(getWindow(), zero, zero, null, null, zero, zero);
        
        // SRC_IN paints the themed color_4 over the drawable while keeping its alpha, so the bar
        // shape is kept.
        pbMain.getProgressDrawable().setColorFilter(getResources().getColor(AppSettings.getThemedColorId(R.color.color_4)), PorterDuff.Mode.SRC_IN);
		
		// The heading is set to 18 and every stage label and value to 16.
		getHelpers().getSettings().applyTextSize(18, this.headView);
        
        getHelpers().getSettings().applyTextSize(16, dictValue);
        getHelpers().getSettings().applyTextSize(16, dictHead);
        getHelpers().getSettings().applyTextSize(16, tagsValue);
        getHelpers().getSettings().applyTextSize(16, tagsHead);
        getHelpers().getSettings().applyTextSize(16, wordPackValue);
        getHelpers().getSettings().applyTextSize(16, wordPackHead);
        getHelpers().getSettings().applyTextSize(16, wordsValue);
        getHelpers().getSettings().applyTextSize(16, wordsHead);
        getHelpers().getSettings().applyTextSize(16, imagesValue);
        getHelpers().getSettings().applyTextSize(16, imagesHead);
        getHelpers().getSettings().applyTextSize(16, exercisesValue);
        getHelpers().getSettings().applyTextSize(16, exercisesHead);
        getHelpers().getSettings().applyTextSize(16, wordLevelKnowledgeValue);
        getHelpers().getSettings().applyTextSize(16, wordLevelKnowledgeHead);
        getHelpers().getSettings().applyTextSize(16, wordRateChangeValue);
        getHelpers().getSettings().applyTextSize(16, wordRateChangeHead);

        // Values stay blank until the first updateCounters call fills them.
        dictValue.setText("");
        tagsValue.setText("");
        wordPackValue.setText("");
        wordsValue.setText("");
        imagesValue.setText("");
        exercisesValue.setText("");
        wordRateChangeValue.setText("");
        wordLevelKnowledgeValue.setText("");
        
        // Must follow the view lookups, since applyTheme colors every bound TextView.
        applyTheme();

		// Recorded before the first action is posted, so finish() measures from here.
		startTime= new Date().getTime();
		wordLevelKnowledgeHead.postDelayed(new CopyDbAction(this, 0), 100);
	}

	/**
	 * Returns early if a timer exists, so repeated calls never stack timers. The task is scheduled
	 * at once with a 100 ms period on the Timer's own thread.
	 */
	public final void startTimer() {
		if (timer != null) {
			return;
		}
		final MessageHandler timerMessageHandler = new MessageHandler(ACopyDB.this, 10);
		timer=new Timer();
		timer.schedule(new DelayedActionTask(18, ACopyDB.this, timerMessageHandler), 0, 100);
	}

    /**
     * First restores every row to its default colors through applyTheme, then recolors only the
     * current step's row with color_4. Step to row: 1 dict, 2 tags, 3 word pack, 4 words, 5 word
     * rate change, 6 images, 7 exercises, 8 word level knowledge. A step of -1 skips all coloring.
     */
    public final void updateCounters() {
		int progressStep = CompatHelper.sProgressStep;
		if (progressStep > -1) {
	        applyTheme();
	        getColorSet();
	        if (progressStep == 1) {
	        	dictHead.setTextColor(getResources().getColor(R.color.color_4));
	        	dictValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 2) {
	        	tagsHead.setTextColor(getResources().getColor(R.color.color_4));
	        	tagsValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 3) {
	        	wordPackHead.setTextColor(getResources().getColor(R.color.color_4));
	        	wordPackValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 4) {
	        	wordsHead.setTextColor(getResources().getColor(R.color.color_4));
	        	wordsValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 6) {
	        	imagesHead.setTextColor(getResources().getColor(R.color.color_4));
	        	imagesValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 7) {
	        	exercisesHead.setTextColor(getResources().getColor(R.color.color_4));
	        	exercisesValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 5) {
	        	wordRateChangeHead.setTextColor(getResources().getColor(R.color.color_4));
	        	wordRateChangeValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
	        getColorSet();
	        if (progressStep == 8) {
	        	wordLevelKnowledgeHead.setTextColor(getResources().getColor(R.color.color_4));
	        	wordLevelKnowledgeValue.setTextColor(getResources().getColor(R.color.color_4));
	        }
		}
		int countDone = 0;
		int countAll = 0;
		int h;
    	// Index 0 is the done count and index 1 the total. A null or shorter array leaves that
    	// row's text unchanged and adds nothing to the overall sums.
    	int[] counts = CompatHelper.sStage1Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
    		// h is the percentage shown when this stage's total is 0: 100 once the step has passed
    		// 1, else 0. For example, counts {0,0} at step 3 display 100 with the fraction 0/0.
    		h = progressStep > 1 ? 100 : 0;
			dictValue.setText(formatPercent(counts[0], counts[1], h) + " " + "(" + formatFraction(counts[0], counts[1]) + ")");
			countDone += counts[0];
			countAll += counts[1];
    	}
    	counts = CompatHelper.sStage2Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			h = progressStep >= 2 ? 100 : 0;
			tagsValue.setText(formatPercent(counts[0], counts[1], h) + " " + "(" + formatFraction(counts[0], counts[1]) + ")");
			countDone += counts[0];
			countAll += counts[1];
    	}
    	counts = CompatHelper.sStage3Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			h = progressStep >= 3 ? 100 : 0;
        	wordPackValue.setText(formatPercent(counts[0], counts[1], h)+" " + "(" + formatFraction(counts[0], counts[1]) + ")");
        	countDone += counts[0];
        	countAll += counts[1];
    	}
    	counts = CompatHelper.sStage4Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			h = progressStep >= 4 ? 100 : 0;
        	wordsValue.setText(formatPercent(counts[0], counts[1], h)+" " + "(" + formatFraction(counts[0], counts[1]) + ")");
        	countDone += counts[0];
        	countAll += counts[1];
    	}
    	counts = CompatHelper.sStage5Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			// The images row counts as reached at step 6 and the word rate change row at step 5,
			// matching the step numbers used for highlighting above.
			h = progressStep >= 6 ? 100 : 0;
        	imagesValue.setText(formatPercent(counts[0], counts[1], h)+" " + "(" + formatFraction(counts[0], counts[1]) + ")");
        	countDone += counts[0];
        	countAll += counts[1];
    	}
    	counts = CompatHelper.sStage6Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			h = progressStep >= 7 ? 100 : 0;
        	exercisesValue.setText(formatPercent(counts[0], counts[1], h)+" " + "(" + formatFraction(counts[0], counts[1]) + ")");
        	countDone += counts[0];
        	countAll += counts[1];
    	}
    	counts = CompatHelper.sStage7Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			h = progressStep >= 5 ? 100 : 0;
        	wordRateChangeValue.setText(formatPercent(counts[0], counts[1], h)+" " + "(" + formatFraction(counts[0], counts[1]) + ")");
        	countDone += counts[0];
        	countAll += counts[1];
    	}
    	counts = CompatHelper.sStage8Counts;
    	if ((counts!=null)&&(counts.length>1)) {
    		getColorSet();
			h = progressStep >= 8 ? 100 : 0;
        	wordLevelKnowledgeValue.setText(formatPercent(counts[0], counts[1], h)+" " + "(" + formatFraction(counts[0], counts[1]) + ")");
        	countDone += counts[0];
        	countAll += counts[1];
    	}
    	// Overall progress is the plain sum of each stage's done and total counts; stages are not
    	// weighted.
    	animateProgress(countDone, countAll);
    }

	// with no total known, lastDone is shown as the percentage
	public final String formatPercent(int stageProgress, int sStageMax, int lastDone) {
    	String res="";
		if (sStageMax == 0) {
			res= getHelpers().getSettings().formatPercent(lastDone);
		} else {
			// The cast to double comes before the multiplication, so large counts do not overflow
			// int. For 30 of 120 this is 25.0, giving 25. For 1 of 3 it is 33.33, which truncates
			// to 33. For 150 of 120 it is 125, clamped to 100.
			double ll = (double) stageProgress * 100 / sStageMax;
			if (ll<0) ll=0;
			if (ll>100) ll=100;
			res= getHelpers().getSettings().formatPercent((int)ll);
		}
		return res;
	}
	
	/**
	 * For 3 of 10 this gives "3/10", or "10/3" when the settings report a right-to-left locale.
	 */
	public final String formatFraction(int firstVal, int secondVal) {
		String firstValStr=ViewStyler.formatNumber(firstVal, getHelpers().getSettings());
		String secondValStr=ViewStyler.formatNumber(secondVal, getHelpers().getSettings());
		if (getHelpers().getSettings().isRtlLocale()) {
			return StringUtils.concat(secondValStr, "/", firstValStr);
		} else {
			return StringUtils.concat(firstValStr, "/", secondValStr);
		}
	}

	/**
	 * Lazily created on first use, which can be attachBaseContext, before onCreate.
	 */
	public final AppComponent getHelpers() {
		return helpers==null?helpers=new AppComponent():helpers;
	}

	public final ColorSet getColorSet() {
		return colorSet == null ? colorSet = new ColorSet(14) : colorSet;
	}

	/**
	 * Resets value texts to color_1 and labels to color_2, which undoes any earlier step
	 * highlight.
	 */
	public final void applyTheme() {
		getHelpers().getThemeSettings().getThemedStatusbarColorId(this);

		// Window.setStatusBarColor exists only from Lollipop onward, so older devices keep their
		// status bar color.
		if (AppConstants.isLollipopOrHigher) {
			Window w = getWindow();
			if (w!=null) {
				w.setStatusBarColor(ContextCompat.getColor(this, getHelpers().getColorSettings().getAltThemedColorId(AppSettings.getThemedColorId(R.color.white1))));
			}
		}

		ViewStyler.applyTextColor(R.color.color_1, getResources(), headView);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), dictValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), tagsValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), wordPackValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), wordsValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), imagesValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), exercisesValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), wordRateChangeValue);
		ViewStyler.applyTextColor(R.color.color_1, getResources(), wordLevelKnowledgeValue);

		ViewStyler.applyTextColor(R.color.color_2, getResources(), dictHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), tagsHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), wordPackHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), wordsHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), imagesHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), exercisesHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), wordRateChangeHead);
		ViewStyler.applyTextColor(R.color.color_2, getResources(), wordLevelKnowledgeHead);
	}
	
	public final void animateProgress(int countDone, int countAll) {
		// Both the max and the target are scaled by 100 so the animation has intermediate frames.
		// For example, countAll 40 gives max 4000, and countDone 10 animates to 1000 over 200 ms.
		pbMain.setMax(countAll * 100);
		maxValue = countAll<=0 ? maxValue : countAll;
		ProgressBar pb = this.pbMain;
		if (pb.getProgress()!=countDone) {
			// The tag holds the last target, so a repeated call with the same countDone does not
			// restart a running animation.
			if (pb.getTag() == null || !pb.getTag().equals(countDone)) {
				pb.setTag(countDone);
				ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), countDone * 100);
				animation.setDuration(200);
				animation.setInterpolator(new DecelerateInterpolator());
				animation.start();
			}
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Example: finish() called 500 ms after start waits 1500 + 1000 = 2500 ms. Called 5000 ms
	 * after start, it waits 0 + 1000 ms.
	 */
	@Override
	public final void finish() {
		// closes no sooner than 3 s after the start and at least 1 s from now
		final int waitTimeWordLevel = 2000;
		long elapsedWordLevel = StringUtils.currentTimeMillis()-startTime;
        long elapsedDelay = waitTimeWordLevel - elapsedWordLevel;
        if (elapsedDelay<0) { elapsedDelay = 0; }
        // The actual close is left to CopyDbAction kind 2, posted on a Handler.
        new Handler().postDelayed(new CopyDbAction(this, 2), elapsedDelay+1000);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Canceling the timer stops ticks into a destroyed activity. Resetting the step to -1 and
	 * nulling the count arrays means the next launch starts with no stale progress and Back
	 * enabled.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		started=false;
		cancelTimer();
		CompatHelper.sProgressStep=-1;
		CompatHelper.sStage1Counts=null;
		CompatHelper.sStage2Counts=null;
		CompatHelper.sStage3Counts=null;
		CompatHelper.sStage4Counts=null;
		CompatHelper.sStage5Counts=null;
		CompatHelper.sStage6Counts=null;
		CompatHelper.sStage7Counts=null;
		CompatHelper.sStage8Counts=null;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		// Returning true consumes Back while a progress step is set, so the user cannot leave
		// mid-move; all other keys behave normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (CompatHelper.sProgressStep>-1)) {
			res=true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/** The name CopyDbAction uses when the copy was aborted: finishWithoutDelay. */
	public static void onCopyAborted(ACopyDB activity) {
		finishWithoutDelay(activity);
	}

	/** The name CopyDbAction uses for its delayed close: finishImmediately. */
	public static void onDelayedAction(ACopyDB activity) {
		finishImmediately(activity);
	}

	// close the activity right away, bypassing the delayed finish()
	public static void finishWithoutDelay(ACopyDB activity) {
		activity.superFinish();
	}

	/**
	 * Same effect as finishWithoutDelay: the activity closes with no wait.
	 */
	public static void finishImmediately(ACopyDB activity) {
		activity.superFinish();
	}

	/**
	 * Calls Activity.finish directly, skipping the delayed override; it is private, so the static
	 * helpers reach it through the instance they are given.
	 */
	private void superFinish() {
		super.finish();
	}
}
