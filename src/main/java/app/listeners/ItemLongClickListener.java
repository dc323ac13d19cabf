/*
 * Reacts to long presses in two list screens. On a word row it either toggles that row's selection
 * or switches AMain into multi-select, marking the row and updating the visible rows and the
 * drawer menu. On a tag card it opens ATagEdit with the tag's id, its dictionary and whether the
 * tag is selected. Each branch casts the stored activity to the screen it expects, and every path
 * returns true, so the press is always consumed.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.model2.BaseEntity;
import app.model2.Dictionary;
import app.model2.DictionaryEntry;
import app.widget.StatsCardView;
import app.widget.WordRowView2;

import com.torrefen.AMain;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.tag.ATagEdit;
import com.torrefen.tag.ATags;

import java.util.List;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    // 0 — список слов в AMain, иначе — список тегов в ATags
    public final int mode;
    public final Activity activity;

    public ItemLongClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (mode) {
            case 0: {
                final AMain main = (AMain) activity;
                if(!(view instanceof WordRowView2)) return true;
                WordRowView2 row = (WordRowView2) view;
                // Only rows with rowType 1 react; other rows consume the press and do nothing.
                if(row.rowType == 1) {
                    if (AMain.multiSelectMode) {
                        main.toggleItemSelection(row);
                    } else {
                        // The flag is static and must be set before the loop below, which passes
                        // it to every visible row.
                        AMain.multiSelectMode = true;
                        // меняем вид первой строки
                        row.animateAddButton(true, true);
                        row.setChecked(true, main.getAppComponent());
                        main.addSelected(row.item.id);

                        // меняем вид всех видимых строк
                        for (int k = 0; k < main.gridView.getChildCount(); k++) {
                            // The cast assumes every child of gridView is a WordRowView2.
                            WordRowView2 innerRow = (WordRowView2) main.gridView.getChildAt(k);
                            if (innerRow != null && innerRow.rowType == 1) {
                                innerRow.animateAddButton(AMain.multiSelectMode, true);
                            }
                        }
                        ANavigationDrawerFragment drawer = main.navigationDrawer;
                        // Without a drawer, the menu and the keyboard are left as they were.
                        if (drawer != null) {
                            drawer.updateMenuVisibility(true);
                            main.hideKeyboard();
                        }
                    }
                }
                return true;
            }
            default: {
                ATags tags = (ATags) activity;
                if (view instanceof StatsCardView) {
                    StatsCardView card = (StatsCardView) view;
                    Dictionary entity = card.word;
                    if (entity != null) {
                        List<?> selected = tags.selectedTags;
                        String name = entity.dictName;
                        // A tag counts as selected only when the selection list and the name are
                        // both non-null and the list contains the name.
                        boolean isSelected = selected != null && name != null && selected.contains(name);
                        Intent intent = new Intent(tags, ATagEdit.class);
                        intent.putExtra("id", card.word.id);
                        DictionaryEntry dictionary = tags.dictionary;
                        // 0 is sent as dictionary_id when ATags has no dictionary.
                        intent.putExtra("dictionary_id", dictionary != null ? dictionary.id : 0L);
                        intent.putExtra("isTagSelected", isSelected);
                        intent.putExtra("showConnectToCloudInMessage", tags.launchedFromAmain);
                        tags.startActivityForResult(intent, 0);
                    }
                }
                return true;
            }
        }
    }
}
