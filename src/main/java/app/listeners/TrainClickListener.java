/*
 * Click listener for the flashcard training page; the action code chooses one of eleven behaviours
 * on the host FlashcardView and its ATrain5_1 activity. These include opening the question
 * spinner, showing the popup, building and opening the answer options menu, and passing the front
 * text to the progress helper. Others reveal the answer or move on, forward the click to the
 * answer view, defer a task, pause, or show or collapse the translation link. The menu path reads
 * per-word-set flags into the activity before building its lists, and the show and collapse paths
 * share host.pendingCount as the remembered link height.
 */
package app.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.model2.Language;
import app.widget.SpinnerItemAdapter;
import com.torrefen.ATrain5_1;
import com.torrefen.SpinnerMDH;
import com.torrefen.lite.R;

import java.util.ArrayList;

public final class TrainClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 9 each have their own case; any other value, including negatives, runs the
     * collapse branch at the end.
     */
    public final int action;
    public final FlashcardView host;

    public TrainClickListener(int action, FlashcardView host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                host.questionSpinner.performClick();
                break;
            case 1:
                host.showPopupIfVisible();
                break;
            case 2:
                ATrain5_1 activity = host.activity;
                int rateMode = ATrain5_1.DEFAULT_VALUE;
                // Three per-word-set, per-test-mode flags are read into the activity first,
                // because the icons and tints chosen below depend on them.
                AppSettings settings = activity.getAppHelper().getPreferences();
                long wordSetId = activity.getWordSetId();
                int adapterType = activity.testMode;
                // Stored on isPaused, this flag later selects the show-images icon.
                activity.isPaused = settings.isWordImagesShown(activity, wordSetId, adapterType, true);

                settings = activity.getAppHelper().getPreferences();
                wordSetId = activity.getWordSetId();
                adapterType = activity.testMode;
                // The last argument is true only in test mode 4.
                boolean pinnedToTop = adapterType == 4;
                activity.isMuted = settings.isPostTitleFlagSet(activity, wordSetId, adapterType, pinnedToTop);

                settings = activity.getAppHelper().getPreferences();
                wordSetId = activity.getWordSetId();
                adapterType = activity.testMode;
                activity.isLoaded = settings.isTitleFlagSet(activity, wordSetId, adapterType);

                boolean[] wordsToRate = new boolean[] {true};
                // The language comes from the cached activity.testResults, or else from
                // preferences, and is written back. Only the local copy falls back to ENGLISH, so
                // testResults can stay null.
                Language language = activity.testResults;
                if (language == null) {
                    language = activity.getAppHelper().getPreferences().getLanguageEnum(activity);
                }
                activity.testResults = language;
                language = language == null ? Language.ENGLISH : language;

                AppSettings appSettings = activity.getAppHelper().getSettings();
                long seconds = activity.stepTotal;
                int langId = language.id;
                String secondsWord = appSettings.getSecondsWord(activity, seconds, langId);
                AppSettings appSettings2 = activity.getAppHelper().getDrawables();
                Context context = host.getContext();
                Drawable editDrawable = appSettings2.getDrawableForTheme(context, R.drawable.ic_menu_pencil_1);
                AppSettings appSettings3 = activity.getAppHelper().getDrawables();
                context = host.getContext();
                Object learnedInactiveDrawable = appSettings3.getDrawableForTheme(context, R.drawable.ic_menu_checkbox_4);
                AppSettings appSettings4 = activity.getAppHelper().getDrawables();
                context = host.getContext();
                Object learnedActiveDrawable = appSettings4.getDrawableForTheme(context, R.drawable.ic_menu_checkbox_6);
                AppSettings appSettings5 = activity.getAppHelper().getDrawables();
                context = host.getContext();
                Drawable secondsDrawable = appSettings5.getDrawableForTheme(context, R.drawable.ic_menu_stopwatch);
                AppSettings appSettings6 = activity.getAppHelper().getDrawables();
                context = host.getContext();
                int tintColor = AppFlags.nightMode ? R.color.white1 : R.color.image2;
                Drawable nightModeDrawable = appSettings6.getTintedDrawable(context, R.drawable.ic_menu_moon, tintColor);
                // These two are resource ids, not Drawables, so answerItemDrawables ends up
                // holding a mix of Drawable objects and boxed Integer ids.
                int imageEnabledDrawable = AppSettings.getNightDrawable(R.drawable.ic_menu_checkbox_5);
                int imageDisabledDrawable = AppSettings.getNightDrawable(R.drawable.ic_menu_checkbox_3);
                AppSettings appSettings7 = activity.getAppHelper().getDrawables();
                context = host.getContext();
                // The transcription and tags icons use color_7 when isMuted or isLoaded is set and
                // color_21 otherwise, so each tint shows its flag's state.
                int transcriptionColorId = activity.isMuted ? R.color.color_7 : R.color.color_21;
                int translationDrawable = AppSettings.getThemedColorId(transcriptionColorId);
                Drawable transcriptionTintedDrawable = appSettings7.getTintedDrawable(context, R.drawable.ic_menu_dze_1, translationDrawable);
                AppSettings appSettings8 = activity.getAppHelper().getDrawables();
                Context context2 = activity;
                translationDrawable = activity.isLoaded ? R.color.color_7 : R.color.color_21;
                int tagsDrawable = AppSettings.getThemedColorId(translationDrawable);
                Drawable answerTintedDrawable = appSettings8.getTintedDrawable(context2, R.drawable.sh_hash, tagsDrawable);
                // Names and icons are kept in two parallel lists, and each add to one must be
                // matched by an add to the other at the same index.
                ArrayList answerItemNames = new ArrayList();
                ArrayList answerItemDrawables = new ArrayList();
                answerItemNames.add(activity.getString(R.string.edit_word));
                answerItemDrawables.add(editDrawable);
                answerItemNames.add(activity.getString(R.string.learned2));
                // Learned shows the active checkbox when isScrolling is set; otherwise it uses the
                // id-based enabled checkbox.
                answerItemDrawables.add(activity.isScrolling ? learnedActiveDrawable : imageEnabledDrawable);
                AppSettings appSettings9 = activity.getAppHelper().getSettings();
                Integer secondsNum = activity.stepTotal;
                String secondsFormatted = appSettings9.formatInteger(secondsNum);
                answerItemNames.add( secondsFormatted + " " + secondsWord);
                answerItemDrawables.add(secondsDrawable);

                // Positions of the optional menu items, -1 when the item is absent
                int tagsPosition;
                int imagesPosition;
                // Fixed items take indexes 0 to 2, so optional items start at 3. With images and
                // transcription both on, images is 3, transcription 4, tags 5 and night mode 6;
                // with both off, tags is 3 and night mode 4.
                if (AppFlags.imagesEnabled) {
                    answerItemNames.add(activity.getString(R.string.show_images));
                    answerItemDrawables.add(!activity.isPaused ? imageDisabledDrawable : learnedInactiveDrawable);
                    tagsPosition = 4;
                    imagesPosition = 3;
                } else {
                    imagesPosition = -1;
                    tagsPosition = 3;
                }

                int transcriptionPosition;
                // Transcription takes the slot tags would have had and pushes tags one place
                // further, so only test mode 4 can show it.
                if (AppFlags.transcriptionEnabled && activity.testMode == 4) {
                    answerItemNames.add(activity.getString(R.string.show_transcription_in_training));
                    answerItemDrawables.add(transcriptionTintedDrawable);
                    transcriptionPosition = tagsPosition;
                    tagsPosition++;
                } else {
                    transcriptionPosition = -1;
                }
                // Night mode is always the entry right after tags, matching the add order below.
                int nightModePosition = tagsPosition + 1;

                answerItemNames.add(activity.getString(R.string.show_tags));
                answerItemDrawables.add(answerTintedDrawable);
                answerItemNames.add(activity.getString(R.string.night_mode));
                answerItemDrawables.add(nightModeDrawable);

                SpinnerItemAdapter spinnerItemAdapter = new SpinnerItemAdapter(activity, (String[]) answerItemNames.toArray(new String[ answerItemNames.size() ] ), answerItemDrawables.toArray(), activity.getAppHelper());
                spinnerItemAdapter.textColor = R.color.color_10;
                spinnerItemAdapter.paddingStart = AppFlags.spinnerPaddingStart;
                spinnerItemAdapter.paddingEnd = AppFlags.spinnerPaddingEnd;
                TrainingClickListener2 answerAddedListener = new TrainingClickListener2(1, host);
                // selectedPosition points at index 2, the seconds entry.
                spinnerItemAdapter.selectedPosition = 2;
                spinnerItemAdapter.clickListener = answerAddedListener;
                host.answerSpinner.setAdapter(spinnerItemAdapter);
                host.answerSpinner.setClickable(false);
                host.answerSpinner.setEnabled(false);

                SpinnerMDH answerSpinner = host.answerSpinner;
                // wordsToRate is a one-element array shared by this selection listener and the
                // posted DelayedCheckTask, so a change made through either is seen by the other.
                answerSpinner.itemSelectedListener = new TrainItemSelectListener2(host, wordsToRate, imagesPosition, nightModePosition, transcriptionPosition, tagsPosition);

                // Posting runs the check on the spinner's message queue after this click handler
                // returns.
                answerSpinner.post(new DelayedCheckTask(host, wordsToRate, 1));

                activity.resetPlayButton(host.optionsRow);

                // The spinner is opened only after its adapter, selection listener and posted
                // check are in place.
                host.answerSpinner.performClick();

                break;
            case 3:
                String answerText = host.frontPart.getText().toString();

                ATrain5_1 train = host.activity;
                // Without a dictionary (and so no speech engine), this click does nothing.
                if (train.dictionary != null) {
                    train.getProgressHelper().updateSubtitle(train, answerText, host.wordCard, train.getSession());
                }

                break;
            case 4:
                boolean translationShown = false;
                // A missing answer view or missing text counts as not shown, so the click reveals
                // the answer.
                if (host.answerView != null && host.answerView.getText() != null) {
                    String clickToShowAnswerText = host.activity.getString(R.string.click_to_show_the_answer);
                    // The answer counts as shown whenever its text differs, ignoring case, from
                    // the click-to-show prompt.
                    translationShown = !host.answerView.getText().toString().equalsIgnoreCase(clickToShowAnswerText);
                }
                if (!translationShown) {
                    host.revealAnswer();
                } else {
                    host.showInterstitialThen(true, null);
                }
                break;
            case 5:
                host.answerView.performClick();
                break;
            case 6:
                host.showInterstitialThen(true, null);
                break;
            case 7:
                // Handler() binds to the calling thread's looper, so the task runs on that same
                // thread about 200 ms later.
                new Handler().postDelayed(new DeferredTask(1, host, true), 200);
                break;
            case 8: {
                rateMode = ATrain5_1.DEFAULT_VALUE;
                // While paused, the examples link is collapsed first and playing goes on;
                // otherwise the click pauses.
                if (host.activity.isPopupShown()) {
                    if (host.hideExamplesLink.getVisibility() == View.VISIBLE) {
                        host.hideExamplesLink.performClick();
                    }
                    LinearLayout optionsRow = host.optionsRow;
                    View popupView = host.activity.playPauseButton;
                    // With no play/pause button, nothing is cleared or restored.
                    if (popupView != null) {
                        popupView.setTag(null);
                        host.activity.setPopupState(0);
                        host.activity.restoreOptionsRow(optionsRow);
                    }
                } else {
                    host.activity.resetPlayButton(host.optionsRow);
                }
                break;
            }
            case 9: {
                rateMode = ATrain5_1.DEFAULT_VALUE;
                host.activity.resetPlayButton(host.optionsRow);
                // hasPairContent returns two flags. joinPairs gets true when either half is
                // missing, and the title is shown when at least one half is present.
                boolean[] pairVisibility = host.hasPairContent();
                String transcription = host.joinPairs(!pairVisibility[0] || !pairVisibility[1]);

                host.titleText.setText(host.activity.getAppHelper().getTextHelper()
                        .formatText(transcription, true, true));
                host.titleText.setVisibility(pairVisibility[0] || pairVisibility[1] ? View.VISIBLE : View.GONE);
                host.updateExampleRows(true);
                host.activity.getAppHelper().getLayoutHelper().scrollToShow(
                        host.scrollView, host.actionRow, null);

                // The translation link appears only when both halves exist, and a positive
                // pendingCount restores the height recorded when the link was last collapsed.
                if (pairVisibility[0] && pairVisibility[1]) {
                    host.showTranslationLink.setVisibility(View.VISIBLE);
                    if (host.pendingCount > 0) {
                        host.showTranslationLink.getLayoutParams().height = host.pendingCount;
                    }
                } else {
                    host.showTranslationLink.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                rateMode = ATrain5_1.DEFAULT_VALUE;
                host.activity.resetPlayButton(host.optionsRow);
                // The action row is hidden before the link collapses and the title is filled with
                // every pair joined.
                host.actionRow.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = host.showTranslationLink.getLayoutParams();
                int h = layoutParams.height;
                // The target height prefers the remembered pendingCount, then a positive layout
                // height, then the measured height. For example, pendingCount 0 with WRAP_CONTENT
                // (-2) takes getHeight(), say 120, and stores it so case 9 can restore it.
                int targetHeight = host.pendingCount > 0
                        ? host.pendingCount
                        : (h > 0 ? h : host.showTranslationLink.getHeight());
                host.pendingCount = targetHeight;
                // HeightAnimation receives the live layout params and code 3, and runs for 300 ms
                // on the link.
                Animation animation2 = new HeightAnimation(host, layoutParams, 3);
                animation2.setDuration(300);
                host.showTranslationLink.startAnimation(animation2);
                String transcription = host.joinPairs(true);
                host.titleText.setText(host.activity.getAppHelper().getTextHelper()
                        .formatText(transcription, true, true));
                host.titleText.setVisibility(View.VISIBLE);
                host.updateExampleRows(true);
                break;
            }
        }
    }
}
