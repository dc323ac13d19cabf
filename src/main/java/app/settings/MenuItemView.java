/*
 * Builds one reusable row for a settings list: a title and optional subtitle on the start side,
 * and on the end side a value text, a spinner, an arrow or a check box, plus an "about" block that
 * only some rows show. The constructor creates every child view once and stacks them in one
 * RelativeLayout. Each later bind call restyles the row, resets the shared arrow, check box and
 * subtitle, and then turns on the children its mode number needs. bind writes the text, spinner
 * adapter and current selection from stored preferences. Several modes hand the end-side layout to
 * applyLayoutMode, which relies on bind having done that reset first.
 */
package app.settings;

import app.stream.KeyExtractor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.listeners.ActionClickListener3;
import app.listeners.AppConstants;
import app.listeners.AppSettings;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import java.util.Arrays;
import java.util.Objects;

import app.progress.AppComponent;

import app.widget.SpinnerAdapter2;
import app.widget.TrainingFeedbackView;
import app.widget.SpinnerItemAdapter;

import androidcompat.StringUtils;

import styling.ViewStyler;

import app.model2.Language;

import app.importer.SelectionListener;

import app.theme.StringBuilderWrapper;

public final class MenuItemView extends LinearLayout {
    public final RelativeLayout contentLayout;
    /**
     * Built by buildAboutSection during construction; it is a public, non-final field, so bind
     * still checks it for null before hiding it.
     */
    public LinearLayout aboutView;

    public final LinearLayout titleContainer;
    public final LinearLayout valueContainer;
    public final LinearLayout spinnerContainer;
    public final LinearLayout arrowContainer;
    public final LinearLayout checkContainer;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    /**
     * Width of the value text and spinner for short values; titleContainer gets the same end
     * padding so a long title never runs under them.
     */
    public final int narrowWidth;
    /**
     * Wider variant of narrowWidth, used by the sorting and color theme rows. If baseSize were 4,
     * narrowWidth would be 80 and wideWidth 140.
     */
    public final int wideWidth;
    public final Spinner spinner;
    public final Context context;
    /**
     * Last mode passed to bind. Only bind writes it.
     */
    public int mode;
    /**
     * Stored by bind. Nothing in this class attaches it to a view.
     */
    public View.OnClickListener clickListener;

