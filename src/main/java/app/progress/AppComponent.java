/*
 * Serves as a shared registry of helper objects. Each helper has one field and one builder getter
 * that creates it on the first call and caches it. Dozens of one-line alias getters forward to
 * that builder, so every alias of a group returns the same instance for the component's lifetime.
 * Most helpers receive this component in their constructor and can reach each other through it;
 * AppConfig, VoicePlayer, AccountHelper and EntityHelper are built without it. The component also
 * holds plain slots for dialog and training state that callers fill and clear themselves.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;

import app.dialog.DialogHelper;
import app.listeners.AppSettings;

/**
 * The bag of helper objects that screens, listeners and tasks share. Each helper is built on
 * first use and given this component; the many getter names are aliases of one another, each
 * group returning the same object.
 */
public class AppComponent
{
    /** Built on first use by FlashcardView and ServerSyncTask2 themselves. */
    public AppSettings sharedSettings;
    /**
     * Not touched by getSettings, which caches its instance in settings. Code that reads
     * appSettings directly gets whatever was assigned to it, possibly null.
     */
    public AppSettings appSettings;

    /** Dialog and state slots that screens clear when they close a dialog or a training. */
    public Object activeDialog;
    /**
     * These slots are typed Object and never filled by this class. Each reader must cast to
     * whatever its writer stored.
     */
    public Object currentDialog;
    public Object lastDialog;
    public Object shownDialog;
    public Object pendingDialog;
    public Object pendingAction;
    /**
     * Like the dialog slots, it is plain storage: nothing here resets it, so a screen that leaves
     * a training must clear it itself.
     */
    public Object trainingState;

    /**
     * The cache behind getSettings and all its aliases. It is public, so a value assigned before
     * the first call is returned as it is and no new one is built.
     */
    public AppSettings settings;
    /**
     * Each of these fields caches one helper for its builder getter. They are public, so a caller
     * can swap a helper, and every alias of that group then returns the replacement.
     */
    public DialogHelper dialogs;
    public WordHelper words;
    public TextHelper textHelper;
    public UiHelper uiHelper;
    public AppConfig config;
    public PairAnimator animator;
    public PermissionRequester permissionRequester;
    public VoicePlayer voicePlayer;
    /**
     * Rebuilt by getSpeaker whenever this field or its tts is null.
     */
    public TtsHelper speaker;
    public AccountHelper accountHelper;
    public EntityHelper entityHelper;
    public Starter starter;
    public PreferenceHelper preferenceHelper;
    public FileHelper fileHelper;

    /** ExportClickListener reads the component back through getContainer().value. */
    public final Object value = this;

    /**
     * Builds nothing up front; each helper appears on the first call of its group.
     */
    public AppComponent()
    {
    }

    // ---- AppSettings

    public final AppSettings getSettings()
    {
        // The null check makes creation lazy. Whichever alias is called first, for example
        // prefs(), builds the AppSettings, and every later call through any alias returns that
        // object.
        if (settings == null)
        {
            settings = new AppSettings(this);
        }
        return settings;
    }

