/*
 * Fixed catalogue of the languages the app knows. Each constant carries a numeric id, a Locale
 * built from its language key and country code, a string resource for its translated title, and
 * its name in its own script. All fields are set once in the constructor and are final. getTitle
 * resolves the translated title through a Context, while nativeTitle needs no Context. code and
 * titleResource repeat langKey and titleRes so callers using either name get the same value.
 */
package app.model2;

import android.content.Context;

import com.torrefen.lite.R;

import java.util.Locale;

/**
 * Ordinal and id differ: RUSSIAN has ordinal 0 but id 1, and ids skip 4 and 47, so ordinal()
 * cannot stand in for id.
 */
public enum Language {

    /**
     * Arguments are id, country code, title resource, language key and native title; here the
     * locale becomes ru_RU.
     */
    RUSSIAN (1, "RU", R.string.russian, "ru", "Русский"),
    /**
     * The country part need not repeat the language key: ENGLISH gets the locale en_US.
     */
    ENGLISH (2, "US", R.string.english, "en", "English"),
    ALBANIAN (3, "SQ", R.string.albanian, "sq", "Shqip"),
    ARABIC (5, "AR", R.string.arabic, "ar", "العربية"),
    ARMENIAN (6, "HY", R.string.armenian, "hy", "Հայերեն"),
    AZERBAIJAN (7, "AZ", R.string.azerbaijan, "az", "Azərbaycan"),
    AFRIKAANS (8, "AF", R.string.afrikaans, "af", "Afrikaans"),
    BASQUE (9, "EU", R.string.basque, "eu", "Euskara"),
    BELARUSIAN (10, "BE", R.string.belarusian, "be", "Беларуская"),
    BULGARIAN (11, "BG", R.string.bulgarian, "bg", "Български"),
    BOSNIAN (12, "BS", R.string.bosnian, "bs", "Bosanski"),
    WELSH(13, "CY", R.string.welsh, "cy", "Cymraeg"),

    VIETNAMESE (14, "VI", R.string.vietnamese, "vi", "Tiếng Việt"),
    HUNGARIAN(15, "HU", R.string.hungarian, "hu", "Magyar"),
    HAITIAN_CREOLE(16, "HT", R.string.haitian, "ht", "Haitian (Creole)"),

    GALICIAN(17, "GL", R.string.galician, "gl", "Galego"),
    DUTCH(18, "NL", R.string.dutch, "nl", "Nederlands"),

    GREEK(19, "EL", R.string.greek, "el", "Ελληνικά"),
    GEORGIAN(20, "KA", R.string.georgian, "ka", "ქართული"),
    DANISH(21, "DA", R.string.danish, "da", "Dansk"),

    YIDDISH(22, "YI", R.string.yiddish, "yi", "Yiddish"),
    INDONESIAN(23, "ID", R.string.indonesian, "id", "Indonesia"),
    IRISH(24, "GA", R.string.irish, "ga", "Gaeilge"),
    ITALIAN (25, "IT", R.string.italian, "it", "Italiano"),
    ICELANDIC(26, "IS", R.string.icelandic, "is", "Íslenska"),
    SPANISH(27, "ES", R.string.spanish, "es", "Español"),

    KAZAKH(28, "KK", R.string.kazakh, "kk", "Қазақ тілі"),
    CATALAN(29, "CA", R.string.catalan, "ca", "Català"),
    KYRGYZ(30, "KY", R.string.kyrgyz, "ky", "Кыргызча"),
    CHINESE(31, "ZH", R.string.chinese, "zh", "中文"),
    KOREAN(32, "KO", R.string.korean, "ko", "한국어"),

    LATIN(33, "LA", R.string.latin, "la", "Latin"),
    LATVIAN(34, "LV", R.string.latvian, "lv", "Latviešu"),
    LITHUANIAN (35, "LT", R.string.lithuanian, "lt", "Lietuvių"),

    MALAGASY(36, "MG", R.string.malagasy, "mg", "Malagasy"),
    MALAY(37, "MS", R.string.malay, "ms", "Melayu"),
    MALTESE(38, "MT", R.string.maltese, "mt", "Malti"),
    MACEDONIAN(39, "MK", R.string.macedonian, "mk", "Македонски"),
    MONGOLIAN(40, "MN", R.string.mongolian, "mn", "Монгол"),

    GERMAN(41, "DE", R.string.german, "de", "Deutsch"),
    NORWEGIAN(42, "NO", R.string.norwegian, "no", "Norsk"),

    PERSIAN(43, "FA", R.string.persian, "fa", "فارسی"),
    POLISH(44, "PL", R.string.polish, "pl", "Polski"),
    PORTUGUESE(45, "PT", R.string.portuguese, "pt", "Português"),

    ROMANIAN(46, "RO", R.string.romanian, "ro", "Română"),

