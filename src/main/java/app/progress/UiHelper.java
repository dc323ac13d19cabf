/*
 * Gives the screens one controller for themed drawables, row colours, text size, margins,
 * translation lists and the locale context. Each method passes straight on to AppSettings or to
 * the component's settings object. Several names lead to the same call, so any change of behaviour
 * belongs in AppSettings. wrapContext and prepareActivity need component to be an AppComponent.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.cache.DatabaseHelper;
import app.listeners.AppSettings;

/**
 * Themed drawables and view styling that AppComponent hands out under several names; each
 * member is the AppSettings method of the same job.
 */
public final class UiHelper extends BaseController
{
    public UiHelper(AppComponent component)
    {
        super(component);
    }

    /**
     * The drawable, tinted white in night mode.
     */
    public Drawable loadDrawable(Context context, int drawableId)
    {
        return AppSettings.getDrawableForTheme(context, drawableId);
    }

    /**
     * getThemedDrawable, themedDrawable and getCachedDrawable are the same call as loadDrawable;
     * getCachedDrawable adds no cache of its own.
     */
    public Drawable getThemedDrawable(Context context, int drawableId)
    {
        return loadDrawable(context, drawableId);
    }

    public Drawable themedDrawable(Context context, int drawableId)
    {
        return loadDrawable(context, drawableId);
    }

    public Drawable getCachedDrawable(Context context, int drawableId)
    {
        return loadDrawable(context, drawableId);
    }

    /**
     * The drawable in the colour of the resource colorId.
     */
    public Drawable loadTintedDrawable(Context context, int drawableId, int colorId)
    {
        return AppSettings.getTintedDrawable(context, drawableId, colorId);
    }

    /**
     * Colours one edit row together with its paste and clear buttons; all the work happens in
     * AppSettings.applyEditRowColors.
     */
    public void styleInputRow(Context context, ViewGroup row, RelativeLayout container, EditText edit, LinearLayout pasteButton, LinearLayout clearButton, int index)
    {
        AppSettings.applyEditRowColors(context, row, container, edit, pasteButton, clearButton, index);
    }

    /**
     * An answer panel is styled exactly like an input row, with index passed through unchanged.
     */
    public void styleAnswerPanel(Context context, ViewGroup row, RelativeLayout container, EditText edit, LinearLayout pasteButton, LinearLayout clearButton, int index)
    {
        styleInputRow(context, row, container, edit, pasteButton, clearButton, index);
    }

    public void styleRow(Context context, LinearLayout layout, RelativeLayout row)
    {
        AppSettings.applyLayoutColors(context, layout, row);
    }

    public void applyTextSize(int size, Object view)
    {
        AppSettings.applyTextSize(size, view);
    }

    public void setMargins(ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom)
    {
        AppSettings.applyMargins(params, left, top, right, bottom);
    }

    /**
     * '#'-separated translations joined with ", ", shuffled when shuffle is set.
     */
    public String formatTranslation(String translations, boolean shuffle)
    {
        return AppSettings.shuffleAndJoin(translations, shuffle);
    }

    /**
     * Callers use the returned context, which the settings object builds from the one given.
     */
    public Context wrapContext(Context context)
    {
        return ((AppComponent) component).getSettings().wrapContextLocale(context);
    }

    /**
     * Passes the activity, the language-change flag and the database on to the settings object in
     * one call, with nothing done before or after.
     */
    public void prepareActivity(Activity activity, boolean changeLanguage, DatabaseHelper db)
    {
        ((AppComponent) component).getSettings().initAppState(activity, changeLanguage, db);
    }
}
