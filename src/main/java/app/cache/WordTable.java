/*
 * A sync table whose rows hang off a dictionary and, when kind is 0, also a word. It adds deletes
 * by dictionary id or word ids and narrows the inherited count, empty-key and waiting filters to
 * positive dictionary_id, and also positive word_id when kind is 0. The constructor that takes a
 * modified column sets kind 1, and the one that defaults to "last_mod" sets kind 0.
 */
package app.cache;

import android.content.Context;

import java.util.ArrayList;

public abstract class WordTable<T, S> extends SyncedTable {
    // 0: rows must also reference a word; 1: a dictionary is enough
    public final int kind;

    public WordTable(CacheDatabase database, Context context, String tableName,
                     String modifiedColumn) {
        super(database, context, tableName, modifiedColumn);
        this.kind = 1;
    }

    public WordTable(CacheDatabase database, Context context, String tableName) {
        super(database, context, tableName, "last_mod");
        this.kind = 0;
    }

    public final void deleteByDictionary(long dictionaryId) {
        String where = "dictionary_id=" + dictionaryId;
        if (where == null) {
            return;
        }

        open();
        try {
            // The condition has no user filter, so rows of every user in that dictionary are
            // deleted.
            CacheDatabase.db.delete(tableName, where, null);
        } finally {
            close();
        }
    }

    public void deleteByWord(long wordId) {
        String where = "word_id=" + wordId;
        if (where == null) {
            return;
        }

        open();
        try {
            CacheDatabase.db.delete(tableName, where, null);
        } finally {
            close();
        }
    }

    public void deleteByWords(ArrayList words) {
        if (words == null || words.size() == 0) {
            return;
        }

        // ArrayList.toString gives "[1, 2, 3]". Swapping the brackets yields "word_id IN (1, 2,
        // 3)".
        String ids = words.toString();
        String where = "word_id IN " + ids.replace("[", "(").replace("]", ")");
        if (where == null) {
            return;
        }

        open();
        try {
            CacheDatabase.db.delete(tableName, where, null);
        } finally {
            close();
        }
    }

    @Override
    public final String buildCountSql(Long userId) {
        if (kind == 0) {
            // Appending works because the base SQL ends with its WHERE condition. For example,
            // kind 1 and user 3 end in "user_srv_id=3 AND dictionary_id > 0".
            return super.buildCountSql(userId) + " AND dictionary_id > 0 AND word_id > 0";
        }
        return super.buildCountSql(userId) + " AND dictionary_id > 0";
    }

    @Override
    public final String buildEmptyKeyFilter(Long userId) {
        if (kind == 0) {
            // The base filter ends with the user condition, so the extra terms are ANDed onto it.
            return super.buildEmptyKeyFilter(userId) + " AND dictionary_id > 0 AND word_id > 0";
        }
        return super.buildEmptyKeyFilter(userId) + " AND dictionary_id > 0";
    }

    @Override
    public final String waitingFilter(Long userId) {
        if (kind == 0) {
            // Only rows with a dictionary (and, for kind 0, a word) are uploaded as pending
            // changes.
            return super.waitingFilter(userId) + " AND dictionary_id > 0 AND word_id > 0";
        }
        return super.waitingFilter(userId) + " AND dictionary_id > 0";
    }

    public final void deleteByDictionaryId(Long dictionaryId) {
        deleteByDictionary(dictionaryId);
    }
}