    /**
     * Every line down to the DialogHelper group forwards to getSettings, so all return the same
     * AppSettings whatever the name says. For example, getUiHelper gives this AppSettings, while
     * the UiHelper comes from ui().
     */
    public final AppSettings settings() { return getSettings(); }
    public final AppSettings getAppSettings() { return getSettings(); }
    public final AppSettings getThemeSettings() { return getSettings(); }
    public final AppSettings display() { return getSettings(); }
    public final AppSettings theme() { return getSettings(); }
    public final AppSettings getTextSettings() { return getSettings(); }
    public final AppSettings layout() { return getSettings(); }
    public final AppSettings getViewTools() { return getSettings(); }
    public final AppSettings getLayoutSettings() { return getSettings(); }
    public final AppSettings getDisplaySettings() { return getSettings(); }
    public final AppSettings getPreferences() { return getSettings(); }
    public final AppSettings layoutSettings() { return getSettings(); }
    public final AppSettings getThemeTools() { return getSettings(); }
    public final AppSettings getLocaleSettings() { return getSettings(); }
    public final AppSettings getTextTools() { return getSettings(); }
    public final AppSettings getStorageSettings() { return getSettings(); }
    public final AppSettings getThemeUtils() { return getSettings(); }
    public final AppSettings strings() { return getSettings(); }
    public final AppSettings getUiUtils() { return getSettings(); }
    public final AppSettings getLanguageSettings() { return getSettings(); }
    public final AppSettings getUiHelper() { return getSettings(); }
    public final AppSettings uiSettings() { return getSettings(); }
    public final AppSettings themes() { return getSettings(); }
    public final AppSettings appSettings() { return getSettings(); }
    public final AppSettings getDrawables() { return getSettings(); }
    public final AppSettings getPrimarySettings() { return getSettings(); }
    public final AppSettings prefs() { return getSettings(); }
    public final AppSettings getDialogSettings() { return getSettings(); }
    public final AppSettings soundSettings() { return getSettings(); }
    public final AppSettings themeSettings() { return getSettings(); }
    public final AppSettings getColorSettings() { return getSettings(); }
    public final AppSettings getInputBinder() { return getSettings(); }
    public final AppSettings textSettings() { return getSettings(); }
    public final AppSettings getFlags() { return getSettings(); }
    public final AppSettings textMatcher() { return getSettings(); }
    public final AppSettings inputSettings() { return getSettings(); }
    public final AppSettings getPermissionHelper() { return getSettings(); }
    public final AppSettings getSettingsProvider() { return getSettings(); }
    public final AppSettings getSystemSettings() { return getSettings(); }
    public final AppSettings getSearchBinder() { return getSettings(); }
    public final AppSettings getViewSettings() { return getSettings(); }
    public final AppSettings colors() { return getSettings(); }
    public final AppSettings getSettingsHelper() { return getSettings(); }
    public final AppSettings getColors() { return getSettings(); }
    public final AppSettings clipboard() { return getSettings(); }
    public final AppSettings getLanguageSource() { return getSettings(); }
    public final AppSettings inputHelper() { return getSettings(); }
    public final AppSettings getPreferenceSettings() { return getSettings(); }
    public final AppSettings getSession() { return getSettings(); }
    public final AppSettings getNightModeSettings() { return getSettings(); }
    public final AppSettings editors() { return getSettings(); }
    public final AppSettings editSettings() { return getSettings(); }
    public final AppSettings getNetworkState() { return getSettings(); }
    public final AppSettings getLocalSettings() { return getSettings(); }
    public final AppSettings getWordSettings() { return getSettings(); }
    public final AppSettings getNightMode() { return getSettings(); }
    public final AppSettings nightTheme() { return getSettings(); }
    public final AppSettings getDisplayHelper() { return getSettings(); }
    public final AppSettings premium() { return getSettings(); }
    public final AppSettings inputs() { return getSettings(); }
    public final AppSettings getUserSettings() { return getSettings(); }
    public final AppSettings getImageSettings() { return getSettings(); }
    /**
     * AdController calls isPremiumActive through this alias, so the premium check is a method of
     * the shared AppSettings.
     */
    public final AppSettings getCoreModule() { return getSettings(); }
    public final AppSettings styleSettings() { return getSettings(); }
    public final AppSettings getTextStyle() { return getSettings(); }
    public final AppSettings getClipboardHelper() { return getSettings(); }
    public final AppSettings getSearchSettings() { return getSettings(); }
    public final AppSettings getClipboardSettings() { return getSettings(); }
    public final AppSettings getStorageHelper() { return getSettings(); }
    public final AppSettings getUiSettings() { return getSettings(); }
    public final AppSettings getSubscriptionHelper() { return getSettings(); }
    public final AppSettings getBindingSettings() { return getSettings(); }

