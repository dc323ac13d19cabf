/*
 * Builds one list row that shows either a word or one of four label rows (an add-word prompt and
 * three fixed texts). The constructor creates the whole view tree once: an optional image
 * thumbnail, a text column with a sound icon, title, subtitle and meta lines, a score circle
 * inside a level circle, an overlay label, and a checkbox area. bind then fits that same tree to a
 * WordBase item and a row type, resetting the colours, visibility and listeners that an earlier
 * bind may have changed, so one row can be reused for many items. At its end bind calls
 * animateAddButton and setChecked, which show either the level circle or the checkbox at the end
 * of the row.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import styling.ViewStyler;

import app.clicklistener.ClickDispatcher;

import app.listeners.AnimationListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DispatchClickListener;

import app.cache.DatabaseHelper;

import app.model2.WordBase;
import app.model2.WordData;

import app.progress.AppComponent;

import thumbnails.PaletteThumbnail;

import androidcompat.StringUtils;

import com.torrefen.lite.R;

import java.util.ArrayList;

public final class WordRowView2 extends LinearLayout {
    public final Context context;
    /**
     * Holds every other part of the row; its background is reset on each bind and turned to
     * another colour for closed items.
     */
    public RelativeLayout contentLayout;
    public TextView titleView;
    public TextView addText;
    public TextView subtitleView;
    public TextView metaView;
    public TextView scoreView;
    /**
     * Placed at the same end-of-row spot as levelLayout, so animateAddButton shows one by fading
     * the other out.
     */
    public LinearLayout checkboxContainer;
    public LinearLayout checkbox;
    public ImageView soundIcon;
    /**
     * Only created when AppConstants.showImages is set at construction; every later use checks it
     * for null.
     */
    public PaletteThumbnail imageHolder;
    public LinearLayout textColumn;
    public RelativeLayout levelLayout;
    /**
     * Set by bind and passed to the sound-icon listener; label rows also overwrite it.
     */
    public WordBase item;
    /**
     * Holds the value from the last setChecked call, which is the only method that writes it.
     */
    public boolean checked;
    /**
     * Row type from the last bind: 0, 2, 3 and 4 are label rows, and any other value is drawn as a
     * word row.
     */
    public int rowType;

    /**
     * A null AppComponent leaves a bare row with only its minimum height and every view field
     * null; bind also returns at once for a null AppComponent, so such a row stays empty.
     */
    public WordRowView2(Activity activity, AppComponent apc) {
        super(activity);
        context = activity;
        setMinimumHeight(AppConstants.rowHeight);

        if (apc == null) {
            return;
        }

        // With images on, the padding added here doubles the vertical padding of the content; for
        // example, a defaultPadding of 8 gives 16 at the top and 16 at the bottom.
        int statusbarHeight = 0;
        if (AppConstants.showImages) {
            statusbarHeight = AppConstants.defaultPadding;
        }

        contentLayout = new RelativeLayout(activity);
        setPaddingRelative(0, 0, 0, AppConstants.rowBottomPadding);
        contentLayout.setPaddingRelative(AppConstants.startPadding, AppConstants.defaultPadding + statusbarHeight, 0, AppConstants.defaultPadding + statusbarHeight);

        if (AppConstants.showImages) {
            // The thumbnail stacks a grey background layer under a centred layer that holds the
            // default-icon placeholder and the full-size container for the real images; bind shows
            // either the placeholder or the container.
            imageHolder = new PaletteThumbnail(activity);

            RelativeLayout lcl = new RelativeLayout(activity);
            lcl.setGravity(Gravity.CENTER);
            LinearLayout background = new LinearLayout(activity);
            background.setOrientation(LinearLayout.VERTICAL);
            background.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.s_gray_5));
            background.setGravity(Gravity.CENTER);
            LinearLayout paletteLayout = new LinearLayout(activity);
            imageHolder.paletteLayout = paletteLayout;
            imageHolder.paletteLayout.setOrientation(LinearLayout.VERTICAL);
            imageHolder.paletteLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.ic_image_default));
            imageHolder.container = new LinearLayout(context);
            imageHolder.container.setOrientation(LinearLayout.VERTICAL);
            imageHolder.container.setBackgroundResource(R.drawable.s_white);
            // The container starts hidden so the placeholder icon shows until bind finds image
            // data.
            imageHolder.container.setVisibility(View.GONE);
            imageHolder.addView(background, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageHolder.addView(lcl, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lcl.addView(imageHolder.paletteLayout, AppConstants.iconSize, AppConstants.iconSize);
            lcl.addView(imageHolder.container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // The layout params exist only after lcl was added to imageHolder above, so this
            // lookup must come after the addView calls.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lcl.getLayoutParams();
            apc.settings().setMargins(lp, AppConstants.imageMargin, AppConstants.imageMargin, AppConstants.imageMargin, AppConstants.imageMargin);
            lcl.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) background.getLayoutParams();
            background.setLayoutParams(lp2);

            // Kept hidden until bind shows it for a word row.
            imageHolder.setVisibility(View.GONE);
        }

        soundIcon = new ImageView(activity);

        soundIcon.setImageResource(AppSettings.getThemedDrawableId(R.drawable.ic_sound_row_1));
        textColumn = new LinearLayout(activity);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textColumn.setMinimumHeight(AppConstants.rowHeight);

        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.HORIZONTAL);
        levelLayout = new RelativeLayout(activity);
        levelLayout.setGravity(Gravity.CENTER);
        levelLayout.setMinimumHeight(AppConstants.rowHeight);

        titleView = new TextView(activity);

        addText = new TextView(activity);
        addText.setTextColor(apc.theme().getThemedColor(activity, R.color.color_4));
        addText.setText(R.string.add_new_word);
        addText.setGravity(Gravity.CENTER);
        addText.setVisibility(View.INVISIBLE);
        addText.setMinimumHeight(AppConstants.rowHeight);

        subtitleView = new TextView(activity);
        subtitleView.setTextColor(activity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

        subtitleView.setVisibility(View.GONE);

        metaView = new TextView(activity);
        metaView.setTextColor(apc.theme().getThemedColor(activity, R.color.color_4));
        metaView.setVisibility(View.GONE);

        scoreView = new TextView(activity);
        scoreView.setGravity(Gravity.CENTER);
        scoreView.setTextColor(activity.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

        checkboxContainer = new LinearLayout(activity);
        checkboxContainer.setOrientation(LinearLayout.HORIZONTAL);
        checkboxContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Transparent and invisible at first, so the level circle in the same spot is what shows
        // until animateAddButton swaps them.
        checkboxContainer.setAlpha(0.0f);
        checkboxContainer.setVisibility(View.INVISIBLE);

        checkbox = new LinearLayout(activity);
        checkbox.setOrientation(LinearLayout.HORIZONTAL);
        checkbox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        checkbox.setBackgroundResource(R.drawable.ic_menu_checkbox);

        // The sound icon and the title share one horizontal line at the top of the text column,
        // above the subtitle and meta lines.
        parent.addView(soundIcon, AppConstants.iconSize, AppConstants.iconSize);
        parent.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(subtitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(metaView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The score circle is larger than an icon by scoreCircleExtra and sits centred inside the
        // level circle, whose background shows the knowledge level.
        levelLayout.addView(scoreView, AppConstants.iconSize + AppConstants.scoreCircleExtra, AppConstants.iconSize + AppConstants.scoreCircleExtra);
        checkboxContainer.addView(checkbox, AppConstants.checkboxSize, AppConstants.checkboxSize);
        if (imageHolder != null) {
            contentLayout.addView(imageHolder, AppConstants.imageSize, AppConstants.imageSize);
        }
        contentLayout.addView(textColumn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(levelLayout, AppConstants.rowHeight, AppConstants.rowHeight);
        contentLayout.addView(addText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(checkboxContainer, AppConstants.checkboxAreaWidth, LayoutParams.MATCH_PARENT);
        this.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Title and overlay label use size 18 and subtitle and score use 15; bind sets addText
        // back to 18 each time, because the add-word prompt shrinks it to 16.
        apc.settings().applyTextSize(18, titleView);
        apc.settings().applyTextSize(18, addText);
        apc.settings().applyTextSize(15, subtitleView);
        apc.settings().applyTextSize(15, scoreView);

        // padding
        if (AppConstants.showImages) {
            // The end padding of checkboxAreaWidth keeps text clear of the level circle and
            // checkbox at the end of the row; with images on, the start padding is also widened.
            textColumn.setPaddingRelative(AppConstants.extraSpacing + AppConstants.checkboxAreaWidth, 0, AppConstants.checkboxAreaWidth, 0);
        } else {
            textColumn.setPaddingRelative(AppConstants.defaultPadding, 0, AppConstants.checkboxAreaWidth, 0);
        }
        addText.setPaddingRelative(AppConstants.defaultPadding, 0, AppConstants.defaultPadding, 0);

        // These params come from the addView call into contentLayout, so they are RelativeLayout
        // params; both end views get the same rules so they overlap exactly.
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) checkboxContainer.getLayoutParams();
        clp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        clp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);

        checkboxContainer.setLayoutParams(clp);
        checkboxContainer.setPaddingRelative(0, 0, AppConstants.defaultPadding, 0);
        soundIcon.setPaddingRelative(0, AppConstants.rowBottomPadding + AppConstants.extraSpacing, AppConstants.startPadding, AppConstants.extraSpacing + AppConstants.rowBottomPadding);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) levelLayout.getLayoutParams();
        llp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        llp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        apc.settings().setMargins(llp, 0, 0, AppConstants.defaultPadding, 0);
        levelLayout.setLayoutParams(llp);
    }

    /**
     * Stores the flag and sets the themed checked or unchecked checkbox drawable; it reads the
     * theme from apc without a null check.
     */
    public final void setChecked(boolean checked, AppComponent apc) {
        this.checked = checked;

        int box_image_res = this.checked ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox;
        box_image_res = apc.theme().getThemedDrawableId(box_image_res);
        checkbox.setBackgroundResource(box_image_res);
    }

    /**
     * Fits the row to one item and row type; all changes are made on the existing views so a
     * reused row carries no state over.
     */
    public final void bind(DatabaseHelper dbh, AppComponent apc, WordBase p_item, ArrayList level_KnowledgeData, int row_type, String word, boolean show_add_btn, boolean checked, boolean clickable) {

        if (apc == null) {
            return;
        }
        item = p_item;
        rowType = row_type;

        // Colours are set again on every bind because the closed-item shade and text sizes set for
        // one item would otherwise stay on a reused row.
        int white_bg = AppSettings.getThemedColorValue(context, R.color.white2);

        contentLayout.setBackgroundColor(white_bg);
        this.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

        addText.setTextColor(apc.theme().getThemedColor(context, R.color.color_4));
        scoreView.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));

        addText.setTextSize(18);

        // Hidden first so that label rows, which return early, never show the image of an earlier
        // word.
        if (imageHolder != null) {
            imageHolder.setVisibility(View.GONE);
        }

        if (row_type == 0) {
            // The whole string is lowercased and the word is taken as its last word.length()
            // characters; for a word "Cat" the string ends in " cat" and the link colour,
            // underline and bold italic cover those final three characters.
            if (word != null && word.length() > 0) {
                addText.setTextSize(16);
                String add_word_str = context.getString(R.string.add_new_word) + " " + word;
                add_word_str = add_word_str.toLowerCase();
                int word_start = add_word_str.length() - word.length();
                int word_end = add_word_str.length();

                SpannableString ss = new SpannableString(add_word_str);
                int link_color = context.getResources().getColor(AppSettings.getThemedColorId(R.color.link));
                ss.setSpan(new ForegroundColorSpan(link_color), word_start, word_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new UnderlineSpan(), word_start, word_end, 0);
                ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), word_start, word_end, 0);
                addText.setText(ss);
            } else {
                // With no word, the plain prompt is drawn fully in the color_4 colour instead of
                // as a link.
                String add_word_str = context.getString(R.string.add_new_word);

                SpannableString ss = new SpannableString(add_word_str);
                int link_color = apc.theme().getThemedColor(context, R.color.color_4);
                ss.setSpan(new ForegroundColorSpan(link_color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                addText.setText(ss);
            }
            addText.setVisibility(View.VISIBLE);

            // Non-word rows hide the word parts, including the image, and return here. Click
            // listeners, the add-button state and setChecked are then left as the previous bind set them.
            textColumn.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            checkboxContainer.setVisibility(View.GONE);

            return;

        } else if (row_type == 3) {
            // Label rows 3, 4 and 2 differ only in text; like row 0 they show only addText and
            // leave the rest of the row as the last word bind left it.
            addText.setText(R.string.server_word_sets);

            addText.setVisibility(View.VISIBLE);

            textColumn.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            checkboxContainer.setVisibility(View.GONE);

            return;
        } else if (row_type == 4) {
            addText.setText(R.string.users_word_sets);

            addText.setVisibility(View.VISIBLE);

            textColumn.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            checkboxContainer.setVisibility(View.GONE);

            return;
        } else if (row_type == 2) {
            // add 'show learned' row-data
            addText.setText(R.string.show_learned_words);

            addText.setVisibility(View.VISIBLE);

            textColumn.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            checkboxContainer.setVisibility(View.GONE);

            return;
        }

        // Undoes the hiding done by a label-row bind of this same view.
        textColumn.setVisibility(View.VISIBLE);
        levelLayout.setVisibility(View.VISIBLE);
        addText.setVisibility(View.INVISIBLE);

        textColumn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        levelLayout.setVisibility(View.VISIBLE);

        Resources r = context.getResources();

        ViewStyler.applyTextColor(
                R.color.color_1
                , r
                , titleView
        );

        // The transcription is used only when the setting is on and it is not blank after
        // trimming; otherwise the title is the plain name, which may be null.
        String transcription = (AppConstants.showTranscriptions ? item.transcription : null);
        if (transcription != null) {
            transcription = transcription.trim();
        }
        if (transcription != null && transcription.length() > 0) {
            String name = (item.name != null ? item.name.trim() : "");
            // For the name "cat" and the transcription "kat" this gives "cat [kat]", and the span
            // covers characters 3 to 9, which are " [kat]".
            String t = name + " [" + transcription + "]";

            SpannableString ss = new SpannableString(t);
            int t_color = context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_24));
            // the bracketed transcription is coloured, the word itself is not
            ss.setSpan(new ForegroundColorSpan(t_color), name.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(ss);
        } else {
            titleView.setText(item.name);
        }

        // Below 100 the score text is the rate cut to an int; at 100 or more the text is cleared
        // and only the themed full circle shows. For example, a rate of 87.6 shows the text for 87
        // on the circle_85 background, since 87.6 is at least 85 but below 90.
        double p = item.rate;
        String perc_rate = null;
        if (p < 100) {
            perc_rate = apc.settings().formatPercent((int) p);
        }
        scoreView.setText(perc_rate);
        // Backgrounds step in 5-point buckets from the highest; any rate below 5, including a
        // negative one, gets circle_0.
        if (p >= 100) {
            scoreView.setBackgroundResource(apc.theme().getThemedDrawableId(R.drawable.circle_100));
        } else if (p >= 95) {
            scoreView.setBackgroundResource(R.drawable.circle_95);
        } else if (p >= 90) {
            scoreView.setBackgroundResource(R.drawable.circle_90);
        } else if (p >= 85) {
            scoreView.setBackgroundResource(R.drawable.circle_85);
        } else if (p >= 80) {
            scoreView.setBackgroundResource(R.drawable.circle_80);
        } else if (p >= 75) {
            scoreView.setBackgroundResource(R.drawable.circle_75);
        } else if (p >= 70) {
            scoreView.setBackgroundResource(R.drawable.circle_70);
        } else if (p >= 65) {
            scoreView.setBackgroundResource(R.drawable.circle_65);
        } else if (p >= 60) {
            scoreView.setBackgroundResource(R.drawable.circle_60);
        } else if (p >= 55) {
            scoreView.setBackgroundResource(R.drawable.circle_55);
        } else if (p >= 50) {
            scoreView.setBackgroundResource(R.drawable.circle_50);
        } else if (p >= 45) {
            scoreView.setBackgroundResource(R.drawable.circle_45);
        } else if (p >= 40) {
            scoreView.setBackgroundResource(R.drawable.circle_40);
        } else if (p >= 35) {
            scoreView.setBackgroundResource(R.drawable.circle_35);
        } else if (p >= 30) {
            scoreView.setBackgroundResource(R.drawable.circle_30);
        } else if (p >= 25) {
            scoreView.setBackgroundResource(R.drawable.circle_25);
        } else if (p >= 20) {
            scoreView.setBackgroundResource(R.drawable.circle_20);
        } else if (p >= 15) {
            scoreView.setBackgroundResource(R.drawable.circle_15);
        } else if (p >= 10) {
            scoreView.setBackgroundResource(R.drawable.circle_10);
        } else if (p >= 5) {
            scoreView.setBackgroundResource(R.drawable.circle_5);
        } else {
            scoreView.setBackgroundResource(R.drawable.circle_0);
        }

        // Any value above 2 uses the third level drawable; for example, 5 gives circle_level_3, 1
        // gives circle_level_1, and 0 or less gives circle_level_0.
        int minOccMaxValue = item.getPositiveLevelKnowledge();

        if (minOccMaxValue > 2) {
            levelLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.circle_level_3));
        } else if (minOccMaxValue > 1) {
            levelLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.circle_level_2));
        } else if (minOccMaxValue > 0) {
            levelLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.circle_level_1));
        } else {
            levelLayout.setBackgroundResource(AppSettings.getNightDrawable(R.drawable.circle_level_0));
        }

        String translation = (item.translation != null) ? item.translation : "";
        String translation_addition = (AppConstants.showAdditionalTranslations ? item.translationAddition : null);
        if (translation_addition != null) {
            translation_addition = translation_addition.trim();
        }
        // Entries joined by '#' are shown as a comma list, so "cat#kitty" becomes "cat, kitty".
        translation = translation.replaceAll("#", ", ");
        if (translation_addition != null && translation_addition.length() > 0) {
            translation_addition = translation_addition.replaceAll("#", ", ");
            // The extra translation is appended last and buildLabel only adds text at the front,
            // so the colour span can be counted back from the end; for "cat" with "pet", the label
            // is "cat, pet" and characters 5 to 8 get color_24 when no icon is added.
            SpannableStringBuilder ss = buildLabel(clickable, StringUtils.concat(translation, ", ", translation_addition), apc);
            int t_color = context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_24));
            ss.setSpan(new ForegroundColorSpan(t_color), (ss.length() - translation_addition.length()), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            subtitleView.setText(ss);
        } else {
            // When clickable, the label starts with the cloud-upload icon from buildLabel.
            if (clickable) {
                Spannable span = buildLabel(true, translation, apc);
                subtitleView.setText(span, TextView.BufferType.SPANNABLE);
            } else {
                subtitleView.setText(translation);
            }
        }
        subtitleView.setVisibility(View.VISIBLE);

        boolean show_meta = true;
        // A null result from buildMetaText means there is no meta line, and the view is then
        // hidden.
        String meta_str = apc.labels().buildMetaText(item.getTagArray(), level_KnowledgeData);
        if (meta_str == null) {
            show_meta = false;
        }
        if (show_meta) {
            metaView.setText(meta_str);
            metaView.setVisibility(View.VISIBLE);
        } else {
            metaView.setVisibility(View.GONE);
        }

        if (item.closed) {
            ViewStyler.applyBackgroundColor(
                    R.color.color_19
                    , r
                    , contentLayout
            );
        }

        // Only the first WordData row for the word id feeds the thumbnail, while the whole list
        // goes to the image click listener.
        ArrayList worddata = dbh.getWordDataTable().findByWordId(item.id);

        WordData worddataItem = null;
        if (worddata != null && !worddata.isEmpty()) {
            worddataItem = (WordData) worddata.get(0);
        }
        if (imageHolder != null) {
            byte[] st_data = null;
            if (worddataItem != null) {
                st_data = worddataItem.getData(apc);
            }

            byte[] st_data_2 = null;
            if (worddataItem != null) {
                st_data_2 = worddataItem.getBackgroundData(apc);
            }

            View ic_view = (View) imageHolder.paletteLayout;

            // All children of the container are removed first, because each bind adds a new
            // ImageView and a reused row would otherwise stack them.
            if (imageHolder.container != null) {
                ViewGroup rootView = imageHolder.container;
                rootView.removeAllViews();

                // Without either photo or background data, the default placeholder icon is shown
                // instead of the container.
                if (st_data == null && st_data_2 == null) {
                    imageHolder.container.setVisibility(View.GONE);
                    ic_view.setVisibility(View.VISIBLE);

                } else {
                    imageHolder.container.setVisibility(View.VISIBLE);
                    ic_view.setVisibility(View.GONE);

                    Bitmap bmp = apc.bitmapUtils().decodeBitmap(st_data);
                    Bitmap bmp2 = apc.bitmapUtils().decodeBitmap(st_data_2);
                    if (bmp != null || bmp2 != null) {
                        boolean draw_photo = bmp != null && bmp.getWidth() > 0 && bmp.getHeight() > 0;
                        boolean draw_background = bmp2 != null && bmp2.getWidth() > 0 && bmp2.getHeight() > 0;

                        if (draw_photo || draw_background) {
                            // Both bitmaps are scaled so their width becomes 50dp; for a req_size
                            // of 150px and a 300px-wide photo, photo_scale is 0.5. A bitmap that
                            // is null or has no size keeps the scale of -1.
                            float req_size = AppSettings.dpToPx(context, 50.0f);

                            float photo_scale = -1.0f;
                            float bg_scale = -1.0f;

                            if (draw_photo) {
                                photo_scale = req_size / (float) bmp.getWidth();
                            }
                            if (draw_background) {
                                bg_scale = req_size / (float) bmp2.getWidth();
                            }
                            bmp = apc.bitmapUtils().scaleBitmap(bmp, photo_scale);
                            bmp2 = apc.bitmapUtils().scaleBitmap(bmp2, bg_scale);
                        }

                        imageHolder.resetBackground();
                        imageHolder.clearImage();

                        // A missing or recycled background bitmap falls back to the plain white
                        // drawable; otherwise the background gets rounded corners with a radius of
                        // defaultPadding before it is set.
                        if (bmp2 == null || bmp2.isRecycled()) {
                            imageHolder.container.setBackgroundResource(R.drawable.s_white);
                        } else {
                            if (!bmp2.isRecycled()) {
                                int padding = AppConstants.defaultPadding;
                                bmp2 = apc.bitmapUtils().roundCorners(bmp2, padding);
                                imageHolder.container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bmp2));
                            }
                        }
                        // A fresh ImageView is made for the photo and added to the container that
                        // was emptied above.
                        if (bmp != null) {
                            imageHolder.imageView = new ImageView(context);
                            if (!bmp.isRecycled()) {
                                int padding = AppConstants.defaultPadding;
                                bmp = apc.bitmapUtils().roundCorners(bmp, padding);
                                imageHolder.imageView.setImageBitmap(bmp);
                            }
                            imageHolder.container.addView(imageHolder.imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        }

                    }
                }
            }

            // Shown for every word row when images are on, whether it holds real images or the
            // placeholder.
            imageHolder.setVisibility(View.VISIBLE);

            // The listener is cleared when there is no image data, so a reused row does not keep
            // the listener of an earlier word.
            if (worddataItem != null) {
                {
                    ArrayList d_arr = worddata;
                    imageHolder.setOnClickListener(new ClickDispatcher(21, WordRowView2.this, d_arr));
                }
            } else {
                imageHolder.setOnClickListener(null);
            }
        }

        // Rebound on each word bind with code 4 and the current item, so a tap works on the item
        // now shown.
        soundIcon.setOnClickListener(new DispatchClickListener(4, this, dbh, item, apc));

        // A label-row bind sets the checkbox area to GONE; it is brought back to the hidden state
        // here so the visibility checks in animateAddButton see a normal starting point.
        if (checkboxContainer.getVisibility() == View.GONE) {
            levelLayout.setAlpha(1.0f);
            checkboxContainer.setAlpha(0.0f);
            checkboxContainer.setVisibility(View.INVISIBLE);
        }
        // Without animation the swap is applied at once, which suits rows that are being bound as
        // they scroll into view.
        animateAddButton(show_add_btn, false);

        // Called last so the checkbox drawable matches the passed value even when the checkbox is
        // hidden.
        setChecked(checked, apc);

    }

    public final SpannableStringBuilder buildLabel(boolean serverIcon, String text, AppComponent appComponent) {
        // Without an AppComponent or with serverIcon false, the text is returned as it is, with no
        // icon.
        if (appComponent == null || !serverIcon) {
            return new SpannableStringBuilder(text);
        }
        // leading blanks leave room for the icon span
        String spaced = com.google.android.gms.ads.identifier.a_2.n("  ", text);
        // A null text gives an empty label; otherwise the spaced text is used.
        text = text == null ? "" : spaced;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        Drawable icon = appComponent.theme().getCloudUploadDrawable(context);
        // The icon is sized to the subtitle line height minus imageMargin, so it fits inside one
        // line of text.
        icon.setBounds(0, 0, subtitleView.getLineHeight() - AppConstants.imageMargin, subtitleView.getLineHeight() - AppConstants.imageMargin);
        ImageSpan imageSpan = new ImageSpan(icon);

        // The icon replaces the first character, the first of the leading blanks, so the text
        // itself is left as it is.
        ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    /**
     * Shows the checkbox and hides the level circle when show_add_btn is true, and does the
     * reverse when it is false; nothing happens when the row is already in the requested state.
     */
    public final void animateAddButton(boolean show_add_btn, boolean animate) {
        // A hide request only acts when the checkbox is visible and fully opaque, so a request
        // made while its alpha is below 1 is ignored.
        if (show_add_btn && checkboxContainer.getVisibility() != View.VISIBLE ||
                (!show_add_btn && (checkboxContainer.getVisibility() == View.VISIBLE && checkboxContainer.getAlpha() == 1.0f))) {

            // The instant path sets alpha and visibility together; it does not touch translationX.
            if (!animate) {
                levelLayout.setAlpha(show_add_btn ? 0.0f : 1.0f);
                checkboxContainer.setAlpha(show_add_btn ? 1.0f : 0.0f);
                checkboxContainer.setVisibility(show_add_btn ? View.VISIBLE : View.INVISIBLE);
            } else {
                Animator anim_scale_x;
                Animator anim_alpha;
                Animator anim_alpha2;

                // Over 400 ms the level circle slides toward the end by imageSize and fades, while
                // the checkbox fades the other way. This path changes no visibility itself; the
                // set carries an AnimationListener built with code 3, this row and the target
                // state.
                anim_scale_x = ObjectAnimator.ofFloat(levelLayout, "translationX", show_add_btn ? AppConstants.imageSize : 0.0f);
                anim_scale_x.setDuration(400);
                anim_alpha = ObjectAnimator.ofFloat(levelLayout, "alpha", show_add_btn ? 0.0f : 1.0f);
                anim_alpha.setDuration(400);
                anim_alpha2 = ObjectAnimator.ofFloat(checkboxContainer, "alpha", show_add_btn ? 1.0f : 0.0f);
                anim_alpha2.setDuration(400);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.addListener(new AnimationListener(3, this, show_add_btn));
                animatorSet.play(anim_scale_x).with(anim_alpha).with(anim_alpha2);
                animatorSet.start();
            }
        }
    }

}
