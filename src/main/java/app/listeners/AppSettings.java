/*
 * Keeps the app's user settings together with the theme, locale and storage helpers that depend on
 * them. Values live in the SharedPreferences file SWOOTWORDS_SETTINGS and in the database settings
 * table; loaders such as loadPreferences, loadFlag, loadSettingsFromDb and measureDisplay copy
 * them into static AppConstants fields, which the resource mappers and layout helpers then read.
 * Those loaders must therefore run before a screen resolves colors, drawables or sizes, as
 * initAppState and the isNightModeEnabled family arrange. Instance methods reach the app through
 * the component held by BaseController. The class ends with alternative names that each delegate
 * to one working method.
 */
package app.listeners;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.AWordEdit;
import com.torrefen.lite.R;

import app.cache.DatabaseHelper;
import app.cache.CacheTable;
import app.crypto.SearchTextWatcher;
import app.dispatch2.ButtonHandler;
import app.media.MediaScanHelper;
import app.model2.Language;
import app.model2.UserProfile;
import app.progress.AppComponent;
import app.progress.BaseController;
import app.storage.ConfigLoader;
import app.tasks.DatabaseTask;
import app.util.ConnectionUtil;
import app.util3.TaggedWrapper;
import billing.purchase.BillingManager;
import androidcompat.StringUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Application settings holder.
 */
public final class AppSettings extends BaseController
{
    /**
     * main becomes the component of the base class; every instance method casts it to
     * AppComponent, so it must be one.
     */
    public AppSettings(AppComponent main) {
        super(main);
    }

    /**
     * Looks up the stored interface language through the component's language settings and maps
     * its id to a Language of this package with ConnectionUtil. It then returns a context
     * configured for that locale. A null ctx returns null before any setting is read. Besides
     * building the returned context, it updates the existing Resources in place and replaces the
     * default locale of the process, so code that formats with Locale.getDefault() follows the
     * choice too.
     */
    public Context wrapContextLocale(Context ctx) {
        if (ctx == null) {
            return null;
        }
        int languageSetting = ((AppComponent) component).getLanguageSettings().getLanguageSetting(ctx);
        Resources res = ctx.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        app.listeners.Language language = ConnectionUtil.getLanguageById(languageSetting);
        Locale loc = new Locale(language.code);
        // Setting the default here is what isRtlLocale, getDateFormat, formatPercent and
        // formatInteger later see, because they all read Locale.getDefault().
        Locale.setDefault(loc);
        config.locale = loc;
        config.setLayoutDirection(loc);
        // The in-place update changes what is loaded through the existing Resources;
        // createConfigurationContext below builds the separate context that is returned to the
        // caller.
        res.updateConfiguration(config, res.getDisplayMetrics());
        config.setLocale(loc);
        return ctx.createConfigurationContext(config);
    }

    /**
     * Applies a language by id to an activity's own Resources and to the default locale, without
     * consulting stored settings; the training screens reach it through applyTheme(Activity, int).
     * Resources are updated twice. The first pass sets only the locale, with no metrics. The
     * second sets locale, layout direction and the current display metrics, and that is the state
     * left behind.
     */
    public static void applyLanguage(Activity activity, int languageId) {
        Resources res = activity.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        String code = ConnectionUtil.getLanguageById(languageId).code;
        config.locale = new Locale(code);
        res.updateConfiguration(config, null);
        Locale loc = new Locale(code);
        Locale.setDefault(loc);
        config.locale = loc;
        config.setLayoutDirection(loc);
        res.updateConfiguration(config, res.getDisplayMetrics());
        config.setLocale(loc);
        activity.createConfigurationContext(config);
    }

    /**
     * Prepares process-wide state for an activity, in this order: screen size, the pixel sizes of
     * common dp values, the refresh flag, the interface language, and the subscription values from
     * the database. Later code such as applyDialogSize relies on the display size and dp fields
     * being set. When changeLanguage is false, the locale is left alone and only the measured and
     * stored values are refreshed.
     */
    public void initAppState(Activity activity, boolean changeLanguage, DatabaseHelper db) {
        AppComponent main = (AppComponent)this.component;
        measureDisplay(activity);
        // Each value is truncated to whole pixels. At densityDpi 420 the factor is 2.625, so 3 dp
        // gives 7.875 and is stored as 7, while 8 dp gives exactly 21.
        AppConstants.dp1 = (int)dpToPx(activity, 1.0F);
        AppConstants.dp2 = (int)dpToPx(activity, 2.0F);
        AppConstants.dp3 = (int)dpToPx(activity, 3.0F);
        AppConstants.dp5 = (int)dpToPx(activity, 5.0F);
        AppConstants.dp6 = (int)dpToPx(activity, 6.0F);
        AppConstants.dp7 = (int)dpToPx(activity, 7.0F);
        AppConstants.dp8 = (int)dpToPx(activity, 8.0F);
        AppConstants.dp10 = (int)dpToPx(activity, 10.0F);
        AppConstants.dp15 = (int)dpToPx(activity, 15.0F);
        AppConstants.dp18 = (int)dpToPx(activity, 18.0F);
        AppConstants.dp20 = (int)dpToPx(activity, 20.0F);
        AppConstants.dp30 = (int)dpToPx(activity, 30.0F);
        AppConstants.dp40 = (int)dpToPx(activity, 40.0F);
        AppConstants.dp45 = (int)dpToPx(activity, 45.0F);
        AppConstants.dp50 = (int)dpToPx(activity, 50.0F);
        AppConstants.dp60 = (int)dpToPx(activity, 60.0F);
        AppConstants.dp100 = (int)dpToPx(activity, 100.0F);
        AppConstants.dp150 = (int)dpToPx(activity, 150.0F);
        // With a null db the previous refreshFlag stays in AppConstants.
        if (db != null) {
            AppConstants.refreshFlag = db.getSettingsTable().refreshFlag();
        }

        if (changeLanguage) {
            // The system locale picks the language only on a first run, before any interface
            // language has been stored; after that, the stored choice always wins.
            if (!activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).contains("SETTINGS_LANGUAGE_APP")) {
                String language = activity.getResources().getConfiguration().locale.getLanguage();
                if (language.length() > 0) {
                    app.listeners.Language found = null;
                    // Hebrew may be reported under the legacy code "iw", which is matched to
                    // Language.IW directly.
                    if (language.equalsIgnoreCase("iw")) {
                        found = app.listeners.Language.IW;
                    } else {
                        for (app.listeners.Language item : app.listeners.Language.values()) {
                            if (item.code.equalsIgnoreCase(language)) {
                                found = item;
                                break;
                            }
                        }
                    }
                    // The value passed on is found.order, not an id; a locale with no matching
                    // Language passes 0.
                    Integer languageId = null;
                    if (found != null) {
                        languageId = found.order;
                    }
                    main.getLanguageSettings().changeLanguage(activity, languageId != null ? languageId.intValue() : 0);
                }
            }
            // Runs whether or not a language was just chosen, so with changeLanguage set, the
            // activity's locale always matches the stored setting.
            wrapContextLocale(activity);
        }

