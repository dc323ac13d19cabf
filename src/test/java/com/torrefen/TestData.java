/*
 * Stores test rows through the program's own DAOs, so the screens read them exactly as they read
 * their own data. Every helper calls db() anew, and each call first runs AppDriver.newProcess()
 * and then builds a new DatabaseHelper on the Robolectric application. Ids returned by the inserts
 * are copied back onto the returned objects, so later helpers can link to them: words to
 * dictionaries, tags to words, exercises to words.
 */
package com.torrefen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.cache.DatabaseHelper;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.model2.UserProfile;
import app.model2.UserWord;
import app.model2.WordEntry;

import org.robolectric.RuntimeEnvironment;

/** Puts dictionaries and words in through the program's own DAOs, as the program stores them. */
public final class TestData {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private TestData() {}

    public static DatabaseHelper db() {
        AppDriver.newProcess();
        Context context = RuntimeEnvironment.getApplication();
        return new DatabaseHelper(context);
    }

    /** A dictionary of the language with this id (app.model2.Language), as the language screens make it. */
    public static DictionaryEntry dictionary(int langId) {
        DictionaryEntry entry = new DictionaryEntry();
        entry.langId = langId;
        // The returned row id is copied back so that words made with this entry point at the
        // dictionary.
        Long id = db().getDictionaryDao().insertDictionary(entry, true);
        entry.id = id;
        return entry;
    }

    public static UserWord word(DictionaryEntry dictionary, String name, String translation) {
        UserWord word = new UserWord();
        word.dictId = dictionary.id;
        // the dictionary's owner (null: the local user)
        word.userId = dictionary.userId;
        word.name = name;
        word.translation = translation;
        // The new word id is kept on the object, so lookups and exercises can refer to the word.
        word.id = db().getWordDao().addWord(word, true, true);
        return word;
    }

    /** A tag of the dictionary (a Tags row), as the add-tag screen stores it. */
    public static Dictionary tag(DictionaryEntry dictionary, String name) {
        Dictionary tag = new Dictionary();
        tag.dictId = dictionary.id;
        tag.dictName = name;
        // The tag's id is set here; word(..., tags) needs it to build the tag list.
        tag.id = db().getDictionaryStore().insertTag(tag, true);
        return tag;
    }

    /** The names of the dictionary's shared tags (Tags rows with the share flag), sorted, as read back. */
    public static List<String> sharedTags(DictionaryEntry dictionary) {
        List<String> shared = new ArrayList<>();
        for (Object o : db().getDictionaryStore().getTagsByDictionary(dictionary.id)) {
            // The store returns plain Objects, so each is cast to Dictionary. Only rows with flag
            // set count as shared.
            if (((Dictionary) o).flag) shared.add(((Dictionary) o).dictName);
        }
        // sort(null) uses natural String order, so the result does not depend on the order the
        // store returns.
        shared.sort(null);
        return shared;
    }

    /** A word that carries the given tags (the word's "#id#" tag list, as the tag screens write it). */
    public static UserWord word(DictionaryEntry dictionary, String name, String translation, Dictionary... tags) {
        UserWord word = new UserWord();
        word.dictId = dictionary.id;
        word.userId = dictionary.userId;
        word.name = name;
        word.translation = translation;
        // Tags are passed by their ids as strings, so each tag must have been stored with tag()
        // first.
        String[] ids = new String[tags.length];
        for (int i = 0; i < tags.length; i++) ids[i] = String.valueOf(tags[i].id);
        word.setTags(ids);
        word.id = db().getWordDao().addWord(word, true, true);
        return word;
    }

    /** A user who signed in on this device before: a row of the Users table with this server id. */
    public static UserProfile user(long srvId, String email) {
        UserProfile user = new UserProfile();
        user.srvId = srvId;
        user.email = email;
        db().getUserTable().insertUser(user);
        return user;
    }

    /** A dictionary in that user's database (its rows carry the user's server id). */
    public static DictionaryEntry dictionary(int langId, long userSrvId) {
        DictionaryEntry entry = new DictionaryEntry();
        entry.langId = langId;
        // Setting the user's server id here means words made with word() copy it into their
        // userId.
        entry.userId = userSrvId;
        entry.id = db().getDictionaryDao().insertDictionary(entry, true);
        return entry;
    }

    /** An answer given in a training on the word (an Excersise row), as the training screens store it. */
    public static WordEntry exercise(UserWord word, int trainLevel, boolean passed) {
        WordEntry entry = new WordEntry();
        // Stamped with the current time, so the answer counts as one given today.
        entry.serverTime = System.currentTimeMillis();
        entry.dictId = word.dictId;
        entry.trainLevel = trainLevel;
        entry.wordId = word.id;
        entry.passed = passed;
        db().getExerciseDao().insert(entry);
        return entry;
    }
}
