/*
 * Click handler that appends one page of package words to a container, one tappable row per word.
 * Each row shows whether the word is already saved and, if so, in which form. Saved words are
 * matched by name against a list loaded from the word DAO on first use. The largest word id on the
 * page goes to a "show more" row's ClickHandler. checked[0] says whether the whole list is already
 * shown, which decides between adding that row and clearing the scroll view's end marker. rowViews
 * and selectedIds are shared with the row, show-more and download listeners, so all of them work
 * on the same rows and selection.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model2.Pack;
import app.model2.UserWord;
import app.progress.WordHelper;

import com.torrefen.AWordPackage;
import com.torrefen.lite.R;

import java.util.ArrayList;

public final class PackageClickListener2
implements View.OnClickListener {
    public final AWordPackage wordPackage;
    public final LinearLayout container;
    public final Pack sortOrder;
    public final ArrayList wordsList;
    public final boolean[] checked;
    public final ArrayList rowViews;
    public final ArrayList selectedIds;
    public final ShowMoreView header;

    public PackageClickListener2(AWordPackage aWordPackage, LinearLayout linearLayout, Pack pack, ArrayList arrayList, boolean[] blArray, ArrayList arrayList2, ArrayList arrayList3, ShowMoreView showMoreView) {
        this.wordPackage = aWordPackage;
        this.container = linearLayout;
        this.sortOrder = pack;
        this.wordsList = arrayList;
        this.checked = blArray;
        this.rowViews = arrayList2;
        this.selectedIds = arrayList3;
        this.header = showMoreView;
    }

    @Override
    public final void onClick(View view) {
        AWordPackage activity = this.wordPackage;
        // A click that arrives after the activity is destroyed is ignored.
        if (activity.destroyed) {
            return;
        }
        // The loading animation is stopped even when the page brings no words.
        activity.stopLoadingAnimation(1);
        LinearLayout linearLayout = this.container;
        if (linearLayout == null) return;
        boolean allShown = this.checked[0];
        ArrayList words = this.wordsList;
        if (words.size() != 0) {
            ArrayList savedWords = activity.selectedWords;
            // The saved list is queried only while selectedWords is null and a package exists,
            // then cached on the activity.
            if (savedWords == null) {
                if (activity.wordPackage != null) {
                    activity.selectedWords = (ArrayList) activity.getDatabase().getWordDao().getWordsInPackage(activity.wordPackage.id);
                }
                savedWords = activity.selectedWords;
            }
            // highest word id added so far
            Long[] maxId = new Long[]{null};
            int size = words.size();
            int index = 0;
            while (index < size) {
                UserWord userWord = (UserWord) words.get(index++);
                // Null entries are skipped and get no row.
                if (userWord == null) continue;
                // Selection is matched by id but saved state by name, so a saved copy with a
                // different id still counts as found.
                boolean selected = this.selectedIds.contains(userWord.id);
                UserWord savedWord = WordHelper.findByName(userWord.name, savedWords);
                boolean found = savedWord != null;
                boolean inGroup = savedWord != null && savedWord.hasGroupId(this.sortOrder.packId);
                WordItemView wordItemView = new WordItemView(activity, activity, userWord, selected);
                int rate = savedWord != null ? savedWord.rate : 0;
                // Unsaved rows keep the panel's space.
                int visibility = found ? View.VISIBLE : View.INVISIBLE;
                View hiddenPanel = wordItemView.hiddenPanel;
                hiddenPanel.setVisibility(visibility);
                if (found) {
                    TextView centerText = wordItemView.centerText;
                    // In-group words show their rate as a percent circle. Saved words outside the
                    // group show the checkbox icon instead, with the text GONE.
                    if (inGroup) {
                        AWordPackage.setPercentCircle(activity, centerText, rate);
                        centerText.setVisibility(View.VISIBLE);
                        hiddenPanel.setBackgroundResource(0);
                    } else {
                        centerText.setVisibility(View.GONE);
                        hiddenPanel.setBackgroundResource(R.drawable.ic_menu_checkbox_2);
                    }
                }
                // The row's MultiClickListener kind 5 holds the shared rowViews list, which this
                // row joins on the next lines.
                wordItemView.setOnClickListener(new MultiClickListener(5, activity, wordItemView, this.rowViews));
                linearLayout.addView(wordItemView);
                this.rowViews.add(wordItemView);
                // Example: ids 5, 12 and 9 leave maxId[0] at 12. The array itself, not the value,
                // is what goes to the show-more ClickHandler.
                if (maxId[0] == null || maxId[0] < userWord.id) {
                    maxId[0] = userWord.id;
                }
            }
            if (!allShown) {
                ShowMoreView showMoreView = new ShowMoreView(activity, activity);
                showMoreView.setOnClickListener(new ClickHandler(0, activity, this.sortOrder, maxId, this.rowViews, this.selectedIds, showMoreView));
                linearLayout.addView(showMoreView);
                activity.wordsScroll.scrollEndView = showMoreView;
            } else {
                activity.wordsScroll.scrollEndView = null;
            }
            // The download button's listener is set again on each non-empty page, so it holds the
            // current rowViews, pack and selection.
            activity.downloadSelectedButton.setOnClickListener(new MultiActionClickListener(activity, this.rowViews, this.sortOrder, this.selectedIds, 2));
        }
        // The header passed in is removed from its parent whether or not words arrived. A header
        // with no parent is left alone.
        if (this.header == null) return;
        if (this.header.getParent() == null) return;
        LinearLayout linearLayout2 = (LinearLayout) this.header.getParent();
        linearLayout2.removeView(this.header);
    }
}