    // Getters whose result callers only null-check (R8 left `x.getY();` or `.getClass()`).
    public final AppSettings iconSettings() { return getSettings(); }
    public final AppSettings getTextUtils() { return getSettings(); }
    public final AppSettings getInputSettings() { return getSettings(); }
    public final AppSettings numberFormat() { return getSettings(); }
    public final AppSettings trainSettings() { return getSettings(); }
    public final AppSettings getIconHolder() { return getSettings(); }
    public final AppSettings getIcons() { return getSettings(); }
    public final AppSettings deletions() { return getSettings(); }
    public final AppSettings getAppFlags() { return getSettings(); }
    public final AppSettings contextProvider() { return getSettings(); }
    public final AppSettings getImageMatcher() { return getSettings(); }
    public final AppSettings settingsLoader() { return getSettings(); }
    public final AppSettings getThemeHolder() { return getSettings(); }
    public final AppSettings getPrefKeys() { return getSettings(); }
    public final AppSettings getPrefs() { return getSettings(); }
    public final AppSettings getScreenSettings() { return getSettings(); }
    public final AppSettings syncHelper() { return getSettings(); }
    public final AppSettings getPrefsHelper() { return getSettings(); }
    public final AppSettings imageSettings() { return getSettings(); }
    public final AppSettings tagSettings() { return getSettings(); }
    public final AppSettings getSharingHelper() { return getSettings(); }
    public final AppSettings getAppInfo() { return getSettings(); }
    public final AppSettings getAppState() { return getSettings(); }
    public final AppSettings settingsKeys() { return getSettings(); }
    public final AppSettings clearCache() { return getSettings(); }
    public final AppSettings prepare() { return getSettings(); }
    public final AppSettings refresh() { return getSettings(); }
    public final AppSettings refreshInsets() { return getSettings(); }
    public final AppSettings refreshSelection() { return getSettings(); }
    public final AppSettings refreshTheme() { return getSettings(); }
    public final AppSettings rateStatistics() { return getSettings(); }
    public final AppSettings billing() { return getSettings(); }
    public final AppSettings getWordIdHelper() { return getSettings(); }
    public final AppSettings getDeviceHelper() { return getSettings(); }
    public final AppSettings getExportSettings() { return getSettings(); }
    public final AppSettings purchases() { return getSettings(); }
    public final AppSettings getBilling() { return getSettings(); }
    public final AppSettings getResourceHelper() { return getSettings(); }
    public final AppSettings styles() { return getSettings(); }
    // accounts: the sync tasks read server replies through getResponseHandler().trimText
    public final AppSettings getResponseHandler() { return getSettings(); }
    /**
     * Like the aliases above, these forward to getSettings and give the same object.
     */
    public final AppSettings getDeviceSettings() { return getSettings(); }
    public final AppSettings getAdSettings() { return getSettings(); }
    public final AppSettings getVoiceSettings() { return getSettings(); }
    public final AppSettings getControls() { return getSettings(); }

    // ---- DialogHelper

    public final DialogHelper getDialogHelper()
    {
        // Built with this component on the first call; ActionMessage.showStatistics reaches it
        // here to create the statistics dialog.
        if (dialogs == null)
        {
            dialogs = new DialogHelper(this);
        }
        return dialogs;
    }

    /**
     * Aliases of getDialogHelper. getDatabaseHelper here returns this DialogHelper, not a
     * DatabaseHelper.
     */
    public final DialogHelper getDialogs() { return getDialogHelper(); }
    public final DialogHelper dialogs() { return getDialogHelper(); }
    public final DialogHelper getNotifier() { return getDialogHelper(); }
    public final DialogHelper messages() { return getDialogHelper(); }
    public final DialogHelper getMessages() { return getDialogHelper(); }
    public final DialogHelper getDialogBuilder() { return getDialogHelper(); }
    public final DialogHelper getErrorReporter() { return getDialogHelper(); }
    public final DialogHelper getMessageWindow() { return getDialogHelper(); }
    public final DialogHelper getDatabaseHelper() { return getDialogHelper(); }

    // ---- WordHelper

    public final WordHelper getWordHelper()
    {
        // Built with this component on the first call and cached in words; every name below
        // returns that one instance.
        if (words == null)
        {
            words = new WordHelper(this);
        }
        return words;
    }

    /**
     * Names such as bitmapUtils, getLanguageRepository or trainings all give the same WordHelper,
     * so they share all its state.
     */
    public final WordHelper wordHelper() { return getWordHelper(); }
    public final WordHelper bitmapUtils() { return getWordHelper(); }
    public final WordHelper tagHelper() { return getWordHelper(); }
    public final WordHelper imageHelper() { return getWordHelper(); }
    public final WordHelper dictionaryHelper() { return getWordHelper(); }
    public final WordHelper progressHelper() { return getWordHelper(); }
    public final WordHelper entryHelper() { return getWordHelper(); }
    public final WordHelper getDataHelper() { return getWordHelper(); }
    public final WordHelper getCompressionHelper() { return getWordHelper(); }
    public final WordHelper imageLists() { return getWordHelper(); }
    public final WordHelper tagLists() { return getWordHelper(); }
    public final WordHelper getDictionaryWordHelper() { return getWordHelper(); }
    public final WordHelper getImageWordHelper() { return getWordHelper(); }
    public final WordHelper getTagWordHelper() { return getWordHelper(); }
    public final WordHelper getWordPackWordHelper() { return getWordHelper(); }
    public final WordHelper getLanguageRepository() { return getWordHelper(); }
    public final WordHelper getLanguageHelper() { return getWordHelper(); }
    public final WordHelper getTagHelper() { return getWordHelper(); }
    public final WordHelper tagsHelper() { return getWordHelper(); }
    public final WordHelper packHelper() { return getWordHelper(); }
    public final WordHelper getDictionaryHelper() { return getWordHelper(); }
    public final WordHelper trainings() { return getWordHelper(); }
    public final WordHelper getTrainings() { return getWordHelper(); }
    public final WordHelper sessionHelper() { return getWordHelper(); }
    public final WordHelper getLangHelper() { return getWordHelper(); }

