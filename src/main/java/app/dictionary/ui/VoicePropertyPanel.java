/*
 * Builds and runs a voice settings panel that lets the user hear words either through the device
 * text-to-speech engine or through voice packages taken from a server. createView inflates the
 * layout, stores its views in public fields, attaches listeners and applies theme text sizes and
 * colors. It has to run first, since every other instance method reads those fields. updateSource
 * then reads the stored source setting and fills one branch: the device branch lists locales the
 * TTS engine accepts, and the server branch fetches voices for the dictionaries' languages and
 * fills a voice spinner from them. Between calls the panel keeps a cache of downloaded voices, the
 * last server voice list, one TtsHelper and a counter for the loading mask with a ten-second
 * timeout.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.torrefen.lite.R;

import androidcompat.StringUtils;

import styling.ViewStyler;

import app.accountui.ActivityLinkSpan;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.cache.VoiceWordTable;
import app.importer.SelectionListener;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.ClickDispatcher;
import app.listeners.DeferredTaskRunner;
import app.listeners.ExpandCollapseAnimation;
import app.listeners.RefreshTask;
import app.listeners.SortComparator;
import app.model2.BaseEntity;
import app.model2.DictionaryEntry;
import app.model2.Gender;
import app.model2.Language;
import app.model2.Setting;
import app.model2.VoiceSupport;
import app.model2.VoiceSupportCache;
import app.model2.VoiceType;
import app.progress.AppComponent;
import app.progress.TtsHelper;
import app.sync3.FetchVoicesTask;
import app.widget.SpinnerAdapter2;
import app.stream.KeyExtractor;

import billing.purchase.BillingManager;

import ui.settings.SettingsItemListener;

import app.action.Action;

import app.settings.AppSettingsReader;

import enums.EnumOrdinals;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The listeners and tasks built here receive this instance in their constructors, so the public
 * fields below form state they can reach.
 */
public final class VoicePropertyPanel {
    /**
     * View references from R.layout.property_voice; they stay null until createView runs, and
     * showProgress checks for that through mask.
     */
    public RelativeLayout sourceRow;
    public LinearLayout sourceLayout;
    public Spinner sourceSpinner;
    public TextView sourceText;
    public LinearLayout deviceSourceLayout;
    public LinearLayout serverSourceLayout;
    public ImageView progressIcon;
    public LinearLayout mask;
    public LinearLayout deviceWarnLayout;
    public TextView deviceWarnText;
    public LinearLayout deviceSettingsLayout;
    public TextView deviceSettingsText;
    public RelativeLayout deviceDictRow;
    public LinearLayout deviceDictLayout;
    public Spinner deviceDictSpinner;
    public TextView deviceDictText;
    public RelativeLayout deviceLangKeyRow;
    public LinearLayout deviceLangKeyLayout;
    public TextView deviceLangKeyLabel;
    public TextView deviceLangKeyValue;
    public Spinner deviceLangKeySpinner;
    public RelativeLayout deviceListenRow;
    public LinearLayout deviceListenLayout;
    public LinearLayout deviceListenIcon;
    public TextView deviceListenText;
    public RelativeLayout engineRow;
    public LinearLayout engineLayout;
    public TextView deviceEngineValue;
    public TextView deviceEngineLabel;
    public TextView deviceInfoTop;
    public TextView serverWarnText;
    public LinearLayout serverDictLayout;
    public RelativeLayout serverDictRow;
    public Spinner serverDictSpinner;
    public TextView serverDictText;
    public LinearLayout serverLangKeyLayout;
    public RelativeLayout serverLangKeyRow;
    public TextView serverLangKeyValue;
    public Spinner serverLangKeySpinner;
    public TextView serverLangKeyLabel;
    public LinearLayout serverNameLayout;
    public RelativeLayout serverNameRow;
    public TextView serverNameValue;
    public Spinner serverNameSpinner;
    public TextView serverNameLabel;
    public LinearLayout serverListenLayout;
    public RelativeLayout serverListenRow;
    public LinearLayout serverListenIcon;
    public TextView serverListenText;
    public RelativeLayout serverDownloadRow;
    public LinearLayout serverDownloadButton;
    public TextView serverDownloadText;
    public LinearLayout serverDeleteButton;
    public TextView serverDeleteText;
    public TextView serverInfoTop;
    public LinearLayout serverInfoTopLayout;
    public TextView serverSubscribeText;
    public LinearLayout serverWordCountLayout;
    public RelativeLayout serverWordCountRow;
    public TextView serverWordCountLabel;
    public TextView serverWordCountValue;
    public TextView serverInfoText;
    /**
     * Dictionary id whose position setupSpinner preselects; when it is null or matches nothing,
     * the device spinner gets no selection from this code and the server spinner falls back to its
     * first entry.
     */
    public Long selectedVoiceId;
    public boolean[] expandedFlags;
    /**
     * Non-null while the one-second refresh timer exists; startRefreshTimer uses it as a guard so
     * a second call never schedules another timer.
     */
    public Timer refreshTimer;
    public RefreshTask refreshTask;
    public Timer delayTimer;
    public PollHandler progressListener;
    public BillingManager billingManager;
    /**
     * Wall-clock time in milliseconds of the last connection error shown; showServerError compares
     * against it to space messages out.
     */
    public long lastErrorTime;
    public boolean playing;
    /**
     * Number of showProgress calls not yet matched by hideProgress; the mask hides only when it
     * falls back to zero.
     */
    public int loadingCount;
    /**
     * Holds the single pending ten-second timeout posted by showProgress; it is replaced on each
     * call and cleared when loading ends.
     */
    public Handler timeoutHandler;
    /**
     * Cache for loadServerVoices holding only voices with downloaded words; updateSource resets it
     * to null so the next call queries the database again.
     */
    public ArrayList supportedVoices;
    /**
     * Server voice list that fetchServerVoices reuses instead of fetching again when it is not
     * empty, and that updateSource passes to populateServerVoices.
     */
    public List serverVoices;
    /**
     * One TtsHelper shared by the panel; getTtsHelper creates it lazily and refresh shuts it down
     * and replaces it.
     */
    public TtsHelper ttsHelper;
    /** Plays the server voice samples fetched by the listen button. */
    public KeyExtractor keyExtractor;

    /** The name other callers use for showServerError. */
    public static void showConnectionError(VoicePropertyPanel panel, Context context, AppComponent temp) {
        showServerError(panel, context, temp);
    }

    /** The name AProperty uses when it resumes: refresh. */
    public final void onResume(Activity activity, AppComponent temp) {
        refresh(activity, temp);
    }

    // Показывает ошибку соединения не чаще одного раза в 800 мс
    public static void showServerError(VoicePropertyPanel panel, Context context, AppComponent temp) {
        // Example: with lastErrorTime at T, a call at T + 500 gives T - 300, which is not greater
        // than T, so nothing shows; a call at T + 900 gives T + 100 and the message appears.
        if (System.currentTimeMillis() - 800L > panel.lastErrorTime) {
            temp.messages().showMessage(context, context.getString(R.string.error_connecting_to_server_2), null);
            // The time is stamped only when a message was actually shown, so suppressed calls do
            // not extend the quiet period.
            panel.lastErrorTime = System.currentTimeMillis();
        }
    }

