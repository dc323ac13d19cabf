/*
 * Runs one of three property-screen actions. Mode 0 builds the backup-recovery panel: it collects
 * ".bck" files from the app storage folder and from the first system folder that yields any,
 * merges the two listings and parses a date from each name. It then orders the names with
 * ListOrderComparator and hands everything to RowClickListener, which is fired once straight away.
 * Mode 1 starts a load with two MessageCallback instances, and every other mode returns the pager
 * to its first page. Modes 0 and 1 do nothing once the property's started flag is cleared.
 */
package app.importer;

import android.os.Environment;
import android.view.View;
import android.widget.Button;

import app.cache.DatabaseHelper;
import app.storage.ConfigLoader;
import app.importer2.DatabaseImporter;
import app.listeners.AppConstants;
import app.listeners.AppSettings;
import app.listeners.DispatchClickListener2;
import app.listeners.ListOrderComparator;
import app.progress.AppComponent;
import app.session.SessionHolder;
import app.util3.TaggedWrapper;

import com.torrefen.lite.R;
import com.torrefen.property.AProperty;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PropertyActionTask implements Runnable {
    public final int mode;
    public final AProperty property;

    public PropertyActionTask(AProperty property, int mode) {
        this.mode = mode;
        this.property = property;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AProperty property = this.property;

                if (!property.startedFlag[0]) {
                    return;
                }

                // The main panel is hidden and fieldPanel is emptied, so the recovery layout
                // replaces whatever was shown there.
                property.selectedMainPanel.setVisibility(View.GONE);
                SessionHolder serviceHolder = property.serviceHolder;
                // An existing SessionHolder is reused; a new one starts inactive and is stored on
                // the property before its views are wired.
                if (serviceHolder == null) {
                    serviceHolder = new SessionHolder();
                    serviceHolder.active = false;
                }

                property.serviceHolder = serviceHolder;
                property.fieldPanel.removeAllViews();
                property.fieldPanel.setVisibility(View.VISIBLE);

                boolean[] flag = property.startedFlag;
                // Two RestoreBackupTask runners, modes 3 and 4, are each wrapped with tag 27 and
                // are only passed on to RowClickListener here.
                TaggedWrapper taskHandler = new TaggedWrapper(new RestoreBackupTask(property, 3), 27);
                Button switchButton = property.leftButton;
                PropertyClickListener completion = property.backClickListener;
                TaggedWrapper taskA = new TaggedWrapper(new RestoreBackupTask(property, 4), 27);
                DatabaseHelper db = property.getDatabaseHelper();
                AppComponent appContainer = property.getAppContainer();
                View licensePanel = property.getLayoutInflater().inflate(R.layout.property_files, null, false);

                serviceHolder.scrollView = licensePanel.findViewById(R.id.pf_sv_recovery_fone);
                serviceHolder.mainLayout = licensePanel.findViewById(R.id.pf_ll_recovery_main);
                // The list container and the plain container both point at the main layout, so
                // rows go straight into it.
                serviceHolder.listContainer = serviceHolder.container = serviceHolder.mainLayout;
                serviceHolder.menuLayout = licensePanel.findViewById(R.id.pf_ll_recovery_menu);
                // The remove button starts invisible, so it still takes space until something
                // shows it.
                serviceHolder.removeButton = licensePanel.findViewById(R.id.pf_btn_recovery_remove);
                ((Button) serviceHolder.removeButton).setVisibility(View.INVISIBLE);

                ArrayList<String> searchGadget = new ArrayList();
                // Sets the folder names to search: "MyDictionary" only when settings report a
                // version below Android 11, and "Backup" always.
                if (!appContainer.getSettings().isAndroid11OrNewer()) {
                    searchGadget.add("MyDictionary");
                }

                searchGadget.add("Backup");
                String[] formatRange = new String[]{".bck"};
                Object moduleLoader;
                moduleLoader = new DatabaseImporter(2);
                Integer mode = null;
                HashMap displayHelper;
                if (!searchGadget.isEmpty()) {
                    new AppComponent().getSettings();

                    // The app storage listing is used only when its path exists and the config
                    // value is exactly 0; otherwise displayHelper stays null.
                    String dirPath = AppSettings.getAppStoragePath(property);
                    if (dirPath != null) {
                        mode = ConfigLoader.getConfigValue();
                        if (mode != null && mode.equals(0)) {
                            displayHelper = DatabaseImporter.listFileStats(dirPath, formatRange, searchGadget);
                        } else {
                            displayHelper = null;
                        }
                    } else {
                        displayHelper = null;
                    }
                } else {
                    displayHelper = null;
                }

                String rootPath;
                HashMap freqHelper;
                // Tries the data directory, then the app's files directory, then the system root,
                // and stops at the first one that lists at least one file. If none of them does,
                // freqHelper is null.
                if (!searchGadget.isEmpty()) {
                    File rootDir = Environment.getDataDirectory();
                    rootPath = null;
                    if (rootDir != null) {
                        rootPath = rootDir.toString();
                    }

                    freqHelper = DatabaseImporter.listFileStats(rootPath, formatRange, searchGadget);
                    if (freqHelper == null || freqHelper.size() <= 0) {
                        File fieldsDir = property.getFilesDir();
                        rootPath = null;
                        if (fieldsDir != null) {
                            rootPath = fieldsDir.toString();
                        }

                        freqHelper = DatabaseImporter.listFileStats(rootPath, formatRange, searchGadget);
                        if (freqHelper == null || freqHelper.size() <= 0) {
                            File systemDir = Environment.getRootDirectory();
                            rootPath = null;
                            if (systemDir != null) {
                                rootPath = systemDir.toString();
                            }

                            freqHelper = DatabaseImporter.listFileStats(rootPath, formatRange, searchGadget);
                            if (freqHelper == null || freqHelper.size() <= 0) {
                                freqHelper = null;
                            }
                        }
                    }
                } else {
                    freqHelper = null;
                }

                Map<String, String> queueHelped = new HashMap();
                if (displayHelper != null) {
                    // Both listings are keyed by file name; freqHelper is added second, so its
                    // value wins when a name appears in both.
                    queueHelped.putAll(displayHelper);
                }

                if (freqHelper != null) {
                    queueHelped.putAll(freqHelper);
                }

                mode = ConfigLoader.getConfigValue();
                // Config value 4 only adds a toast about unplugging the USB cable; the file
                // listing has already happened by this point.
                if (mode != null && mode.equals(4)) {
                    appContainer.getDialogs().showToast(property, R.string.disconnect_the_usb_cable_from_device_for_download_all_files, null);
                }

                HashMap<String, Calendar> dateGadget = new HashMap();
                Iterator iterator = queueHelped.keySet().iterator();

                // File names look like "[...md-]YYYY-MM-DD--HH-mm-ss.bck"; the date is parsed for sorting
                while (iterator.hasNext()) {
                    Calendar calendar = null;
                    String dayStr = null;
                    String hourTarget = null;
                    String monthFamiliar = (String) iterator.next();
                    // Names shorter than 10 characters get a null date. For
                    // "x-md-Y-M-D--h-m-s.bck", the text after "md-" is cut at "--" into dayStr
                    // "Y-M-D", and the part up to ".bck" becomes hourTarget "h-m-s".
                    if (monthFamiliar != null && monthFamiliar.length() >= 10) {
                        Object hourStr;
                        if (monthFamiliar.contains("md-")) {
                            hourStr = monthFamiliar.substring(monthFamiliar.indexOf("md-") + 3, monthFamiliar.length());
                        } else {
                            hourStr = monthFamiliar;
                        }

                        if (((String) hourStr).contains("--")) {
                            dayStr = ((String) hourStr).substring(0, ((String) hourStr).indexOf("--"));
                            if (((String) hourStr).contains(".bck")) {
                                int endIndex = ((String) hourStr).indexOf(".bck");
                                // At least one character is required between "--" and ".bck"; an
                                // empty time part leaves hourTarget null.
                                if (endIndex > dayStr.length() + 2) {
                                    hourTarget = ((String) hourStr).substring(dayStr.length() + 2, endIndex);
                                }
                            }
                        }

                        if (dayStr != null && hourTarget != null) {
                            String[] errDesc = dayStr.split("-");
                            String[] goalResolver = hourTarget.split("-");
                            // Each part needs at least three dash-separated fields, and any extra
                            // fields are ignored.
                            if (errDesc.length >= 3 && goalResolver.length >= 3) {
                                calendar = Calendar.getInstance();

                                try {
                                    int day = Integer.parseInt(errDesc[2]);
                                    int month = Integer.parseInt(errDesc[1]);
                                    // Calendar months count from 0, so month 3 in the name is
                                    // stored as 2. The milliseconds keep the value that
                                    // getInstance set.
                                    calendar.set(Integer.parseInt(errDesc[0]), month - 1, day, Integer.parseInt(goalResolver[0]), Integer.parseInt(goalResolver[1]), Integer.parseInt(goalResolver[2]));
                                } catch (Exception e) {
                                    calendar = null;
                                }
                            } else {
                                calendar = null;
                            }
                        } else {
                            calendar = null;
                        }
                    } else {
                        calendar = null;
                    }

                    // Every name is kept, with a null date when parsing failed, so null dates also
                    // reach the comparator.
                    dateGadget.put(monthFamiliar, calendar);
                }

                ListOrderComparator comparator = new ListOrderComparator();
                comparator.dates = dateGadget;
                // The TreeMap orders names with the comparator, which looks up their dates in the
                // same map it is given.
                TreeMap sortedMap = new TreeMap(comparator);
                sortedMap.putAll(dateGadget);

                // This button is never added to a layout; it only carries RowClickListener. Its
                // performClick runs that listener at once, so the list is filled before the panel
                // is shown.
                Object clickAction = new Button(property);
                ((Button) clickAction).setOnClickListener(new RowClickListener(serviceHolder, appContainer, sortedMap, dateGadget, freqHelper, displayHelper, property, searchGadget, (DatabaseImporter) moduleLoader, taskHandler, db, taskA, completion, switchButton, flag));
                ((Button) serviceHolder.removeButton).setOnClickListener(new DispatchClickListener2(serviceHolder, property, appContainer, switchButton));
                // The remove button gets its own handler, which takes the session, property and
                // left button, and its text size is set to 15 before its colour is themed.
                appContainer.getSettings().applyTextSize(15, (Button) serviceHolder.removeButton);
                ((Button) clickAction).performClick();
                ((Button) serviceHolder.removeButton).setTextColor(property.getResources().getColor(AppSettings.getThemedColorId(R.color.white1)));
                // -1 for both sizes is MATCH_PARENT, so the recovery layout fills fieldPanel.
                property.fieldPanel.addView(licensePanel, -1, -1);
                property.switchPanel(7, 1, property.getString(R.string.select_the_file_recovery), true);
                // After switchPanel, serviceHolder is read from the property again and recreated
                // inactive if it has become null, before showPanel runs with both flags false.
                serviceHolder = property.serviceHolder;
                if (serviceHolder == null) {
                    serviceHolder = new SessionHolder();
                    serviceHolder.active = false;
                }

                property.serviceHolder = serviceHolder;
                serviceHolder.showPanel(property, false, false, property.getAppContainer());
                // The loader dialog is closed last, once the panel is on screen.
                if (property.bannerLoader != null) {
                    property.bannerLoader.dismissDialog();
                }

                return;
            }

            case 1: {
                AProperty property = this.property;
                // The load is built as a TaggedWrapper with 20 and false and receives a null
                // second argument. Both result callbacks are MessageCallback, so either path
                // closes the loader and shows any message.
                if (property.startedFlag[0]) {
                    (new TaggedWrapper(20, false)).loadFromUri(property, null, property.getAppContainer(), new MessageCallback(property, 0), new MessageCallback(property, 1));
                }

                return;
            }

            default: {
                AProperty property = this.property;
                // Any mode other than 0 and 1 lands here and goes to page 0 without checking the
                // started flag.
                property.pager.setCurrentItem(0);
            }
        }
    }
}