    // ---- text: trimming, splitting, example formatting, server replies

    public final TextHelper getTextHelper()
    {
        // Built with this component on the first call and cached in textHelper.
        if (textHelper == null)
        {
            textHelper = new TextHelper(this);
        }
        return textHelper;
    }

    /**
     * Every alias, including decryptor and cipher, forwards to getTextHelper and returns the one
     * TextHelper.
     */
    public final TextHelper text() { return getTextHelper(); }
    public final TextHelper getFormatter() { return getTextHelper(); }
    public final TextHelper formatter() { return getTextHelper(); }
    public final TextHelper getTextFormatter() { return getTextHelper(); }
    public final TextHelper textFormatter() { return getTextHelper(); }
    public final TextHelper getRenderer() { return getTextHelper(); }
    public final TextHelper decryptor() { return getTextHelper(); }
    public final TextHelper cipher() { return getTextHelper(); }
    public final TextHelper getDecryptor() { return getTextHelper(); }
    public final TextHelper parser() { return getTextHelper(); }
    public final TextHelper labels() { return getTextHelper(); }

    // ---- drawables and view styling

    public final UiHelper ui()
    {
        // The builder of this group is ui(), not getUiHelper; getUiHelper belongs to the
        // AppSettings group.
        if (uiHelper == null)
        {
            uiHelper = new UiHelper(this);
        }
        return uiHelper;
    }

    /**
     * These aliases return the UiHelper from ui(), including getStyleSettings, although
     * styleSettings() in the settings group returns AppSettings.
     */
    public final UiHelper icons() { return ui(); }
    public final UiHelper drawables() { return ui(); }
    public final UiHelper getThemeHelper() { return ui(); }
    public final UiHelper images() { return ui(); }
    public final UiHelper getUiState() { return ui(); }
    public final UiHelper getStyleSettings() { return ui(); }

    // ---- addresses

    public final AppConfig getAppConfig()
    {
        // Built with no arguments, unlike most helpers, so the config gets no reference to this
        // component.
        if (config == null)
        {
            config = new AppConfig();
        }
        return config;
    }

    /**
     * flags() and config() return this AppConfig, while getFlags() and getAppFlags() return
     * AppSettings.
     */
    public final AppConfig getConstants() { return getAppConfig(); }
    public final AppConfig getAppConstants() { return getAppConfig(); }
    public final AppConfig flags() { return getAppConfig(); }
    public final AppConfig getServerConfig() { return getAppConfig(); }
    public final AppConfig serverConfig() { return getAppConfig(); }
    public final AppConfig config() { return getAppConfig(); }

    // ---- swap animations of the training screens

    public final PairAnimator animations()
    {
        // Built with this component on the first call and cached in animator.
        if (animator == null)
        {
            animator = new PairAnimator(this);
        }
        return animator;
    }

    /**
     * All four aliases return the same PairAnimator, whatever their names suggest.
     */
    public final PairAnimator getScrollHelper() { return animations(); }
    public final PairAnimator getLayoutHelper() { return animations(); }
    public final PairAnimator getBackgroundRunner() { return animations(); }
    public final PairAnimator getViewBinder() { return animations(); }

    // ---- permissions

    public final PermissionRequester getServices()
    {
        // The builder of this group is getServices; the PermissionRequester is built with this
        // component on the first call.
        if (permissionRequester == null)
        {
            permissionRequester = new PermissionRequester(this);
        }
        return permissionRequester;
    }

    /**
     * These aliases, popups and getFeatureHelper included, forward to getServices.
     */
    public final PermissionRequester getPermissionRequester() { return getServices(); }
    public final PermissionRequester permissions() { return getServices(); }
    public final PermissionRequester popups() { return getServices(); }
    public final PermissionRequester getFeatureHelper() { return getServices(); }

    // ---- sound

    public final VoicePlayer getAudioHelper()
    {
        // VoicePlayer is built with no arguments, so it gets no reference to this component.
        if (voicePlayer == null)
        {
            voicePlayer = new VoicePlayer();
        }
        return voicePlayer;
    }

    /**
     * The text-to-speech helper of the screen; built for the first activity that asks.
     */
    public final TtsHelper getSpeaker(Activity activity)
    {
        // A new helper is made when none exists or the cached one's tts is null. Otherwise the
        // activity passed in is ignored, so a second screen gets the helper built for the first.
        // The third constructor argument is always 0 here.
        if (speaker == null || speaker.tts == null)
        {
            speaker = new TtsHelper(activity, this, 0);
        }
        return speaker;
    }

