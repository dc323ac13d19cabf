/*
 * Inflates the training screen layout and hands its child views to a FlashcardView presenter,
 * which keeps every reference; the fragment itself holds only the presenter. presenter must be
 * assigned before the fragment creates its view, otherwise onCreateView returns null and no screen
 * appears. After looking up the views it wires click listeners and sets text sizes through the app
 * component's UI helper. Only then does it ask the presenter to bind the current word card, apply
 * colors and show the answer placeholder.
 */
package app.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.TrainClickListener;
import app.listeners.FlashcardView;

import com.torrefen.ATrain5_1;
import com.torrefen.SpinnerMDH;
import com.torrefen.lite.R;
import com.torrefen.view.TextViewPartShow;

public class TrainViewFragment extends Fragment
{
    /**
     * Public and assigned from outside; while it is null no view is built.
     */
    public FlashcardView presenter = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;

        if (presenter == null) {
            return null;
        }

        // The activity supplies the orientation check, the context for the created button and the
        // app component used for text sizing.
        ATrain5_1 activity = presenter.activity;

        view = inflater.inflate(R.layout.view_train_5, container, false);

        if (view != null) {
            presenter.frontPart = (TextViewPartShow) view.findViewById(R.id.vt5_tv_question);
            presenter.backPart = (TextViewPartShow) view.findViewById(R.id.vt5_tv_question_addition);
            presenter.infoPart = (TextViewPartShow) view.findViewById(R.id.tv5_tv_tags);

            presenter.answerView = (TextView) view.findViewById(R.id.vt5_tv_answer);
            presenter.hintView = (TextView) view.findViewById(R.id.vt5_tv_answer_addition);

            presenter.skipButton = (LinearLayout) view.findViewById(R.id.vt5_ll_property);
            presenter.settingsButton = (LinearLayout) view.findViewById(R.id.vt5_ll_property_icon);
            presenter.optionsRow = (LinearLayout) view.findViewById(R.id.vt5_ll_play_pause);
            presenter.revealRow = (LinearLayout) view.findViewById(R.id.vt5_ll_sound);
            presenter.soundRow = (LinearLayout) view.findViewById(R.id.vt5_ll_sound_icon);
            presenter.questionSpinner  = (SpinnerMDH) view.findViewById(R.id.vt5_sp_sound);
            presenter.answerSpinner  = (SpinnerMDH) view.findViewById(R.id.vt5_sp_edit);

            Button playPauseButton = new Button(activity);

            LinearLayout exampleKeyRow = (LinearLayout) view.findViewById(R.id.vt5_ll_value);
            presenter.showExamplesLink = (TextView) view.findViewById(R.id.vt5_tv_example_show);
            presenter.titleText = (TextView) view.findViewById(R.id.vt5_tv_example);
            presenter.showTranslationLink = (TextView) view.findViewById(R.id.vt5_tv_example_2_show);
            presenter.scrollView = (ScrollView) view.findViewById(R.id.vt5_sv_example);
            presenter.hideExamplesLink = (TextView) view.findViewById(R.id.vt5_tv_example_hide);
            presenter.actionRow = (LinearLayout) view.findViewById(R.id.vt5_ll_example_show);

            // The vertical or horizontal container is picked by activity.isVertical(false), so the
            // layout must contain the id for the current orientation; trainContentResId below
            // follows the same choice.
            int imagesContainerResId = activity.isVertical(false) ? R.id.vt5_sv_imagesV : R.id.vt5_hsv_imagesH;
            presenter.wordListFrame = (FrameLayout) view.findViewById(imagesContainerResId);

            presenter.sideColumn = (RelativeLayout) view.findViewById(R.id.vt5_rl_images_main);
            presenter.primaryWordList = (LinearLayout) view.findViewById(R.id.vt5_ll_images_few);
            int trainContentResId = activity.isVertical(false) ? R.id.vt5_ll_imagesV : R.id.vt5_ll_imagesH;
            presenter.secondaryWordList = (LinearLayout) view.findViewById(trainContentResId);
            presenter.contentRow = (LinearLayout) view.findViewById(R.id.vt5_ll_question);
            presenter.leftColumn = (RelativeLayout) view.findViewById(R.id.vt5_rl_fone);
            presenter.headerRow = (LinearLayout) view.findViewById(R.id.vt5_ll_fone);
            presenter.translationRow = (LinearLayout) view.findViewById(R.id.vt5_ll_example_additions_line);
            presenter.pronunciationRow = (LinearLayout) view.findViewById(R.id.vt5_ll_youtube_pronunciation_show);
            presenter.pronunciationLink = (TextView) view.findViewById(R.id.vt5_tv_youtube_pronunciation_show);
            presenter.videoRow = (LinearLayout) view.findViewById(R.id.vt5_ll_youtube_pronunciation_show_image);
            presenter.meaningOneLink = (TextView) view.findViewById(R.id.vt5_tv_info_oxford_link);
            presenter.meaningTwoLink = (TextView) view.findViewById(R.id.vt5_tv_info_cambridge_link);
            presenter.meaningOneRow = (LinearLayout) view.findViewById(R.id.vt5_ll_info_oxford_link);
            presenter.meaningTwoRow = (LinearLayout) view.findViewById(R.id.vt5_ll_info_cambridge_link);

            // These views are used without null checks, so the layout must provide the answer,
            // example key, content and options views or this throws a NullPointerException. Each
            // listener gets its own code, 4 through 8, with the same presenter.
            presenter.answerView.setOnClickListener(new TrainClickListener(4, presenter));

            exampleKeyRow.setOnClickListener(new TrainClickListener(5, presenter));
            playPauseButton.setOnClickListener(new TrainClickListener(6, presenter));
            presenter.contentRow.setOnClickListener(new TrainClickListener(7, presenter));

            presenter.optionsRow.setOnClickListener(new TrainClickListener(8, presenter));


            activity.bindPlayPause(presenter.optionsRow);

            // Question and answer text are sized 22, the addition, tag and hint texts 16, and the
            // example links 15 below.
            activity.getAppComponent().getUiHelper().applyTextSize(22, presenter.frontPart);
            activity.getAppComponent().getUiHelper().applyTextSize(16, presenter.backPart);
            activity.getAppComponent().getUiHelper().applyTextSize(16, presenter.infoPart);

            activity.getAppComponent().getUiHelper().applyTextSize(22, presenter.answerView);
            activity.getAppComponent().getUiHelper().applyTextSize(16, presenter.hintView);


            // The example views are optional in the layout: titleText is sized only when
            // showExamplesLink exists, and the translation link is checked on its own.
            if (presenter.showExamplesLink != null) {
                activity.getAppComponent().getUiHelper().applyTextSize(15, presenter.showExamplesLink);
                activity.getAppComponent().getUiHelper().applyTextSize(15, presenter.titleText);
            }
            if (presenter.showTranslationLink != null) {
                activity.getAppComponent().getUiHelper().applyTextSize(15, presenter.showTranslationLink);
            }

            // These run only after every view field has been assigned, in this order: bind the
            // card held in wordCard, apply colors, then show the answer placeholder.
            presenter.bindCard(presenter.wordCard);

            presenter.applyColors();
            presenter.showAnswerPlaceholder();
        }

        // Sits outside the null check on the inflated view, so it is called whenever a presenter
        // exists.
        presenter.populateWordList();

        return view;
    }
}