    /**
     * Creates every child once with neutral defaults: the arrow, subtitle and value parts start
     * hidden or empty, and the spinner gets an empty adapter. Nothing is tied to a setting until
     * bind runs.
     */
    public MenuItemView(AProperty context, AppComponent step) {
        super(context);

        // Both widths scale with the shared baseSize. For example, a baseSize of 3 gives 60 for
        // narrowWidth and 105 for wideWidth.
        narrowWidth = AppConstants.baseSize * 20;
        wideWidth = AppConstants.baseSize * 35;

        this.context = context;
        this.contentLayout = new RelativeLayout(context);

        step.getAppSettings().getClass();
        // Bottom padding puts a gap of rowSpacing between stacked rows. The minimum height keeps a
        // row with a short title as tall as the value text and spinner.
        setPaddingRelative(0, 0, 0, AppConstants.rowSpacing);
        setMinimumHeight(TrainingFeedbackView.minRowHeight);

        step.getAppSettings().getClass();
        contentLayout.setPaddingRelative(AppConstants.baseSize, 0, AppConstants.mediumSpacing, 0);

        this.titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        titleContainer.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        this.valueContainer = new LinearLayout(context);
        valueContainer.setOrientation(LinearLayout.HORIZONTAL);
        valueContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        this.spinnerContainer = new LinearLayout(context);
        spinnerContainer.setOrientation(LinearLayout.HORIZONTAL);
        spinnerContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        this.arrowContainer = new LinearLayout(context);
        arrowContainer.setOrientation(LinearLayout.HORIZONTAL);
        arrowContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The arrow is drawn as the container's background, not as a child. It stays invisible
        // until applyLayoutMode type 0 shows it.
        arrowContainer.setBackgroundResource(AppSettings.getThemedBackgroundId(R.drawable.arrow_to_right));
        arrowContainer.setVisibility(INVISIBLE);

        this.checkContainer = new LinearLayout(context);
        checkContainer.setOrientation(LinearLayout.HORIZONTAL);
        checkContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        this.titleText = new TextView(context);
        // Placeholder title. Every bind branch that shows the title sets its own text.
        titleText.setText(R.string.add);
        titleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        this.subtitleText = new TextView(context);
        subtitleText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // GONE rather than INVISIBLE, so a row without a subtitle keeps the title centered
        // vertically instead of leaving room for an empty second line.
        subtitleText.setVisibility(GONE);

        this.valueText = new TextView(context);
        valueText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueText.setMinimumHeight(TrainingFeedbackView.minRowHeight);

        // Empty item array, so the spinner has nothing to show until the spinner modes of bind
        // install their own adapters.
        Integer[] items = {};
        SpinnerAdapter2 spinnerAdapter = new SpinnerAdapter2(context, items, step);

        this.spinner = new Spinner(context);
        spinner.setAdapter(spinnerAdapter);
        // A resource id of 0 removes the spinner's default background. Turning off focus keeps the
        // spinner from taking focus away from the row.
        spinner.setBackgroundResource(0);
        spinner.setFocusable(false);
        spinner.setFocusableInTouchMode(false);

        // Must run after contentLayout exists, because it adds aboutView to it. Running it before
        // the other children are added puts aboutView first in the child order, so the title,
        // value and spinner groups draw over it.
        buildAboutSection(context, step);

		step.getAppSettings().getClass();
        // End padding equals the value width. The title wraps before reaching the end-aligned
        // value and spinner, which share the full row width.
        titleContainer.setPaddingRelative(0, 0, narrowWidth, 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        titleContainer.addView(titleText, -1, -2);
        titleContainer.addView(subtitleText, -2, -2);

        valueContainer.addView(this.valueText, narrowWidth, -1);
        spinnerContainer.addView(spinner, narrowWidth, TrainingFeedbackView.minRowHeight);

        // All containers fill the row width and overlap in the RelativeLayout. Which one is seen
        // depends only on the visibility set in bind and applyLayoutMode.
        contentLayout.addView(titleContainer, -1, -2);
        contentLayout.addView(spinnerContainer, -1, TrainingFeedbackView.minRowHeight);
        contentLayout.addView(valueContainer, -1, -1);
        contentLayout.addView(arrowContainer, AppConstants.smallIconSize, AppConstants.smallIconSize);
        contentLayout.addView(checkContainer, AppConstants.largeIconSize, AppConstants.largeIconSize);
        addView(contentLayout, -1, -1);

        // The cast only works after addView, because a RelativeLayout parent converts each child's
        // params into RelativeLayout.LayoutParams when the child is added. The arrow and check box
        // are pinned to the end edge, centered vertically.
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowContainer.getLayoutParams();
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        arrowContainer.setLayoutParams(arrowParams);

        RelativeLayout.LayoutParams checkParams = (RelativeLayout.LayoutParams) checkContainer.getLayoutParams();
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        checkContainer.setLayoutParams(checkParams);

        // Only vertical centering is set for the title. It keeps the default start alignment, and
        // its end padding keeps it clear of the end-side views.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleContainer.setLayoutParams(titleParams);

        step.getAppSettings().getClass();
        // Title and value use the shared size helper, while the about block sets sizes directly
        // further below.
        AppSettings.applyTextSize(15, titleText);

        step.getAppSettings().getClass();
        AppSettings.applyTextSize(15, valueText);
    }

    // Builds the "about" block (name, version, links) once; later calls do nothing.
    public final void buildAboutSection(Context context, AppComponent step) {
        // The constructor already makes this call, so later calls, such as the one for mode 5 in
        // bind, only build the block again if the field was set back to null.
        if (aboutView!= null) return;

        aboutView = new LinearLayout(context);
        aboutView.setOrientation(LinearLayout.VERTICAL);

        StringBuilder sb = new StringBuilder();
		step.getResourceHelper().getClass();
        // The first line is the app name resource followed by a fixed suffix.
        sb.append(context.getResources().getString(R.string.app_name));
        sb.append(" Lite");

        TextView titleText = new TextView(context);
        titleText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_1)));
        titleText.setText(sb);

        // If the package lookup throws NameNotFoundException, versionCode stays 0 and the numeric
        // code is left off the version line.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The one StringBuilder is cleared before each new text, so every text starts empty.
        sb.setLength(0);
        sb.append(context.getResources().getString(R.string.app_version));
        sb.append(" 10.6");
        // With a positive code, it is appended through StringUtils.surround with " (" and ")" as
        // arguments.
        if (versionCode > 0) {
            sb.append(StringUtils.surround(versionCode, " (", ")"));
        }

        TextView versionText = new TextView(context);
        versionText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
        versionText.setText(sb);

        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout col1Layout = new LinearLayout(context);
        col1Layout.setOrientation(LinearLayout.VERTICAL);

        TextView siteText = new TextView(context);
        siteText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.link)));
        siteText.setGravity(Gravity.CENTER_HORIZONTAL);
        // The span covers the whole string, from 0 to its length, so the entire link text is
        // underlined.
        SpannableString spanString = new SpannableString("www.wordapp.example");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        siteText.setText(spanString);
        // Each of the three links has its own listener. The two LinkClickListener instances are
        // told apart only by the index passed in, 0 or 1.
        siteText.setOnClickListener(new ActionClickListener3(15, step, context, false));

        TextView fbText = new TextView(context);
        fbText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.link)));
        fbText.setGravity(Gravity.CENTER_HORIZONTAL);
        SpannableString fbSpan = new SpannableString("facebook.com/example.page");
        fbSpan.setSpan(new UnderlineSpan(), 0, fbSpan.length(), 0);
        fbText.setText(fbSpan);
        fbText.setOnClickListener(new LinkClickListener(context, 0));

        TextView vkText = new TextView(context);
        vkText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.link)));
        vkText.setGravity(Gravity.CENTER_HORIZONTAL);
        SpannableString vkSpan = new SpannableString("vk.com/example.page");
        vkSpan.setSpan(new UnderlineSpan(), 0, vkSpan.length(), 0);
        vkText.setText(vkSpan);
        vkText.setOnClickListener(new LinkClickListener(context, 1));

        TextView copyrightText = new TextView(context);
        copyrightText.setTextColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_2)));
        copyrightText.setGravity(Gravity.CENTER_HORIZONTAL);
        sb.setLength(0);
        sb.append("Copyright (c) 2025 Example Developer");
        copyrightText.setText(sb);

        col1Layout.addView(titleText);
        col1Layout.addView(versionText);

        row1.addView(col1Layout);

        aboutView.addView(row1);
        aboutView.addView(siteText, -2, -2);
        aboutView.addView(fbText, -2, -2);
        aboutView.addView(vkText, -2, -2);
        aboutView.addView(copyrightText, -2, -2);

        // The block fills the content area. bind controls whether it is shown, through mode 5 or
        // by hiding it in other modes.
        contentLayout.addView(aboutView, -1, -1);

        step.getAppSettings().getClass();
        aboutView.setPaddingRelative(0, AppConstants.largeSpacing, 0, AppConstants.largeSpacing);
        step.getAppSettings().getClass();
        versionText.setPaddingRelative(0, 0, 0, AppConstants.mediumSpacing);
        step.getAppSettings().getClass();
        copyrightText.setPaddingRelative(0, AppConstants.smallIconSize, 0, 0);

        // TextView.setTextSize(float) reads the value as scaled pixels, so all six texts follow
        // the user's font scale.
        float textSizeSp = 15.0f;
        titleText.setTextSize(textSizeSp);
        versionText.setTextSize(textSizeSp);
        siteText.setTextSize(textSizeSp);
        fbText.setTextSize(textSizeSp);
        vkText.setTextSize(textSizeSp);
        copyrightText.setTextSize(textSizeSp);
    }

    // Configures this row for the given settings entry.
    public final void bind(int mode, AppComponent step, View.OnClickListener clickListener) {
        // The listener is stored before any mode branch runs, so it is replaced on every bind,
        // even for mode 0.
        this.clickListener = clickListener;

        Context context = this.context;
        // Both backgrounds are set again on every bind. This undoes mode 5, which clears them,
        // when the row is reused for another entry.
        int white2Color = AppSettings.getThemedColorValue(context, R.color.white2);
        this.contentLayout.setBackgroundColor(white2Color);

        this.setBackgroundColor(context.getResources().getColor(AppSettings.getThemedColorId(R.color.color_10)));

		
        ViewStyler.applyTextColor(R.color.color_1, context.getResources(), titleText);
        ViewStyler.applyTextColor(R.color.link, context.getResources(), valueText);
        ViewStyler.applyTextColor(R.color.color_2, context.getResources(), subtitleText);

        spinner.setPopupBackgroundResource(AppSettings.getThemedColorId(R.color.spinner_background));
        // Resets shared by all modes: arrow and check box hidden, subtitle removed. The branches
        // below turn back on only what their entry needs. Modes with no branch, such as 8 or 13,
        // get only this reset and keep whatever title and value visibility the row last had.
        arrowContainer.setVisibility(INVISIBLE);
        checkContainer.setVisibility(INVISIBLE);
        subtitleText.setVisibility(GONE);
        this.mode = mode;

        // Mode 0 hides the title, value and spinner groups and the about block, leaving an empty
        // row that only shows its background.
        if (mode == 0) {
            titleContainer.setVisibility(INVISIBLE);
            valueContainer.setVisibility(INVISIBLE);
            spinnerContainer.setVisibility(INVISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);

        } else if (mode == 1) {
            Language language;
            titleText.setText(R.string.native_language);
            // Type 0 shows the title and the arrow. The value text is filled below, but its
            // container stays invisible, so only the subtitle shows the language name.
            applyLayoutMode(0, step);
			
			// The language comes from preferences for this context. Its titleRes string resource
			// is used for both the value and the subtitle.
			language = step.getPreferences().getNativeLanguage(context);
			
            valueText.setText(language.titleRes);

            subtitleText.setVisibility(VISIBLE);
            subtitleText.setText(language.titleRes);

        } else if (mode == 2) {
            // Type 1 gives a title-only row with no arrow, because the arrow was already hidden by
            // the reset above.
            titleText.setText(R.string.please_evaluate_app_in_the_market);
            applyLayoutMode(1, step);

        } else if (mode == 3) {
            titleText.setText(R.string.download_full_version);
            applyLayoutMode(1, step);

        } else if (mode == 4) {
            // Count row: the title, value and spinner groups are all made visible, using the
            // narrow end width.
            titleContainer.setVisibility(VISIBLE);
            valueContainer.setVisibility(VISIBLE);
            spinnerContainer.setVisibility(VISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);

			step.getAppSettings().getClass();
            // Changes the widths set in the constructor directly. Modes 17 and 25 write wider
            // values into the same layout params, so every spinner mode sets them again.
            titleContainer.setPaddingRelative(0, 0, narrowWidth, 0);
            valueText.getLayoutParams().width = narrowWidth;
            spinner.getLayoutParams().width = narrowWidth;

            titleText.setText(R.string.maximum_number_of_words_in_the_training);
            String[] countLabels = new String[] {
                    "5",
                    "10",
                    "15",
                    "20",
                    "25",
                    "30",
                    "50",
                    context.getResources().getString(R.string.all)};
            // Runs in parallel with countLabels: index i stores countValues[i] and shows
            // countLabels[i]. The last entry, 9999, pairs with the localized "all" label.
            final int[] countValues = {5, 10, 15, 20, 25, 30, 50, 9999};

            SpinnerAdapter2 countAdapter = new SpinnerAdapter2(context, countLabels, step);
            spinner.setAdapter(countAdapter);
            spinner.setOnItemSelectedListener(new SettingsSpinnerListener(this, countValues, step, countLabels));

            int selectedIndex = 0;
			step.getPreferences().getClass();
            int maxTestWordCount = AppSettings.getMaxTestWordCount(context);
            // binarySearch works here because countValues is sorted ascending. A stored 20 is
            // found at index 3 and shows "20". A value not in the list, such as 12, gives a
            // negative result, so selectedIndex stays 0 and "5" is shown.
            int searchIndex = Arrays.binarySearch(countValues, maxTestWordCount);
            if (searchIndex >= countValues.length) {
                selectedIndex = countValues.length - 1;
            } else if (searchIndex >= 0) {
                selectedIndex = searchIndex;
            }
            // The selection is set after the listener is attached, so the listener may be called
            // for this initial position too.
            spinner.setSelection(selectedIndex);
            valueText.setText(countLabels[selectedIndex]);

        } else if (mode == 5) {
            // Shows only the about block and clears both backgrounds, so it sits directly on the
            // list's background. The next bind restores the colors.
            buildAboutSection(context, step);
            titleContainer.setVisibility(INVISIBLE);
            valueContainer.setVisibility(INVISIBLE);
            spinnerContainer.setVisibility(INVISIBLE);
            aboutView.setVisibility(VISIBLE);
            this.setBackgroundResource(0);
            contentLayout.setBackgroundResource(0);

        } else if (mode == 6) {
            titleText.setText(R.string.create_backup_database_in_file);
            applyLayoutMode(0, step);

        } else if (mode == 7) {
            titleText.setText(R.string.restore_the_database);
            applyLayoutMode(0, step);

        } else if (mode == 9) {
            titleText.setText(R.string.parameters_of_words);
            applyLayoutMode(0, step);

        } else if (mode == 10) {
            titleText.setText(R.string.export_and_import_of_the_words);
            applyLayoutMode(0, step);
            subtitleText.setVisibility(VISIBLE);
            // A fixed, untranslated subtitle naming the spreadsheet format.
            subtitleText.setText("Excel");

        } else if (mode == 11) {
            titleText.setText(R.string.export_to_xls_file);
            applyLayoutMode(0, step);

        } else if (mode == 12) {
            titleText.setText(R.string.import_from_xls_file);
            applyLayoutMode(0, step);

        } else if (mode == 14) {
            titleText.setText(R.string.privacy_policy);
            applyLayoutMode(1, step);

        } else if (mode == 15) {
            titleText.setText(R.string.notifications);
            applyLayoutMode(0, step);

        } else if (mode == 17) {
            titleContainer.setVisibility(VISIBLE);
            valueContainer.setVisibility(VISIBLE);
            spinnerContainer.setVisibility(VISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);

			step.getAppSettings().getClass();
            // The sorting labels are longer, so the title is padded and the value and spinner are
            // sized with wideWidth.
            titleContainer.setPaddingRelative(0, 0, wideWidth, 0);
            valueText.getLayoutParams().width = wideWidth;
            spinner.getLayoutParams().width = wideWidth;

            titleText.setText(R.string.sorting);
            Objects.requireNonNull(step.getPreferences());
            String[] sortLabels = {
                    KeyExtractor.getSortModeName(context, 0),
                    KeyExtractor.getSortModeName(context, 1),
                    KeyExtractor.getSortModeName(context, 6),
                    KeyExtractor.getSortModeName(context, 7),
                    KeyExtractor.getSortModeName(context, 2),
                    KeyExtractor.getSortModeName(context, 3),
                    KeyExtractor.getSortModeName(context, 4),
                    KeyExtractor.getSortModeName(context, 5)
            };

            // Spinner position maps to a stored sort mode through this array, not through the
            // position itself. For example, position 2 stores mode 6 and position 4 stores mode 2.
            // The labels above are built in the same order.
            final int[] sortValues = {0, 1, 6, 7, 2, 3, 4, 5};
            SpinnerAdapter2 sortAdapter = new SpinnerAdapter2(context, sortLabels, step);
            sortAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            sortAdapter.setItemPadding(AppConstants.smallIconSize, 0, AppConstants.smallIconSize, 0);
            sortAdapter.textSize = 15;
            spinner.setAdapter(sortAdapter);
            spinner.setOnItemSelectedListener(new SettingsSpinnerListener(this, sortLabels, sortValues, step));

			step.getPreferences().getClass();
            int sortingMode = AppSettings.getSortingMode(context);

            // Linear search for the stored mode. If nothing matches, neither the selection nor the
            // value text is changed, and both keep what an earlier bind left.
            for (int i = 0; i < 8; i++) {
                if (sortValues[i] == sortingMode) {
                    spinner.setSelection(i);
                    valueText.setText(sortLabels[i]);
                    break;
                }
            }

        } else if (mode == 18) {
            titleText.setText(R.string.night_mode);
            checkContainer.setVisibility(VISIBLE);
            applyLayoutMode(2, step);

			step.getPreferences().getClass();
            // Writes the shared static nightMode flag from preferences. Mode 25 reads the same
            // flag to choose its selection.
            AppConstants.nightMode = AppSettings.isNightModeEnabled(context);
            // The check box drawable is picked from the flag: the _1 variant when night mode is
            // on, the plain one when it is off.
            checkContainer.setBackgroundResource(AppSettings.getThemedDrawableId(AppConstants.nightMode ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));

        } else if (mode == 19) {
            titleText.setText(R.string.connect_to_cloud);
            applyLayoutMode(0, step);

        } else if (mode == 20) {
            titleText.setText(R.string.user_databases);
            applyLayoutMode(0, step);

        } else if (mode == 22) {
			step.getBilling().getClass();
            // The title depends on whether a premium status is active: one string when it is,
            // another when it is not.
            boolean premiumStatus = AppSettings.isPremiumActive(context);
            titleText.setText(premiumStatus ? R.string.subscriptions : R.string.disable_ad);
            applyLayoutMode(1, step);

        } else if (mode == 23) {
            titleText.setText(R.string.translate_the_application_to_your_native_language);
            applyLayoutMode(1, step);

        } else if (mode == 24) {
            titleText.setText(R.string.feedback);
            applyLayoutMode(1, step);

        } else if (mode == 25) {
            // Color theme row: the spinner shows icons instead of text, and the check box
            // container shows the chosen color.
            titleContainer.setVisibility(VISIBLE);
            valueContainer.setVisibility(VISIBLE);
            spinnerContainer.setVisibility(VISIBLE);
            checkContainer.setVisibility(VISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);

			step.getAppSettings().getClass();
            titleContainer.setPaddingRelative(0, 0, wideWidth, 0);
            valueText.getLayoutParams().width = wideWidth;
            spinner.getLayoutParams().width = wideWidth;

            titleText.setText(R.string.color_theme);
            valueText.setText(null);
            // Four null labels, one for each icon, so the items are told apart by icon only.
            String[] labels = new String[4];
            Object[] iconItems = {R.drawable.s_yellow_5, R.drawable.s_blue_5, R.drawable.s_red_5, R.drawable.s_black_5};
            int[] colorValues = {1, 2, 3, 4};
            // Runs in parallel with iconItems and colorValues. The last position uses a different
            // drawable for the check box than for its spinner icon.
            int[] checkDrawables = {R.drawable.s_yellow_5, R.drawable.s_blue_5, R.drawable.s_red_5, R.drawable.s_stroke_white_5};
            SpinnerItemAdapter iconAdapter = new SpinnerItemAdapter(context, labels, iconItems, step);
            iconAdapter.paddingStart = AppConstants.smallIconSize;
            iconAdapter.paddingEnd = 0;
            iconAdapter.iconSize = AppConstants.largeIconSize + AppConstants.baseSize;
            spinner.setAdapter(iconAdapter);
            spinner.setOnItemSelectedListener(new SelectionListener(this, colorValues, step, checkDrawables));
            // Replaces the wideWidth set just above with the fixed theme width. Here
            // setLayoutParams is called, so the change requests a new layout.
            spinner.setMinimumWidth(AppConstants.themeSpinnerWidth);
            ViewGroup.LayoutParams params = spinner.getLayoutParams();
            params.width = AppConstants.themeSpinnerWidth;
            spinner.setLayoutParams(params);

            int selectedIndex = 0;
			step.getPreferences().getClass();
            // Preferences are reloaded before reading the static nightMode and themeColor, so the
            // selection reflects what is stored now.
            AppSettings.loadPreferences(context);
            // Night mode always shows the last (dark) entry.
            if (AppConstants.nightMode) {
                selectedIndex = 3;
            } else {
                int size = colorValues.length;
                for (int i = 0; i < size; i++) {
                    // Compares the current theme color with the color derived from each value. If
                    // none matches, selectedIndex stays 0, the first icon.
                    if (AppConstants.themeColor == StringBuilderWrapper.themeColorOf(colorValues[i])) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            spinner.setSelection(selectedIndex);
            // The check box always shows the drawable at the same index as the spinner selection.
            checkContainer.setBackgroundResource(checkDrawables[selectedIndex]);

        } else if (mode == 26) {
            titleText.setText(R.string.difficulty_level);
            applyLayoutMode(0, step);

			step.getPreferences().getClass();
            // Maps the stored level to a subtitle: 0 very easy, 1 easy, 2 medium, 3 hard, 4 very
            // hard.
            int sdlSetting = AppSettings.getSdlSetting(context);
            subtitleText.setVisibility(VISIBLE);
            Resources res = this.getResources();
            // Default for any other value. For example, a stored 7 matches no branch and shows
            // medium.
            int textRes = R.string.medium;
            if (sdlSetting == 0) {
                textRes = R.string.very_easy;
            } else if (sdlSetting == 1) {
                textRes = R.string.easy;
            } else if (sdlSetting == 2) {
                textRes = R.string.medium;
            } else if (sdlSetting == 3) {
                textRes = R.string.hard;
            } else if (sdlSetting == 4) {
                textRes = R.string.very_hard;
            }
            subtitleText.setText(res.getString(textRes));

        } else if (mode == 27) {
            titleText.setText(R.string.voice_pack);
            applyLayoutMode(0, step);

        } else if (mode == 29) {
            titleText.setText(R.string.create_copy_in_application_system_folder);
            applyLayoutMode(1, step);

        } else if (mode == 30) {
            titleText.setText(R.string.select_folder_to_save);
            applyLayoutMode(1, step);
        }
    }

    // 0: title with arrow, 1: title only, 2: title with check box.
    public final void applyLayoutMode(int layoutType, AppComponent step) {
        // Only shows parts: it never hides the arrow or check box. It depends on bind's reset for
        // a correct result, and calling it on its own can leave icons from an earlier mode.
        LinearLayout textGroup = titleContainer;
        LinearLayout valueGroup = valueContainer;
        LinearLayout spinnerGroup = spinnerContainer;

        if (layoutType == 0) {
            textGroup.setVisibility(VISIBLE);
            valueGroup.setVisibility(INVISIBLE);
            spinnerGroup.setVisibility(INVISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);

			step.getAppSettings().getClass();
            // Reserves largeIconSize at the end so the title does not overlap the arrow pinned to
            // the end edge.
            textGroup.setPaddingRelative(0, 0, AppConstants.largeIconSize, 0);
            arrowContainer.setVisibility(VISIBLE);

        } else if (layoutType == 1) {
            textGroup.setVisibility(VISIBLE);
            valueGroup.setVisibility(INVISIBLE);
            spinnerGroup.setVisibility(INVISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);
			
			step.getAppSettings().getClass();
            // With no end icon, the title may use the full width.
            textGroup.setPaddingRelative(0, 0, 0, 0);

        } else if (layoutType == 2) {
            textGroup.setVisibility(VISIBLE);
            valueGroup.setVisibility(INVISIBLE);
            spinnerGroup.setVisibility(INVISIBLE);
            // Mode 18 already sets this visible before calling here, so both paths leave the check
            // box shown.
            checkContainer.setVisibility(VISIBLE);
            if (aboutView != null) aboutView.setVisibility(GONE);
			step.getAppSettings().getClass();
            textGroup.setPaddingRelative(0, 0, 0, 0);
        }
    }
}
