/*
 * Holds the views of a difficulty settings screen, and bindLevel writes a Difficulty's name and
 * percent values into them. None of the fields are assigned here, so difficultyLabel and every
 * training's Correct and Wrong label must be set before bindLevel runs.
 */
package ui.settings;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.AppSettings;
import app.progress.AppComponent;

import com.torrefen.lite.R;

import levels.Difficulty;

public final class SettingsViews {
    public TextView labelE;
    public TextView labelX;
    public TextView labelY;
    public Spinner levelSpinner;
    public LinearLayout container;
    public TextView labelA;
    public TextView difficultyLabel;
    public TextView wordsLabel;
    public TextView labelD;
    public TextView labelW;
    public TextView labelB;
    public TextView labelC;
    public TextView statValueA;
    public TextView statValueB;
    public TextView statValueC;
    public TextView statValueD;
    public TextView statValueE;
    public TextView statValueF;
    public TextView statValueG;
    public TextView statValueH;
    public TextView statValueI;
    public TextView statValueJ;
    public TextView statValueK;
    public RelativeLayout root;
    public TextView scoreLabelA;
    public TextView scoreLabelB;
    public TextView scoreLabelC;
    public TextView labelZ;
    public TextView statDashB;
    public TextView statDashA;
    public TextView titleLabel;

    /** The "training amount" heading and the info text under the level spinner. */
    public TextView exercisesHead;
    public TextView infoLabel;
    /** Per training: the heading and the knowledge change for a right and a wrong answer. */
    public TextView train1Head, train1Correct, train1Wrong;
    public TextView train2Head, train2Correct, train2Wrong;
    public TextView train3Head, train3Correct, train3Wrong;
    public TextView train4Head, train4Correct, train4Wrong;
    public TextView train5Head, train5Correct, train5Wrong;
    public TextView train6Head, train6Correct, train6Wrong;
    public TextView train7Head, train7Correct, train7Wrong;
    public TextView train8Head, train8Correct, train8Wrong;

    /**
     * Only difficultyLabel and the Correct and Wrong labels of the eight trainings are written;
     * headings, the info text and all other labels keep their text.
     */
    public final void bindLevel(Context context, Difficulty difficulty, AppComponent appComponent) {
        Resources resources = context.getResources();
        int level = difficulty.level;
        int lowPercent = difficulty.lowPercent;
        int highPercent = difficulty.highPercent;
        int fixedPercent = difficulty.fixedPercent;
        int maxPercent = difficulty.maxPercent;
        int minPercent = difficulty.minPercent;
        int endPercent = difficulty.endPercent;
        int startPercent = difficulty.startPercent;
        // Levels 0 to 4 map to very_easy through very_hard, and any other level, 7 for instance,
        // shows medium.
        this.difficultyLabel.setText(resources.getString(level == 0 ? R.string.very_easy : level == 1 ? R.string.easy : level == 2 ? R.string.medium : level == 3 ? R.string.hard : level == 4 ? R.string.very_hard : R.string.medium));
        // The settings object is only null-checked through getClass, since formatPercent is called
        // statically.
        AppSettings appSettings = appComponent.getAppSettings();
        Integer startValue = Integer.valueOf(startPercent);
        appSettings.getClass();
        // Trainings 1 and 2 both show startPercent and endPercent, training 3 shows lowPercent and
        // highPercent, trainings 4 and 5 show minPercent and maxPercent, and training 8 shows the
        // extra pair.
        this.train1Correct.setText(AppSettings.formatPercent(startValue));
        this.train1Wrong.setText(AppSettings.formatPercent(Integer.valueOf(endPercent)));
        this.train2Correct.setText(AppSettings.formatPercent(Integer.valueOf(startPercent)));
        this.train2Wrong.setText(AppSettings.formatPercent(Integer.valueOf(endPercent)));
        this.train3Correct.setText(AppSettings.formatPercent(Integer.valueOf(lowPercent)));
        this.train3Wrong.setText(AppSettings.formatPercent(Integer.valueOf(highPercent)));
        this.train4Correct.setText(AppSettings.formatPercent(Integer.valueOf(minPercent)));
        this.train4Wrong.setText(AppSettings.formatPercent(Integer.valueOf(maxPercent)));
        this.train5Correct.setText(AppSettings.formatPercent(Integer.valueOf(minPercent)));
        this.train5Wrong.setText(AppSettings.formatPercent(Integer.valueOf(maxPercent)));
        this.train8Correct.setText(AppSettings.formatPercent(Integer.valueOf(difficulty.extraLowPercent)));
        this.train8Wrong.setText(AppSettings.formatPercent(Integer.valueOf(difficulty.extraHighPercent)));
        // Trainings 6 and 7 show fixedPercent for a right answer and a dash for a wrong one.
        this.train6Correct.setText(AppSettings.formatPercent(Integer.valueOf(fixedPercent)));
        this.train6Wrong.setText("-");
        this.train7Correct.setText(AppSettings.formatPercent(Integer.valueOf(fixedPercent)));
        this.train7Wrong.setText("-");
    }
}