    /**
     * These aliases forward their activity to getSpeaker, so the same reuse rule holds.
     */
    public final TtsHelper player(Activity activity) { return getSpeaker(activity); }
    public final TtsHelper sound(Activity activity) { return getSpeaker(activity); }
    public final TtsHelper getLifecycleHelper(Activity activity) { return getSpeaker(activity); }
    public final TtsHelper getWordPresenter(Activity activity) { return getSpeaker(activity); }

    /**
     * The word and training screens start the engine when they come up, so that it is ready by
     * the first word they speak.
     */
    public final TtsHelper attach(Activity activity) { return getSpeaker(activity); }
    /**
     * prepare and refresh with an Activity overload the no-argument prepare() and refresh(), which
     * return AppSettings; passing an activity selects this group instead.
     */
    public final TtsHelper prepare(Activity activity) { return getSpeaker(activity); }
    public final TtsHelper bindTo(Activity activity) { return getSpeaker(activity); }
    public final TtsHelper refresh(Activity activity) { return getSpeaker(activity); }

    // ---- accounts

    public final AccountHelper accounts()
    {
        // Built with no arguments on the first call; the helper itself holds no state.
        if (accountHelper == null)
        {
            accountHelper = new AccountHelper();
        }
        return accountHelper;
    }

    /**
     * Both aliases return the one AccountHelper, so getAppHelper gives this helper and not
     * AppHelper itself.
     */
    public final AccountHelper getUserSync() { return accounts(); }
    public final AccountHelper getAppHelper() { return accounts(); }

    // ---- entity records

    public final EntityHelper getEntityHelper()
    {
        // Built with no arguments on the first call and cached in entityHelper.
        if (entityHelper == null)
        {
            entityHelper = new EntityHelper();
        }
        return entityHelper;
    }

    /**
     * All six aliases, the image and change-log names included, return the same EntityHelper.
     */
    public final EntityHelper getImageDao() { return getEntityHelper(); }
    public final EntityHelper getImageCache() { return getEntityHelper(); }
    public final EntityHelper getChangeLog() { return getEntityHelper(); }
    public final EntityHelper getWordUpdater() { return getEntityHelper(); }
    public final EntityHelper getUserHelper() { return getEntityHelper(); }
    public final EntityHelper getImageHelper() { return getEntityHelper(); }

    // ---- files of a shared word

    public final FileHelper files()
    {
        // FileHelper has no aliases; files() is the only getter, and it builds the helper with
        // this component on the first call.
        if (fileHelper == null)
        {
            fileHelper = new FileHelper(this);
        }
        return fileHelper;
    }

    // ---- reminder scheduling after start, restore and import

    public final Starter getStarter()
    {
        // Built with this component on the first call and cached in starter.
        if (starter == null)
        {
            starter = new Starter(this);
        }
        return starter;
    }

    /**
     * Both aliases return the Starter, so getSyncManager gives this Starter.
     */
    public final Starter getDatabaseComponent() { return getStarter(); }
    public final Starter getSyncManager() { return getStarter(); }

    // ---- preferences read outside AppSettings

    public final PreferenceHelper preferences()
    {
        // Built with this component on the first call and cached in preferenceHelper.
        if (preferenceHelper == null)
        {
            preferenceHelper = new PreferenceHelper(this);
        }
        return preferenceHelper;
    }

    /**
     * Every alias below, network and the locale names included, returns this one PreferenceHelper.
     */
    public final PreferenceHelper levelNotifier() { return preferences(); }
    public final PreferenceHelper getSortSettings() { return preferences(); }
    public final PreferenceHelper getSystemTools() { return preferences(); }
    public final PreferenceHelper getLanguages() { return preferences(); }
    public final PreferenceHelper languageSettings() { return preferences(); }
    public final PreferenceHelper localization() { return preferences(); }
    public final PreferenceHelper getLocaleHelper() { return preferences(); }
    public final PreferenceHelper network() { return preferences(); }
    public final PreferenceHelper languages() { return preferences(); }

    // ---- opening a word from a row or a training

    public final WordEditorLauncher getWordDialog(Context context)
    {
        // Unlike the other getters, each call returns a new WordEditorLauncher that is not cached,
        // and the context argument is not used.
        return new WordEditorLauncher();
    }

    public final WordEditorLauncher getWordActions(Activity activity)
    {
        // Also returns a fresh launcher on every call; the activity argument is not used.
        return new WordEditorLauncher();
    }

    public final AppComponent getContainer()
    {
        // Returns this component itself, the same object as the value field, so
        // getContainer().value also gives this component.
        return this;
    }
}
