/*
 * Runnable whose mode selects one step on the training word-selection screen. Mode 0 shows the
 * first pager page and mode 2 sets initialSelection. Mode 1 shows a one-time hint on the filter
 * icon and records it in preferences. The default mode rebuilds the grid and tag views after data
 * is ready. Modes 1 and the default do nothing while the screen is inactive.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.text.SpannableString;
import android.view.View;

import app.hint.HintView;
import app.hint.HintText;
import app.hinttarget.ViewTarget;
import app.hint.HintBuilder;
import app.util3.TaggedWrapper;

import com.torrefen.ATrainSelect;
import com.torrefen.lite.R;

public final class SelectRunnable implements Runnable {
    public final int mode;
    public final ATrainSelect select;

    public SelectRunnable(ATrainSelect select, int mode) {
        this.mode = mode;
        this.select = select;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ATrainSelect select = this.select;
        switch(mode) {
            case 0:
                select.viewPager.setCurrentItem(0);
                return;
            case 1:
                if(select.isActive) {
                    HintBuilder builder = new HintBuilder(select);
                    HintView backPressListener = builder.target;
                    backPressListener.setTarget(new ViewTarget(select.filterIcon));
                    // prepare runs before the title and text are set on the hint.
                    builder.prepare();
                    builder.setTitle(R.string.filter_words);
                    // The leading newline puts the message on a line below the title. The whole
                    // message is wrapped in the hint text's span, and textChanged marks it for
                    // redraw.
                    String message = "\n" + select.getResources().getString(R.string.you_can_select_words_for_training);
                    HintText hintText = backPressListener.textHolder;
                    if(message != null) {
                        SpannableString spannableString = new SpannableString(message);
                        spannableString.setSpan(hintText.textSpan, 0, spannableString.length(), 0);
                        hintText.text = spannableString;
                        hintText.textChanged = true;
                    }
                    backPressListener.invalidate();
                    select.getThemeManager().getDisplaySettings().getClass();
                    builder.setStyle(AppSettings.getHintStyle());
                    builder.initDecorView();
                    backPressListener.dismissOnTouch = true;
                    backPressListener.dismissOnOutsideTouch = true;
                    backPressListener.listener = new TaggedWrapper(select, 14);
                    // The faded-in hint is kept in v_hint. Its overlay is hidden right away.
                    select.v_hint = builder.fadeIn();
                    select.v_hint.overlay.setVisibility(View.GONE);
                    AppSettings settings = select.getThemeManager().getSettings();
                    // Uses the runtime class name, so an ATrainSelect instance writes true under
                    // "hint_ATrainSelect" in SWOOTWORDS_SETTINGS.
                    String key = "hint_" + select.getClass().getSimpleName();
                    settings.getClass();
                    SharedPreferences.Editor edit2 = select.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
                    edit2.putBoolean(key, true);
                    edit2.apply();
                    return;
                }
                return;
            case 2:
                select.initialSelection = true;
                return;
            default:
                if (!select.isActive) return;
                // -1, -1 is passed to applySelection before the tag views are cleared and rebuilt.
                select.applySelection(-1, -1);
                select.tagsFlow.removeAllViews();
                if (select.tags != null) {
                    // Tag buttons are added on the data manager's async runner only when tags is
                    // set.
                    select.getDataManager().runAsync(new WordButtonAdder(select));
                }
                MultiModeAdapter adapter = new MultiModeAdapter(select, select);
                select.gridView.setAdapter(adapter);
                select.gridView.setOnItemClickListener(new ItemSelectClickListener(select, 0));
                View mask = select.maskLayout;
                // The loading mask is hidden and its rotation stopped only if the mask is
                // currently visible.
                if (mask != null && mask.getVisibility() == View.VISIBLE) {
                    select.progressRotate.clearAnimation();
                    select.maskLayout.setVisibility(View.GONE);
                }
                // A grid still at alpha 0 fades in over 150 ms. A visible grid keeps its alpha.
                if (select.gridView.getAlpha() == 0.0F) {
                    select.gridView.animate().alpha(1.0F).setDuration(150L).start();
                }
                select.startRotation();
                select.applyTheme();
        }
    }
}
