/*
 * Picks the speech locale and what is spoken for a training screen, driven by an int mode. Modes
 * 0, 4 and 6 belong to directModes and 1, 3 and 5 to dialogModes; any other mode makes the locale
 * and update calls do nothing. A TtsHelper made in the constructor does the speaking, and
 * applyLocale sets its locale. The update methods then speak either the whole UserWord through
 * speakWord or a shortened preview string through speakText. The two mode groups take opposite
 * roles for titles and subtitles. bind, prepare and attach, like handlePhrase and
 * applyTranslation, only delegate.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Locale;

import app.cache.DatabaseHelper;
import app.listeners.AppSettings;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;

public final class LocaleManager
{
    public static final HashSet directModes;
    static
    {
        directModes = new HashSet();
        directModes.add(4);
        directModes.add(6);
        directModes.add(0);
    }

    public static final HashSet dialogModes;
    static
    {
        dialogModes = new HashSet();
        dialogModes.add(5);
        dialogModes.add(3);
        dialogModes.add(1);
    }

    public int mode;
    public TtsHelper localeHelper;
    public DictionaryEntry languageSource;

    public LocaleManager(Activity activity, int mode, DictionaryEntry languageSource)
    {
        this.mode = mode;
        this.languageSource = languageSource;
        localeHelper = new TtsHelper(activity, new AppComponent(), 0);
    }

    public final boolean isActive()
    {
        return localeHelper != null && localeHelper.isReady();
    }

    public final void applyLocale(Context context)
    {
        int mode = this.mode;
        DictionaryEntry languageSource = this.languageSource;
        if (languageSource != null)
        {
            // The entry's locale gates both branches: when getLocale returns null nothing is set,
            // even in dialog modes that would go on to set a different locale.
            Locale locale = localeHelper.getLocale(languageSource);
            if (locale != null)
            {
                if (directModes.contains(mode))
                {
                    localeHelper.setLocale(locale);
                }
                else if (dialogModes.contains(mode))
                {
                    TtsHelper helper = localeHelper;
                    AppComponent ah = (AppComponent) helper.component;
                    AppSettings s = ah.getUserSettings();
                    SharedPreferences prefs = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
                    // A code saved in the app's private preferences takes precedence over the
                    // language from the user settings.
                    String code = prefs.getString("LALK", null);
                    if (code != null)
                    {
                        Locale localeInterface = TtsHelper.toLocale(code);
                        helper.setLocale(localeInterface);
                    }
                    else
                    {
                        Language language = s.getLanguage(context);
                        // With no language configured, null is passed to setLocale.
                        helper.setLocale(language != null ? language.locale : null);
                    }
                }
            }
        }
    }

    /** Sets the speech locale for a training screen once its dictionary is loaded. */
    public final void bind(Activity activity)
    {
        applyLocale(activity);
    }

    public final void prepare(Activity activity)
    {
        applyLocale(activity);
    }

    public final void attach(Activity activity)
    {
        applyLocale(activity);
    }

    /** True while the speech engine is still speaking. */
    public final boolean isSpeaking()
    {
        return localeHelper != null && localeHelper.isSpeaking();
    }

    public final boolean isBusy()
    {
        return isSpeaking();
    }

    public final boolean isReady()
    {
        return isActive();
    }

    /**
     * Shortens a comma-separated list longer than 55 characters after trimming, re-joining items
     * with ", " until the result reaches at least 50 characters, so it can end above 50. Example:
     * four 20-character items make 86 characters; two items give 42, under 50, so a third is
     * added, reaching 64, and the fourth is dropped. Null or shorter text is returned as given,
     * untrimmed.
     */
    public static String shortenList(String text)
    {
        if (text != null && text.trim().length() > 55)
        {
            String[] items = text.trim().split(", ");
            if (items.length == 0)
            {
                return text;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; sb.length() < 50 && i < items.length; i++)
            {
                sb.append(sb.length() > 0 ? ", " : "");
                sb.append(items[i]);
            }
            text = sb.toString();
        }
        return text;
    }

    public final void updateSubtitle(Context context, String previewText, UserWord userWord,
            DatabaseHelper databaseHelper)
    {
        int mode = this.mode;
        // The no-argument constructor leaves localeHelper null, and this check turns both update
        // methods into no-ops then.
        if (localeHelper == null)
        {
            return;
        }
        else if (directModes.contains(mode))
        {
            // Direct modes speak the full word from the database here but the shortened preview in
            // updateTitle; dialog modes do the reverse.
            localeHelper.speakWord(context, languageSource, userWord, databaseHelper);
        }
        else if (dialogModes.contains(mode))
        {
            String text = shortenList(previewText);
            localeHelper.speakText(shortenList(text));
        }
    }

    public final void updateTitle(Context context, String previewText, UserWord userWord,
                           DatabaseHelper databaseHelper)
    {
        int mode = this.mode;
        if (localeHelper == null)
        {
            return;
        }
        else if (directModes.contains(mode))
        {
            String text = shortenList(previewText);
            localeHelper.speakText(text);
        }
        else if (dialogModes.contains(mode))
        {
            localeHelper.speakWord(context, languageSource, userWord, databaseHelper);
        }
    }

    /** The flash-card training speaks a shown answer this way. */
    public final void handlePhrase(Context context, String previewText, UserWord userWord,
                           DatabaseHelper databaseHelper)
    {
        updateTitle(context, previewText, userWord, databaseHelper);
    }

    public final void applyTranslation(Context context, String previewText, UserWord userWord,
                           DatabaseHelper databaseHelper)
    {
        updateTitle(context, previewText, userWord, databaseHelper);
    }

    /**
     * Leaves mode 0 and localeHelper and languageSource null, so applyLocale returns at its null
     * check and isActive and isSpeaking report false.
     */
    public LocaleManager()
    {
    }
}
