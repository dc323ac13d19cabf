/*
 * Groups helpers for lists of IdValue pairs and for "#"-joined name and value strings, a routine
 * that merges two newline-separated EditText fields with saved and known entries, and instance
 * methods that start a background task chosen by a stored state. installByState reads that state
 * from the cache table and hands off to installWithoutCheck, installWithAsync or executeAndClick,
 * wiring a ClickDispatcher or DispatchClickListener2 as the task's retry and cancel listener. The
 * other instance methods are profile-installer callbacks that log result codes, plus lookups of
 * package signatures and of the current thread.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.accountui.BackgroundTask;
import app.cache.CacheTable;
import app.cache.DatabaseHelper;
import app.listeners.AppConstants;
import app.listeners.DispatchClickListener2;
import app.listeners.AppSettings;
import app.model2.IdValue;
import app.model2.Setting;
import app.progress.AppComponent;
import app.sync2.SyncManager;


import app.action.Action;
import database.DatabaseTask;
import tasks.ActionTask;
import tasks.ClickDispatcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * sdkVersion is the number given to the constructor; DEFAULT_INSTANCE uses 29.
 */
public class ProfileInstallerHelper
{
    public static final ProfileInstallerHelper DEFAULT_INSTANCE = new ProfileInstallerHelper(29);
    public final int sdkVersion;

    /**
     * When SyncManager.running is true only the listener runs; otherwise a BackgroundTask holding
     * databaseHelper and param is started on AsyncTask's shared thread pool and the listener is
     * called at once, without waiting for the task. The listener receives a null view in both
     * cases.
     */
    public static void executeAndClick(DatabaseHelper databaseHelper, int[] param, View.OnClickListener onClickListener)
    {
        if ( SyncManager.running )
            onClickListener.onClick(null);
        else
        {
            BackgroundTask task = new BackgroundTask();
            task.target = databaseHelper;
            task.extra = param;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            onClickListener.onClick(null);
        }
    }

