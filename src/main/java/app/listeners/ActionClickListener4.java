/*
 * Runs one of four click actions chosen by actionId, using up to seven objects captured at
 * construction and cast back to their types inside onClick. Action 0 appends a freshly loaded page
 * of word packs to the pack screen, building one row per pack with thumbnail, difficulty and
 * progress badge, then adds a new show-more row while packs remain. Action 1 copies the app
 * database into a timestamped backup file, through a document tree Uri or a path on external
 * storage, and reports the outcome through one-element String arrays. Action 2 schedules a delayed
 * backup scan and delivers one of two messages. Any other id imports words with their images into
 * a dictionary and saves default notification settings.
 */
package app.listeners;

import android.view.Gravity;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

import app.cache.DatabaseHelper;
import app.cache.DatabaseHelper2;
import app.cache.DictionaryStore;
import app.cache.WordDao;
import app.callbacks.MessageCallback;
import app.storage.ConfigLoader;
import app.core2.AppHelper;
import util.ListUtils;
import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.NotificationParams;
import app.model2.NotificationTime;
import app.model2.Pack;
import app.model2.UserWord;
import app.model2.WordData;
import app.progress.AppComponent;
import app.progress.WordHelper;
import styling.ViewStyler;
import app.tasks.ErrorTaskHolder;
import androidcompat.StringUtils;
import app.util3.TaggedWrapper;
import app.wrapper.CompositeHandler;
import thumbnails.SingleThumbnail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * The only state is the final captured fields, so one instance repeats the same action with the
 * same objects on every click. Results reach the caller through the mutable arrays and lists among
 * those objects.
 */
