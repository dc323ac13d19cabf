/*
 * Spinner listener for two screens, chosen by the constructor. On the training select screen it
 * maps the chosen position to a maximum word count, saves it in preferences, updates the label and
 * starts a rotation. On the add word screen it underlines the chosen dictionary name. When the
 * choice changes it saves the dictionary id, clears the selected word, starts a delayed lookup and
 * refreshes the app.
 */
package app.listeners;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;

import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;

import app.model2.DictionaryEntry;

import java.util.List;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
   public final Activity activity;
   /**
    * Holds an int[] for mode 0 and a List of dictionary entries for mode 1; mode decides which
    * cast is used.
    */
   public final Object data;
   public final String[] items;
   public final int mode;

   @Override
   public final void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
      switch (this.mode) {
         default: {
            final List<DictionaryEntry> list = (List<DictionaryEntry>)this.data;
            final AWordAdd add = (AWordAdd)this.activity;
            int n3 = n;
            // Out-of-range positions fall back to index 0: position 5 with three items shows item
            // 0.
            if (n < 0 || n >= this.items.length) {
               n3 = 0;
            }
            final SpannableString text = new SpannableString(this.items[n3]);
            text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
            add.dictionaryText.setText(text);
            // Picking the current dictionary again only relabels; the save, lookup and refresh
            // below run only on a change.
            if (n3 != add.selectedDictionaryIndex) {
               add.selectedDictionaryIndex = n3;
               DictionaryEntry selectedDictionary;
               // The entry list may be shorter than items; with no entry the id is not saved, but
               // the index update and the lookup still run.
               if (list.size() > n3) {
                  selectedDictionary = list.get(n3);
               }
               else {
                  selectedDictionary = null;
               }
               if (selectedDictionary != null) {
                  final AppSettings h = add.getApp().getSettings();
                  final long id = selectedDictionary.id;
                  // Private preferences; apply writes the id to disk asynchronously.
                  final SharedPreferences sharedPreferences = add.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
                  final SharedPreferences.Editor edit = sharedPreferences.edit();
                  edit.putLong("LDSFS", id);
                  edit.apply();
               }
               add.selectedWord = null;
               // Clears the previous word before starting a fresh lookup with a delay argument of
               // 25.
               AWordAdd.startLookupWithDelay(add, 25);
               add.getApp().refresh(add);
            }
            break;
         }
         case 0: {
            final String[] items = this.items;
            final ATrainSelect select = (ATrainSelect)this.activity;
            final int[] array = (int[])this.data;
            // Only positions 0 to 13 are read, and each indexes data, so data needs an entry for
            // every position the spinner can report in that range.
            if (n >= 14 || n < 0) {
               break;
            }
            // The saved value is the mapped number, not the position: with data {5, 10, ...}
            // position 1 saves 10.
            final int n4 = array[n];
            final AppSettings h2 = select.getApp().getSettings();
            final SharedPreferences sharedPreferences2 = select.getSharedPreferences("SWOOTWORDS_SETTINGS", 0);
            final SharedPreferences.Editor edit2 = sharedPreferences2.edit();
            edit2.putInt("SETT_MAX_COUNT_WORD_IN_TEST", n4);
            edit2.apply();
            select.maxWordsCountValue.setText(items[n]);
            select.startRotation();
            break;
         }
      }
   }

   @Override
   public final void onNothingSelected(final AdapterView adapterView) {
   }

   private final void ignoreSelectionTwo(final AdapterView adapterView) {
   }

   private final void ignoreSelectionOne(final AdapterView adapterView) {
   }

   /**
    * Mode 0: data maps spinner positions to word counts.
    */
   public SelectionListener(final ATrainSelect activity, final int[] data, final String[] items) {
      this.mode = 0;
      this.activity = activity;
      this.data = data;
      this.items = items;
   }

   public SelectionListener(final AWordAdd activity, final String[] items, final List list) {
      this.mode = 1;
      this.activity = activity;
      this.items = items;
      this.data = list;
   }
}
