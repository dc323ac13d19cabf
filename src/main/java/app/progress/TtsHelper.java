/*
 * Wraps one TextToSpeech engine, whose start is asynchronous. The constructor starts it and onInit
 * marks it ready. Until then, the last requested text and its locale wait in fields and are spoken
 * on init. speak and speakDefault switch the locale for one utterance and then set the previous
 * one back. Every utterance flushes whatever is still speaking, and shutdown or release ends the
 * engine for good.
 */
package app.progress;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import app.cache.DatabaseHelper;
import app.model2.DictionaryEntry;
import app.model2.Language;
import app.model2.UserWord;

/**
 * Speaks words and texts with the device's text-to-speech engine. A dictionary is spoken in its
 * voice locale (the dictionary's dictName, a locale key such as "en_US", else the locale of its
 * language); other text in the locale last set, or in the interface language.
 */
public final class TtsHelper extends BaseController implements TextToSpeech.OnInitListener
{
    public final Context context;
    public final int kind;
    public TextToSpeech tts;
    /** True once the engine has started. */
    public boolean ready;
    /** Set before the engine was ready; applied when it is. */
    public Locale locale;
    /** Text asked for before the engine was ready, and its locale; spoken when the engine is. */
    public String pendingText;
    public Locale pendingLocale;

    public TtsHelper(Context context, AppComponent component, int kind)
    {
        super(component);
        this.context = context;
        this.kind = kind;
        // Passing this as the listener means onInit can run after the constructor returns, so
        // every speak path checks readiness first.
        this.tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status)
    {
        // A failed start leaves ready false. Later requests then only overwrite the pending text,
        // which is never spoken.
        ready = status == TextToSpeech.SUCCESS;
        if (ready && locale != null && tts != null)
        {
            tts.setLanguage(locale);
        }
        if (ready && pendingText != null && tts != null)
        {
            if (pendingLocale != null)
            {
                tts.setLanguage(pendingLocale);
            }
            tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, null);
            pendingText = null;
            // The standing locale is set back only when a pending locale replaced it; otherwise
            // the engine keeps the one applied above.
            if (locale != null && pendingLocale != null)
            {
                tts.setLanguage(locale);
            }
        }
    }

    public boolean isReady()
    {
        return ready && tts != null;
    }

    /**
     * "en_US", "en-US" or "en" to its Locale; null for null or blank.
     */
    public static Locale toLocale(String code)
    {
        if (code == null || code.trim().length() == 0)
        {
            return null;
        }
        // Splits on both '_' and '-', so "en-US" gives two parts and "en_US_POSIX" gives three.
        // Parts past the third are ignored.
        String[] parts = code.trim().split("[_-]");
        if (parts.length == 1)
        {
            return new Locale(parts[0]);
        }
        if (parts.length == 2)
        {
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * The voice locale of the dictionary; null when it has neither a voice key nor a language.
     */
    public Locale getLocale(DictionaryEntry dictionary)
    {
        if (dictionary == null)
        {
            return null;
        }
        // Any non-blank dictName yields some Locale, so the language fallback is used only when
        // dictName is null or blank.
        Locale voice = toLocale(dictionary.dictName);
        if (voice != null)
        {
            return voice;
        }
        Language language = dictionary.getLanguage((AppComponent) component);
        return language != null ? language.locale : null;
    }

    public void setLocale(Locale locale)
    {
        // Null is ignored and the current locale kept, so a dictionary or setting with no locale
        // speaks in the one already set.
        if (locale == null)
        {
            return;
        }
        this.locale = locale;
        if (isReady())
        {
            tts.setLanguage(locale);
        }
    }

    /**
     * Speaks text in the locale set last, replacing what is being spoken.
     */
    public void speakText(String text)
    {
        if (text == null || text.length() == 0)
        {
            return;
        }
        if (!isReady())
        {
            // After shutdown tts is null, so the text is dropped instead of queued. Only the
            // newest pending text is kept, together with the locale current at that moment.
            pendingText = tts != null ? text : null;
            pendingLocale = locale;
            return;
        }
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Speaks text in the dictionary's voice locale; the locale set before is kept for speakText.
     */
    public void speak(String text, DictionaryEntry dictionary)
    {
        // The locale is swapped around one speakText call. If the engine is not ready yet,
        // pendingLocale captures the dictionary's locale before it is swapped back.
        Locale previous = locale;
        setLocale(getLocale(dictionary));
        speakText(text);
        setLocale(previous);
    }

    public void speakWord(Context context, DictionaryEntry dictionary, UserWord word, DatabaseHelper db)
    {
        if (word != null)
        {
            speak(word.name, dictionary);
        }
    }

    /**
     * Speaks text in the device voice chosen in the settings ("LALK"), else in the interface
     * language.
     */
    public void speakDefault(String text)
    {
        Locale previous = locale;
        // A stored voice key wins over the interface language. A missing or blank value gives null
        // from toLocale and falls through to the interface language.
        String code = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getString("LALK", null);
        Locale target = toLocale(code);
        if (target == null)
        {
            Language language = ((AppComponent) component).getSettings().getLanguageEnum(context);
            target = language != null ? language.locale : null;
        }
        setLocale(target);
        speakText(text);
        setLocale(previous);
    }

    /** The word screens' "listen on the device" item. */
    public void selectWord(String text, DictionaryEntry dictionary)
    {
        speak(text, dictionary);
    }

    public boolean isSpeaking()
    {
        return tts != null && tts.isSpeaking();
    }

    public void stop()
    {
        // Clearing the pending text keeps onInit from speaking it later.
        pendingText = null;
        if (tts != null)
        {
            tts.stop();
        }
    }

    public void stopSync()
    {
        stop();
    }

    public void clearInput()
    {
        stop();
    }

    public void shutdown()
    {
        if (tts != null)
        {
            tts.shutdown();
            // With tts null, isReady stays false and speakText drops its text, so this helper
            // cannot be restarted; a new TtsHelper is needed.
            tts = null;
        }
        ready = false;
    }

    /**
     * Stops speaking and frees the engine; this helper speaks no more after it.
     */
    public void release()
    {
        stop();
        shutdown();
    }
}