public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * Selects the branch: 0, 1 and 2 have their own cases, and every other value, including the 3
     * set by the second constructor, runs the word import.
     */
    public final int actionId;
    /**
     * The type and meaning of each slot depend on actionId; onClick casts them, so a non-null
     * object of the wrong type for the chosen action fails with ClassCastException at click time.
     */
    public final Object capturedA;
    public final Object capturedB;
    public final Object capturedC;
    public final Object capturedD;
    public final Object capturedE;
    public final Object capturedF;
    public final Object capturedG;

    /**
     * General constructor; the slot order matches the local names each case of onClick casts the
     * slots into.
     */
    public ActionClickListener4(int actionId, Object capturedA, Object capturedB, Object capturedC, Object capturedD, Object capturedE, Object capturedF, Object capturedG) {
        this.actionId = actionId;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
        this.capturedD = capturedD;
        this.capturedE = capturedE;
        this.capturedF = capturedF;
        this.capturedG = capturedG;
    }

    /**
     * Copies the fields into locals and dispatches on actionId; every case ends in return, so no
     * case falls through into the next.
     */
    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        Object capturedG = this.capturedG;
        Object capturedF = this.capturedF;
        Object capturedE = this.capturedE;
        Object capturedB = this.capturedB;
        Object capturedD = this.capturedD;
        Object capturedC = this.capturedC;
        Object capturedA = this.capturedA;
        switch (i) {
            case 0:
                AWordPackage aWordPackage = (AWordPackage) capturedA;
                ArrayList newPacks = (ArrayList) capturedB;
                ArrayList allPacks = (ArrayList) capturedC;
                SparseArray newImages = (SparseArray) capturedD;
                SparseArray allImages = (SparseArray) capturedE;
                boolean[] loadedAll = (boolean[]) capturedF;
                ShowMoreView oldMoreView = (ShowMoreView) capturedG;
                // A destroyed screen is left untouched, and the new packs and images are then not
                // merged into the accumulated lists either.
                if (!aWordPackage.destroyed) {
                    aWordPackage.stopLoadingAnimation(0);
                    // loadedAll is read once here and decides at the end whether another show-more
                    // row is added.
                    boolean allLoaded = loadedAll[0];
                    // allPacks and allImages hold every page loaded so far and are handed to the
                    // next show-more listener, so they are merged before that listener is built.
                    allPacks.addAll(newPacks);
                    if (newImages.size() > 0) {
                        for (int index = 0; index < newImages.size(); index++) {
                            int keyAt = newImages.keyAt(index);
                            // Images are keyed by packId; a key already present is overwritten by
                            // this page's bytes.
                            allImages.put(keyAt, (byte[]) newImages.get(keyAt));
                        }
                    }
                    if (newPacks.size() > 0) {
                        // The dictionary's stored packs are queried at most once while cachedList
                        // is non-null. With no wordPackage the cache stays null and no ids are
                        // copied; a null cursor also leaves it null, so the query runs again on
                        // the next page.
                        ArrayList dictionaryPacks = aWordPackage.cachedList;
                        if (dictionaryPacks == null) {
                            if (aWordPackage.wordPackage != null) {
                                DictionaryStore store = aWordPackage.getDatabase().getStore();
                                long dictionaryId = aWordPackage.wordPackage.id;
                                Long subscriptionId = AppConstants.getSubscriptionId();
                                // beginRead and endRead bracket the query; the finally block ends
                                // the read even when the query throws.
                                store.beginRead();
                                ArrayList loadedPacks = null;
                                try {
                                    // Selects the WordPackage rows of this dictionary that also
                                    // meet the store's subscription condition for the current
                                    // subscription id.
                                    Cursor cursor = DatabaseHelper.db.query("WordPackage", store.columns, "dictionary_id = " + dictionaryId + " AND " + store.getSubscriptionCondition(null, subscriptionId), null, null, null, null);
                                    if (cursor != null) {
                                        loadedPacks = DictionaryStore.readWordPackageList(cursor);
                                        cursor.close();
                                    }
                                } finally {
                                    store.endRead();
                                }
                                aWordPackage.cachedList = loadedPacks;
                            }
                            dictionaryPacks = aWordPackage.cachedList;
                        }
                        // Take over the ids of packs already stored for the dictionary
                        Iterator it = newPacks.iterator();
                        while (it.hasNext()) {
                            Pack pack = (Pack) it.next();
                            if (pack != null) {
                                WordHelper wordHelper = aWordPackage.getHelper().getWordHelper();
                                long packId = pack.packId;
                                wordHelper.getClass();
                                Pack storedPack = null;
                                if (dictionaryPacks != null) {
                                    Iterator it2 = dictionaryPacks.iterator();
                                    while (true) {
                                        if (!it2.hasNext()) {
                                            break;
                                        }
                                        Pack candidate = (Pack) it2.next();
                                        // Matching is by packId and the first stored pack found
                                        // wins. A new pack with no match keeps its own id, which
                                        // later decides whether its row shows a progress badge.
                                        if (candidate != null && candidate.packId == packId) {
                                            storedPack = candidate;
                                            break;
                                        }
                                    }
                                }
                                if (storedPack != null) {
                                    pack.id = storedPack.id;
                                }
                            }
                        }
                    }
                    // One-element array so the loop can update the smallest region of this page
                    // and then pass it to the next show-more listener; it stays null when the page
                    // is empty.
                    Long[] minRegion = {null};
                    Iterator packIterator = newPacks.iterator();
                    while (packIterator.hasNext()) {
                        Pack pack = (Pack) packIterator.next();
                        // image may be null when no bytes were loaded for this packId; it is
                        // passed unchanged to the thumbnail and to the row's click listener.
                        byte[] image = (byte[]) allImages.get(pack.packId);
                        // Each row is a ShowMoreView wrapping a RelativeLayout card: thumbnail at
                        // the start, text column beside it, arrow and progress badge at the end.
                        ShowMoreView itemView = new ShowMoreView(aWordPackage);
                        int rowHeight = AppConstants.rowHeight;
                        RelativeLayout card = new RelativeLayout(aWordPackage);
                        aWordPackage.getHelper().getSettings().getClass();
                        itemView.setPaddingRelative(0, 0, 0, AppConstants.rowSpacing);
                        itemView.setMinimumHeight(rowHeight);
                        LinearLayout textColumn = new LinearLayout(aWordPackage);
                        textColumn.setOrientation(LinearLayout.VERTICAL);
                        textColumn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        aWordPackage.getHelper().getSettings().getClass();
                        textColumn.setPaddingRelative(0, 0, AppConstants.rowHeight, 0);
                        textColumn.setMinimumHeight(rowHeight);
                        TextView titleView = new TextView(aWordPackage);
                        titleView.setText(R.string.empty);
                        TextView subtitleView = new TextView(aWordPackage);
                        subtitleView.setText(R.string.empty);
                        subtitleView.setMaxLines(1);
                        LinearLayout difficultyRow = new LinearLayout(aWordPackage);
                        difficultyRow.setOrientation(LinearLayout.HORIZONTAL);
                        difficultyRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        TextView difficultyLabel = new TextView(aWordPackage);
                        difficultyLabel.setTextColor(aWordPackage.getResources().getColor(R.color.color_2));
                        difficultyLabel.setText(R.string.empty);
                        difficultyLabel.setMaxLines(1);
                        LinearLayout difficultyIcons = new LinearLayout(aWordPackage);
                        difficultyIcons.setOrientation(LinearLayout.HORIZONTAL);
                        aWordPackage.getHelper().getSettings().getClass();
                        difficultyIcons.setPaddingRelative(AppConstants.innerPadding, 0, 0, 0);
                        difficultyIcons.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        LinearLayout progressBox = new LinearLayout(aWordPackage);
                        progressBox.setOrientation(LinearLayout.HORIZONTAL);
                        progressBox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        LinearLayout arrowBox = new LinearLayout(aWordPackage);
                        arrowBox.setOrientation(LinearLayout.HORIZONTAL);
                        arrowBox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        arrowBox.setBackgroundResource(AppSettings.themedDrawable(R.drawable.arrow_to_right));
                        LinearLayout thumbnailBox = new LinearLayout(aWordPackage);
                        thumbnailBox.setOrientation(LinearLayout.HORIZONTAL);
                        thumbnailBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        TextView progressView = new TextView(aWordPackage);
                        progressView.setGravity(Gravity.CENTER);
                        // The badge stays hidden unless the pack has a stored id.
                        progressView.setVisibility(View.GONE);
                        difficultyRow.addView(difficultyLabel);
                        difficultyRow.addView(difficultyIcons);
                        textColumn.addView(titleView);
                        textColumn.addView(subtitleView);
                        textColumn.addView(difficultyRow);
                        // -1 is MATCH_PARENT, so the badge text fills its box.
                        progressBox.addView(progressView, -1, -1);
                        // The thumbnail box is square, rowHeight plus innerPadding on each side.
                        card.addView(thumbnailBox, AppConstants.rowHeight + AppConstants.innerPadding, AppConstants.rowHeight + AppConstants.innerPadding);
                        card.addView(textColumn);
                        int arrowSize = AppConstants.arrowSize;
                        card.addView(arrowBox, arrowSize, arrowSize);
                        int badgeSize = AppConstants.badgeSize;
                        card.addView(progressBox, badgeSize, badgeSize);
                        itemView.addView(card, -1, -1);
                        RelativeLayout.LayoutParams thumbnailParams = (RelativeLayout.LayoutParams) thumbnailBox.getLayoutParams();
                        // RelativeLayout rule 15 is CENTER_VERTICAL and 20 is ALIGN_PARENT_START,
                        // with -1 meaning true. The rules go on the LayoutParams created by
                        // card.addView, which is why they are fetched only after the views are
                        // added.
                        thumbnailParams.addRule(15, -1);
                        thumbnailParams.addRule(20, -1);
                        thumbnailBox.setLayoutParams(thumbnailParams);
                        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textColumn.getLayoutParams();
                        textParams.addRule(15, -1);
                        textParams.addRule(20, -1);
                        // The start margin keeps the text column clear of the thumbnail.
                        textParams.setMarginStart(AppConstants.rowHeight + AppConstants.thumbnailMargin);
                        textColumn.setLayoutParams(textParams);
                        RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progressBox.getLayoutParams();
                        progressParams.addRule(15, -1);
                        // Rule 21 is ALIGN_PARENT_END, so badge and arrow share the card's end;
                        // the badge is pulled inward by endMargin.
                        progressParams.addRule(21, -1);
                        aWordPackage.getHelper().getSettings().getClass();
                        AppSettings.setMargins(progressParams, 0, 0, AppConstants.endMargin, 0);
                        progressBox.setLayoutParams(progressParams);
                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowBox.getLayoutParams();
                        arrowParams.addRule(15, -1);
                        arrowParams.addRule(21, -1);
                        arrowBox.setLayoutParams(arrowParams);
                        aWordPackage.getHelper().getSettings().getClass();
                        int cardPadding = AppConstants.cardPadding;
                        // No bottom padding on the card; the gap between rows comes from the
                        // item's bottom padding of rowSpacing.
                        card.setPaddingRelative(cardPadding, cardPadding, cardPadding, 0);
                        aWordPackage.getHelper().getSettings().getClass();
                        AppSettings.setTextSize(15, titleView);
                        aWordPackage.getHelper().getSettings().getClass();
                        AppSettings.setTextSize(13, subtitleView);
                        aWordPackage.getHelper().getSettings().getClass();
                        AppSettings.setTextSize(13, difficultyLabel);
                        aWordPackage.getHelper().getSettings().getClass();
                        AppSettings.setTextSize(15, progressView);
                        card.setBackgroundColor(aWordPackage.getResources().getColor(AppSettings.themedColor(R.color.white2)));
                        itemView.setBackgroundColor(aWordPackage.getResources().getColor(AppSettings.themedColor(R.color.color_10)));
                        titleView.setTextColor(aWordPackage.getResources().getColor(AppSettings.themedColor(R.color.color_1)));
                        subtitleView.setTextColor(aWordPackage.getResources().getColor(AppSettings.themedColor(R.color.color_2)));
                        difficultyLabel.setTextColor(aWordPackage.getResources().getColor(AppSettings.themedColor(R.color.color_2)));
                        ViewStyler.setTextColor(R.color.color_2, aWordPackage.getResources(), progressView);
                        // The real texts replace the empty placeholders set when the views were
                        // created.
                        titleView.setText(pack.title);
                        difficultyLabel.setText(itemView.getResources().getString(R.string.difficulty) + ":");
                        aWordPackage.fillSubtitle(subtitleView, pack);
                        aWordPackage.showDifficulty(difficultyIcons, pack.diffLevel);
                        // Only packs that took over a stored id get a progress badge, and the text
                        // column's end padding then grows to leave room for badge and arrow.
                        if (pack.id > 0) {
                            progressBox.setVisibility(View.VISIBLE);
                            aWordPackage.getHelper().getSettings().getClass();
                            textColumn.setPaddingRelative(0, 0, AppConstants.badgeGap + AppConstants.arrowSize, 0);
                            progressView.setVisibility(View.VISIBLE);
                            WordHelper progressHelper = aWordPackage.getHelper().getWordHelper();
                            DatabaseHelper database = aWordPackage.getDatabase();
                            int packId = pack.packId;
                            Integer wordCount = pack.countWords;
                            progressHelper.getClass();
                            int percent;
                            if (database != null) {
                                WordDao wordDao = database.getWordDao();
                                wordDao.getClass();
                                Long subscriptionId = AppConstants.getSubscriptionId();
                                wordDao.beginRead();
                                ArrayList<Integer> rates = null;
                                try {
                                    // Word rows are linked to packs through package_id, matched as
                                    // containing the token #packId#. With packId 7 the token #7#
                                    // matches a value such as #3#7# but not #17#, because the
                                    // character before 7 must be #.
                                    String pattern = "'%" + DictionaryStore.escapeLike("#" + packId + "#") + "%'";
                                    Cursor cursor = DatabaseHelper.db.query("Word", new String[]{"rate"}, "package_id LIKE " + pattern + " AND " + wordDao.getSubscriptionCondition(null, subscriptionId), null, null, null, null);
                                    if (cursor != null) {
                                        rates = new ArrayList<>();
                                        try {
                                            while (cursor.moveToNext()) {
                                                int rate = 0;
                                                // A null rate counts as 0 but still adds an entry,
                                                // so it lowers the average.
                                                if (!cursor.isNull(0)) {
                                                    rate = cursor.getInt(0);
                                                }
                                                rates.add(Integer.valueOf(rate));
                                            }
                                        } catch (Exception readError) {
                                            readError.printStackTrace();
                                        }
                                        cursor.close();
                                    }
                                } finally {
                                    wordDao.endRead();
                                }
                                int total;
                                // The pack's own word count is preferred as the divisor; the
                                // number of rows read is used only when that count is null or not
                                // positive, and with no cursor the total is 0.
                                if (wordCount != null && wordCount.intValue() > 0) {
                                    total = wordCount;
                                } else if (rates != null) {
                                    total = rates.size();
                                } else {
                                    total = 0;
                                }
                                // Average rate of the pack's words, rounded up
                                if (rates != null && total > 0) {
                                    int sum = 0;
                                    for (Integer rate : rates) {
                                        sum += rate.intValue();
                                    }
                                    // Worked example: rates 3, 4, 4 and no word count give total 3
                                    // and sum 11; 11/3 truncates to 3 and the remainder 2 raises
                                    // the percent to 4. With countWords 10 and the same rates,
                                    // 11/10 is 1 with remainder 1, giving 2, so words without rows
                                    // count as zero.
                                    int average = (int) ((double) sum / total);
                                    percent = sum % total != 0 ? average + 1 : average;
                                } else {
                                    // A zero total or no cursor gives 0, which also keeps the
                                    // division and modulo from running with a zero divisor.
                                    percent = 0;
                                }
                            } else {
                                percent = 0;
                            }
                            AWordPackage.setPercentCircle(aWordPackage, progressView, percent);
                        } else {
                            // Without a stored id the badge box is hidden and the text column only
                            // reserves endMargin at its end.
                            progressBox.setVisibility(View.GONE);
                            aWordPackage.getHelper().getSettings().getClass();
                            textColumn.setPaddingRelative(0, 0, AppConstants.endMargin, 0);
                            progressView.setVisibility(View.GONE);
                        }
                        if (thumbnailBox.getChildCount() > 0) {
                            for (int child = 0; child < thumbnailBox.getChildCount(); child++) {
                                ((SingleThumbnail) thumbnailBox.getChildAt(child)).clearImage();
                            }
                        }
                        thumbnailBox.removeAllViews();
                        // Each row gets a new SingleThumbnail built from the pack's image bytes.
                        thumbnailBox.addView(new SingleThumbnail(aWordPackage, aWordPackage.getHelper(), image), -1, -1);
                        // Clicking the row runs DispatchClickListener2 action 5 with this pack and
                        // its image.
                        itemView.setOnClickListener(new DispatchClickListener2(5, aWordPackage, pack, image));
                        aWordPackage.wordPackageLayout.addView(itemView);
                        // Tracks the smallest region in this page; a null starting value is always
                        // replaced by the first pack's region.
                        if (minRegion[0] == null || minRegion[0] > pack.region) {
                            minRegion[0] = pack.region;
                        }
                    }
                    // A new "show more" row is added at the end only while packs remain;
                    // mainScroll.scrollEndView always points at the current one, or at null.
                    if (!allLoaded) {
                        // The new listener receives the accumulated lists, minRegion and the new
                        // row itself, the same way this case received oldMoreView.
                        ShowMoreView moreView = new ShowMoreView(aWordPackage, aWordPackage);
                        moreView.setOnClickListener(new ActionClickListener5(2, aWordPackage, allPacks, allImages, minRegion, moreView));
                        aWordPackage.wordPackageLayout.addView(moreView);
                        aWordPackage.mainScroll.scrollEndView = moreView;
                    } else {
                        aWordPackage.mainScroll.scrollEndView = null;
                    }
                    // The old show-more row is removed only after the new rows and any new
                    // show-more row are added, and only if it is non-null and still attached to a
                    // parent.
                    if (oldMoreView != null && oldMoreView.getParent() != null) {
                        aWordPackage.wordPackageLayout.removeView(oldMoreView);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                TaggedWrapper wrapper = (TaggedWrapper) capturedA;
                Uri treeUri = (Uri) capturedB;
                String[] resultMessage = (String[]) capturedC;
                Activity activity = (Activity) capturedD;
                AppComponent appComponent = (AppComponent) capturedE;
                String[] backupPath = (String[]) capturedF;
                String[] successMessage = (String[]) capturedG;
                // The backup name is md- followed by the local time down to the second and .bck;
                // kk gives hours 1 to 24 and the dashes keep the name free of colons. Two backups
                // within the same second get the same name.
                String fileName = ViewStyler.concat("md-", new SimpleDateFormat("yyyy-MM-dd--kk-mm-ss", Locale.getDefault()).format(new Date()), ".bck");
                // With a document tree Uri the backup is created through the Storage Access
                // Framework; with none, a file path on external storage is used.
                if (treeUri != null) {
                    // The tree Uri is turned into the Uri of the tree's root document, which
                    // createDocument takes as the parent.
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                    Uri createdUri = null;
                    try {
                        // Any failure to create the document is swallowed and leaves createdUri
                        // null, which becomes the IOException below and so the error message.
                        createdUri = DocumentsContract.createDocument(activity.getContentResolver(), documentUri, "application/octet-stream", fileName);
                    } catch (Exception ignored) {
                    }
                    CompositeHandler compositeHandler = createdUri != null ? new CompositeHandler(6, activity, createdUri) : null;
                    try {
                        if (compositeHandler == null) {
                            throw new IOException("Backup document was not created");
                        }
                        // Copy the database file into the created document
                        String path = activity.getDatabasePath(DatabaseHelper2.DATABASE_NAME).getPath();
                        File file = new File(path);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        // The output stream is opened on the handler's target, cast to Uri.
                        OutputStream openOutputStream = activity.getContentResolver().openOutputStream((Uri) compositeHandler.target);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            // read returns -1 at end of file, which ends the 1024-byte copy loop.
                            int read = fileInputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            openOutputStream.write(buffer, 0, read);
                        }
                        openOutputStream.flush();
                        openOutputStream.close();
                        fileInputStream.close();
                        // On this path both outcomes go to resultMessage, success included, and
                        // the success text names only the file; successMessage is not written.
                        resultMessage[0] = activity.getString(R.string.file_successfully_saved_in_the_folder) + " " + fileName;
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        resultMessage[0] = activity.getString(R.string.an_error_occurred_while_saving_the_file_check_the_flash_card);
                        return;
                    }
                }
                // Fallback path: the app folder and its Backup subfolder must exist or be created,
                // otherwise the error message at the end is set.
                new AppComponent().getSettings().getClass();
                String storageRoot = AppSettings.getExternalRoot(activity);
                String appFolder = storageRoot != null ? AppSettings.getAppFolder(storageRoot) : null;
                if (appFolder != null) {
                    File folder = new File(appFolder);
                    if (folder.exists() || folder.mkdirs()) {
                        wrapper.ensureHolder().getClass();
                        AppHelper.openFileOnUiThread(activity, folder, false);
                        File backupFolder = new File(appFolder.concat("/Backup"));
                        if (backupFolder.exists() || backupFolder.mkdirs()) {
                            wrapper.ensureHolder().getClass();
                            AppHelper.openFileOnUiThread(activity, backupFolder, false);
                            Integer storageType = ConfigLoader.getStorageType();
                            // Storage type 0 selects the default storage; a null type counts as
                            // not default.
                            boolean useDefaultStorage = storageType != null && storageType.equals(0);
                            appComponent.getSettings().getClass();
                            String backupRoot = AppSettings.getBackupRoot(activity, useDefaultStorage);
                            // A null backup root returns without setting any message.
                            if (backupRoot == null) {
                                return;
                            }
                            appComponent.getSettings().getClass();
                            // backupPath is a one-element array too, so the full target path is
                            // visible to whoever holds it.
                            backupPath[0] = AppSettings.getAppFolder(backupRoot) + "/Backup/" + fileName;
                            AppSettings settings = appComponent.getSettings();
                            StringBuilder sb = new StringBuilder();
                            AppSettings folderSettings = appComponent.getSettings();
                            // The path shown to the user leaves out the root on default storage,
                            // where getAppFolder is given an empty string.
                            String shownRoot = !useDefaultStorage ? backupRoot : "";
                            folderSettings.getClass();
                            String shownFolder = sb.append(AppSettings.getAppFolder(shownRoot)).append("/Backup").toString();
                            String backupFolderPath = backupRoot.concat("/Backup");
                            settings.getClass();
                            String shownPath;
                            // When isAndroid11OrNewer is true the shown path starts at /Android/
                            // if present: a backup folder /storage/x/Android/data/y/Backup becomes
                            // /Android/data/y/Backup/ plus the file name. Otherwise the folder
                            // built above is used.
                            if (AppSettings.isAndroid11OrNewer()) {
                                StringBuilder pathBuilder = new StringBuilder();
                                int indexOf = backupFolderPath.indexOf("/Android/");
                                shownPath = ListUtils.appendAll(pathBuilder, indexOf >= 0 ? backupFolderPath.substring(indexOf) : backupFolderPath, "/", fileName);
                            } else {
                                shownPath = StringUtils.join(shownFolder, "/", fileName);
                            }
                            try {
                                String databasePath = activity.getDatabasePath(DatabaseHelper2.DATABASE_NAME).getPath();
                                File databaseFile = new File(databasePath);
                                FileInputStream databaseStream = new FileInputStream(databaseFile);
                                // The database file is copied byte for byte to backupPath[0] in
                                // 1024-byte chunks.
                                OutputStream fileOutputStream = new FileOutputStream(backupPath[0]);
                                byte[] copyBuffer = new byte[1024];
                                while (true) {
                                    int readCount = databaseStream.read(copyBuffer);
                                    if (readCount <= 0) {
                                        break;
                                    }
                                    fileOutputStream.write(copyBuffer, 0, readCount);
                                }
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                databaseStream.close();
                                new AppComponent().getSettings().getClass();
                                AppHelper appHelper = wrapper.ensureHolder();
                                String savedPath = backupPath[0];
                                appHelper.getClass();
                                // The saved file is passed to openFileOnUiThread with true,
                                // whereas the two folders above were passed with false.
                                if (savedPath != null) {
                                    AppHelper.openFileOnUiThread(activity, new File(savedPath), true);
                                }
                                // Success on this path goes to successMessage and shows shownPath
                                // rather than the real file path.
                                successMessage[0] = activity.getString(R.string.file_successfully_saved_in_the_folder) + " " + shownPath;
                                return;
                            } catch (Exception e2) {
                                e2.toString();
                                boolean logEnabled = AppConstants.logEnabled;
                                e2.printStackTrace();
                                // Any exception during the copy, a missing database file included,
                                // sets the error message.
                                resultMessage[0] = activity.getString(R.string.an_error_occurred_while_saving_the_file_check_the_flash_card);
                                return;
                            }
                        }
                    }
                }
                // Reached when no app folder is known or either folder could not be created.
                resultMessage[0] = activity.getString(R.string.an_error_occurred_while_saving_the_file_check_the_flash_card);
                return;
            case 2:
                TaggedWrapper taggedWrapper = (TaggedWrapper) capturedA;
                String[] delayedMessage = (String[]) capturedB;
                Activity hostActivity = (Activity) capturedC;
                String[] primaryText = (String[]) capturedD;
                MessageCallback primaryCallback = (MessageCallback) capturedE;
                MessageCallback fallbackCallback = (MessageCallback) capturedF;
                String[] fallbackText = (String[]) capturedG;
                // The backup scan is posted 500 ms later on a Handler bound to the current
                // thread's Looper, while the message below is delivered right away.
                new Handler().postDelayed(new BackupScanRunnable(taggedWrapper, delayedMessage, hostActivity), 500L);
                // primaryText wins when it holds a non-empty string; otherwise fallbackText[0] is
                // delivered even if it is null. Both arrays are read at click time, so values
                // stored after construction are seen.
                if (primaryText[0] == null || primaryText[0].isEmpty()) {
                    fallbackCallback.onMessage(fallbackText[0]);
                    return;
                } else {
                    primaryCallback.onMessage(primaryText[0]);
                    return;
                }
            default:
                ErrorTaskHolder errorTaskHolder = (ErrorTaskHolder) capturedA;
                HashMap wordImages = (HashMap) capturedC;
                AppComponent component = (AppComponent) capturedD;
                ArrayList groupNames = (ArrayList) capturedB;
                BaseEntity dictionaryEntry = (DictionaryEntry) capturedE;
                DatabaseHelper databaseHelper = (DatabaseHelper) capturedF;
                View.OnClickListener dismissListener = (View.OnClickListener) capturedG;
                // Image rows are collected across all words and written in one insertAll call
                // after the loop.
                ArrayList wordDataList = new ArrayList();
                // wordImages maps each word to its list of image byte arrays; words are visited in
                // HashMap order.
                for (UserWord userWord : (Set<UserWord>) wordImages.keySet()) {
                    AppSettings wordSettings = component.getWordSettings();
                    String group = userWord.name;
                    wordSettings.getClass();
                    // The word's name is normalized into a code that picks which dictionary id, if
                    // any, becomes its tag. A null code skips the word entirely, so it is neither
                    // tagged nor added.
                    String code = AppSettings.normalizeCode(group);
                    AppSettings checkSettings = component.getWordSettings();
                    String groupCheck = userWord.name;
                    checkSettings.getClass();
                    String codeCheck = AppSettings.normalizeCode(groupCheck);
                    if (code != null && codeCheck != null) {
                        // groupNames entries 0 and 2 map to the main dictionary, 1 to the second
                        // and 4 to the third; entry 3 is never compared. A code matching none
                        // keeps its tags. The list needs at least three entries, and five whenever
                        // a code reaches the last test.
                        if (code.equalsIgnoreCase((String) groupNames.get(0)) || code.equalsIgnoreCase((String) groupNames.get(2))) {
                            BaseEntity dictionary = (Dictionary) errorTaskHolder.mainDictionary;
                            // A tag is set only when the dictionary exists and has a positive id,
                            // written as its decimal string.
                            if (dictionary != null && dictionary.id > 0) {
                                userWord.setTags(new String[]{ViewStyler.appendLong(new StringBuilder(), ((Dictionary) errorTaskHolder.mainDictionary).id, "")});
                            }
                        } else if (code.equalsIgnoreCase((String) groupNames.get(1))) {
                            BaseEntity dictionary2 = (Dictionary) errorTaskHolder.secondDictionary;
                            if (dictionary2 != null && dictionary2.id > 0) {
                                userWord.setTags(new String[]{ViewStyler.appendLong(new StringBuilder(), ((Dictionary) errorTaskHolder.secondDictionary).id, "")});
                            }
                        } else if (code.equalsIgnoreCase((String) groupNames.get(4))) {
                            BaseEntity dictionary3 = (Dictionary) errorTaskHolder.thirdDictionary;
                            if (dictionary3 != null && dictionary3.id > 0) {
                                userWord.setTags(new String[]{ViewStyler.appendLong(new StringBuilder(), ((Dictionary) errorTaskHolder.thirdDictionary).id, "")});
                            }
                        }
                        // Every added word is filed under dictionaryEntry, whatever its tag.
                        userWord.dictId = dictionaryEntry.id;
                        Long addWord = databaseHelper.getWordDao().addWord(userWord, true, true);
                        // Images are kept only for words whose insert returned an id of 1 or more.
                        if (addWord != null && addWord.longValue() >= 1) {
                            ArrayList images = (ArrayList) wordImages.get(userWord);
                            if (images != null && images.size() != 0) {
                                int imageIndex = 0;
                                Iterator imageIterator = images.iterator();
                                while (imageIterator.hasNext()) {
                                    byte[] imageData = (byte[]) imageIterator.next();
                                    if (imageData != null && imageData.length != 0) {
                                        WordData wordData = new WordData();
                                        wordData.setData(imageData, null, false);
                                        // The counter advances only for non-empty images, so for
                                        // images a, empty, b it adds 0 to a's time and 1 to b's,
                                        // keeping their times apart even when the clock reads the
                                        // same.
                                        wordData.modTime = StringUtils.currentTime() + imageIndex;
                                        wordData.dictId = dictionaryEntry.id;
                                        wordData.wordId = addWord;
                                        wordDataList.add(wordData);
                                        imageIndex++;
                                    }
                                }
                            }
                        }
                    }
                }
                if (wordDataList.size() > 0) {
                    // The insert runs only when at least one image was kept.
                    databaseHelper.getWordDataDao().insertAll(wordDataList, true, component);
                }
                if (databaseHelper != null) {
                    // Default notification settings for the dictionary: the full 0 to 100 percent
                    // range, wordsMode 2, and a schedule enabled on all seven days with a fixed
                    // time value.
                    NotificationParams notificationParams = new NotificationParams();
                    notificationParams.dictionaryId = dictionaryEntry.id;
                    notificationParams.percentFrom = 0;
                    notificationParams.percentTo = 100;
                    notificationParams.wordsMode = 2;
                    databaseHelper.getNotificationParamsDao().save(notificationParams);
                    NotificationTime notificationTime = new NotificationTime();
                    notificationTime.monday = true;
                    notificationTime.tuesday = true;
                    notificationTime.wednesday = true;
                    notificationTime.thursday = true;
                    notificationTime.friday = true;
                    notificationTime.saturday = true;
                    notificationTime.sunday = true;
                    notificationTime.time = 54000000L;
                    databaseHelper.getNotificationTimeDao().save(notificationTime);
                }
                // The dismiss listener runs last, with a null View, after all writes above.
                dismissListener.onClick(null);
                return;
        }
    }

    /**
     * Constructor for the import action: sets actionId 3, which lands in the default case. Its
     * argument order differs from the slot order: groupNames, given fourth, goes to capturedB and
     * wordImages to capturedC.
     */
    public ActionClickListener4(ErrorTaskHolder errorTaskHolder, HashMap wordImages, AppComponent appComponent, ArrayList groupNames, DictionaryEntry dictionaryEntry, DatabaseHelper databaseHelper, View.OnClickListener dismissListener) {
        this.actionId = 3;
        this.capturedA = errorTaskHolder;
        this.capturedC = wordImages;
        this.capturedD = appComponent;
        this.capturedB = groupNames;
        this.capturedE = dictionaryEntry;
        this.capturedF = databaseHelper;
        this.capturedG = dismissListener;
    }
}
