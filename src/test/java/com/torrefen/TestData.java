package com.torrefen;

import android.content.Context;

import app.cache.DatabaseHelper;
import app.model2.DictionaryEntry;
import app.model2.UserWord;

import org.robolectric.RuntimeEnvironment;

/** Puts dictionaries and words in through the program's own DAOs, as the program stores them. */
public final class TestData {
    private TestData() {}

    public static DatabaseHelper db() {
        Context context = RuntimeEnvironment.getApplication();
        return new DatabaseHelper(context);
    }

    /** A dictionary of the language with this id (app.model2.Language), as the language screens make it. */
    public static DictionaryEntry dictionary(int langId) {
        DictionaryEntry entry = new DictionaryEntry();
        entry.langId = langId;
        Long id = db().getDictionaryDao().insertDictionary(entry, true);
        entry.id = id;
        return entry;
    }

    public static UserWord word(DictionaryEntry dictionary, String name, String translation) {
        UserWord word = new UserWord();
        word.dictId = dictionary.id;
        word.name = name;
        word.translation = translation;
        word.id = db().getWordDao().addWord(word, true, true);
        return word;
    }
}