    /**
     * Case-insensitive match on each item's value; a null list or null items count as no match,
     * and a null value matches nothing because equalsIgnoreCase returns false for null.
     */
    public static boolean containsIgnoreCase(String value, List<IdValue> items)
    {
        if ( items != null )
        {
            for ( final IdValue item : items )
            {
                if ( item != null )
                {
                    if ( item.value.equalsIgnoreCase(value) )
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Pairs ids and strings by index, so [1, 2] and ["a", "b"] give (1, "a") and (2, "b"); null
     * input or unequal lengths return null, while two empty arrays give an empty list.
     */
    public static ArrayList<IdValue> zipToPairs(int[] param, String[] param2)
    {
        if ( param2 == null || param == null || param.length != param2.length )
            return null;
        ArrayList arrayList = new ArrayList();
        for ( int i = 0; i < param.length; i++ )
            arrayList.add(new IdValue(param[i], param2[i]));
        return arrayList;
    }

    /**
     * Builds two parallel "#"-joined strings: one from each trimmed, non-blank item of the first
     * list, and one from the item at the same index of the second list, trimmed, or nothing when
     * missing or null. A blank first-list item drops its partner too. Example: ["a", " ", "b"] and
     * ["1", "2"] give "a#b" and "1#", because index 2 has no second-list item.
     */
    public static String[] joinEntries(ArrayList arrayList, ArrayList arrayList2)
    {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        String sharp = "#";
        if ( arrayList.size() > 0 )
        {
            for ( int i=0; i < arrayList.size(); i++ )
            {
                String itemSt  = arrayList.get(i) != null ? ((String)arrayList.get(i)).trim():null;
                if ( itemSt != null && !itemSt.isEmpty() )
                {
                    String itemSt2 = "";
                    if ( arrayList2.size() > i && arrayList2.get(i) != null )
                    {
                        itemSt2 = ((String)arrayList2.get(i)).trim();
                    }
                    stringBuilder.append(stringBuilder.length()>0?sharp:"");
                    stringBuilder.append(itemSt);

                    stringBuilder2.append(stringBuilder2.length()>0?sharp:"");
                    stringBuilder2.append(itemSt2);
                }
            }
        }
        // An output with nothing appended comes back as null instead of a zero-length string.
        return new String[]{stringBuilder.length()==0?null:stringBuilder.toString(),stringBuilder2.length()==0?null:stringBuilder2.toString()};
    }


    /**
     * A null list gives null; every element must be an IdValue or the cast throws
     * ClassCastException.
     */
    public static int[] extractIds(List list)
    {
        if ( list == null )
            return null;
        int[] lst = new int[list.size()];
        for ( int i=0; i < list.size(); i++ )
        {
            lst[i] = ((IdValue)list.get(i)).id;
        }
        return lst;
    }

    /**
     * Same contract as extractIds, but collecting each value in list order.
     */
    public static String[] extractNames(List list)
    {
        if ( list == null )
            return null;
        String[] lst = new String[list.size()];
        for ( int i=0; i < list.size(); i++ )
        {
            lst[i] = ((IdValue)list.get(i)).value;
        }
        return lst;
    }

    /**
     * Returns a new list without null items and without items whose id equals param; the input
     * list is not changed.
     */
    // The names AWordEdit calls them by.
    public static ArrayList removeType(int param, List<IdValue> lst) { return removeById(param, lst); }
    public static boolean containsValue(String value, List<IdValue> items) { return containsIgnoreCase(value, items); }

    /**
     * A null list returns null, not an empty list.
     */
    public static ArrayList removeById(int param, List<IdValue> lst)
    {
        if ( lst == null )
            return null;
        ArrayList lst2 = new ArrayList();
        for ( final IdValue item : lst )
        {
            if ( item != null && item.id != param )
                lst2.add(item);
        }
        return lst2;
    }

    // Merges the typed names/values with the saved "#"-separated entries, drops duplicates and writes both fields back
    public static void mergeTexts(EditText namesText, EditText valuesText, String[] saved, List knownNames, List knownValues, boolean addToKnown, Action action, AppComponent appComponent)
    {
        boolean b = AppConstants.VERBOSE;
        // Each field is trimmed, run through the app formatter (the values field with the second
        // flag true) and split on newlines; a null split result becomes an empty list so the size
        // checks below work.
        String namesSt = namesText.getText() != null ? namesText.getText().toString().trim() : null;
        String formattedNames = namesSt != null ? appComponent.getFormatter().format(namesSt, false, false) : null;
        ArrayList names = AppSettings.split(formattedNames, "\n");
        if ( names == null )
            names = new ArrayList();
        String valuesSt = valuesText.getText() != null ? valuesText.getText().toString().trim() : null;
        String formattedValues = valuesSt != null ? appComponent.getFormatter().format(valuesSt, true, false) : null;
        List values = AppSettings.split(formattedValues, "\n");
        if ( values == null )
            values = new ArrayList();

        ArrayList kept;
        List keptValues;
        // With known names present, typed names that match one of them after trimming and
        // lower-casing are dropped, as are empty names, and each surviving name keeps the value at
        // its own index, so names and values stay paired.
        if ( knownNames != null && knownNames.size() > 0 )
        {
            kept = new ArrayList();
            ArrayList filteredValues = new ArrayList();
            for ( int i = 0; i < names.size(); i++ )
            {
                String key = ((String)names.get(i)).trim().toLowerCase();
                if ( !key.isEmpty() )
                {
                    boolean found = false;
                    Iterator iterator = knownNames.iterator();
                    while ( iterator.hasNext() )
                    {
                        if ( key.equals(((String)iterator.next()).trim().toLowerCase()) )
                        {
                            found = true;
                            break;
                        }
                    }
                    if ( !found )
                    {
                        kept.add(((String)names.get(i)).trim());
                        if ( values.size() > i )
                            filteredValues.add(((String)values.get(i)).trim());
                    }
                }
            }
            // From here keptValues is the caller's knownValues list, so the addToKnown step below
            // appends into it.
            keptValues = knownValues;
            values = filteredValues;
        }
        else
        {
            // Without known names the typed list is used as is, untrimmed and with any empty lines
            // still present.
            kept = names;
            keptValues = null;
        }

        // Values are padded with empty entries or cut to the name count so index i of both lists
        // describes one entry; for three names and one value the values become [v, "", ""].
        if ( kept.size() != values.size() )
        {
            if ( kept.size() > values.size() )
            {
                while ( values.size() < kept.size() )
                    values.add("");
            }
            else
                values = values.subList(0, kept.size());
        }

        ArrayList savedNames = new ArrayList();
        ArrayList savedValues = new ArrayList();
        // Saved entries arrive as {names, values}, each joined by "#"; blank names are skipped and
        // a missing value becomes empty, so {"a#b", "1"} yields names [a, b] and values [1, ""].
        if ( saved != null && saved.length > 0 && saved[0] != null )
        {
            String[] namesArr = saved[0].split("#");
            String[] valuesArr = saved.length > 1 && saved[1] != null ? saved[1].split("#") : null;
            for ( int i = 0; i < namesArr.length; i++ )
            {
                String name = namesArr[i] != null ? namesArr[i].trim() : null;
                if ( name != null && !name.isEmpty() )
                {
                    String value = valuesArr != null && valuesArr.length > i && valuesArr[i] != null ? valuesArr[i].trim() : "";
                    savedNames.add(name);
                    savedValues.add(value);
                }
            }
        }
        savedNames.toString();
        savedValues.toString();

        ArrayList newValues;
        // Only saved entries whose name is not already in kept, compared trimmed and
        // case-insensitively, survive; their values are taken by the same index, which lines up
        // because saved names and values were added together.
        if ( savedNames.size() > 0 )
        {
            ArrayList newNames = new ArrayList();
            newValues = new ArrayList();
            for ( int i = 0; i < savedNames.size(); i++ )
            {
                String key = ((String)savedNames.get(i)).trim().toLowerCase();
                if ( !key.isEmpty() )
                {
                    boolean found = false;
                    int size = kept.size();
                    for ( int j = 0; j < size; j++ )
                    {
                        if ( ((String)kept.get(j)).trim().toLowerCase().equals(key) )
                        {
                            found = true;
                            break;
                        }
                    }
                    if ( !found )
                    {
                        newNames.add(((String)savedNames.get(i)).trim());
                        newValues.add(savedValues.size() > i && savedValues.get(i) != null ? ((String)savedValues.get(i)).trim() : "");
                    }
                }
            }
            savedNames = newNames;
        }
        else
            newValues = null;
        savedNames.toString();

        // With addToKnown the surviving saved names and values are appended to the known lists;
        // when knownNames is null, or keptValues was never set, the additions go to a new local
        // list the caller does not see.
        if ( addToKnown )
        {
            List namesTarget = knownNames != null ? knownNames : new ArrayList();
            if ( keptValues == null )
                keptValues = new ArrayList();
            namesTarget.addAll(savedNames);
            if ( newValues != null )
                keptValues.addAll(newValues);
        }
        // kept now lists the typed names first and the saved-only names after them, and values
        // grows by the same entries, so the pairing by index still holds.
        kept.addAll(savedNames);
        if ( newValues != null )
            values.addAll(newValues);
        kept.toString();
        // The action runs only when at least one name remains.
        if ( kept.size() > 0 )
            action.run();

        // Writes one line per name, keeping the first spelling of each name compared
        // case-insensitively together with the value at its index; a null, empty or "-" value
        // becomes a single space so each name line has a value line.
        HashSet seen = new HashSet();
        StringBuilder namesBuilder = new StringBuilder();
        StringBuilder valuesBuilder = new StringBuilder();
        for ( int i = 0; i < kept.size(); i++ )
        {
            String name = ((String)kept.get(i)).trim();
            if ( !seen.contains(name.toLowerCase()) )
            {
                seen.add(name.toLowerCase());
                String value = values.size() > i ? ((String)values.get(i)).trim() : null;
                namesBuilder.append(namesBuilder.length() > 0 ? "\n" : "");
                namesBuilder.append(name);
                valuesBuilder.append(valuesBuilder.length() > 0 ? "\n" : "");
                if ( value == null || value.equals("-") || value.length() <= 0 )
                    value = " ";
                valuesBuilder.append(value);
            }
        }
        // The formatter's third argument is true only when the field lacks focus.
        if ( namesText.isFocused() )
            namesText.setText(appComponent.getFormatter().format(namesBuilder.toString(), false, false));
        else
            namesText.setText(appComponent.getFormatter().format(namesBuilder.toString(), false, true));
        // the leading "1" keeps trim() from removing leading blanks of the first value
        String joined = ("1" + valuesBuilder.toString()).trim();
        // Trailing blank values are still trimmed away: values "1" and " " give "1\n ", which
        // becomes "11" after prefixing and trimming, and then "1".
        String joinedValues = joined.substring(1, joined.length());
        if ( valuesText.isFocused() )
            valuesText.setText(appComponent.getFormatter().format(joinedValues, true, false));
        else
            valuesText.setText(appComponent.getFormatter().format(joinedValues, true, true));
    }

    /**
     * Reads the kind-2 setting's value as a state, 0 when absent, and starts one task for it:
     * below 1 an ActionTask(0) with a mode-1 ClickDispatcher, 1 a DatabaseTask with a mode-0
     * ClickDispatcher, 2 installWithoutCheck, 3 installWithAsync, 4 or more executeAndClick. In
     * the first four cases a non-null onClickListener is clicked first; the last path never calls
     * it. Example: state 3 clicks onClickListener, then starts ActionTask(2).
     */
    public void installByState(DatabaseHelper databaseHelper, final AppComponent appComponent, int[] param0, boolean[] param1, final DispatchClickListener2 onClickListener, View.OnClickListener onClickListener_2)
    {
        CacheTable cacheTable = databaseHelper.getCacheTable();
        Setting setting = cacheTable.getSettingByKind(2);
        int state = setting != null ? setting.value:0;

        boolean b = AppConstants.VERBOSE;

        // param1[0] is only set to true here, when the state is below 1 and the entry table holds
        // no rows; otherwise whatever the array holds is left alone.
        if ( param1 != null && state < 1 && databaseHelper.getEntryTable().count() < 1 )
            param1[0] = true;

        if (state < 1)
        {
            if (onClickListener != null)
                onClickListener.onClick(null);
            ClickDispatcher clickDispatcher = new ClickDispatcher(this,databaseHelper,appComponent,param0, onClickListener_2,1);
            ActionTask task = new ActionTask(0);
            task.host = databaseHelper;
            task.settings = appComponent;
            task.retryListener = clickDispatcher;
            task.cancelListener = clickDispatcher;
            task.progress = param0;
            // The task gets an empty argument array; its inputs are the fields set above.
            task.execute(new String[0]);
        }
        else if (state < 2)
        {
            if ( onClickListener != null )
                onClickListener.onClick(null);
            ClickDispatcher clickDispatcher = new ClickDispatcher(this,databaseHelper,appComponent,param0, onClickListener_2, 0);
            DatabaseTask task = new DatabaseTask();
            task.host = databaseHelper;
            task.retryListener = clickDispatcher;
            task.cancelListener = clickDispatcher;
            task.execute(new String[0]);
        }
        else if (state < 3)
        {
            if ( onClickListener != null )
                onClickListener.onClick(null);
            installWithoutCheck(databaseHelper,appComponent,param0, onClickListener_2);
        }
        else if (state < 4)
        {
            if ( onClickListener != null )
                onClickListener.onClick(null);
            installWithAsync(databaseHelper,appComponent,param0, onClickListener_2);
        }
        else
            executeAndClick(databaseHelper,param0, onClickListener_2);

    }

    /**
     * Starts ActionTask(1) with progress param0 and a mode-2 ClickDispatcher as both retry and
     * cancel listener; installByState calls it for state 2.
     */
    public void installWithoutCheck(DatabaseHelper databaseHelper, AppComponent appComponent, int[] param0, View.OnClickListener onClickListener)
    {
        boolean b = AppConstants.VERBOSE;
        ClickDispatcher clickDispatcher = new ClickDispatcher(this,databaseHelper,appComponent,param0, onClickListener, 2);
        ActionTask task = new ActionTask(1);
        task.host = databaseHelper;
        task.settings = appComponent;
        task.retryListener = clickDispatcher;
        task.cancelListener = clickDispatcher;
        task.progress = param0;
        task.execute(new String[0]);
    }

    /**
     * Starts ActionTask(2) with a DispatchClickListener2, built from this helper, databaseHelper,
     * param0 and onClickListener, as both retry and cancel listener; installByState calls it for
     * state 3.
     */
    public void installWithAsync(DatabaseHelper databaseHelper, AppComponent appComponent, int[] param0, View.OnClickListener onClickListener)
    {
        boolean b = AppConstants.VERBOSE;
        DispatchClickListener2 dispatchClickListener = new DispatchClickListener2(this,databaseHelper,param0, onClickListener);
        ActionTask task = new ActionTask(2);
        task.host = databaseHelper;
        task.settings = appComponent;
        task.retryListener = dispatchClickListener;
        task.cancelListener = dispatchClickListener;
        task.progress = param0;
        task.execute(new String[0]);
    }

    public ProfileInstallerHelper(int version)
    {
        sdkVersion = version;
    }

    /**
     * The owner argument is not stored; only version is kept.
     */
    public ProfileInstallerHelper(Object owner, int version)
    {
        sdkVersion = version;
    }

    public void onPrepare()
    {

    }

    // ProfileInstaller

    public void onResult(int resultCode, Object obj)
    {
        // Maps a profile-installer result code to its name for logging; any other code, such as 9,
        // gets an empty name. Codes 6, 7 and 8 log at error level with obj cast to Throwable, so
        // obj must be a Throwable or null there; code 7, for example, logs "RESULT_IO_EXCEPTION"
        // with that throwable.
        String resultCodeName;
        switch (resultCode)
        {
            case 1:
                resultCodeName = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeName = "RESULT_ALREADY_INSTALLED";
                break;

            case 3:
                resultCodeName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeName = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultCodeName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultCodeName = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultCodeName = "RESULT_PARSE_EXCEPTION";
                break;

            case 10:
                resultCodeName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                resultCodeName = "";
        }
        if ( resultCode == 6 || resultCode == 7 || resultCode == 8 )
            Log.e("ProfileInstaller", resultCodeName, (Throwable)obj);
        else
            Log.d("ProfileInstaller", resultCodeName);
    }

    public void onProfileCompressed()
    {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public void onRelease()
    {}

    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException
    {
        // Flag 64 is PackageManager.GET_SIGNATURES; a package name that is not installed throws
        // NameNotFoundException.
        return packageManager.getPackageInfo(str, 64).signatures;
    }

    public static final boolean isMainThread()
    {
        // Looper.myLooper() is null on a thread without a looper, which compares unequal to the
        // main looper and gives false.
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        return myLooper == mainLooper;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so checked throwables pass through unwrapped; the
        // RuntimeException return type lets callers write throw rethrow(t), though this never
        // returns normally.
        throw (T) thrown;
    }

}
