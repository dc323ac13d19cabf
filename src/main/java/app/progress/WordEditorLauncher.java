/*
 * Starts the word edit screen for one word, passing its id and a dictionary id as the extras "id"
 * and "dictionary_id". From an activity it starts for a result with request code 0, so that
 * activity's result handling sees the editor close.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torrefen.AWordEdit;

import app.cache.DatabaseHelper;
import app.model2.DictionaryEntry;
import app.model2.UserWord;

/**
 * Opens a word in the word editor, as the training word menus do ("id" and "dictionary_id").
 */
public final class WordEditorLauncher
{
    public void show(Context context, DictionaryEntry dictionary, UserWord word, DatabaseHelper db)
    {
        // The given dictionary's id wins over the word's own dictId, and word must not be null in
        // either case.
        open(context, word, dictionary != null ? dictionary.id : word.dictId);
    }

    public void show(Context context, int trainMode, UserWord word, DatabaseHelper db)
    {
        open(context, word, word.dictId);
    }

    private static void open(Context context, UserWord word, long dictionaryId)
    {
        Intent intent = new Intent(context, AWordEdit.class);
        intent.putExtra("id", word.id);
        intent.putExtra("dictionary_id", dictionaryId);
        if (context instanceof Activity)
        {
            ((Activity) context).startActivityForResult(intent, 0);
        }
        else
        {
            context.startActivity(intent);
        }
    }
}
