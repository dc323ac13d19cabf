/*
 * Handles the completion of two server loads; which constructor built the listener decides the
 * kind. Kind 0 merges a page of shared word sets into the grid: it sorts the new entries with
 * EntryComparator and appends the ones not yet listed. On the first page it also builds the
 * adapter, the item listeners and a SaveClickListener that requests the next page. Kind 1 imports
 * a batch of downloaded words into the current dictionary, adding or updating each word and
 * storing its images unless an equal stored image exists. It then asks for the next batch below
 * the smallest id seen, or completes with a delayed step; both kinds stop early once the screen is
 * destroyed.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.cache.DatabaseHelper;
import app.cache.ImageDao;
import app.listeners.AppSettings;
import app.listeners.ImageMatcher;
import app.model2.UserWord;
import app.model2.WordData;
import app.progress.AppComponent;
import app.progress.WordHelper;
import app.reminder.HeightAnimation;
import app.server.ImageSyncRecord;
import app.stream.KeyExtractor;
import model.list.TagSharedSyn;
import model.list.WordShortSyn;
import ui.adapter.ItemListAdapter;

import progress.AuthManager;

import com.torrefen.sharedPackage.AWordPackageUsers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.task.DelayedRunnable;

public final class ResultsClickListener implements View.OnClickListener {
    /**
     * 0 for the word-set page constructor and 1 for the word batch constructor; onClick treats any
     * value other than 0 as a word batch.
     */
    public final int kind;
    public final AWordPackageUsers users;
    /**
     * For kind 0 this is the sort mode given to EntryComparator and to the load-more listener; for
     * kind 1 it is the total word count expected, used for progress and to stop paging.
     */
    public final int limit;
    /**
     * Kind 0: the list already shown in the grid, extended in place. Kind 1: the downloaded short
     * words of this batch.
     */
    public final ArrayList items;
    /**
     * Kind 0: the newly received page of entries. Kind 1: the tags assigned to every imported word
     * and handed on to the next loadWords call.
     */
    public final ArrayList extras;
    /**
     * Kind 0: the search name string. Kind 1: a one-element int array holding the running count of
     * words loaded.
     */
    public final Serializable payload;
    /**
     * Kind 0: the search tag string. Kind 1: the list of image records received with the batch.
     */
    public final Object filterArg;
    /**
     * Kind 0: the search type string. Kind 1: the word set being downloaded, passed back to
     * loadWords.
     */
    public final Object tag;
    /**
     * Kind 0: a boolean array whose first element marks the last page. Kind 1: a list passed
     * unchanged to the next loadWords call.
     */
    public final Object flags;

    /**
     * Builds a kind 0 listener for one page of shared word sets.
     */
    public ResultsClickListener(AWordPackageUsers users, int limit, ArrayList items, ArrayList extras, String payload, String filterArg, String tag, boolean[] flags) {
        this.kind = 0;
        this.users = users;
        this.limit = limit;
        this.items = items;
        this.extras = extras;
        this.payload = payload;
        this.filterArg = filterArg;
        this.tag = tag;
        this.flags = flags;
    }

    /**
     * Builds a kind 1 listener for one batch of words; the counter array is shared with later
     * batches through loadWords, so the running total carries across loads.
     */
    public ResultsClickListener(AWordPackageUsers users, ArrayList items, int[] payload, int limit, ArrayList extras, ArrayList filterArg, TagSharedSyn tag, List flags) {
        this.kind = 1;
        this.users = users;
        this.items = items;
        this.payload = payload;
        this.limit = limit;
        this.extras = extras;
        this.filterArg = filterArg;
        this.tag = tag;
        this.flags = flags;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object flags = this.flags;
        Object tag = this.tag;
        Object filterArg = this.filterArg;
        Serializable payload = this.payload;
        switch (kind) {
            case 0: {
                AWordPackageUsers users = this.users;
                if (!users.destroyed) {
                    // Pre-decrement hides mask 0 only when this was the last load still running,
                    // e.g. the counter goes 2 to 1 and the mask stays up.
                    if (--users.wordSetLoadCounter < 1) {
                        AWordPackageUsers.hideLoadingMask(users, 0);
                    }
                    String searchName = (String) payload;
                    String searchTag = (String) filterArg;
                    String searchType = (String) tag;
                    boolean lastPage = ((boolean[]) flags)[0];
                    ArrayList items = this.items;
                    items.size();
                    ArrayList extras = this.extras;
                    extras.size();
                    int limit = this.limit;
                    // Sorting the page first keeps appended entries in the chosen order. Entries
                    // already in items are skipped through contains, which relies on TagSharedSyn
                    // equality.
                    Collections.sort(extras, new EntryComparator(limit));
                    // A non-empty list means earlier pages are on screen, so new entries are
                    // appended in place and the existing adapter is only notified, not rebuilt.
                    if (items.size() > 0) {
                        if (extras.size() > 0) {
                            int size = extras.size();
                            int index = 0;
                            while (index < size) {
                                Object item = extras.get(index);
                                index++;
                                TagSharedSyn entry = (TagSharedSyn) item;
                                if (!items.contains(entry)) {
                                    items.add(entry);
                                }
                            }
                            // Both the grid and its adapter are told about the change so the
                            // appended rows appear.
                            users.mainGrid.deferNotifyDataSetChanged();
                            ((ItemListAdapter) users.mainGrid.getAdapter()).notifyDataSetChanged();
                        }
                        // On the last page the adapter loses its load-more click listener, so no
                        // further page can be requested.
                        if (lastPage) {
                            ((ItemListAdapter) users.mainGrid.getAdapter()).clickListener = null;
                        }
                    } else {
                        // First page: an empty result with no search text hides the grid and the
                        // search, sort and info views and shows only infoText. An empty result
                        // under a search keeps those controls so the query can be changed.
                        items.addAll(extras);
                        if (items.size() == 0 && users.getSearchText() == null) {
                            users.mainGrid.setVisibility(View.GONE);
                            users.searchContainer.setVisibility(View.GONE);
                            users.sortLayout.setVisibility(View.GONE);
                            users.infoLayout.setVisibility(View.GONE);
                            users.infoText.setVisibility(View.VISIBLE);
                        } else {
                            users.mainGrid.setVisibility(View.VISIBLE);
                            users.searchContainer.setVisibility(View.VISIBLE);
                            users.sortLayout.setVisibility(View.VISIBLE);
                            users.infoLayout.setVisibility(View.VISIBLE);
                            users.infoText.setVisibility(View.GONE);
                            // The search panel is revealed only if it is not already visible: it
                            // starts at alpha 0 and grows to panelHeight over 500 ms through
                            // HeightAnimation.
                            if (users.searchLayout.getVisibility() != View.VISIBLE) {
                                users.searchLayout.setAlpha(0.0F);
                                users.searchLayout.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams layoutParams = users.searchLayout.getLayoutParams();
                                int panelHeight = app.listeners.AppConstants.panelHeight;
                                Animation animation = new HeightAnimation(users, layoutParams, panelHeight, 1);
                                animation.setDuration(500L);
                                users.searchLayout.startAnimation(animation);
                            }
                            // A load-more listener is made only when more pages follow; it carries
                            // the sort mode and the three search strings so the next request
                            // repeats the same query.
                            SaveClickListener moreListener = !lastPage ? new SaveClickListener(users, items, limit, searchName, searchTag, searchType) : null;
                            // The adapter wraps the same items list, so later pages can append to
                            // it and only notify.
                            users.mainGrid.setAdapter(new ItemListAdapter(new KeyExtractor(1), users, items, moreListener, users.getAppServices()));
                            users.mainGrid.setOnItemClickListener(new ItemClickListener(users, 0));
                            users.mainGrid.setOnItemLongClickListener(new ItemLongClickListener(users, 0));
                        }
                    }
                }
                return;
            }
            default: {
                int[] counter = (int[]) payload;
                AWordPackageUsers users = this.users;
                if (!users.destroyed) {
                    ArrayList items = this.items;
                    // An empty batch dismisses the progress dialog and finishes the screen. The
                    // code below still runs: the loop does nothing, minId stays null, and the
                    // final progress step and delayed runnable are still posted.
                    if (items.size() == 0) {
                        AuthManager progressHolder = users.progressManager;
                        if (progressHolder != null) {
                            Dialog dialog = (Dialog) progressHolder.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        users.progressManager = null;
                        users.finish();
                    }
                    int loaded = counter[0];
                    // Adds this batch to the shared counter before reporting progress, e.g. 40
                    // already loaded plus a batch of 20 stores and reports 60 of limit.
                    users.updateProgress(counter[0] = items.size() + loaded, this.limit);
                    int size = items.size();
                    Long minId = null;
                    int index = 0;
                    ArrayList extras;
                    while (true) {
                        extras = this.extras;
                        if (index >= size) {
                            break;
                        }
                        Object item = items.get(index);
                        index++;
                        WordShortSyn shortWord = (WordShortSyn) item;
                        if (shortWord != null) {
                            Long id = shortWord.id;
                            // Only server ids of 1 or more are imported. minId keeps the smallest
                            // one, e.g. ids 120, 95 and 130 leave 95, which becomes the starting
                            // point for the next loadWords call.
                            if (id != null && id >= 1L) {
                                long min;
                                if (minId != null) {
                                    min = Math.min(minId.longValue(), shortWord.id.longValue());
                                } else {
                                    min = shortWord.id;
                                }
                                minId = min;
                                // Maps the short server word onto a new local UserWord for the
                                // current dictionary, stamped with the current time; the extras,
                                // when non-empty, become its tags.
                                UserWord newWord = new UserWord();
                                newWord.name = shortWord.name;
                                newWord.note = shortWord.explanation;
                                newWord.translation = shortWord.tagLabel;
                                newWord.transcription = shortWord.tagCode;
                                newWord.alias = shortWord.explanationType;
                                newWord.translationAddition = shortWord.tagLabelAlt;
                                newWord.dictId = users.dictionaryEntry.id;
                                newWord.createdTime = AppSettings.currentStamp();
                                if (extras.size() > 0) {
                                    newWord.setTagList(extras);
                                }
                                // Looks the word up by name in the current dictionary; when
                                // several match, only the first is updated.
                                ArrayList found = users.getDataProvider().getWordDao().findWords(users.dictionaryEntry.id, newWord.name);
                                UserWord existing;
                                if (found != null && found.size() > 0) {
                                    existing = (UserWord) found.get(0);
                                } else {
                                    existing = null;
                                }
                                Long wordId;
                                // An existing word keeps its id. Its rate and closed values are
                                // saved before copyInto and written back afterwards, so the update
                                // does not change the learning state.
                                if (existing != null) {
                                    wordId = existing.id;
                                    int repeatCount = existing.rate;
                                    boolean learned = existing.closed;
                                    users.getAppServices().getWordUpdater().copyInto(newWord, existing);
                                    existing.rate = repeatCount;
                                    existing.closed = learned;
                                    users.getDataProvider().getWordDao().updateWord(existing);
                                } else {
                                    // A word not found by name is inserted, and the returned id is
                                    // where its images are attached.
                                    wordId = users.getDataProvider().getWordDao().insertWord(newWord, true, true);
                                }
                                // Images are stored only for a word id of 1 or more, so a failed
                                // insert adds no images.
                                if (wordId != null && wordId >= 1L) {
                                    WordHelper wordHelper = users.getAppServices().getWordHelper();
                                    long serverWordId = shortWord.id;
                                    List images = (List) filterArg;
                                    wordHelper.getClass();
                                    ArrayList wordImages;
                                    // Matches records to this word by comparing wordSrvId with the
                                    // server id; after the HashSet, their order is unspecified.
                                    if (images == null) {
                                        wordImages = null;
                                    } else {
                                        // images received for this word, without duplicates
                                        HashSet set = new HashSet<>();
                                        for (ImageSyncRecord record : (List<ImageSyncRecord>) images) {
                                            if (record != null && record.wordSrvId == serverWordId) {
                                                set.add(record);
                                            }
                                        }
                                        wordImages = new ArrayList<>(set);
                                    }
                                    if (wordImages != null && wordImages.size() > 0) {
                                        int imageCount = wordImages.size();
                                        int imageIndex = 0;
                                        nextImage: while (imageIndex < imageCount) {
                                            Object imageItem = wordImages.get(imageIndex);
                                            imageIndex++;
                                            ImageSyncRecord record = (ImageSyncRecord) imageItem;
                                            if (record == null) {
                                                continue;
                                            }
                                            // skip images that the existing word already has
                                            if (existing != null) {
                                                // Stored images are looked up again for every
                                                // record, so an image inserted for an earlier record
                                                // counts in the next comparison.
                                                ArrayList stored = users.getDataProvider().getImageDao().findByWordId(wordId);
                                                if (stored != null && stored.size() > 0) {
                                                    WordHelper helper = users.getAppServices().getWordHelper();
                                                    byte[] image = record.adData;
                                                    byte[] thumbnail = record.adBackground;
                                                    AppComponent appComponent = users.getAppServices();
                                                    helper.getClass();
                                                    // A record is compared only if the word already has
                                                    // images and the record carries at least an image or
                                                    // a thumbnail; otherwise it goes straight to
                                                    // insertion.
                                                    if (stored.size() != 0 && (image != null || thumbnail != null)) {
                                                        // Pass 0 compares the raw data fields of each stored
                                                        // image; pass 1 compares the values returned by
                                                        // getData and getBackgroundData, so a match in
                                                        // either form counts.
                                                        for (int pass = 0; pass < 2; pass++) {
                                                            int storedCount = stored.size();
                                                            int storedIndex = 0;
                                                            while (storedIndex < storedCount) {
                                                                Object storedItem = stored.get(storedIndex);
                                                                storedIndex++;
                                                                WordData storedImage = (WordData) storedItem;
                                                                if (storedImage != null && !storedImage.isEmpty()) {
                                                                    byte[] storedData;
                                                                    if (pass == 0) {
                                                                        storedData = storedImage.data;
                                                                    } else {
                                                                        storedData = storedImage.getData(appComponent);
                                                                    }
                                                                    byte[] storedThumbnail;
                                                                    if (pass == 0) {
                                                                        storedThumbnail = storedImage.dataBackground;
                                                                    } else {
                                                                        storedThumbnail = storedImage.getBackgroundData(appComponent);
                                                                    }
                                                                    // The main images must both be null or both be set.
                                                                    // If only one is present, this stored image cannot
                                                                    // match and the scan moves to the next one.
                                                                    if ((image != null || storedData == null)
                                                                            && (image == null || storedData != null)) {
                                                                        if (image != null && storedData != null
                                                                                && !Arrays.equals(image, storedData)) {
                                                                            appComponent.getImageMatcher().getClass();
                                                                            // Different bytes still count as the same main image
                                                                            // at a similarity of 85 or more; below 85, this
                                                                            // stored image is passed over.
                                                                            if (ImageMatcher.similarity(storedData, image) < 85.0) {
                                                                                continue;
                                                                            }
                                                                        }
                                                                        if ((thumbnail != null || storedThumbnail == null)
                                                                                && (thumbnail == null || storedThumbnail != null)) {
                                                                            // Reaching here means the main image matched. A
                                                                            // matching thumbnail, meaning both null, equal bytes
                                                                            // or similarity of at least 85, marks the record as
                                                                            // already stored and skips it.
                                                                            if (thumbnail == null || storedThumbnail == null) {
                                                                                continue nextImage;
                                                                            }
                                                                            if (Arrays.equals(thumbnail, storedThumbnail)) {
                                                                                continue nextImage;
                                                                            }
                                                                            appComponent.getImageMatcher().getClass();
                                                                            // A thumbnail below 85 similarity ends the check for
                                                                            // this stored image only; the remaining stored
                                                                            // images and the second pass can still match.
                                                                            if (!(ImageMatcher.similarity(storedThumbnail, thumbnail) < 85.0)) {
                                                                                continue nextImage;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // A record that matched no stored image becomes a new
                                            // WordData. A commonFlag of 1 is passed to setData as
                                            // true; null or any other value is passed as false.
                                            WordData newImage = new WordData();
                                            byte[] image = record.adData;
                                            byte[] thumbnail = record.adBackground;
                                            Integer type = record.commonFlag;
                                            newImage.setData(image, thumbnail, type != null && type.intValue() == 1);
                                            newImage.modTime = new Date().getTime();
                                            newImage.dictId = users.dictionaryEntry.id;
                                            newImage.wordId = wordId;
                                            newImage.toString();
                                            ImageDao imageDao = users.getDataProvider().getImageDao();
                                            AppComponent services = users.getAppServices();
                                            // Only an image with dictionary and word ids of 1 or
                                            // more and actual data is written. It is marked for
                                            // sync and inserted into the Image table while the DAO
                                            // is open; finally closes it even if the insert
                                            // throws.
                                            if (newImage.dictId >= 1L && newImage.wordId >= 1L && !newImage.isEmpty()) {
                                                newImage.markForSync();
                                                imageDao.open();
                                                try {
                                                    ContentValues values = imageDao.toContentValues(newImage, services);
                                                    DatabaseHelper.database.insert("Image", null, values);
                                                } finally {
                                                    imageDao.close();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    int loadedCount = counter[0];
                    int limit = this.limit;
                    // Paging continues while the running total is below limit and this batch gave
                    // a usable id, e.g. 60 of 100 loads more below minId. Otherwise progress is
                    // set to full and DelayedRunnable kind 6 runs after one second.
                    if (loadedCount < limit && minId != null) {
                        users.loadWords((TagSharedSyn) tag, (List) flags, minId, extras, counter, limit);
                        return;
                    }
                    users.updateProgress(limit, limit);
                    new Handler().postDelayed(new DelayedRunnable(this, 6), 1000L);
                    return;
                }
                return;
            }
        }
    }
}