    public final View createView(final Activity activity, Long selectedVoiceId, boolean[] expandedFlags) {
        // The arguments are stored before anything else; setupSpinner later reads selectedVoiceId
        // to preselect a dictionary.
        this.expandedFlags = expandedFlags;
        this.selectedVoiceId = selectedVoiceId;
        final AppComponent temp = new AppComponent();
        DatabaseHelper helper = new DatabaseHelper(activity);
        temp.themes().initAppState(activity, true, helper);
        // Creates the shared TtsHelper now, so later calls to getTtsHelper reuse this instance
        // until refresh replaces it.
        getTtsHelper(activity, temp);
        // Inflated without a parent; the caller attaches the returned view.
        View v = activity.getLayoutInflater().inflate(R.layout.property_voice, null, false);
        // Each findViewById result is cast to the type the layout must declare for that id; a
        // mismatch in property_voice throws ClassCastException here.
        sourceRow = (RelativeLayout) v.findViewById(R.id.pv_rl_source);
        sourceLayout = (LinearLayout) v.findViewById(R.id.pv_ll_source);
        ImageView sourceArrow = (ImageView) v.findViewById(R.id.pv_iv_source_arrow);
        sourceSpinner = (Spinner) v.findViewById(R.id.pv_sp_source);
        sourceText = (TextView) v.findViewById(R.id.pv_tv_source);
        deviceSourceLayout = (LinearLayout) v.findViewById(R.id.pv_ll_source_device);
        serverSourceLayout = (LinearLayout) v.findViewById(R.id.pv_ll_source_server);
        progressIcon = (ImageView) v.findViewById(R.id.pv_iv_progress_rotate);
        mask = (LinearLayout) v.findViewById(R.id.pv_ll_mask);
        deviceWarnLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_warn);
        deviceWarnText = (TextView) v.findViewById(R.id.pv_tv_dv_warn);
        deviceSettingsLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_sett);
        deviceSettingsText = (TextView) v.findViewById(R.id.pv_tv_dv_sett);
        deviceDictRow = (RelativeLayout) v.findViewById(R.id.pv_rl_dv_dict);
        deviceDictLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_dict);
        ImageView deviceDictArrow = (ImageView) v.findViewById(R.id.pv_iv_dv_dict_arrow);
        deviceDictSpinner = (Spinner) v.findViewById(R.id.pv_sp_dv_dict);
        deviceDictText = (TextView) v.findViewById(R.id.pv_tv_dv_dict);
        deviceLangKeyRow = (RelativeLayout) v.findViewById(R.id.pv_rl_dv_lang_key);
        deviceLangKeyLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_lang_key);
        deviceLangKeyLabel = (TextView) v.findViewById(R.id.pv_tv_dv_lang_key);
        deviceLangKeyValue = (TextView) v.findViewById(R.id.pv_tv_dv_lang_key_value);
        deviceLangKeySpinner = (Spinner) v.findViewById(R.id.pv_sp_dv_lang_key);
        deviceListenRow = (RelativeLayout) v.findViewById(R.id.pv_rl_dv_listen);
        deviceListenLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_listen);
        deviceListenIcon = (LinearLayout) v.findViewById(R.id.pv_ll_dv_listen_icon);
        deviceListenText = (TextView) v.findViewById(R.id.pv_tv_dv_listen);
        engineRow = (RelativeLayout) v.findViewById(R.id.pv_rl_dv_engine);
        engineLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_engine);
        deviceEngineValue = (TextView) v.findViewById(R.id.pv_tv_dv_engine_value);
        deviceEngineLabel = (TextView) v.findViewById(R.id.pv_tv_dv_engine);
        deviceInfoTop = (TextView) v.findViewById(R.id.pv_tv_dv_info_top);
        LinearLayout deviceInfoTopLayout = (LinearLayout) v.findViewById(R.id.pv_ll_dv_info_top);
        serverWarnText = (TextView) v.findViewById(R.id.pv_tv_srv_warn);
        serverDictLayout = (LinearLayout) v.findViewById(R.id.pv_ll_srv_dict);
        serverDictRow = (RelativeLayout) v.findViewById(R.id.pv_rl_srv_dict);
        ImageView serverDictArrow = (ImageView) v.findViewById(R.id.pv_iv_srv_dict_arrow);
        serverDictSpinner = (Spinner) v.findViewById(R.id.pv_sp_srv_dict);
        serverDictText = (TextView) v.findViewById(R.id.pv_tv_srv_dict);
        serverLangKeyLayout = (LinearLayout) v.findViewById(R.id.pv_ll_srv_lang_key);
        serverLangKeyRow = (RelativeLayout) v.findViewById(R.id.pv_rl_srv_lang_key);
        ImageView serverLangKeyArrow = (ImageView) v.findViewById(R.id.pv_iv_srv_lang_key);
        serverLangKeyValue = (TextView) v.findViewById(R.id.pv_tv_srv_lang_key_value);
        serverLangKeySpinner = (Spinner) v.findViewById(R.id.pv_sp_srv_lang_key);
        serverLangKeyLabel = (TextView) v.findViewById(R.id.pv_tv_srv_lang_key);
        serverNameLayout = (LinearLayout) v.findViewById(R.id.pv_ll_srv_name);
        serverNameRow = (RelativeLayout) v.findViewById(R.id.pv_rl_srv_name);
        ImageView serverNameArrow = (ImageView) v.findViewById(R.id.pv_iv_srv_name);
        serverNameValue = (TextView) v.findViewById(R.id.pv_tv_srv_name_value);
        serverNameSpinner = (Spinner) v.findViewById(R.id.pv_sp_srv_name);
        serverNameLabel = (TextView) v.findViewById(R.id.pv_tv_srv_name);
        serverListenLayout = (LinearLayout) v.findViewById(R.id.pv_ll_srv_listen);
        serverListenRow = (RelativeLayout) v.findViewById(R.id.pv_rl_srv_listen);
        serverListenIcon = (LinearLayout) v.findViewById(R.id.pv_ll_srv_listen_icon);
        serverListenText = (TextView) v.findViewById(R.id.pv_tv_srv_listen);
        serverDownloadRow = (RelativeLayout) v.findViewById(R.id.pv_rl_srv_download);
        serverDownloadButton = (LinearLayout) v.findViewById(R.id.pv_ll_srv_download_btn);
        serverDownloadText = (TextView) v.findViewById(R.id.pv_tv_srv_download_btn);
        serverDeleteButton = (LinearLayout) v.findViewById(R.id.pv_ll_srv_delete_btn);
        serverDeleteText = (TextView) v.findViewById(R.id.pv_tv_srv_delete_btn);
        serverInfoTop = (TextView) v.findViewById(R.id.pv_tv_srv_info_top);
        serverInfoTopLayout = (LinearLayout) v.findViewById(R.id.pv_ll_srv_info_top);
        serverSubscribeText = (TextView) v.findViewById(R.id.pv_tv_srv_info_subscribe);
        serverWordCountLayout = (LinearLayout) v.findViewById(R.id.pv_ll_srv_word_count_downloaded);
        serverWordCountRow = (RelativeLayout) v.findViewById(R.id.pv_rl_srv_word_count_downloaded);
        serverWordCountLabel = (TextView) v.findViewById(R.id.pv_tv_srv_word_count_downloaded);
        serverWordCountValue = (TextView) v.findViewById(R.id.pv_tv_srv_word_count_downloaded_value);
        serverInfoText = (TextView) v.findViewById(R.id.pv_tv_srv_info);
        CacheTable cacheTable = helper.cacheTable();
        helper.cacheTable();
        // The saved source setting decides which spinner entry is preselected below; a missing
        // setting counts as the device source.
        Setting settingSelectedSource = cacheTable.getVoiceSourceSetting(AppConstants.currentUserId());

        // Index 0 is the device package and index 1 the server package, matching the stored value
        // 1 that selects the server branch in updateSource.
        final String[] sources = new String[2];
        Resources res = activity.getResources();
        sources[0] = res.getString(R.string.main_sound_package_of_the_device);
        sources[1] = res.getString(R.string.sound_package_from_server);
        SpinnerAdapter2 adapter = new SpinnerAdapter2(activity, sources, temp);
        adapter.setItemPadding(AppConstants.itemPadding, 0, AppConstants.itemPadding, 0);
        adapter.textSize = 16;
        adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        sourceSpinner.setAdapter(adapter);
        // The listener receives the same sources array, so its positions line up with the
        // adapter's.
        sourceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, sources, activity, helper, temp, 0));
        sourceRow.setOnClickListener(new ButtonClickListener(this, 1));
        // Example: a stored value of 1 selects position 1, the server; null or any other value
        // selects position 0, the device. The listener is attached before this call so it is in
        // place for the initial selection.
        sourceSpinner.setSelection(settingSelectedSource != null && settingSelectedSource.value == 1 ? 1 : 0);

