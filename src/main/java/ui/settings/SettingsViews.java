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
        this.difficultyLabel.setText(resources.getString(level == 0 ? R.string.very_easy : level == 1 ? R.string.easy : level == 2 ? R.string.medium : level == 3 ? R.string.hard : level == 4 ? R.string.very_hard : R.string.medium));
        AppSettings appSettings = appComponent.getAppSettings();
        Integer startValue = Integer.valueOf(startPercent);
        appSettings.getClass();
        this.scoreLabelA.setText(AppSettings.formatPercent(startValue));
        this.scoreLabelB.setText(AppSettings.formatPercent(Integer.valueOf(endPercent)));
        this.scoreLabelC.setText(AppSettings.formatPercent(Integer.valueOf(startPercent)));
        this.statValueA.setText(AppSettings.formatPercent(Integer.valueOf(endPercent)));
        this.statValueB.setText(AppSettings.formatPercent(Integer.valueOf(lowPercent)));
        this.statValueC.setText(AppSettings.formatPercent(Integer.valueOf(highPercent)));
        this.statValueD.setText(AppSettings.formatPercent(Integer.valueOf(minPercent)));
        this.statValueE.setText(AppSettings.formatPercent(Integer.valueOf(maxPercent)));
        this.statValueF.setText(AppSettings.formatPercent(Integer.valueOf(minPercent)));
        this.statValueG.setText(AppSettings.formatPercent(Integer.valueOf(maxPercent)));
        this.statValueJ.setText(AppSettings.formatPercent(Integer.valueOf(difficulty.extraLowPercent)));
        this.statValueK.setText(AppSettings.formatPercent(Integer.valueOf(difficulty.extraHighPercent)));
        this.statValueH.setText(AppSettings.formatPercent(Integer.valueOf(fixedPercent)));
        this.statDashA.setText("-");
        this.statValueI.setText(AppSettings.formatPercent(Integer.valueOf(fixedPercent)));
        this.statDashB.setText("-");
    }
}