    /**
     * ids jump from 46 to 48 here, as they jump from 3 to 5 at ALBANIAN and ARABIC, so no constant
     * has id 4 or 47.
     */
    SERBIAN(48, "SR", R.string.serbian, "sr", "Српски"),
    SLOVAKIAN(49, "SK", R.string.slovakian, "sk", "Slovenčina"),
    SLOVENIAN(50, "SL", R.string.slovenian, "sl", "Slovenščina"),
    SWAHILI(51, "SW", R.string.swahili, "sw", "Kiswahili"),
    TAJIK(52, "TG", R.string.tajik, "tg", "Тоҷикӣ"),
    THAI(53, "TH", R.string.thai, "th", "ไทย"),
    TAGALOG(54, "TL", R.string.tagalog, "tl", "Tagalog"),
    TATAR(55, "TT", R.string.tatar, "tt", "Tatar"),
    TURKISH(56, "TR", R.string.turkish, "tr", "Türkçe"),
    UZBEK(57, "UZ", R.string.uzbek, "uz", "O'zbek"),
    UKRAINIAN(58, "UK", R.string.ukrainian, "uk", "Українська"),

    FINNISH(59, "FI", R.string.finnish, "fi", "Suomi"),
    FRENCH(60, "FR", R.string.french, "fr", "Français"),
    CROATIAN(61, "HR", R.string.croatian, "hr", "Hrvatski"),
    CZECH(62, "CS", R.string.czech, "cs", "Čeština"),
    SWEDISH(63, "SV", R.string.swedish, "sv", "Svenska"),
    ESTONIAN(64, "ET", R.string.estonian, "et", "Eesti"),

    JAPANESE(65, "JA", R.string.japanese, "ja", "日本語"),

    MAORI(66, "MI", R.string.maori, "mi", "Maori"),
    MARATHI(67, "MR", R.string.marathi, "mr", "मराठी"),
    /**
     * For three-letter keys the country argument is the same three letters, so MARI gets the
     * locale mhr_MHR.
     */
    MARI(68, "MHR", R.string.mari, "mhr", "Mari"),
    NEPALI(69, "NE", R.string.nepali, "ne", "नेपाली"),
    PUNJABI(70, "PA", R.string.punjabi, "pa", "ਪੰਜਾਬੀ"),
    PAPIAMENTO(71, "PAP", R.string.papiamento, "pap", "Papiamento"),

    CEBUANO(72, "CEB", R.string.cebuano, "ceb", "Cebuano"),
    SINHALA(73, "SI", R.string.sinhala, "si", "Sinhala"),
    SUNDANESE(74, "SU", R.string.sundanese, "su", "Sundanese"),
    TAMIL(75, "TA", R.string.tamil, "ta", "தமிழ்"),
    TELUGU(76, "TE", R.string.telugu, "te", "తెలుగు"),
    UDMURT(77, "UDM", R.string.udmurt, "udm", "Udmurt"),
    URDU(78, "UR", R.string.urdu, "ur", "اردو"),
    HINDI(79, "HI", R.string.hindi, "hi", "हिन्दी"),

    SCOTTISH(80, "GD", R.string.scottish, "gd", "Scottish"),
    ESPERANTO(81, "EO", R.string.esperanto, "eo", "Esperanto"),
    JAVANESE(82, "JV", R.string.javanese, "jv", "Javanese"),
    AMHARIC(83, "AM", R.string.amharic, "am", "አማርኛ"),
    BASHKIR(84, "BA", R.string.bashkir, "ba", "Bashkir"),
    BENGALI(85, "BN", R.string.bengali, "bn", "বাংলা"),
    HILL_MARI(86, "MRJ", R.string.hill_mari, "mrj", "Hill Mari"),
    GUJARATI(87, "GU", R.string.gujarati, "gu", "ગુજરાતી"),
    HEBREW(88, "HE", R.string.hebrew, "he", "עברית"),
    KANNADA(89, "KN", R.string.kannada, "kn", "ಕನ್ನಡ"),
    XHOSA(90, "XH", R.string.xhosa, "xh", "Xhosa"),
    LUXEMBOURGISH(91, "LB", R.string.luxembourgish, "lb", "Lëtzebuergesch"),
    MALAYALAM(92, "ML", R.string.malayalam, "ml", "Malayalam")
    ;



    /**
     * Numeric identifier, distinct for every constant listed; DictionaryEntry passes its langId to
     * getLanguageById to get back a Language.
     */
    public final int id;
    /**
     * Built once per constant from langKey and the upper-cased country code.
     */
    public final Locale locale;
    public final int titleRes;
    public final String langKey;
    public final String nativeTitle;
    /** The same as langKey; some callers use this name. */
    public final String code;
    /** The same as titleRes; some callers use this name. */
    public final int titleResource;

    /**
     * The country code is upper-cased before the Locale is built; langKey fills both langKey and
     * code, titleRes fills both titleRes and titleResource, and the last argument becomes
     * nativeTitle.
     */
    Language(int id, String countryCode, int titleRes, String langKey, String line) {
        this.id = id;
        this.locale = new Locale(langKey, countryCode.toUpperCase());
        this.titleRes = titleRes;
        this.titleResource = titleRes;
        this.langKey = langKey;
        this.code = langKey;
        this.nativeTitle = line;
    }

    /**
     * Reads the string through the context's resources, so the result follows that context's
     * configured locale, unlike nativeTitle which never changes.
     */
    public String getTitle(Context context) {
        return context.getResources().getString(titleRes);
    }

    @Override
    public String toString() {
        return "Language{" +
                "id=" + id +
                ", locale=" + locale +
                ", title_res=" + titleRes +
                ", langKey='" + langKey + '\'' +
                ", nativeTitle='" + nativeTitle + '\'' +
                '}';
    }
}