// Взаимодействие с настройками
        deviceSettingsLayout.setOnClickListener(new ClickDispatcher(activity, 18));

// Взаимодействие со списком языков
        deviceLangKeyRow.setOnClickListener(new ButtonClickListener(this, 2));

// Взаимодействие с кнопкой play
        deviceListenRow.setOnClickListener(new VoicePackClickListener(this, activity, helper, temp, 3));
        serverLangKeyRow.setOnClickListener(new ButtonClickListener(this, 3));
        serverNameRow.setOnClickListener(new ButtonClickListener(this, 0));
        serverListenRow.setOnClickListener(new VoicePackClickListener(this, activity, helper, temp, 0));
        // The download and delete buttons use two VoicePackClickListener constructors that differ
        // only in argument order, activity, temp, helper versus temp, activity, helper; swapping
        // the arguments builds the other one.
        serverDownloadButton.setOnClickListener(
                new VoicePackClickListener(this, activity, temp, helper));
        serverDeleteButton.setOnClickListener(
                new VoicePackClickListener(this, temp, activity, helper));

//SUBSCR
        String text = res.getString(
                R.string.you_can_download_sound_package_from_the_server_only_when_you_subscribe);
        String subscribe = res.getString(R.string.subscribe);
        ActivityLinkSpan subscribeSpan = new ActivityLinkSpan(activity, 3);
        // The text is the explanation, one space, then the subscribe word. Example: a 40-character
        // explanation puts the link and underline on character 41 up to the end, while the themed
        // color covers only characters 0 to 39.
        SpannableString subscribeLink = new SpannableString(StringUtils.concat(text, " ", subscribe));
        subscribeLink.setSpan(subscribeSpan, text.length() + 1, subscribeLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan mUnderlineSpan = new UnderlineSpan();
        subscribeLink.setSpan(mUnderlineSpan, text.length() + 1, subscribeLink.length(), 0);
        ForegroundColorSpan spanTextColor = new ForegroundColorSpan(res.getColor(AppSettings.getThemedColorId(R.color.color_2)));
        subscribeLink.setSpan(spanTextColor, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        serverSubscribeText.setText(subscribeLink);
        // LinkMovementMethod makes the clickable span react to taps, and the transparent highlight
        // keeps a pressed link from drawing a colored box.
        serverSubscribeText.setMovementMethod(LinkMovementMethod.getInstance());
        serverSubscribeText.setHighlightColor(Color.TRANSPARENT);
        serverSubscribeText.setLinkTextColor(res.getColor(AppSettings.getThemedColorId(R.color.link)));

        // One size of 16 applies to every text view; withTextSize returns the styles object
        // carried into the next call, and the last view is sized through applyTextSize directly.
        Integer size = 16;
        AppSettings styles = temp.themes();
        styles = ViewStyler.withTextSize(styles, sourceText, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceSettingsText, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceDictText, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceLangKeyLabel, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceLangKeyValue, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceListenText, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceEngineLabel, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceEngineValue, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceWarnText, size, temp);
        styles = ViewStyler.withTextSize(styles, deviceInfoTop, size, temp);
        styles = ViewStyler.withTextSize(styles, serverInfoTop, size, temp);
        styles = ViewStyler.withTextSize(styles, serverDictText, size, temp);
        styles = ViewStyler.withTextSize(styles, serverLangKeyLabel, size, temp);
        styles = ViewStyler.withTextSize(styles, serverLangKeyValue, size, temp);
        styles = ViewStyler.withTextSize(styles, serverNameLabel, size, temp);
        styles = ViewStyler.withTextSize(styles, serverNameValue, size, temp);
        styles = ViewStyler.withTextSize(styles, serverListenText, size, temp);
        styles = ViewStyler.withTextSize(styles, serverWordCountLabel, size, temp);
        styles = ViewStyler.withTextSize(styles, serverWordCountValue, size, temp);
        styles = ViewStyler.withTextSize(styles, serverDownloadText, size, temp);
        styles = ViewStyler.withTextSize(styles, serverDeleteText, size, temp);
        styles = ViewStyler.withTextSize(styles, serverInfoText, size, temp);
        styles = ViewStyler.withTextSize(styles, serverSubscribeText, size, temp);
        styles.applyTextSize(size, serverWarnText);

        temp.styles().applyLayoutColors(activity, sourceLayout, sourceRow);
        temp.styles().applyLayoutColors(activity, deviceDictLayout, deviceDictRow);
        temp.styles().applyLayoutColors(activity, deviceLangKeyLayout, deviceLangKeyRow);
        temp.styles().applyLayoutColors(activity, deviceListenLayout, deviceListenRow);
        temp.styles().applyLayoutColors(activity, engineLayout, engineRow);
        temp.styles().applyLayoutColors(activity, serverDictLayout, serverDictRow);
        temp.styles().applyLayoutColors(activity, serverLangKeyLayout, serverLangKeyRow);
        temp.styles().applyLayoutColors(activity, serverListenLayout, serverListenRow);
        temp.styles().applyLayoutColors(activity, serverNameLayout, serverNameRow);
        temp.styles().applyLayoutColors(activity, serverWordCountLayout, serverWordCountRow);

        ViewStyler.applyBackgroundColor(R.color.color_22, res, mask);

        // These are color resource ids handed to ViewStyler, not resolved color values.
        int linkColorTag = R.color.link;
        ViewStyler.applyTextColor(linkColorTag, res, sourceText);
        ViewStyler.applyTextColor(linkColorTag, res, deviceLangKeyValue);
        ViewStyler.applyTextColor(linkColorTag, res, deviceDictText);
        int color2 = R.color.color_2;
        ViewStyler.applyTextColor(color2, res, deviceSettingsText);
        ViewStyler.applyTextColor(color2, res, deviceEngineLabel);
        int color1 = R.color.color_1;
        ViewStyler.applyTextColor(color1, res, deviceEngineValue);
        ViewStyler.applyTextColor(color2, res, deviceLangKeyLabel);
        ViewStyler.applyTextColor(color2, res, deviceListenText);
        int red = R.color.color_9;
        ViewStyler.applyTextColor(red, res, deviceWarnText);
        ViewStyler.applyTextColor(color1, res, deviceInfoTop);
        ViewStyler.applyTextColor(color1, res, serverInfoTop);
        ViewStyler.applyTextColor(linkColorTag, res, serverLangKeyValue);
        ViewStyler.applyTextColor(linkColorTag, res, serverDictText);
        ViewStyler.applyTextColor(color2, res, serverLangKeyLabel);
        ViewStyler.applyTextColor(color2, res, serverListenText);
        ViewStyler.applyTextColor(color2, res, serverNameLabel);
        ViewStyler.applyTextColor(linkColorTag, res, serverNameValue);
        ViewStyler.applyTextColor(color2, res, serverWordCountLabel);
        ViewStyler.applyTextColor(color1, res, serverWordCountValue);
        int white1 = R.color.white1;
        ViewStyler.applyTextColor(white1, res, serverDownloadText);
        ViewStyler.applyTextColor(white1, res, serverDeleteText);
        ViewStyler.applyTextColor(color2, res, serverInfoText);
        ViewStyler.applyTextColor(color2, res, serverSubscribeText);
        ViewStyler.applyTextColor(red, res, serverWarnText);

        // Resolved through the theme once and shared by all six spinner popups.
        int popupBackground = AppSettings.getThemedColorId(R.color.spinner_background);

        sourceSpinner.setPopupBackgroundResource(popupBackground);
        deviceDictSpinner.setPopupBackgroundResource(popupBackground);
        deviceLangKeySpinner.setPopupBackgroundResource(popupBackground);
        serverDictSpinner.setPopupBackgroundResource(popupBackground);
        serverLangKeySpinner.setPopupBackgroundResource(popupBackground);
        serverNameSpinner.setPopupBackgroundResource(popupBackground);

        // In a freshly inflated layout both tags are null, so both listen icons start as play; a
        // tag of 1 would show pause.
        setDeviceListenIcon(activity, deviceListenIcon.getTag() != null && deviceListenIcon.getTag().equals(1), temp);
        setServerListenIcon(activity, serverListenIcon.getTag() != null && serverListenIcon.getTag().equals(1), temp);
        View settingsView = deviceSettingsLayout;
        Drawable settIc = temp.styles().getDrawableForTheme(activity, R.drawable.ic_menu_settings_1);
        // The settings row shows the themed settings icon as its background.
        settingsView.setBackgroundDrawable(settIc);

        return v;
    }

    public final void refresh(Activity activity, AppComponent temp) {
        // Raises the loading counter and shows the mask before the TTS engine is rebuilt.
        showProgress(activity);
        // stop and shutdown release the old engine before the reference is dropped; getTtsHelper
        // then builds a fresh one.
        if (ttsHelper != null) {
            ttsHelper.stop();
            ttsHelper.shutdown();
            ttsHelper = null;
        }
        getTtsHelper(activity, temp);
        // Writes the premium state into serverSubscribeText's visibility and tag, which
        // isServerSelected and populateServerVoices read later.
        updateInfoVisibility(activity, temp);

        // Each refresh replaces the previous BillingManager with a new one bound to this panel
        // through a TaskRunnable.
        billingManager = new BillingManager(activity, new TaskRunnable(this, activity, temp, 0));
        // PanelRefreshRunnable runs after one second on the looper of the calling thread.
        new Handler().postDelayed(new PanelRefreshRunnable(
                this, activity, temp), 1000L);
    }

    public final void onActivityResult(Activity activity, int requestCode, Intent extraInfo) {
        if (extraInfo != null) {
            // Only a requestCode of -1 with a "success" extra rebuilds the source; any other value
            // or a null intent is ignored.
            if (requestCode == -1 && extraInfo.hasExtra("success")) {
                extraInfo.getIntExtra("success", 0);
                // A new DatabaseHelper and AppComponent are built here, because this callback
                // receives neither.
                DatabaseHelper helper = new DatabaseHelper(activity);
                AppComponent temp = new AppComponent();
                updateSource(activity, helper, temp);
            }
        }
    }

    public final void updateSource(Context c, DatabaseHelper helper, AppComponent temp) {
        // Clearing the cache forces loadServerVoices to query the database again for the newly
        // shown source.
        supportedVoices = null;
        CacheTable db = helper.cacheTable();
        helper.cacheTable();
        Setting settingSelectedVoiceSource = db.getVoiceSourceSetting(AppConstants.currentUserId());
        // Value 1 shows the server branch; a missing setting or any other value shows the device
        // branch.
        if (settingSelectedVoiceSource != null && settingSelectedVoiceSource.value == 1) {
            deviceSourceLayout.setVisibility(View.GONE);
            serverDictText.setTag(0);
            // defaultEnable is false here: no extra default-language entry is added, and with no
            // matching selectedVoiceId the first dictionary is selected.
            setupSpinner(c, serverDictRow, serverDictSpinner, serverDictText,
                    new VoicePackAction(this, c, helper, temp, 0), false, helper, temp);
            // populateServerVoices runs right after with the current serverVoices, and it returns
            // without changes while that list is null or empty.
            fetchServerVoices(c, helper, temp);
            populateServerVoices(c, serverVoices, helper, temp);
        } else {
            deviceSourceLayout.setVisibility(View.VISIBLE);
            serverSourceLayout.setVisibility(View.GONE);
            // populateLanguages proceeds only when this tag equals 1, so right after this reset it
            // returns false unless something has set the tag to 1 first.
            deviceDictText.setTag(0);
            setupSpinner(c, deviceDictRow, deviceDictSpinner, deviceDictText, new VoicePackAction(this, c, helper, temp, 1), true, helper, temp);
            populateLanguages(c, helper, temp);
            // getTtsHelper never returns null, but its engine may be; with no engine the engine
            // name is cleared.
            TextToSpeech tts = getTtsHelper(c, temp).tts;
            deviceEngineValue.setText(tts == null ? null : tts.getDefaultEngine());
        }
    }

    public final void setupSpinner(Context c, RelativeLayout row, Spinner spinner, TextView textDict, Action dictAction, boolean defaultEnable, DatabaseHelper helper, AppComponent temp) {
        // The dictionary list order defines spinner positions; getSelectedVoice reads the same
        // list by position, so both must come from dictionaryTable in the same order.
        ArrayList dictionaries = helper.dictionaryTable().getDictionaries();
        // With no dictionaries the spinner keeps its previous adapter and listener.
        if (dictionaries == null || dictionaries.size() == 0)
            return;

        // Язык по умолчанию добавляется в конец, если ни один словарь его не использует
        Language defLang = null;
        // Only the device branch may add the default language as an extra entry.
        if (defaultEnable) {
            Language currentLanguage = temp.languages().getDefaultLanguage(c);
            boolean found = false;
            if (currentLanguage != null) {
                for (Object de : dictionaries) {
                    if (((DictionaryEntry) de).getLanguage(temp).equals(currentLanguage)) {
                        found = true;
                        break;
                    }
                }
            }
            // A null default language also leaves defLang null, so no extra entry is added.
            if (!found)
                defLang = currentLanguage;
        }

        // Example: three dictionaries whose languages differ from the default one give r = 4, and
        // names[3] holds the default language title; that position has no dictionary, so
        // getSelectedVoice returns null for it.
        int r = dictionaries.size() + (defLang == null ? 0 : 1);
        String[] names = new String[r];
        int dictPos = -1;
        for (int i = 0; i < dictionaries.size(); i++) {
            // Compares against the stored id; when none matches, dictPos stays -1.
            if (selectedVoiceId != null && ((DictionaryEntry) dictionaries.get(i)).id == selectedVoiceId.longValue())
                dictPos = i;
            Language lang = ((DictionaryEntry) dictionaries.get(i)).getLanguage(temp);
            Resources r2 = c.getResources();
            names[i] = r2.getString(lang.titleRes);
        }

        // The last slot is filled only when room for it was reserved above.
        if (defLang != null)
            names[names.length - 1] = c.getResources().getString(defLang.titleRes);
        //если выбран сервер и словарь не найден, выбираем первый
        if (dictPos < 0 && !defaultEnable)
            dictPos = 0;

        SpinnerAdapter2 adapter = new SpinnerAdapter2(c, names, temp);
        adapter.setItemPadding(AppConstants.itemPadding, 0, AppConstants.itemPadding, 0);
        adapter.textSize = 16;
        adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        spinner.setAdapter(adapter);
        // The listener receives the same names and dictionary list the adapter was built from,
        // plus the text view and action for this branch.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, names, textDict, dictionaries, dictAction, 1));
        row.setOnClickListener(new ClickDispatcher(spinner, 17));

        if (dictPos > -1)
            spinner.setSelection(dictPos);
    }

    public final List loadServerVoices(long dictionaryId, DatabaseHelper helper) {
        // The cached list is returned for any dictionaryId until updateSource clears it.
        if (supportedVoices != null)
            return supportedVoices;
        VoiceWordTable voiceWordTable = helper.voiceTable();
        Long userId = AppConstants.currentUserId();
        // open and close bracket the query, and the finally block closes the table even when the
        // query throws.
        voiceWordTable.open();
        ArrayList list;
        try {
            list = null;
            // Rows are limited to this dictionary id and to the filter the table builds for the
            // current user; dictionaryId is a long, so its part of the clause holds only digits.
            Cursor c = DatabaseHelper.database.query("VoiceSupp", voiceWordTable.columns,
                    "d_id=" + dictionaryId + " AND " + voiceWordTable.userFilter(null, userId),
                    null, null, null, null);
            // A null cursor leaves list null, so nothing is cached and the next call queries
            // again.
            if (c != null) {
                list = new ArrayList();
                while (c.moveToNext()) {
                    VoiceSupport vs = VoiceWordTable.readVoiceSupp(c);
                    // Rows that readVoiceSupp cannot turn into an entry are skipped.
                    if (vs != null)
                        list.add(vs);
                }
                c.close();
            }
        } finally {
            voiceWordTable.close();
        }
        supportedVoices = list;

        // Оставляем только голоса, для которых уже есть загруженные слова
        if (supportedVoices != null) {
            ArrayList temp = new ArrayList();
            for (Object s : supportedVoices) {
                // Example: three rows with downloaded counts 0, 5 and 2 leave two voices in the
                // cache; each row costs one countDownloaded call.
                if (helper.voiceFileTable().countDownloaded(((VoiceSupport) s).id) > 0)
                    temp.add(s);
            }
            supportedVoices = temp;
        }

        return supportedVoices;
    }

    public final void fetchServerVoices(Context c, DatabaseHelper helper, AppComponent temp) {
        // Both the reuse path and the fetch path hand their voices to this LetterFilter; the
        // subscribe task runs at once when there is nothing to ask for, or is passed to the runner
        // as a fallback.
        LetterFilter deferredTask = new LetterFilter(c, helper, temp, this);
        DeferredTask subscribeDeferredTask = new DeferredTask(this, c, temp, 0);
        //старые данные
        if (serverVoices != null && serverVoices.size() > 0) {
            // A non-empty list from an earlier fetch is passed on directly and no request is made.
            deferredTask.updateLetterList(serverVoices);
        } else {
            ArrayList dictionaries = helper.dictionaryTable().getDictionaries();
            // The HashSet keeps each language key once even when several dictionaries share it,
            // and its order is not fixed.
            HashSet languages = new HashSet();
            if (dictionaries != null) {
                for (Object de : dictionaries)
                    languages.add(((DictionaryEntry) de).getLanguage(temp).langKey);
            }
            // With no dictionaries or no language keys the subscribe task runs at once and no
            // progress is shown.
            if (languages.size() == 0) {
                subscribeDeferredTask.execute();
            } else {
                // Progress is shown only on the fetch path, adding one to loadingCount.
                showProgress(c);
                Object lock = FetchVoicesTask.lock;
                ArrayList languageList = new ArrayList(languages);
                FilterBinding binding = new FilterBinding(this, deferredTask);
                // The task gets a host bound to the LetterFilter and a fallback runner that wraps
                // the subscribe task.
                DeferredTaskRunner runner = new DeferredTaskRunner(3, this, subscribeDeferredTask);
                FetchVoicesTask task = new FetchVoicesTask();
                task.context = c;
                task.host = binding;
                task.fallback = runner;
                task.store = temp;
                // Языки передаются одной строкой через "#"
                StringBuilder builder = new StringBuilder();
                for (Object o : languageList) {
                    String lang = (String) o;
                    String trimmed = lang != null ? lang.trim() : null;
                    // Example: keys " en", "de" and "" give "en#de", in set order; blank and null
                    // keys are dropped, and when none remain the query is null.
                    if (trimmed != null && !trimmed.isEmpty()) {
                        if (builder.length() > 0)
                            builder.append("#");
                        builder.append(trimmed);
                    }
                }
                task.query = builder.length() > 0 ? builder.toString() : null;
                // The array passed to execute is empty; the languages travel in the query field.
                task.execute(new String[0]);
            }
        }
    }

    public final void populateServerVoices(Context c, List voicesOriginal, DatabaseHelper helper, AppComponent temp) {
        boolean plenty;
        // The dictionary comes from the server dictionary spinner position; when there is none the
        // whole update is skipped.
        DictionaryEntry voice = getSelectedVoice(serverDictSpinner, helper);
        if (voice != null) {
            String langKey = (String) serverLangKeySpinner.getSelectedItem();
            // The key is trimmed and lowercased; a null or empty key, or an empty voice list, ends
            // the method before any view changes.
            langKey = langKey == null ? null : langKey.trim().toLowerCase();
            if (langKey == null || langKey.isEmpty())
                return;
            if (voicesOriginal == null || voicesOriginal.size() == 0)
                return;
            HashSet vs = new HashSet();
            for (Object o : voicesOriginal) {
                VoiceSupportCache voiceS = (VoiceSupportCache) o;
                // A prefix match: the key "en" keeps voices coded "en-US" and "en-GB", compared in
                // lower case.
                if (voiceS.langCode.toLowerCase().startsWith(langKey))
                    vs.add(voiceS);
            }

            // The set has already dropped entries that are equal by equals; the copy allows
            // sorting and access by index.
            ArrayList voiceSupps = new ArrayList(vs);
            plenty = voiceSupps.size() > 0;
            // Listen and word count rows grow when at least one voice matched and collapse
            // otherwise; the download row is only ever collapsed here, never expanded.
            animateHeight(serverListenLayout, plenty);
            plenty = voiceSupps.size() > 0;
            animateHeight(serverWordCountLayout, plenty);
            plenty = voiceSupps.size() >= 1;//хотя бы одно есть
            if (!plenty) {
                animateHeight(serverDownloadRow, false);
            }
            plenty = voiceSupps.size() > 0;
            animateFade(serverInfoText, plenty);
            // The subscribe hint is faded only when the premium tag is not 1, since
            // updateInfoVisibility already hid it for subscribers.
            if (!isServerSelected()) {
                plenty = voiceSupps.size() > 0;
                animateFade(serverSubscribeText, plenty);
            }
            plenty = voiceSupps.size() == 0;
            // The warning fades in only when no voice matched.
            animateFade(serverWarnText, plenty);

            // Without voices nothing below runs, so the name spinner keeps its previous adapter.
            if (voiceSupps.size() == 0)
                return;
            // Sorting comes before names, highlight flags and the adapter's extras are built, so
            // index id means the same voice in all three.
            Collections.sort(voiceSupps, new SortComparator(12));

            CacheTable cacheTable = helper.cacheTable();
            helper.cacheTable();
            // Setting kind 35 is stored per dictionary and user; without it no saved voice is
            // matched and the first entry stays selected.
            Setting settingSelectedVoice = cacheTable.getSetting(35,
                    voice.id, AppConstants.currentUserId());
            AppSettingsReader reader = settingSelectedVoice == null ? null : new AppSettingsReader(settingSelectedVoice);

            // Downloaded voices for this dictionary, taken from the cache when it is filled.
            List supportList = loadServerVoices(voice.id, helper);

            String[] names = new String[voiceSupps.size()];
            boolean[] highlighted = new boolean[voiceSupps.size()];
            int currentSelectedId = 0;
            for (int id = 0; id < voiceSupps.size(); id++) {
                VoiceSupportCache vsc = (VoiceSupportCache) voiceSupps.get(id);

                // A null gender or type code becomes -1 and leaves the enum null, so that part is
                // left out of the label.
                int genderCode = vsc.ssmlGender == null ? -1 : vsc.ssmlGender;
                Gender gender = null;
                if (genderCode >= 0) {
                    for (Gender g : Gender.values()) {
                        if (genderCode == g.code) {
                            gender = g;
                            break;
                        }
                    }
                }

                int typecode = vsc.type == null ? -1 : vsc.type;
                VoiceType type = null;
                if (typecode >= 0) {
                    for (VoiceType t : VoiceType.values()) {
                        if (typecode == t.code) {
                            type = t;
                            break;
                        }
                    }
                }

                int letterCode = vsc.nameKind == null ? -1 : vsc.nameKind;
                int nameKind = 0;
                if (letterCode >= 0) {
                    // Only codes listed by EnumOrdinals.values(26) are kept; any other code leaves
                    // nameKind at 0 and adds no letter.
                    for (int t : EnumOrdinals.values(26)) {
                        if (letterCode == t) {
                            nameKind = t;
                            break;
                        }
                    }
                }

                StringBuilder sb = new StringBuilder();

                // Codes 1 to 26 map to the letters A to Z in order; for example 3 gives "C".
                if (nameKind != 0) {
                    String symbol;
                    switch (nameKind) {
                        case 1:
                            symbol = "A";
                            break;
                        case 2:
                            symbol = "B";
                            break;
                        case 3:
                            symbol = "C";
                            break;
                        case 4:
                            symbol = "D";
                            break;
                        case 5:
                            symbol = "E";
                            break;
                        case 6:
                            symbol = "F";
                            break;
                        case 7:
                            symbol = "G";
                            break;
                        case 8:
                            symbol = "H";
                            break;
                        case 9:
                            symbol = "I";
                            break;
                        case 10:
                            symbol = "J";
                            break;
                        case 11:
                            symbol = "K";
                            break;
                        case 12:
                            symbol = "L";
                            break;
                        case 13:
                            symbol = "M";
                            break;
                        case 14:
                            symbol = "N";
                            break;
                        case 15:
                            symbol = "O";
                            break;
                        case 16:
                            symbol = "P";
                            break;
                        case 17:
                            symbol = "Q";
                            break;
                        case 18:
                            symbol = "R";
                            break;
                        case 19:
                            symbol = "S";
                            break;
                        case 20:
                            symbol = "T";
                            break;
                        case 21:
                            symbol = "U";
                            break;
                        case 22:
                            symbol = "V";
                            break;
                        case 23:
                            symbol = "W";
                            break;
                        case 24:
                            symbol = "X";
                            break;
                        case 25:
                            symbol = "Y";
                            break;
                        case 26:
                            symbol = "Z";
                            break;
                        default:
                            throw null;
                    }
                    sb.append(symbol);
                }
                // Parts are joined with " - "; for example nameKind 3, a MALE gender and a WAVENET
                // type give "C - " plus the male string, " - " and the improved string. Any
                // non-null gender other than MALE shows the female string.
                if (gender != null) {
                    if (sb.length() > 0)
                        sb.append(" - ");
                    Resources r = c.getResources();
                    sb.append(r.getString(gender == Gender.MALE ?
                            R.string.male : R.string.female));
                }
                // Any non-null type other than WAVENET shows the standard string.
                if (type != null) {
                    if (sb.length() > 0)
                        sb.append(" - ");
                    sb.append(c.getResources().getString(type == VoiceType.WAVENET ?
                            R.string.improved : R.string.standard));
                }

                names[id] = sb.toString();

                // Выбираем голос, сохранённый в настройках
                if (reader != null) {
                    // The saved setting holds the type in value and the gender and name kind in
                    // fields of their own; null fields count as 0, as null codes on the voice do.
                    int ttype = reader.value;
                    reader.load();
                    int tgender;
                    if (reader.ssmlGender != null) {
                        reader.load();
                        tgender = reader.ssmlGender;
                    } else {
                        tgender = 0;
                    }
                    reader.load();
                    int tname;
                    if (reader.nameKind != null) {
                        reader.load();
                        tname = reader.nameKind;
                    } else {
                        tname = 0;
                    }

                    int type2 = vsc.type != null ? vsc.type.intValue() : 0;
                    int gender2 = vsc.ssmlGender != null ? vsc.ssmlGender.intValue() : 0;
                    int name2 = vsc.nameKind != null ? vsc.nameKind.intValue() : 0;
                    // All three codes must match; when several voices match, the index of the last
                    // one is kept.
                    if (ttype == type2 && tgender == gender2 && tname == name2)
                        currentSelectedId = id;
                }

                // Отмечаем голоса, которые уже загружены
                boolean found = false;
                if (supportList != null) {
                    for (Object vs3 : supportList) {
                        VoiceSupport vs2 = (VoiceSupport) vs3;
                        // A voice counts as downloaded when a cached entry for this dictionary has
                        // the same type, gender and name kind, null read as 0, and a language code
                        // equal ignoring case and surrounding spaces.
                        if (vs2.dictionaryId == voice.id) {
                            int voiceTypeB = vs2.type != null ? vs2.type : 0;
                            int voiceTypeA = vsc.type != null ? vsc.type : 0;
                            if (voiceTypeB == voiceTypeA) {
                                int voiceGenderB = vs2.ssmlGender != null ? vs2.ssmlGender : 0;
                                int voiceGenderA = vsc.ssmlGender != null ? vsc.ssmlGender : 0;
                                if (voiceGenderB == voiceGenderA) {
                                    int voiceNameKindB = vs2.nameKind != null ? vs2.nameKind : 0;
                                    int voiceNameKindA = vsc.nameKind != null ? vsc.nameKind : 0;
                                    if (voiceNameKindB == voiceNameKindA) {
                                        String voiceLangA = vs2.langCode != null ? vs2.langCode.trim() : "";
                                        if (voiceLangA.equalsIgnoreCase(vsc.langCode.trim())) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                plenty = found;
                // Entries flagged here are drawn in color_7 by the adapter below.
                highlighted[id] = plenty;
            }

            SpinnerAdapter2 adapter = new SpinnerAdapter2(c, names, temp);
            adapter.setItemPadding(AppConstants.itemPadding, 0, AppConstants.itemPadding, 0);
            adapter.textSize = 16;
            adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            // extras holds the sorted voices in the same order as names, and
            // getSelectedServerVoice reads a voice back from it by position.
            adapter.extras = voiceSupps;
            adapter.highlighted = highlighted;
            adapter.highlightColor = R.color.color_7;
            serverNameSpinner.setAdapter(adapter);
            serverNameSpinner.setOnItemSelectedListener(new SelectionListener(c, helper, temp, this));
            // Example: with no saved setting currentSelectedId stays 0 and the first sorted voice
            // is selected.
            serverNameSpinner.setSelection(currentSelectedId);
        }
    }

    public final long saveVoiceSupport(DatabaseHelper helper) {
        // Both the selected dictionary and the selected server voice are needed; if either is
        // missing the method returns 0.
        DictionaryEntry voice = getSelectedVoice(serverDictSpinner, helper);
        if (voice != null) {
            VoiceSupportCache vs = getSelectedServerVoice();
            if (vs != null) {
                VoiceWordTable w = helper.voiceTable();
                Long userId = AppConstants.currentUserId();
                // An existing row for this user, dictionary, language and the three codes is
                // reused, so repeated calls do not add duplicates.
                BaseEntity voiceSuppSelected = w.findVoiceSupp(
                        userId,
                        voice.id,
                        vs.langCode,
                        vs.type,
                        vs.ssmlGender,
                        vs.nameKind
                );

                if (voiceSuppSelected != null)
                    return voiceSuppSelected.id;

                VoiceSupport supp = new VoiceSupport();
                // Null codes are stored as 0, the same way populateServerVoices reads them.
                supp.type = vs.type != null ? vs.type.intValue() : 0;
                supp.nameKind = vs.nameKind != null ? vs.nameKind.intValue() : 0;
                supp.ssmlGender = vs.ssmlGender != null ? vs.ssmlGender.intValue() : 0;
                supp.langCode = vs.langCode;
                supp.dictionaryId = voice.id;
                supp.userId = userId;

                // A row needs a positive dictionary id and a non-blank language code; otherwise
                // nothing is written and 0 is returned.
                if (supp.dictionaryId > 0L && supp.langCode != null && !supp.langCode.trim().isEmpty()) {
                    w.open();
                    try {
                        ContentValues values = VoiceWordTable.voiceSuppToValues(supp);
                        // The id reported by the database insert is returned as it is.
                        long id = DatabaseHelper.database.insert("VoiceSupp", null, values);
                        return id;
                    } finally {
                        w.close();
                    }
                }
            }
        }
        return 0L;
    }

    public static DictionaryEntry getSelectedVoice(Spinner dictSpinner, DatabaseHelper helper) {
        ArrayList entries = helper.dictionaryTable().getDictionaries();
        // The position maps to the same index in the dictionary list; with three dictionaries,
        // position 3, the appended default language, or -1, no selection, returns null.
        int currentSelected = dictSpinner.getSelectedItemPosition();

        if (entries != null && currentSelected >= 0 && currentSelected < entries.size())
            return (DictionaryEntry) entries.get(currentSelected);

        return null;
    }

    public final VoiceSupportCache getSelectedServerVoice() {
        SpinnerAdapter adapter = serverNameSpinner.getAdapter();
        // The adapter is cast to SpinnerAdapter2, the type of every adapter this class sets.
        SpinnerAdapter2 adapter2 = adapter != null ? (SpinnerAdapter2) serverNameSpinner.getAdapter() : null;
        if (adapter2 != null && serverNameSpinner.getSelectedItemPosition() >= 0 && serverNameSpinner.getSelectedItemPosition() < adapter2.getCount()) {
            int position = serverNameSpinner.getSelectedItemPosition();
            // extras is checked on its own because an adapter can have names without extras, as
            // those built in setupSpinner do.
            VoiceSupportCache voice = adapter2.extras != null && position >= 0 && position < adapter2.extras.size() ?
                    (VoiceSupportCache) adapter2.extras.get(position) : null;
            return voice;
        } else {
            return null;
        }
    }

    /**
     * A tag of 1 means the pause icon is showing; createView reads the tag back with
     * getTag().equals(1).
     */
    public final void setDeviceListenIcon(Context c, boolean play, AppComponent temp) {
        View icon = deviceListenIcon;
        AppSettings styleManager = temp.styles();
        icon.setBackgroundDrawable(
                styleManager.getDrawableForTheme(c, play ? R.drawable.ic_menu_pause : R.drawable.ic_menu_play)
        );
        // Stored as an Integer, so equals(1) matches it.
        deviceListenIcon.setTag(play ? 1 : 0);
    }

    public final void setServerListenIcon(Context c, boolean play, AppComponent temp) {
        View icon = serverListenIcon;
        AppSettings styleManager = temp.styles();
        icon.setBackgroundDrawable(
                styleManager.getDrawableForTheme(c, play ? R.drawable.ic_menu_pause : R.drawable.ic_menu_play));
        serverListenIcon.setTag(play ? 1 : 0);
    }

    public final void showProgress(Context c) {
        // Before createView has run there is no mask, and the call does not count toward
        // loadingCount.
        if (mask == null) {
            return;
        }
        loadingCount++;
        // The rotation restarts from the beginning on each call.
        Animation anim = AnimationUtils.loadAnimation(c, R.anim.rotate);
        progressIcon.clearAnimation();
        progressIcon.startAnimation(anim);
        mask.setVisibility(View.VISIBLE);
        // Any earlier timeout is cancelled so only the newest ten-second one is pending.
        if (timeoutHandler != null && timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        timeoutHandler = new Handler();
        Runnable r = new RefreshRunnable(this, 1);
        // If hideProgress has not brought the count to zero within 10000 ms, RefreshRunnable runs
        // with this panel.
        timeoutHandler.postDelayed(r, 10000L);
    }

    public final void hideProgress() {
        // Example: two showProgress calls and one hideProgress leave the count at 1 and the mask
        // visible; a second hideProgress brings it to 0 and hides it. Extra calls never push the
        // count below zero.
        loadingCount = loadingCount - 1;
        if (loadingCount < 0)
            loadingCount = 0;
        if (loadingCount <= 0) {
            if (mask != null && mask.getVisibility() == View.VISIBLE) {
                progressIcon.clearAnimation();
                mask.setVisibility(View.GONE);
            }

            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(0);
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        }
    }

    public final void startRefreshTimer(final Context c, final AppComponent temp) {
        // Returns while a timer exists, so at most one timer runs per panel.
        if (refreshTimer != null)
            return;
        refreshTask = new RefreshTask(2, this, c, temp);
        refreshTimer = new Timer();
        // The first run comes after one second and then every second, on the Timer's own
        // background thread rather than the UI thread.
        refreshTimer.schedule(new HandlerTimerTask(this, 1), 1000L, 1000L);
    }

    public final boolean populateLanguages(Context c, DatabaseHelper helper, AppComponent temp) {
        boolean plenty;

        // Without a selected dictionary entry nothing is rebuilt and false is returned.
        Object source = deviceDictSpinner.getSelectedItem();
        if (source == null)
            return false;

        String dictName = null;
        String deviceDictKey = null;

        // Proceeds only when the dictionary text tag is 1; updateSource sets it to 0 before
        // calling here.
        if (deviceDictText.getText() != null && deviceDictText.getTag() != null && deviceDictText.getTag().equals(1)) {
            DictionaryEntry currentDict = getSelectedVoice(deviceDictSpinner, helper);
            if (currentDict != null) {
                // A blank dictionary name becomes null.
                dictName = currentDict.dictName != null && !currentDict.dictName.trim().isEmpty() ?
                        currentDict.dictName.trim() : null;
                deviceDictKey = currentDict.getLanguage(temp).langKey;
            } else {
                String langKeyDevice = null;
                String langKeyDict = null;

                temp.languages();
                // With no dictionary at this position, dictName comes from the stored preference
                // string when present, else from the default language key, and that key is the one
                // moved to the front below.
                SharedPreferences settings = c.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
                langKeyDevice = settings.getString("LALK", null);
                Language defLang = temp.languages().getDefaultLanguage(c);
                langKeyDict = defLang != null ? defLang.langKey : null;

                dictName = langKeyDevice != null ? langKeyDevice : langKeyDict;
                deviceDictKey = langKeyDict;
            }

            Locale[] voiceLocaleList = Locale.getAvailableLocales();
            HashSet voiceLocaleListActive = new HashSet();
            // dictName, lowercased, is what the preselected entry is matched against;
            // deviceDictKey, lowercased, is the prefix that locales must start with.
            String deviceDictKeyL = dictName != null ? dictName.toLowerCase() : null;
            String dictNameL = deviceDictKey != null ? deviceDictKey.toLowerCase() : null;

            for (Locale locale : voiceLocaleList) {
                if (locale != null) {
                    // With no key every available locale is tried; with the key "en", "en",
                    // "en_US" and "en_GB" are tried but "de_DE" is not.
                    if (dictNameL == null || locale.toString().toLowerCase().startsWith(dictNameL)) {
                        // Called once per locale, but it returns the same helper each time.
                        TtsHelper ttsHelper = getTtsHelper(c, temp);
                        int result = -1;
                        try {
                            TextToSpeech tts = ttsHelper.tts;
                            if (tts != null)
                                result = tts.isLanguageAvailable(locale);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        boolean hasVariant = locale.getVariant().length() > 0;
                        boolean hasCountry = locale.getCountry().length() > 0;
                        // A locale is kept only when the engine's answer fits its exact shape:
                        // "en" needs LANG_AVAILABLE, "en_US" needs LANG_COUNTRY_AVAILABLE, and any
                        // locale passes with LANG_COUNTRY_VAR_AVAILABLE. So "en_US" answered with
                        // LANG_AVAILABLE is dropped, since only the language is supported.
                        boolean cond = !hasVariant && !hasCountry && result == TextToSpeech.LANG_AVAILABLE;//язык
                        boolean cond1 = !hasVariant && hasCountry && result == TextToSpeech.LANG_COUNTRY_AVAILABLE;//язык_страна
                        boolean cond2 = result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
                        if (cond || cond1 || cond2) {
                            voiceLocaleListActive.add(locale.toString());
                        }
                    }
                }
            }

            // Counted before the reordering below, so it equals the number of distinct locales
            // found.
            int beyondIndex = voiceLocaleListActive.size();
            ArrayList voiceLocaleListActiveList = new ArrayList();
            // The dictionary's own key goes first when it appears among the locale strings; the
            // rest follow in set order.
            if (voiceLocaleListActive.contains(deviceDictKey)) {
                voiceLocaleListActive.remove(deviceDictKey);
                voiceLocaleListActiveList.add(deviceDictKey);
            }
            voiceLocaleListActiveList.addAll(voiceLocaleListActive);
            int selLang = 0;
            // Selects the first entry equal to dictName ignoring case; with no match position 0 is
            // selected.
            if (deviceDictKeyL != null) {
                for (int i = 0; i < voiceLocaleListActiveList.size(); i++) {
                    String lang = (String) voiceLocaleListActiveList.get(i);
                    if (deviceDictKeyL.equals(lang.toLowerCase())) {
                        selLang = i;
                        break;
                    }
                }
            }
            // The listen and language rows expand when at least one locale was found, and the
            // warning fades in when none was.
            animateHeight(deviceListenLayout, voiceLocaleListActiveList.size() > 0);
            animateHeight(deviceLangKeyLayout, voiceLocaleListActiveList.size() > 0);
            animateFade(deviceWarnLayout, voiceLocaleListActiveList.size() == 0);

            SpinnerAdapter2 adapter = new SpinnerAdapter2(c, voiceLocaleListActiveList.toArray(), temp);
            adapter.setItemPadding(AppConstants.itemPadding, 0, AppConstants.itemPadding, 0);
            adapter.textSize = 16;
            adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            adapter.beyondIndex = beyondIndex;
            deviceLangKeySpinner.setAdapter(adapter);
            deviceLangKeySpinner.setOnItemSelectedListener(new SettingsItemListener(this, voiceLocaleListActiveList, currentDict, temp, c, helper));
            // The value text is cleared before the new selection is applied.
            deviceLangKeyValue.setText(null);
            deviceLangKeySpinner.setSelection(selLang);

            plenty = voiceLocaleListActiveList.size() > 0;
        } else {
            plenty = false;
        }
        return plenty;
    }

    public final boolean isServerSelected() {
        // The tag is written by updateInfoVisibility as 1 when a premium purchase is active, so
        // this returns true only after that method found one.
        return serverSubscribeText.getTag() != null && serverSubscribeText.getTag().equals(1);
    }

    public final void updateInfoVisibility(Context c, AppComponent temp) {
        boolean isBillingOrMaterial = AppConstants.billingEnabled;
        boolean isSubscribed = temp.purchases().isPremiumActive(c);
        // Subscribers get the hint hidden and transparent with tag 1; others see it opaque with
        // tag 0.
        serverSubscribeText.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
        serverSubscribeText.setAlpha(isSubscribed ? 0 : 1);
        serverSubscribeText.setTag(isSubscribed ? 1 : 0);
    }

    public static void animateHeight(final ViewGroup targetView, final boolean maximize) {
        if (targetView == null)
            return;
        // Alpha stands for the current state: a view with alpha above 0 is not expanded again, and
        // a transparent one is not collapsed again.
        if (maximize && targetView.getAlpha() > 0 || !maximize && targetView.getAlpha() <= 0)
            return;

        ViewGroup.LayoutParams lpMarginLayoutParams = targetView.getLayoutParams();
        int lay_height;
        if (maximize) {
            // Expanding starts visible, transparent and 0 high and grows to
            // AppConstants.rowHeight; collapsing starts from the current measured height with
            // alpha 1.
            lay_height = AppConstants.rowHeight;
            lpMarginLayoutParams.height = 0;
            targetView.setAlpha(0);
            targetView.setVisibility(View.VISIBLE);
            targetView.setLayoutParams(lpMarginLayoutParams);
        } else {
            lay_height = targetView.getHeight();
            targetView.setAlpha(1);
        }

        Animation anim = new ExpandCollapseAnimation(maximize, lpMarginLayoutParams, lay_height, targetView);
        // Both directions last 200 ms.
        anim.setDuration(200L);
        targetView.startAnimation(anim);
    }

    public static void animateFade(final View targetView, final boolean show) {
        if (targetView == null)
            return;
        // Same rule as animateHeight: a view with alpha above 0 is not shown again, and a
        // transparent one is not hidden again.
        if (show && targetView.getAlpha() > 0 || !show && targetView.getAlpha() <= 0)
            return;

        if (show) {
            targetView.setAlpha(0);
            targetView.setVisibility(View.VISIBLE);
        } else {
            targetView.setAlpha(1);
        }

        Animation animationFade = new FadeAnimation(targetView, show);
        animationFade.setDuration(200L);
        targetView.startAnimation(animationFade);
    }

    public final TtsHelper getTtsHelper(Context c, AppComponent temp) {
        // Builds one helper on first use; refresh is the only method here that discards it.
        if (ttsHelper == null)
            ttsHelper = new TtsHelper(c, temp, 0);

        return ttsHelper;
    }

    public static int[] countVoiceStats(long dictionaryId, VoiceSupportCache vsc, DatabaseHelper helper) {
        int wordCount = helper.wordTable().countWords(dictionaryId);
        VoiceWordTable voiceTable = helper.voiceTable();
        // The same lookup as saveVoiceSupport; without a matching row the downloaded count is 0.
        BaseEntity voiceSupp = voiceTable.findVoiceSupp(AppConstants.currentUserId(),
                dictionaryId,
                vsc.langCode,
                vsc.type,
                vsc.ssmlGender,
                vsc.nameKind);
        int downloadedCount = voiceSupp != null ? helper.voiceFileTable().countDownloaded(voiceSupp.id) : 0;

        // Index 0 is the dictionary's word count and index 1 the downloaded count; for example 120
        // words with 45 downloaded give {120, 45}.
        return new int[]{wordCount, downloadedCount};
    }
}