        // Subscription dates, level and last sync time are loaded last, after the locale work.
        loadSettingsFromDb(db);
    }

    /**
     * Stores the usable screen size in AppConstants. The width comes straight from the display
     * metrics; the height is the display size minus the action bar, when there is one. Example: a
     * display of 1080 by 1920 with a 168-pixel action bar gives displayWidth 1080 and
     * displayHeight 1752. A null activity leaves the previous values.
     */
    public static void measureDisplay(Activity a) {
        if (a == null)
            return;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int actionBarHeight = 0;
        AppConstants.displayWidth = displaymetrics.widthPixels;
        WindowManager windowManager = a.getWindowManager();
        Point size = new Point();
        if (a.getActionBar() != null)
            actionBarHeight = a.getActionBar().getHeight();
        windowManager.getDefaultDisplay().getSize(size);
        AppConstants.displayHeight = size.y - actionBarHeight;
        // Refreshes the derived AppConstants values after the size changed; the same call follows
        // the other setters of AppConstants fields in this class.
        AppConstants.updateAliases();
    }

    /**
     * Prepares the export and backup folders first and then runs the handler built around clickB,
     * so the button's action happens only once storage has been prepared.
     */
    public void requestStorageAccess(final Activity activity, final int requestCode, final Button clickB) {
        prepareExportFolders(activity, requestCode, new TaggedWrapper(new ButtonHandler(clickB, 12), 27));
    }

    /**
     * Creates the XLS and Backup folders under the app's storage root, then runs onReady. Below
     * API 33 without the legacy write permission, it only asks for that permission and returns
     * without running onReady; the answer arrives under requestCode and the caller must call
     * again. Errors while making folders are caught and printed, and onReady still runs
     * afterwards.
     */
    public void prepareExportFolders(Activity activity, int requestCode, TaggedWrapper onReady) {
        AppComponent main = (AppComponent) this.component;
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 33
                && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            return;
        }
        try {
            String path = getAppStoragePath(activity);
            if (path != null) {
                ArrayList<String> xlsFolders = new ArrayList<>();
                xlsFolders.add(path);
                // Up to Android 10 the chain is root, MyDictionary, Files, XLS, giving
                // root/MyDictionary/Files/XLS; from Android 11 on it is root/XLS. The backup chain
                // below likewise yields root/MyDictionary/Backup or root/Backup.
                if (!isAndroid11OrNewer()) {
                    boolean flag = AppConstants.showTranscription;
                    xlsFolders.add("MyDictionary");
                    xlsFolders.add("Files");
                }
                xlsFolders.add("XLS");
                // The boolean result is not consulted here; a partly created chain is simply left
                // on disk.
                createDirectories(xlsFolders, null, false);
                ArrayList<String> backupFolders = new ArrayList<>();
                backupFolders.add(path);
                if (!isAndroid11OrNewer()) {
                    boolean flag = AppConstants.showTranscription;
                    backupFolders.add("MyDictionary");
                }
                backupFolders.add("Backup");
                createDirectories(backupFolders, null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onReady.run();
    }

    /**
     * Creates a nested directory chain. The first element is the root, and each later element is a
     * single name appended with '/'. Each prefix is checked and made with mkdirs, so root,
     * MyDictionary, Cache covers root, root/MyDictionary and root/MyDictionary/Cache in turn.
     * Returns false at the first directory that is missing and cannot be made, leaving earlier
     * ones in place. Otherwise it returns true, including for an empty list.
     */
    public static boolean createDirectories(ArrayList<String> folders, Activity activity, boolean notify) {
        // The helper instance only marks whether scanning was asked for; scanning needs both
        // notify and a non-null activity, and then every directory of the chain, old or new, is
        // scanned.
        MediaScanHelper scanner = notify && activity != null ? new MediaScanHelper(22) : null;
        StringBuilder path = new StringBuilder();
        for (String folder : folders) {
            if (path.length() > 0) {
                path.append("/");
            }
            path.append(folder);
            File dir = new File(path.toString());
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            if (scanner != null) {
                MediaScanHelper.scanFile(activity, dir, true);
            }
        }
        return true;
    }

    /**
     * Reads one per-dictionary display flag, chosen by index (0 to 5) and key, copies it into
     * AppConstants and returns it. An unset preference counts as true. An index outside 0..5 has
     * no key, so nothing is read or changed and true is returned.
     */
    public static boolean loadFlag(SharedPreferences sett, int key, int index) {
        String s = getSettingKey(index, key);
        if (s == null)
            return true;
        boolean flag = sett.getBoolean(s, true);
        setFlagByIndex(index, flag);
        return flag;
    }

    /**
     * Loads all six flags of getSettingKey for one key, in index order; each one updates
     * AppConstants and reruns updateAliases.
     */
    public static void loadAllFlags(Context context, int key) {
        SharedPreferences sett = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        loadFlag(sett, key, 0);
        loadFlag(sett, key, 1);
        loadFlag(sett, key, 2);
        loadFlag(sett, key, 3);
        loadFlag(sett, key, 4);
        loadFlag(sett, key, 5);
    }

    /**
     * Builds the preference key for a flag index by appending key to a fixed prefix: index 2 with
     * key 15 gives SETT_WORD_PARAM_SHOW_EXAMPLES_15. Other indexes return null, which loadFlag
     * treats as no setting.
     */
    public static String getSettingKey(int index, int key) {
        String prefix;
        switch (index) {
            case 0:
                prefix = "SETT_WORD_PARAM_SHOW_TRANSCRIPTION_";
                break;
            case 1:
                prefix = "SETT_WORD_PARAM_SHOW_ADDITION_TRANSLATIONS_";
                break;
            case 2:
                prefix = "SETT_WORD_PARAM_SHOW_EXAMPLES_";
                break;
            case 3:
                prefix = "SETT_WORD_PARAM_SHOW_IMAGES_";
                break;
            case 4:
                prefix = "SETT_DOWNLOAD_DATA_FROM_SERVER_";
                break;
            case 5:
                prefix = "SETT_SHUFFLE_TRANSLATIONS_IN_THE_TRAININGS_";
                break;
            default:
                return null;
        }
        return prefix + key;
    }

    /**
     * Deletes the regular files of the cache folder that saveBitmapToCache writes into; subfolders
     * and their contents stay. Any failure is caught and printed, including a listing that cannot
     * be read, so the call never throws.
     */
    public void clearCache(AWordEdit context) {
        try {
            new AppComponent().getStorageSettings();
            String path = getAppStoragePath(context);
            if (path != null) {
                ((AppComponent)component).getStorageSettings();
                // The same path saveBitmapToCache computes: root/MyDictionary/Files/Cache up to
                // Android 10, and root/Cache from Android 11 on.
                String directoryWithImages = getAppFolder(path) + "/" + "Cache";
                File dir = new File(directoryWithImages);
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (String child : children) {
                        File file = new File(dir, child);
                        if (!file.isDirectory())
                            file.delete();
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Decodes raw image bytes, scales them and stores them in the cache under id. A null id or
     * null bytes give null, and so do bytes that BitmapFactory cannot decode.
     */
    public File saveImageBytes(AWordEdit context, String id, byte[] bytes) {
        if (id != null && bytes != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            if (bitmap == null) {
                return null;
            }
            bitmap.setHasAlpha(true);
            // The target is always 256 by 256 pixels, so a non-square source is stretched, not
            // cropped; filtering smooths the result.
            bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
            return saveBitmapToCache(context, id, bitmap);
        }
        return null;
    }

    /**
     * Writes bmp as a PNG named imgId into the cache folder and returns that file. The folder
     * chain is created first and announced to the media scanner. A null imgId or bmp gives null,
     * as do a missing storage root and any error.
     */
    public File saveBitmapToCache(Activity context, String imgId, Bitmap bmp) {
        AppComponent main = (AppComponent) this.component;
        if (imgId != null && bmp != null) {
            try {
                new AppComponent().getStorageSettings();
                String path = getAppStoragePath(context);
                if (path != null) {
                    ArrayList<String> folders = new ArrayList<>();
                    folders.add(path);
                    if (!isAndroid11OrNewer()) {
                        boolean flag = AppConstants.showTranscription;
                        folders.add("MyDictionary");
                        folders.add("Files");
                    }
                    folders.add("Cache");
                    createDirectories(folders, context, true);
                    String imagePath = getAppFolder(path) + "/" + "Cache";
                    File imageFile = new File(imagePath, imgId);
                    // An existing file for imgId is returned untouched, so a later image with the
                    // same id does not replace the stored one; clearCache deletes such files.
                    if (imageFile.exists()) {
                        return imageFile;
                    }

                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(new File(imagePath, imgId));
                        // PNG is lossless, so the quality value 0 does not lower the image
                        // quality.
                        bmp.compress(Bitmap.CompressFormat.PNG, 0, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (out != null)
                            try {
                                out.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        return null;
                    }
                    return new File(imagePath, imgId);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Converts dp to pixels with the density factor densityDpi / 160: at 480 dpi, 10 dp becomes 30
     * px. The result is a float; initAppState truncates it to int.
     */
    public static float dpToPx(Context context, float valueInDp) {
        return context.getResources().getDisplayMetrics().densityDpi / 160.0F * valueInDp;
    }

    /**
     * Limits a dialog window to maxWidth and maxHeight and applies the app's dialog background and
     * paddings. A limit takes effect only when it is positive and smaller than the screen size
     * less a margin: 10 dp for width, 20 dp for height. Otherwise the window keeps its own size. A
     * null window does nothing.
     */
    public static void applyDialogSize(Window wnd,
                                       int maxWidth,
                                       int maxHeight,
                                       ViewGroup root,
                                       LinearLayout settings_layout,
                                       int margin_top,
                                       int margin_bottom) {
        if (wnd != null) {
            int maxPopupWidth = AppConstants.displayWidth - AppConstants.dp10;
            int maxPopupHeight = AppConstants.displayHeight - AppConstants.dp20;

            // Example: displayWidth 1080 and dp10 of 30 give 1050, so maxWidth 900 sets the width
            // to 900, while 1200 or 0 leaves it unchanged. Each change copies the current
            // attributes first so the other layout fields survive.
            if (maxWidth > 0 && maxPopupWidth > maxWidth) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(wnd.getAttributes());
                lp.width = maxWidth;
                wnd.setAttributes(lp);
            }

            if (maxHeight > 0 && maxPopupHeight > maxHeight) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(wnd.getAttributes());
                lp.height = maxHeight;
                wnd.setAttributes(lp);
            }

            // The background goes through getNightDrawable, so night mode gets the n_ variant; the
            // decor padding is cleared so the drawable reaches the window edges.
            wnd.getDecorView().setBackgroundResource(getNightDrawable(R.drawable.s_white_2));
            wnd.getDecorView().setPadding(0, 0, 0, 0);

            // root keeps 6 dp on each side, while its top and bottom come from the caller;
            // settings_layout gets 10 dp sides and 5 dp at the bottom.
            if (root != null)
                root.setPadding(AppConstants.dp6, margin_top, AppConstants.dp6, margin_bottom);
            if (settings_layout != null)
                settings_layout.setPadding(AppConstants.dp10, 0, AppConstants.dp10, AppConstants.dp5);
        }
    }

    /**
     * The per-word key SWTIT<wordId>_<lang> takes precedence over the language-wide key
     * SWTIT<lang>. If the per-word key exists, only a stored 1 means true, whatever the
     * language-wide value says. Otherwise the language-wide value decides, and a missing one means
     * false. Example: word 42 in lang 1 reads SWTIT42_1 first, then SWTIT1.
     */
    public static boolean isTitleFlagSet(Activity activity, long wordId, int lang) {
        if (activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).contains("SWTIT" + wordId + "_" + lang)) {
            if (activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SWTIT" + wordId + "_" + lang, -1) == 1)
                return true;
        } else if (activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SWTIT" + lang, -1) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup order as isTitleFlagSet but with the SWPSTIT prefix, and three-valued. A stored
     * 1 is true and 0 is false. -1, which getInt returns for a missing language-wide key, falls
     * back to defaultVal. setPostTitleFlag in this class writes only the per-word key, with 0 or
     * 1.
     */
    public static boolean isPostTitleFlagSet(Activity activity, long wordId, int lang, boolean defaultVal) {
        if (activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).contains("SWPSTIT" + wordId + "_" + lang)) {
            int value = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SWPSTIT" + wordId + "_" + lang, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        } else {
            int value = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SWPSTIT" + lang, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        }
        return false;
    }

    /**
     * The limit of words in one training: 9999 when unset, and 30 in place of any stored value
     * below 1.
     */
    public static int getMaxTestWordCount(Context context) {
        int cnt = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETT_MAX_COUNT_WORD_IN_TEST", 9999);
        if (cnt < 1) {
            cnt = 30;
        }
        return cnt;
    }

    /**
     * The stored SDL value, 0 when unset.
     */
    public static int getSdlSetting(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        Set<String> lngs = LanguageSets.supportedLanguages;
        return pref.getInt("SDL", 0);
    }

    /**
     * Night mode wins over the style. Style 1 gives hintTheme1, and every other style, including 0
     * and 2, gives hintTheme2.
     */
    public static int getHintTheme() {
        if (AppConstants.nightMode) {
            return R.style.hintTheme3;
        }
        if (AppConstants.themeStyle == 1) {
            return R.style.hintTheme1;
        }
        return R.style.hintTheme2;
    }

    /**
     * Follows Locale.getDefault(), which wrapContextLocale and applyLanguage set, not the layout
     * direction of any particular view.
     */
    public static boolean isRtlLocale() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Under a right-to-left locale, each of the two direction arrows is replaced by the _2
     * drawable that points the other way. Any other id, and any id under a left-to-right locale,
     * comes back unchanged.
     */
    public static int mirrorDrawableForRtl(int drawableId) {
        if (!isRtlLocale()) {
            return drawableId;
        }
        if (drawableId == R.drawable.arrow_to_left) {
            return R.drawable.arrow_to_right_2;
        } else if (drawableId == R.drawable.arrow_to_right) {
            return R.drawable.arrow_to_left_2;
        }
        return drawableId;
    }

    /**
     * Colors one editable row for the current theme. Each view is optional and skipped when null.
     * The paste and delete backgrounds come from getDrawableForTheme, so they are recolored in
     * night mode.
     */
    public static void applyEditRowColors(Context context, ViewGroup edit_row, RelativeLayout name_container, EditText name, LinearLayout row_paste, LinearLayout row_delete, int index) {
        if (edit_row != null) {
            edit_row.setBackgroundColor(getThemedColorValue(context, R.color.edittext_line));
        }
        if (name_container != null) {
            // Only index 0 gets the edittext color; every other index uses edittext2.
            name_container.setBackgroundColor(getThemedColorValue(context, index == 0 ? R.color.edittext : R.color.edittext2));
        }
        if (name != null) {
            name.setTextColor(getThemedColorValue(context, R.color.color_1));
            name.setPaddingRelative(AppConstants.dp5, 0, AppConstants.dp10, 0);
        }
        if (row_paste != null) {
            row_paste.setBackgroundDrawable(getDrawableForTheme(context, R.drawable.ic_menu_past));
        }
        if (row_delete != null) {
            row_delete.setBackgroundDrawable(getDrawableForTheme(context, R.drawable.ic_menu_delete));
        }
    }

    public static void applyWhiteBackground(View view) {
        view.setBackgroundColor(getThemedColorValue(view.getContext(), R.color.white1));
    }

    public static void applyLayoutColors(Context context, LinearLayout content_layout, RelativeLayout baner_layer) {
        if (content_layout != null) {
            content_layout.setBackgroundColor(getThemedColorValue(context, R.color.color_10));
        }
        if (baner_layer != null) {
            baner_layer.setBackgroundColor(getThemedColorValue(context, R.color.white2));
        }
    }

    /**
     * Replaces the current selection, or inserts at the caret when nothing is selected, then puts
     * the caret after the inserted text. Example: 'hello world' with 6..11 selected and replacing
     * 'there' becomes 'hello there', with the caret at 11. A null or empty replacing just deletes
     * the selection. The text is rebuilt as a plain String and set in one call.
     */
    public static void replaceSelectedText(EditText editor_text, String replacing) {
        if (editor_text == null) {
            return;
        }
        editor_text.requestFocus();
        int st = editor_text.getSelectionStart();
        int en = editor_text.getSelectionEnd();
        // A selection made backwards reports start above end, e.g. 8 and 3; the swap turns it into
        // 3..8.
        if (st > en) {
            int s0 = st;
            st = en;
            en = s0;
        }
        String txt = "";
        if (editor_text.getText() != null) {
            txt = editor_text.getText().toString();
        }
        // Both bounds are clamped into the text, so a stale selection cannot index past either
        // end.
        if (st < 0) {
            st = 0;
        }
        if (en > txt.length()) {
            en = txt.length();
        }
        StringBuilder s = new StringBuilder();
        if (st > 0) {
            s.append(txt, 0, st);
        }
        if (replacing != null && replacing.length() > 0) {
            s.append(replacing);
        }
        if (en < txt.length()) {
            s.append(txt, en, txt.length());
        }
        editor_text.setText(s.toString());
        int newPos = st + (replacing != null ? replacing.length() : 0);
        // The caret is clamped to the new text length and never placed below 0.
        if (newPos > editor_text.getText().length()) {
            newPos = editor_text.getText().length();
        }
        if (newPos < 0) {
            newPos = 0;
        }
        editor_text.setSelection(newPos);
    }

    /**
     * Linear scan that returns the first key, in the map's iteration order, whose value equals
     * value. Null values never match. Null is returned both for no match and for null arguments.
     */
    public static Object findKeyByValue(Map sourcemap, Object value) {
        if (sourcemap == null || value == null) {
            return null;
        }
        Set<?> keys = sourcemap.keySet();
        for (Object key : keys) {
            Object valObj = sourcemap.get(key);
            if (valObj != null && valObj.equals(value)) {
                return key;
            }
        }
        return null;
    }

    // Replaces the vertical scrollbar thumb through reflection on the view's hidden scroll cache.
    public static void tintScrollBar(Context context, ViewGroup view, AppComponent main) {
        if (view == null || context == null || main == null) {
            return;
        }
        // Any reflective step can fail on platforms whose hidden fields differ; every exception is
        // swallowed, and the scrollbar then keeps its default look. The thumb is replaced only
        // when the view already has a scroll cache. main is only checked for null.
        try {
            Field scrollCacheField = View.class.getDeclaredField("mScrollCache");
            scrollCacheField.setAccessible(true);
            Object scrollCache = scrollCacheField.get(view);
            if (scrollCache != null) {
                Field scrollBarField = scrollCache.getClass().getDeclaredField("scrollBar");
                scrollBarField.setAccessible(true);
                Object scrollBar = scrollBarField.get(scrollCache);
                Method scrollBarDrawable = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
                scrollBarDrawable.setAccessible(true);
                Resources resources = context.getResources();
                // scrollbar_yellow becomes scrollbar_blue under style 1 and scrollbar_red under
                // style 2; it stays itself under style 0 and in night mode.
                int scroll_ind = getThemedDrawableId(R.drawable.scrollbar_yellow);
                scrollBarDrawable.invoke(scrollBar, resources.getDrawable(scroll_ind));
            }
        } catch (Exception e) {
        }
    }

    /**
     * In night mode the drawable is recolored with white; android.R.color.white has no entry in
     * the night table of getThemedColorId, so plain white is used. In day mode the drawable is
     * returned as loaded.
     */
    public static Drawable getDrawableForTheme(Context c, int img) {
        if (AppConstants.nightMode) {
            return getTintedDrawableWithColor(c, img, android.R.color.white);
        } else {
            Drawable imgDrw = c.getResources().getDrawable(img);
            return imgDrw;
        }
    }

    /**
     * Day mode uses cloud_upload as it is; night mode paints it in color_image_3.
     */
    public static Drawable getCloudUploadDrawable(Context context) {
        if (!AppConstants.nightMode) {
            return context.getResources().getDrawable(R.drawable.cloud_upload);
        } else {
            return getTintedDrawable(context, R.drawable.cloud_upload, R.color.color_image_3);
        }
    }

    /**
     * mutate() gives this drawable its own state, so the color filter does not spread to other
     * users of the same resource. The added color is the themed variant of color, looked up
     * through getThemedColorId before its value is read.
     */
    public static Drawable getTintedDrawableWithColor(Context c, int drawable, int color) {
        Drawable drawboard = c.getResources().getDrawable(drawable).mutate();
        int resenc_color_id = getThemedColorId(color);
        drawboard.setColorFilter(new LightingColorFilter(android.R.color.black, c.getResources().getColor(resenc_color_id)));
        return drawboard;
    }

    /**
     * Paints the drawable in one flat color while keeping its alpha. The LightingColorFilter
     * multiplies the RGB channels by #000000, which clears them, then adds the color, so every
     * visible pixel becomes that color. color is used as given, without theme mapping.
     * setColorFilter replaces the filter that getTintedDrawableWithColor set.
     */
    public static Drawable getTintedDrawable(Context c, int drawable, int color) {
        Drawable drawboard = getTintedDrawableWithColor(c, drawable, R.color.color_5).mutate();
        drawboard.setColorFilter(new LightingColorFilter(Color.parseColor("#000000"), c.getResources().getColor(color)));
        return drawboard;
    }

    /**
     * Maps color through getThemedColorId and returns the actual color value, not an id.
     */
    public static int getThemedColorValue(Context c, int color) {
        return c.getResources().getColor(getThemedColorId(color));
    }

    /**
     * Returns a color value for the current day style. In night mode the style counts as 0, so
     * color is returned unchanged and the n_ variants are not used. Styles 1 and 2 change only
     * color_17 and color_4. getThemedColorId maps a different set, and getAltThemedColorId is the
     * id form of this method.
     */
    public static int getThemedColor(Context c, int color) {
        int theme_id = AppConstants.nightMode ? 0 : AppConstants.themeStyle;
        if (theme_id == 0) {
            return c.getResources().getColor(color);
        }
        if (theme_id == 1) {
            if (color == R.color.color_17) {
                return c.getResources().getColor(R.color.color1_17);
            } else if (color == R.color.color_4) {
                return c.getResources().getColor(R.color.color1_4);
            }
        }
        if (theme_id == 2) {
            if (color == R.color.color_17) {
                return c.getResources().getColor(R.color.color2_17);
            } else if (color == R.color.color_4) {
                return c.getResources().getColor(R.color.color2_4);
            }
        }
        return c.getResources().getColor(color);
    }

    /**
     * The main color mapping. In day mode with a non-zero style, a few colors get style variants;
     * in night mode a fixed table gives the n_ variant. Any color without an entry, and every
     * color under day style 0, comes back unchanged, so callers can pass any color id. Example:
     * color_4 becomes color1_4 under style 1, color2_4 under style 2 and n_color_4 at night.
     */
    public static int getThemedColorId(int color) {
        if (!AppConstants.nightMode) {
            int theme_id = AppConstants.themeStyle;
            if (theme_id != 0) {
                if (color == R.color.color_4) {
                    if (theme_id == 1) {
                        return R.color.color1_4;
                    } else if (theme_id == 2) {
                        return R.color.color2_4;
                    }
                }
                // color_26 maps to the same variants as color_4.
                if (color == R.color.color_26) {
                    if (theme_id == 1) {
                        return R.color.color1_4;
                    } else if (theme_id == 2) {
                        return R.color.color2_4;
                    }
                }
                // Here the style number and the variant prefix differ: style 1 uses color2_19 and
                // style 2 uses color3_19.
                if (color == R.color.color_19) {
                    if (theme_id == 1) {
                        return R.color.color2_19;
                    } else if (theme_id == 2) {
                        return R.color.color3_19;
                    }
                }
                // Under style 1, color_27 keeps its own id.
                if (color == R.color.color_27) {
                    if (theme_id == 1) {
                        return R.color.color_27;
                    } else if (theme_id == 2) {
                        return R.color.color3_27;
                    }
                }
            }
        } else {
            switch (color) {
                case R.color.color_1:
                    return R.color.n_color_1;
                case R.color.color_2:
                    return R.color.n_color_2;
                case R.color.color_3:
                    return R.color.n_color_3;
                case R.color.color_4:
                    return R.color.n_color_4;
                case R.color.color_5:
                    return R.color.n_color_5;
                case R.color.color_6:
                    return R.color.n_color_6;
                case R.color.color_9:
                    return R.color.n_color_9;
                case R.color.color_7:
                    return R.color.n_color_7;
                case R.color.link:
                    return R.color.n_link;
                case R.color.color_10:
                    return R.color.n_color_10;
                case R.color.image:
                    return R.color.n_image;
                case R.color.image2:
                    return R.color.n_image2;
                case R.color.image3:
                    return R.color.n_image3;
                case R.color.color_bckr_train_5:
                    return R.color.n_color_bckr_train_5;
                case R.color.status_bar_background:
                    return R.color.n_status_bar_background;
                case R.color.white1:
                    return R.color.n_white1;
                case R.color.white2:
                    return R.color.n_white2;
                case R.color.edittext:
                    return R.color.n_edittext;
                case R.color.edittext2:
                    return R.color.n_edittext2;
                case R.color.edittext_line:
                    return R.color.n_edittext_line;
                case R.color.beyound_line:
                    return R.color.n_beyound_line;
                case R.color.spinner_background:
                    return R.color.n_spinner_background;
                case R.color.color_spinner_background:
                    return R.color.n_color_spinner_background;
                case R.color.color_15:
                    return R.color.n_color_15;
                case R.color.color_17:
                    return R.color.n_color_17;
                case R.color.color_19:
                    return R.color.n_color_19;
                case R.color.color_20:
                    return R.color.n_color_20;
                case R.color.color_21:
                    return R.color.n_color_21;
                case R.color.color_22:
                    return R.color.n_color_22;
                case R.color.color_23:
                    return R.color.n_color_23;
                case R.color.color_24:
                    return R.color.n_color_24;
                case R.color.color_25:
                    return R.color.n_color_25;
                case R.color.color_27:
                    return R.color.n_color_27;
                case R.color.color_28:
                    return R.color.n_color_28;
                case R.color.text_chart:
                    return R.color.n_text_chart;
                case R.color.line_chart:
                    return R.color.n_line_chart;
                case R.color.train_select:
                    return R.color.n_train_select;
                case R.color.train_wrong:
                    return R.color.n_train_wrong;
                case R.color.train_correct:
                    return R.color.n_train_correct;
                case R.color.train_with_mistakes:
                    return R.color.n_train_with_mistakes;
            }
        }
        return color;
    }

    /**
     * Sets the whole system UI visibility value, so any flag set earlier is cleared. Day mode asks
     * for dark status bar icons; night mode clears all flags.
     */
    public static void applySystemUiFlags(Window window) {
        if (AppConstants.nightMode) {
            window.getDecorView().setSystemUiVisibility(0);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Loads the theme style (1 when unset) and night mode (off when unset) into AppConstants.
     * Everything that maps colors or drawables reads those fields, so this must run before a
     * screen builds its views.
     */
    public static void loadPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        AppConstants.themeStyle = pref.getInt("STC", 1);
        AppConstants.nightMode = pref.getBoolean("SETT_NIGHT_MODE", false);
        AppConstants.updateAliases();
    }

    /**
     * Only stores the choice; AppConstants.nightMode changes on the next loadPreferences or
     * isNightModeEnabled.
     */
    public static void setNightMode(Context context, boolean mode) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putBoolean("SETT_NIGHT_MODE", mode);
        edt.apply();
    }

    /**
     * Reloads the theme preferences and returns the night flag; if loading throws, the flag from
     * the last successful load is returned.
     */
    public static boolean isNightModeEnabled(Context c) {
        try {
            loadPreferences(c);
        } catch (Exception e) {
            e.toString();
            boolean q = AppConstants.showTranscription;
        }
        return AppConstants.nightMode;
    }

    public static void saveStringSetting(Context context, String name, String value) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString(name, value);
        edt.apply();
    }

    /**
     * Stores 'a' for the add screen or 'e' for the edit screen, followed by '_' and the word id
     * when one is known. Example: the add screen with word 17 stores 'a_17'; the edit screen with
     * no id stores 'e'.
     */
    public static void saveGoogleImageSearchTarget(Context context, boolean forAddScreen, Long wordId) {
        String screen = forAddScreen ? "a" : "e";
        String id = wordId != null ? ("_" + wordId) : "";
        String word_id = screen + id;
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putString("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2", word_id);
        edt.apply();
    }

    public static void removeGoogleSearchTarget(Context context) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.remove("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2");
        edt.apply();
    }

    /**
     * The key ends in A or E, so the add and edit screens each hide their link separately.
     */
    public static void hideGoogleSearchHelpLink(Context context, boolean forAddScreen) {
        String screen = forAddScreen ? "A" : "E";
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putBoolean("SETT_HIDE_GOOGLE_IMAGE_SEARCH_HELP_LINK2_" + screen, true);
        edt.apply();
    }

    /**
     * Writes only the per-word key, as 1 or 0; the language-wide key that isSoundQuestionEnabled
     * falls back to is not written here.
     */
    public static void setSoundQuestionInTrain(Context context, long word_id, int langOrder, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putInt("1SETT_SOUND_QUESTION_TRAIN_" + word_id + "_" + langOrder, value ? 1 : 0);
        edt.apply();
    }

    /**
     * Three-valued lookup: a stored 1 is true, 0 is false, and -1, a missing language-wide key,
     * gives defaultVal. The per-word key 1SETT_SOUND_QUESTION_TRAIN_<word>_<lang> overrides
     * 1SETT_SOUND_QUESTION_TRAIN_<lang>. Example: word 5 in language 2, with neither key stored,
     * returns defaultVal.
     */
    public static boolean isSoundQuestionEnabled(Context context, long word_id, int langOrder, boolean defaultVal) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        if (pref.contains("1SETT_SOUND_QUESTION_TRAIN_" + word_id + "_" + langOrder)) {
            int value = pref.getInt("1SETT_SOUND_QUESTION_TRAIN_" + word_id + "_" + langOrder, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        } else {
            int value = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("1SETT_SOUND_QUESTION_TRAIN_" + langOrder, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        }
        return false;
    }

    public static void setSoundAnswerInTrain(Context context, long word_id, int langOrder, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putInt("1SETT_SOUND_ANSWER_TRAIN_" + word_id + "_" + langOrder, value ? 1 : 0);
        edt.apply();
    }

    /**
     * Same rules as isSoundQuestionEnabled, using the answer keys; isSoundOn and getTestToggle
     * also land here.
     */
    public static boolean isSoundAnswerEnabled(Context context, long word_id, int langOrder, boolean defaultVal) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        if (pref.contains("1SETT_SOUND_ANSWER_TRAIN_" + word_id + "_" + langOrder)) {
            int value = pref.getInt("1SETT_SOUND_ANSWER_TRAIN_" + word_id + "_" + langOrder, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        } else {
            int value = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("1SETT_SOUND_ANSWER_TRAIN_" + langOrder, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        }
        return false;
    }

    /**
     * Stores 1 or 0 under the per-word key that isTitleFlagSet reads first.
     */
    public static void setTitleFlag(Context context, long word_id, int langOrder, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putInt("SWTIT" + word_id + "_" + langOrder, enabled ? 1 : 0);
        edt.apply();
    }

    public static void setPostTitleFlag(Context context, long word_id, int langOrder, boolean value) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putInt("SWPSTIT" + word_id + "_" + langOrder, value ? 1 : 0);
        edt.apply();
    }

    /**
     * index fills the language slot of the key, so it must be the language order that
     * isWordImagesShown is later asked with. Example: word 5 with index 2 writes
     * SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN5_2.
     */
    public static void setWordImagesInTrain(Context context, long word_id, int index, boolean enabled) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        SharedPreferences.Editor edt = pref.edit();
        edt.putInt("SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + word_id + "_" + index, enabled ? 1 : 0);
        edt.apply();
    }

    /**
     * Three-valued like the sound lookups: the per-word key first, then the language-wide key, and
     * a missing value gives defaultVal.
     */
    public static boolean isWordImagesShown(Context context, long word_id, int langOrder, boolean defaultVal) {
        SharedPreferences pref = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
        if (pref.contains("SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + word_id + "_" + langOrder)) {
            int value = pref.getInt("SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + word_id + "_" + langOrder, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        } else {
            int value = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + langOrder, -1);
            if (value == 1)
                return true;
            if (value == -1 && defaultVal)
                return true;
        }
        return false;
    }

    /**
     * theme_text_size is unboxed, so it must not be null. Zero or less leaves the view alone, and
     * only TextView and its subclasses change; the size is in scaled pixels, the unit of
     * setTextSize(float).
     */
    public static void applyTextSize(Integer theme_text_size, Object rootObj) {
        if (rootObj == null)
            return;
        if (theme_text_size > 0) {
            if (rootObj instanceof TextView)
                ((TextView) rootObj).setTextSize(theme_text_size);
        }
    }

    /**
     * Maps a day drawable to its n_ night variant, and only while night mode is on. Unlisted
     * drawables, and every drawable in day mode, come back unchanged.
     */
    public static int getNightDrawable(int img_order) {
        if (AppConstants.nightMode) {
            switch (img_order) {
                case R.drawable.s_stroke_blue:
                    return R.drawable.n_s_stroke_blue;
                case R.drawable.s_stroke_gray_white:
                    return R.drawable.n_s_stroke_gray_white;
                case R.drawable.s_stroke_red_white:
                    return R.drawable.n_s_stroke_red_white;
                case R.drawable.s_stroke_white:
                    return R.drawable.n_s_stroke_white;
                case R.drawable.s_white_5:
                    return R.drawable.n_s_white_5;
                case R.drawable.s_gray_1:
                    return R.drawable.n_s_gray_1;
                case R.drawable.s_gray_2:
                    return R.drawable.n_s_gray_2;
                case R.drawable.s_gray_4:
                    return R.drawable.n_s_gray_4;
                case R.drawable.s_gray_5:
                    return R.drawable.n_s_gray_5;
                case R.drawable.s_white_6:
                    return R.drawable.n_s_white_6;
                case R.drawable.s_white_2:
                    return R.drawable.n_s_white_2;
                case R.drawable.s_white:
                    return R.drawable.n_s_white;
                case R.drawable.s_white_1_tab:
                    return R.drawable.n_s_white_1_tab;
                case R.drawable.ic_menu_checkbox_1:
                    return R.drawable.n_ic_menu_checkbox_1;
                case R.drawable.ic_image_default:
                    return R.drawable.n_ic_image_default;
                case R.drawable.circle_level_3:
                    return R.drawable.n_circle_level_3;
                case R.drawable.circle_level_2:
                    return R.drawable.n_circle_level_2;
                case R.drawable.circle_level_1:
                    return R.drawable.n_circle_level_1;
                case R.drawable.ic_menu_checkbox_5:
                    return R.drawable.n_ic_menu_checkbox_5;
                case R.drawable.ic_menu_checkbox_3:
                    return R.drawable.n_ic_menu_checkbox_3;
                case R.drawable.circle_level_0:
                    return R.drawable.n_circle_level_0;
                case R.drawable.ic_menu_add2:
                    return R.drawable.n_ic_menu_add2;
                case R.drawable.ic_menu_sound_1:
                    return R.drawable.n_ic_menu_sound_1;
                case R.drawable.ic_menu_sound_2:
                    return R.drawable.n_ic_menu_sound_2;
                case R.drawable.ic_menu_sound_3:
                    return R.drawable.n_ic_menu_sound_3;
                case R.drawable.youtube:
                    return R.drawable.n_youtube;
                case R.drawable.s_backgr_repeat_1:
                    return R.drawable.n_s_backgr_repeat_1;
            }
        }
        return img_order;
    }

    /**
     * Maps a drawable to the variant for the current day style. Night mode ignores the style and
     * changes only ic_sound_row_1. Style 0, any other style and every unlisted drawable return
     * img_order unchanged.
     */
    public static int getThemedDrawableId(int img_order) {
        int theme_id = AppConstants.themeStyle;
        if (AppConstants.nightMode) {
            if (img_order == R.drawable.ic_sound_row_1)
                return R.drawable.n_ic_sound_row_1;
            return img_order;
        }
        if (theme_id == 1) {
            switch (img_order) {
                case R.drawable.ic_menu_galery_1:
                    return R.drawable.ic_menu_galery_2;
                case R.drawable.sh_download:
                    return R.drawable._2_sh_download;
                case R.drawable.sh_like:
                    return R.drawable._2_sh_like;
                case R.drawable.sh_like3:
                    return R.drawable._2_sh_like3;
                case R.drawable.sh_like4:
                    return R.drawable._2_sh_like4;
                case R.drawable.sh_dislike:
                    return R.drawable._2_sh_dislike;
                case R.drawable.sh_dislike3:
                    return R.drawable._2_sh_dislike3;
                case R.drawable.sh_dislike4:
                    return R.drawable._2_sh_dislike4;
                case R.drawable.ic_menu_checkbox_1:
                    return R.drawable._2_ic_menu_checkbox_1;
                case R.drawable.circle_100:
                    return R.drawable.circle1_100;
                case R.drawable.scrollbar_yellow:
                    return R.drawable.scrollbar_blue;
                case R.drawable.s_green_with_bottom_line:
                    return R.drawable.s_green_with_bottom_line1;
                case R.drawable.ic_sound_row_1:
                    return R.drawable.ic_sound_row_2;
                case R.drawable.s_yellow_3:
                    return R.drawable.s_blue_3;
            }
        } else if (theme_id == 2) {
            // Style 2 has no entry for s_green_with_bottom_line, so that drawable keeps its
            // default look there, while style 1 gets s_green_with_bottom_line1.
            switch (img_order) {
                case R.drawable.ic_menu_galery_1:
                    return R.drawable.ic_menu_galery_3;
                case R.drawable.sh_download:
                    return R.drawable._3_sh_download;
                case R.drawable.sh_like:
                    return R.drawable._3_sh_like;
                case R.drawable.sh_like3:
                    return R.drawable._3_sh_like3;
                case R.drawable.sh_like4:
                    return R.drawable._3_sh_like4;
                case R.drawable.sh_dislike:
                    return R.drawable._3_sh_dislike;
                case R.drawable.sh_dislike3:
                    return R.drawable._3_sh_dislike3;
                case R.drawable.sh_dislike4:
                    return R.drawable._3_sh_dislike4;
                case R.drawable.ic_menu_checkbox_1:
                    return R.drawable._3_ic_menu_checkbox_1;
                case R.drawable.circle_100:
                    return R.drawable.circle2_100;
                case R.drawable.scrollbar_yellow:
                    return R.drawable.scrollbar_red;
                case R.drawable.ic_sound_row_1:
                    return R.drawable.ic_sound_row_3;
                case R.drawable.s_yellow_3:
                    return R.drawable.s_graperuit_3;
            }
        }
        return img_order;
    }

    /**
     * Formats a whole percentage for the default locale: 45 becomes 0.45 and prints as 45% in an
     * English locale. Dividing by 100.0 keeps the fraction; null returns null.
     */
    public static String formatPercent(Integer value) {
        if (value == null) {
            return null;
        }
        NumberFormat instance = NumberFormat.getPercentInstance(Locale.getDefault());
        return instance.format(value.intValue() / 100.0d);
    }

    /**
     * Formats with the default locale, so the number follows the language set by
     * wrapContextLocale; null returns null.
     */
    public static String formatInteger(Integer value) {
        if (value == null)
            return null;
        else
            return String.format(Locale.getDefault(), "%d", value);
    }

    /**
     * Returns the trimmed text, or null when the text is empty or this object has no component.
     */
    public String trimText(String text) {
        if (this.component != null) {
            ((AppComponent) this.component).getTextSettings();
            return trimToNull(text);
        }
        return null;
    }

    /**
     * Trims whitespace and turns an empty result into null: ' cat ' gives 'cat' and '   ' gives
     * null.
     */
    public static String trimToNull(String value) {
        if (value != null) {
            value = value.trim();
            if (value.length() == 0) {
                value = null;
            }
        }

        return value;
    }

    /**
     * Lowercases each non-empty word with the default locale and drops null and empty entries. A
     * null list gives null; a list of only empty entries gives an empty list.
     */
    public static ArrayList toLowerCaseList(ArrayList<String> list) {
        if (list == null) {
            return null;
        } else {
            ArrayList<String> result = new ArrayList<>();
            for (String word : list) {
                if (word == null || word.length() <= 0)
                    continue;

                result.add(word.toLowerCase());
            }

            return result;
        }
    }

    /**
     * Splits the trimmed text on delimeter, which String.split treats as a regular expression, and
     * keeps only the parts that are non-empty after trimming. Example: 'a, b,,c ' with ',' gives
     * [a, b, c]. Null or blank text, or an empty delimiter, gives null, not an empty list.
     * delimeter must not be null when the text has content.
     */
    public static ArrayList<String> splitAndTrim(String text, String delimeter) {
        if (text != null) {
            text = text.trim();
        }

        if (text != null && text.length() != 0 && delimeter.length() != 0) {
            String[] split = text.split(delimeter);
            ArrayList<String> result = new ArrayList<>();

            for (String part : split) {
                String str = trimToNull(part);
                if (str != null) {
                    result.add(str);
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Splits on single spaces, then on underscores, dropping empty pieces: 'big_red  car' gives
     * [big, red, car]. A null string gives null.
     */
    public static ArrayList splitWords(String words) {
        if (words == null) {
            return null;
        } else {
            String[] spl = words.split(" ");
            ArrayList<String> resp = new ArrayList<>();

            for (String s : spl) {
                if (s != null && s.length() != 0) {
                    if (!s.contains("_")) {
                        resp.add(s);
                    } else {
                        String[] s_spl = s.split("_");

                        for (String sub : s_spl) {
                            if (sub != null && sub.length() > 0) {
                                resp.add(sub);
                            }
                        }
                    }
                }
            }

            return resp;
        }
    }

    /**
     * Turns a '#'-separated list into a ', '-separated one, shuffled when randomize is set. Parts
     * are neither trimmed nor filtered, so 'a##b' gives 'a, , b'. Null or empty input is returned
     * as it came. Shuffling the Arrays.asList view works because it only reorders elements.
     */
    public static String shuffleAndJoin(String words, boolean randomize) {
        if (words != null && words.length() != 0) {
            List<String> wordsConverted = Arrays.asList(words.split("#"));
            if (randomize) {
                Collections.shuffle(wordsConverted, new Random(System.nanoTime()));
            }

            StringBuilder sb = null;

            for (String str : wordsConverted) {
                if (sb == null) {
                    sb = new StringBuilder(str);
                } else {
                    sb.append(", ");
                    sb.append(str);
                }
            }

            return sb != null ? sb.toString() : null;
        } else {
            return words;
        }
    }

    /**
     * Joins the trimmed non-empty items with delimeter. A null or empty list gives null, but a
     * list of only blank items gives an empty string.
     */
    public static String joinNonEmpty(String delimeter, ArrayList<String> list) {
        if (list != null && list.size() != 0) {
            StringBuilder sb = new StringBuilder();

            for (String item : list) {
                String s = trimToNull(item);
                if (s != null) {
                    sb.append(sb.length() > 0 ? delimeter : "");
                    sb.append(s);
                }
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Builds a comma list that starts with previousRecord and continues with the '#'-separated
     * words of mainWord, optionally lowercased and shuffled. Words equal to previousRecord,
     * ignoring case, are skipped, while other repeats stay. Example: mainWord 'Cat#Dog#cat' with
     * previousRecord 'cat' and lowercase on gives the words cat, dog, cat and the result 'cat,
     * dog'. A null or blank mainWord gives null.
     */
    public static String joinWords(String mainWord, String previousRecord, boolean shuffle, boolean lowercase) {
        mainWord = trimToNull(mainWord);
        if (mainWord != null) {
            ArrayList<String> words = splitAndTrim(lowercase ? mainWord.toLowerCase() : mainWord, "#");
            if (words != null && words.size() != 0) {
                if (shuffle) {
                    Collections.shuffle(words, new Random(System.nanoTime()));
                }

                StringBuilder sb = new StringBuilder(previousRecord != null ? previousRecord : "");

                for (String word : words) {
                    String s = trimToNull(word);
                    if (s != null && lowercase) {
                        s = s.toLowerCase();
                    }
                    // When every word equals previousRecord, the result is previousRecord alone.
                    if (s == null || (previousRecord != null && s.equalsIgnoreCase(previousRecord))) {
                        continue;
                    }
                    sb.append(sb.length() > 0 ? ", " : "");
                    sb.append(s);
                }

                return sb.toString();
            }
        }
        return null;
    }

    /**
     * The word-list sort order, 0 to 7; unset or out-of-range values give 5.
     */
    public static int getSortingMode(Context context) {
        int index = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETT_SORTING_WORDS", 5);
        if (index < 0 || index > 7) {
            index = 5;
        }

        return index;
    }

    /**
     * Storage type 0 selects external storage; null or any other value selects the app's internal
     * files folder.
     */
    public static String getAppStoragePath(Context context) {
        Integer storage_type = ConfigLoader.getStorageType();
        return getStoragePath(context, storage_type != null && storage_type.equals(0));
    }

    /**
     * External storage means the app-specific external folder from Android 11 on, and the shared
     * external root before it. The shared root is why prepareExportFolders asks for the write
     * permission on older systems. A null directory, which getExternalFilesDir can return when
     * storage is unavailable, gives a null path, and callers check for it.
     */
    public static String getStoragePath(Context context, boolean external_storage) {
        String path = null;
        File dir;
        if (external_storage) {
            if (isAndroid11OrNewer()) {
                dir = context.getExternalFilesDir(null);
            } else {
                dir = Environment.getExternalStorageDirectory();
            }
        } else {
            dir = context.getFilesDir();
        }

        if (dir != null) {
            path = dir.toString();
        }

        return path;
    }

    /**
     * The folder that holds Cache and the other app files: root itself from Android 11 on,
     * root/MyDictionary/Files before. It must match the chains that prepareExportFolders and
     * saveBitmapToCache create.
     */
    public static String getAppFolder(String rootPath) {
        return isAndroid11OrNewer() ?
                getDictionaryFolder(rootPath) : (getDictionaryFolder(rootPath) + "/" + "Files");
    }

    /**
     * The MyDictionary level exists only before Android 11, when the shared storage root is in
     * use.
     */
    public static String getDictionaryFolder(String rootPath) {
        if (isAndroid11OrNewer()) {
            return rootPath;
        }
        boolean flag = AppConstants.showTranscription;
        return rootPath + "/" + "MyDictionary";
    }

    /**
     * Case-sensitive substring test; word_title must not be null.
     */
    public static boolean containsText(String word_title, String filter) {
        if (word_title.contains(filter)) {
            return true;
        }

        return false;
    }

    /**
     * SDK_INT above 29 means API 30 or later, which is Android 11.
     */
    public static boolean isAndroid11OrNewer() {
        return Build.VERSION.SDK_INT > 29;
    }

    // Russian needs the plural form chosen by the last digits of the number.
    public static String getSecondsWord(Context c, long value, int language_id) {
        if (language_id == Language.RUSSIAN.id) {
            String[] sec = {"секунда", "секунды", "секунд"};
            int cases[] = {2, 0, 1, 1, 1, 2};
            if (value < 0)
                value *= -1;
            // Example: 21 gives q = 21 and u = 1, and cases[1] = 0 picks the first form. 12 falls
            // in 5..19 and picks form 2. 3 picks form 1. 0, 7 and 25 pick form 2, since every u of
            // 6 or more shares cases[5]. Negative values are made positive first.
            int q = (int) (value % 100);
            int u = (int) (value % 10);
            int i = q > 4 && q < 20 ? 2 : cases[u >= 6 ? 5 : u];
            return sec[i];
        } else {
            // Other languages use the singular string only for exactly 1 and the plural otherwise,
            // so 0 reads as plural.
            return c.getString(value == 1 ? R.string.second : R.string.seconds);
        }
    }

    /**
     * Persian and Hebrew get a fixed month/day/year pattern; every other language gets its own
     * short date style.
     */
    public static DateFormat getDateFormat() {
        Locale l = Locale.getDefault();
        if (l.getLanguage().equalsIgnoreCase("fa") || l.getLanguage().equalsIgnoreCase("he")) {
            return new SimpleDateFormat("MM/dd/yyyy", l);
        } else {
            return DateFormat.getDateInstance(DateFormat.SHORT, l);
        }
    }

    /**
     * Returns the text of the first item of the primary clip when the clip is described as plain
     * text or HTML. Any other clip type, an empty clipboard or a missing clipboard service gives
     * null.
     */
    public static String getClipboardText(Context c) {
        ClipboardManager cb = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cb != null && cb.hasPrimaryClip()) {
            String pasteData = null;
            ClipDescription description = cb.getPrimaryClipDescription();
            final ClipData clip = cb.getPrimaryClip();
            if (clip != null && description != null) {
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                    pasteData = String.valueOf(clip.getItemAt(0).getText());
                else if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))
                    pasteData = String.valueOf(clip.getItemAt(0).getText());
                else
                    return null;
                return pasteData;
            }
        }

        return null;
    }

    /**
     * Wires a text field to its clear and paste buttons and to the caller's listeners. The paste
     * layout gets a click handler only when both it and the field exist. One change handler, built
     * from this object, the field and the three button layouts, is shared by the text watcher and
     * by the initial call below.
     */
    public void bindSearchField(final Context context,
                                final EditText search_word,
                                final ViewGroup clean_layout,
                                final ViewGroup paste_layout,
                                final ViewGroup clean_paste_frame,
                                final View.OnClickListener change_listener,
                                final View.OnClickListener enter_click_listener) {
        if (paste_layout != null && search_word != null) {
            paste_layout.setOnClickListener(new MultiClickListener(11, this, search_word, context));
        }

        if (search_word != null) {
            ClickHandler onTextChanged = new ClickHandler(4, this,
                    change_listener, search_word, clean_layout, paste_layout, clean_paste_frame);

            SearchTextWatcher txt_changed = new SearchTextWatcher(onTextChanged, search_word, enter_click_listener);

            search_word.addTextChangedListener(txt_changed);
            search_word.setOnEditorActionListener(new EditorActionHandler2(enter_click_listener, 1));
            // A field that already holds text triggers onTextChanged once right away, with a null
            // view.
            if (search_word.getText() != null && search_word.getText().length() > 0) {
                onTextChanged.onClick(null);
            }
        }

    }

    /**
     * Sets both the absolute and the relative margins. Once start and end are set they take
     * precedence, so in a right-to-left layout the value given as left lands on the right side,
     * and right lands on the left.
     */
    public static void applyMargins(ViewGroup.MarginLayoutParams margins_param,
                                    int left, int top, int right, int bottom) {

        margins_param.setMargins(left, top, right, bottom);
        margins_param.setMarginEnd(right);
        margins_param.setMarginStart(left);
    }

    /**
     * The top system window inset of the decor view, usually the status bar height. It is 0 when
     * no insets are available yet, for example before the view is attached.
     */
    public static int getStatusBarInset(Activity a) {
        View root = a.getWindow().getDecorView();

        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(root);
        if (insets != null) {
            return insets.getSystemWindowInsetTop();
        }

        return 0;
    }

    /**
     * Percentage of positions where both arrays hold the same byte, measured against the longer
     * array, so the extra bytes of the longer one count as mismatches. Example: {1,2,3} and
     * {1,9,3,4} match at two of four positions, giving 50.0. Null input gives 0, and two empty
     * arrays give NaN because 0 is divided by 0.
     */
    public static double calcSimilarity(byte[] buf1, byte[] buf2) {
        if (buf1 == null || buf2 == null)
            return 0;
        int min = Math.min(buf1.length, buf2.length);
        int max = Math.max(buf1.length, buf2.length);

        int cnt = 0;
        for (int inc = 0; inc < min; inc++) {
            if (buf1[inc] == buf2[inc]) {
                cnt++;
            }
        }

        return cnt * 100.0d / max;
    }

    /**
     * Id form of getThemedColor: night mode and style 0 return color unchanged, and styles 1 and 2
     * remap only color_17 and color_4.
     */
    public static int getAltThemedColorId(int color) {
        int theme_id = AppConstants.nightMode ? 0 : AppConstants.themeStyle;
        if (theme_id == 0) {
            return color;
        }

        if (theme_id == 1) {
            if (color == R.color.color_17) {
                return R.color.color1_17;
            } else if (color == R.color.color_4) {
                return R.color.color1_4;
            }
        }

        if (theme_id == 2) {
            if (color == R.color.color_17) {
                return R.color.color2_17;
            } else if (color == R.color.color_4) {
                return R.color.color2_4;
            }
        }

        return color;
    }

    /**
     * True when one of four stored subscription periods covers the current time, or else when the
     * account check through AppConstants.isDeveloperEmail passes. A null context gives false.
     */
    public static boolean isPremiumActive(Context context) {
        boolean flag = AppConstants.showTranscription;
        if (context != null) {
            SharedPreferences subscriptionPreferences = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
            // Reads entries 0 to 3 of BillingManager.durationMonths, which must hold at least four
            // values. For a value v, a period counts when IS<v> is true and ISB<v> is at or before
            // now, and ISE<v> is either at or after now or 0, which marks an open end. Example:
            // start 1000, end 0 and now 5000 count as active.
            for (int index = 0; index < 4; index++) {
                int value = BillingManager.durationMonths[index];
                if (subscriptionPreferences.getBoolean("IS" + value, false)) {
                    long subscriptionStart = subscriptionPreferences.getLong("ISB" + value, 0L);
                    long subscriptionEnd = subscriptionPreferences.getLong("ISE" + value, 0L);
                    long currTimeStamp = StringUtils.getCurrentTime();
                    if (currTimeStamp >= subscriptionStart
                            && (currTimeStamp <= subscriptionEnd || subscriptionEnd == 0L)) {
                        return true;
                    }
                }
            }
            // Without a subscription id there is no user to look up.
            if (!AppConstants.hasSubscription()) {
                return false;
            }
            new AppConstants();
            // The cached email skips the database. It is set below even when the email fails the
            // check, so after one negative lookup, later calls return false without reading the
            // user again until cachedEmail changes.
            String cachedEmail = AppConstants.cachedEmail;
            if (cachedEmail != null) {
                return AppConstants.isDeveloperEmail(cachedEmail);
            }
            DatabaseHelper dbHelper = new DatabaseHelper(context);
            UserProfile user = dbHelper.getUserTable().getUser(AppConstants.getSubscriptionId());
            if (user == null) {
                return false;
            }
            AppConstants.cachedEmail = user.email;
            // When the email fails, the website field is tried and then the address field; a
            // passing one replaces the cached value.
            if (!AppConstants.isDeveloperEmail(user.email)) {
                String webpage = user.website;
                if (AppConstants.isDeveloperEmail(webpage)) {
                    AppConstants.cachedEmail = webpage;
                    return true;
                }
                String address = user.address;
                if (AppConstants.isDeveloperEmail(address)) {
                    AppConstants.cachedEmail = address;
                    return true;
                }
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Stores a flag by the same index numbering as getSettingKey: 0 transcription, 1 additional
     * translations, 2 examples, 3 images, 4 server download, 5 shuffled translations. Any other
     * index changes no field but still reruns updateAliases.
     */
    public static void setFlagByIndex(int index, boolean flag) {
        switch (index) {
            case 0:
                AppConstants.showTranscription = flag;
                break;

            case 3:
                AppConstants.showImages = flag;
                break;

            case 1:
                AppConstants.showAdditionTranslations = flag;
                break;

            case 2:
                AppConstants.showExamples = flag;
                break;

            case 4:
                AppConstants.downloadDataFromServer = flag;
                break;

            case 5:
                AppConstants.shuffleTranslations = flag;
                break;
        }
        AppConstants.updateAliases();

    }

    /**
     * Copies subscription start, end and level and the last sync time from the database settings
     * table into AppConstants, opening db for the read. Settings 6 and 7 default to null, 8 is
     * read as an Integer and 9 defaults to 0.
     */
    public static void loadSettingsFromDb(DatabaseHelper db) {
        boolean isOpened = false;
        try {
            isOpened = db.open();
            CacheTable sett = db.getSettingsTable();
            sett = db.getSettingsTable();
            AppConstants.subscriptionStart = sett.getSettingLong(6, null);
            CacheTable sett1 = db.getSettingsTable();
            sett1 = db.getSettingsTable();
            AppConstants.subscriptionEnd = sett1.getSettingLong(7, null);
            CacheTable sett2 = db.getSettingsTable();
            sett2 = db.getSettingsTable();
            Integer level = sett2.getSettingValue(8);
            CacheTable maxsynctime = db.getSettingsTable();
            maxsynctime = db.getSettingsTable();
            AppConstants.maxSyncTime = maxsynctime.getSettingLong(9, 0L);
            AppConstants.subscriptionLevel = level != null ? level.intValue() : 0;
            Long subscriptionStart = AppConstants.subscriptionStart;
            Long subscriptionEnd = AppConstants.subscriptionEnd;
            // A period is kept only when both ends are present and at least 1. Otherwise start,
            // end and level are all cleared: e.g. start 0 with end 500 leaves no subscription and
            // level 0.
            if (subscriptionStart == null || subscriptionStart < 1
                    || subscriptionEnd == null || subscriptionEnd < 1) {
                AppConstants.subscriptionStart = null;
                AppConstants.subscriptionEnd = null;
                AppConstants.subscriptionLevel = 0;
            }
            AppConstants.updateAliases();
        } finally {
            // The database is closed in finally whenever open() reported true, so it is also
            // closed when a read throws.
            if (isOpened) {
                db.close();
            }
        }
    }

    /**
     * Returns the tags last chosen for a training. Their names are stored comma-separated under
     * SETT_TAGS_LAST_SELECTED_IN_TRAIN_<trainId>, and a DatabaseTask run inside one transaction
     * fills result from those names. Nothing stored, nothing found, a null component or a null db
     * all give null, not an empty list.
     */
    public ArrayList getLastSelectedTags(Context context, DatabaseHelper db, long trainId) {
        AppComponent main = (AppComponent) this.component;
        if (main != null && db != null) {
            String saved = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0)
                    .getString("SETT_TAGS_LAST_SELECTED_IN_TRAIN_" + trainId, null);
            String tags = trimToNull(saved);
            ArrayList<String> tagNames = splitAndTrim(tags, ",");
            if (tagNames != null && tagNames.size() != 0) {
                ArrayList result = new ArrayList<>();
                db.runInTransaction(new DatabaseTask(this, tagNames, db, result, 2));
                if (result.size() != 0) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * The interface language id, 0 when unset. With a subscription user whose level field is
     * positive, that value wins and is written back locally. When the user's level is 0 or less,
     * the local value is saved instead, and saveLanguageSetting may write it to the user record.
     * When a subscription exists, each call builds a DatabaseHelper.
     */
    public int getLanguageSetting(Context context) {
        int languageId = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).getInt("SETTINGS_LANGUAGE_APP", 0);
        if (AppConstants.hasSubscription()) {
            UserProfile user = new DatabaseHelper(context).getUserTable().getUser(AppConstants.getSubscriptionId());
            if (user != null) {
                int userLanguage = user.level;
                if (userLanguage > 0) {
                    if (userLanguage != languageId) {
                        saveLanguageSetting(context, userLanguage);
                    }
                    return userLanguage;
                }
                saveLanguageSetting(context, languageId);
            }
        }
        return languageId;
    }

    /**
     * Converts the id to the Language enum imported from app.model2, which shadows the Language
     * type of this package; an unknown id gives ENGLISH.
     */
    public Language getLanguageEnum(Context context) {
        int languageId = getLanguageSetting(context);
        for (Language language : Language.values()) {
            if (language.id == languageId) {
                return language;
            }
        }
        return Language.ENGLISH;
    }

    /**
     * Stores the id locally. For a positive id with a subscription user whose level differs, it
     * also writes the id to the user record, with a time of maxSyncTime plus 3000. Called with the
     * user's own level, as getLanguageSetting does, it changes nothing in the user record.
     */
    public void saveLanguageSetting(Context context, int languageId) {
        SharedPreferences.Editor edt = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
        edt.putInt("SETTINGS_LANGUAGE_APP", languageId);
        edt.apply();
        if (languageId > 0 && AppConstants.hasSubscription()) {
            DatabaseHelper db = new DatabaseHelper(context);
            UserProfile user = db.getUserTable().getUser(AppConstants.getSubscriptionId());
            if (user != null && user.level != languageId) {
                db.getUserTable().updateUserNotificationLevel(user.srvId, languageId, AppConstants.maxSyncTime + 3000L, (AppComponent) component);
            }
        }
    }

    /**
     * Does nothing when the language is already current; otherwise the LALK entry is removed
     * before the new id is saved.
     */
    public void changeLanguage(Context context, int languageId) {
        Language current = getLanguageEnum(context);
        if (current != null && current.id == languageId) {
            return;
        }
        SharedPreferences.Editor edt = context.getSharedPreferences("SWOOTWORDS_SETTINGS", 0).edit();
        edt.remove("LALK");
        edt.apply();
        saveLanguageSetting(context, languageId);
    }

    // Other names under which callers reach the methods above. Each one delegates to the method
    // that does the work, so there is one implementation per job.

    public static int themedColor(int color) {
        // This and the five color aliases after it go through getThemedColorId, the night and
        // style table, not through getThemedColor.
        return getThemedColorId(color);
    }

    public static int themeColor(int color) {
        return getThemedColorId(color);
    }

    public static int themeResource(int color) {
        return getThemedColorId(color);
    }

    public static int getThemeColorRes(int color) {
        return getThemedColorId(color);
    }

    public static int getStatusBarColorRes(int color) {
        return getThemedColorId(color);
    }

    public static int getLightColorId(int color) {
        return getThemedColorId(color);
    }

    /**
     * Callers pass both theme-dependent drawables and the direction arrows, so the id goes through
     * the RTL swap and then the theme table. The two tables share no id.
     */
    public static int themedDrawable(int img) {
        return getThemedDrawableId(mirrorDrawableForRtl(img));
    }

    /**
     * Theme lookup without the right-to-left arrow swap that themedDrawable applies.
     */
    public static int resolveDrawable(int img) {
        return getThemedDrawableId(img);
    }

    /**
     * Only the right-to-left arrow swap; no style or night mapping.
     */
    public static int getThemedBackgroundId(int img) {
        return mirrorDrawableForRtl(img);
    }

    /**
     * Night table only; the style variants of getThemedDrawableId are not applied.
     */
    public static int themeDrawable(int img) {
        return getNightDrawable(img);
    }

    public static int themedResource(int img) {
        return getNightDrawable(img);
    }

    /**
     * Returns a resolved color value, not an id.
     */
    public static int getColor(Context c, int color) {
        return getThemedColorValue(c, color);
    }

    public static int getColorCompat(Context c, int color) {
        return getThemedColorValue(c, color);
    }

    public static int resolveColor(Context c, int color) {
        return getThemedColorValue(c, color);
    }

    /** The status bar color id of the current theme; reloads the theme settings first. */
    public static int getThemedStatusbarColorId(Context c) {
        isNightModeEnabled(c);
        return getThemedColorId(R.color.status_bar_background);
    }

    public static Drawable getMarkDrawable(Context c) {
        return getCloudUploadDrawable(c);
    }

    public static boolean isRtl() {
        return isRtlLocale();
    }

    public static boolean isRightToLeft() {
        return isRtlLocale();
    }

    public static void setTextSize(Integer size, Object view) {
        applyTextSize(size, view);
    }

    public static void setMargins(ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom) {
        applyMargins(params, left, top, right, bottom);
    }

    public static void setWindowSize(Window wnd, int maxWidth, int maxHeight, ViewGroup root,
                                     LinearLayout settings_layout, int margin_top, int margin_bottom) {
        applyDialogSize(wnd, maxWidth, maxHeight, root, settings_layout, margin_top, margin_bottom);
    }

    /**
     * Same as wrapContextLocale; a null context gives null.
     */
    public Context wrapContext(Context ctx) {
        return wrapContextLocale(ctx);
    }

    public void initActivity(Activity activity, boolean changeLanguage, DatabaseHelper db) {
        initAppState(activity, changeLanguage, db);
    }

    /**
     * Three overloads named applyTheme do different work. This one runs the full initAppState, the
     * one-argument form only reloads the theme preferences, and the form with a language id
     * applies that language.
     */
    public void applyTheme(Activity activity, boolean changeLanguage, DatabaseHelper db) {
        initAppState(activity, changeLanguage, db);
    }

    public static void updateScreenMetrics(Activity a) {
        measureDisplay(a);
    }

    public static boolean isDarkModeEnabled(Context c) {
        return isNightModeEnabled(c);
    }

    /** Loads the stored theme (style and night mode) before a screen resolves its colors. */
    public static boolean applyTheme(Activity activity) {
        return isNightModeEnabled(activity);
    }

    public static boolean setupTheme(Activity activity) {
        return isNightModeEnabled(activity);
    }

    public static boolean setupScreen(Activity activity) {
        return isNightModeEnabled(activity);
    }

    public static boolean applyStyle(Context context) {
        return isNightModeEnabled(context);
    }

    /** The training screens apply the dictionary's language once the dictionary is loaded. */
    public static void applyTheme(Activity activity, int languageId) {
        applyLanguage(activity, languageId);
    }

    public static boolean getToggleSetting(Context c) {
        return isNightModeEnabled(c);
    }

    public static void setToggleSetting(Context c, boolean mode) {
        setNightMode(c, mode);
    }

    public Language getLanguage(Context context) {
        return getLanguageEnum(context);
    }

    public Language getUserLanguage(Context context) {
        return getLanguageEnum(context);
    }

    public Language getInterfaceLanguage(Context context) {
        return getLanguageEnum(context);
    }

    public Language loadLanguage(Context context) {
        return getLanguageEnum(context);
    }

    public Language getNativeLanguage(Context context) {
        return getLanguageEnum(context);
    }

    /** The interface language id; the shared packages are fetched against it. */
    public int getSubscriptionLevel(Context context) {
        return getLanguageSetting(context);
    }

    public void saveLanguageId(Context context, int languageId) {
        changeLanguage(context, languageId);
    }

    /**
     * Loads the six display flags stored for key into AppConstants.
     */
    public static void setDictionaryLanguage(Context context, int key) {
        loadAllFlags(context, key);
    }

    /**
     * Reads and applies a single flag; an unknown index returns true and changes nothing.
     */
    public static boolean getDictionarySetting(SharedPreferences sett, int key, int index) {
        return loadFlag(sett, key, index);
    }

    public static void clearGoogleSearchTarget(Context context) {
        removeGoogleSearchTarget(context);
    }

    public static void saveLatestNotUniqueString(Context context, String name, String value) {
        saveStringSetting(context, name, value);
    }

    public static void setDialogDisabled(Context context, boolean forAddScreen) {
        hideGoogleSearchHelpLink(context, forAddScreen);
    }

    /**
     * Includes the 9999 default and the fallback to 30 of getMaxTestWordCount.
     */
    public static int getMaxWordsInTraining(Context context) {
        return getMaxTestWordCount(context);
    }

    public static int getDialogTheme() {
        return getHintTheme();
    }

    public static int getHintStyle() {
        return getHintTheme();
    }

    public static boolean isAdFree(Context context) {
        return isPremiumActive(context);
    }

    /** Whether the premium state is sent along with a synchronised list. */
    public static boolean isEnabledFor(Context context) {
        return isPremiumActive(context);
    }

    public static boolean isQuestionSoundOn(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isSoundQuestionEnabled(context, word_id, langOrder, defaultVal);
    }

    public static boolean isAnswerSoundOn(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isSoundAnswerEnabled(context, word_id, langOrder, defaultVal);
    }

    /**
     * Reads the answer sound setting, not the question one.
     */
    public static boolean isSoundOn(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isSoundAnswerEnabled(context, word_id, langOrder, defaultVal);
    }

    /**
     * Also reads the answer sound setting.
     */
    public static boolean getTestToggle(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isSoundAnswerEnabled(context, word_id, langOrder, defaultVal);
    }

    public static boolean isShowImages(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isWordImagesShown(context, word_id, langOrder, defaultVal);
    }

    public static boolean isImagesShown(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isWordImagesShown(context, word_id, langOrder, defaultVal);
    }

    /**
     * Reads the per-word image setting of the trainings.
     */
    public static boolean getTestOption(Context context, long word_id, int langOrder, boolean defaultVal) {
        return isWordImagesShown(context, word_id, langOrder, defaultVal);
    }

    /**
     * Reads the SWTIT flag through isTitleFlagSet.
     */
    public static boolean isShowTags(Activity activity, long wordId, int lang) {
        return isTitleFlagSet(activity, wordId, lang);
    }

    public static boolean isTagsShown(Activity activity, long wordId, int lang) {
        return isTitleFlagSet(activity, wordId, lang);
    }

    public static boolean getTestSetting(Activity activity, long wordId, int lang) {
        return isTitleFlagSet(activity, wordId, lang);
    }

    /**
     * Reads the three-valued SWPSTIT flag through isPostTitleFlagSet.
     */
    public static boolean isShowTranscription(Activity activity, long wordId, int lang, boolean defaultVal) {
        return isPostTitleFlagSet(activity, wordId, lang, defaultVal);
    }

    public static boolean isTranscriptionShown(Activity activity, long wordId, int lang, boolean defaultVal) {
        return isPostTitleFlagSet(activity, wordId, lang, defaultVal);
    }

    public static boolean getTestSwitch(Activity activity, long wordId, int lang, boolean defaultVal) {
        return isPostTitleFlagSet(activity, wordId, lang, defaultVal);
    }

    /**
     * The training mode is the "test_id" the training was started with; one screen serves
     * several modes (ATrain1: 0 and 1, ATrain4: 3 and 6, ATrain5_1: 4 and 5).
     */
    public static int loadTrainMode(Activity activity) {
        Intent intent = activity.getIntent();
        // A missing intent or a missing extra gives mode 0.
        return intent != null ? intent.getIntExtra("test_id", 0) : 0;
    }

    /**
     * The text on the clipboard: the typing trainings show their paste button only while there
     * is some.
     */
    public static String getTtsSetting(Context context) {
        return getClipboardText(context);
    }

    /**
     * The answer field of a typing training: its clean and paste buttons fade with the text, the
     * paste button pastes the clipboard, every change runs changeListener (which checks the
     * answer) and a typed line break runs enterListener.
     */
    public void bindPlayerControls(Context context, EditText answer, ViewGroup cleanLayout, ViewGroup pasteLayout,
                                   ViewGroup cleanPasteFrame, View.OnClickListener changeListener,
                                   View.OnClickListener enterListener) {
        bindSearchField(context, answer, cleanLayout, pasteLayout, cleanPasteFrame, changeListener, enterListener);
    }

    public ArrayList loadTags(Context context, DatabaseHelper db, long trainId) {
        return getLastSelectedTags(context, db, trainId);
    }

    public static void setupWindow(Window window) {
        applySystemUiFlags(window);
    }

    public static void styleWindow(Window window) {
        applySystemUiFlags(window);
    }

    public static void setSystemNavigationColor(Window window) {
        applySystemUiFlags(window);
    }

    public static void setTransparentBars(Window window) {
        applySystemUiFlags(window);
    }

    public static void setupBackground(View view) {
        applyWhiteBackground(view);
    }

    public static void styleBackground(View view) {
        applyWhiteBackground(view);
    }

    public static void changeWhiteBackground(View view) {
        applyWhiteBackground(view);
    }

    public static void applyBackground(View view) {
        applyWhiteBackground(view);
    }

    public static void applyItemBackground(Context context, LinearLayout content_layout, RelativeLayout baner_layer) {
        applyLayoutColors(context, content_layout, baner_layer);
    }

    public static void applyBackgroundResource(Context context, LinearLayout content_layout, RelativeLayout baner_layer) {
        applyLayoutColors(context, content_layout, baner_layer);
    }

    public static void applyGridTheme(Context context, ViewGroup view, AppComponent main) {
        tintScrollBar(context, view, main);
    }

    public static void styleInputRow(Context context, ViewGroup edit_row, RelativeLayout name_container, EditText name, LinearLayout row_paste, LinearLayout row_delete, int index) {
        applyEditRowColors(context, edit_row, name_container, name, row_paste, row_delete, index);
    }

    public void attachClearPaste(Context context, EditText search_word, ViewGroup clean_layout, ViewGroup paste_layout,
                                 ViewGroup clean_paste_frame, View.OnClickListener change_listener,
                                 View.OnClickListener enter_click_listener) {
        bindSearchField(context, search_word, clean_layout, paste_layout, clean_paste_frame, change_listener, enter_click_listener);
    }

    public static String getBufferText(Context c) {
        return getClipboardText(c);
    }

    public static void insertText(EditText editor_text, String replacing) {
        replaceSelectedText(editor_text, replacing);
    }

    /**
     * Returns whichever root getAppStoragePath picks, which is internal storage unless the storage
     * type is 0.
     */
    public static String getExternalRoot(Context context) {
        return getAppStoragePath(context);
    }

    public static String getBackupRoot(Context context, boolean external_storage) {
        return getStoragePath(context, external_storage);
    }

    /**
     * Returns the app folder that also holds the image cache, not a separate folder.
     */
    public static String resolveTempDir(String rootPath) {
        return getAppFolder(rootPath);
    }

    public static ArrayList<String> split(String text, String delimeter) {
        return splitAndTrim(text, delimeter);
    }

    public static String normalize(String value) {
        return trimToNull(value);
    }

    public static String cleanText(String value) {
        return trimToNull(value);
    }

    /**
     * Only trims, so case is kept: ' EN ' becomes 'EN'.
     */
    public static String normalizeCode(String value) {
        return trimToNull(value);
    }

    public static String toLanguageCode(String value) {
        return trimToNull(value);
    }

    public static String formatTranscription(String value) {
        return trimToNull(value);
    }

    public static String formatNumber(Integer value) {
        return formatInteger(value);
    }

    /**
     * Turns '#'-separated words into a ', ' list, shuffled when randomize is set.
     */
    public static String formatText(String words, boolean randomize) {
        return shuffleAndJoin(words, randomize);
    }

    /**
     * The same clock that isPremiumActive compares the stored subscription stamps with.
     */
    public static long currentStamp() {
        return StringUtils.getCurrentTime();
    }
}
