/*
 * Handles the statistics screen's actions; deleting statistics runs in two steps. Action 0 shows a
 * yes/no dialog and gives it a Button whose listener runs action 2. Action 2 gathers the
 * dictionaries to clear and starts a BackgroundTask with a ClickDispatcher, passing a listener of
 * action 3 that hides the progress and schedules a StatisticsTask one second later. Action 1
 * closes the screen.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import app.cache.DictionaryDao;
import app.accountui.BackgroundTask;
import app.clicklistener.ClickDispatcher;
import app.model2.DictionaryEntry;
import app.util.MultiTypeHolder;

import com.torrefen.AStatistics;
import com.torrefen.lite.R;

import java.util.ArrayList;

public final class StatisticsClickListener implements View.OnClickListener {
    public final AStatistics statistics;
    public final int action;

    public StatisticsClickListener(AStatistics statistics, int action) {
        this.action = action;
        this.statistics = statistics;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
                // The button is never placed in a layout; it only carries the action 2 listener
                // into showConfirmDialog.
                Button delBtn = new Button(this.statistics);
                delBtn.setOnClickListener(new StatisticsClickListener(this.statistics, 2));
                String msg = this.statistics.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_this_dictionary);
                this.statistics.getAppComponent().getDialogHelper().showConfirmDialog(this.statistics, msg, delBtn, null, null, R.string.yes, R.string.no);
                break;
            case 1:
                this.statistics.finish();
                break;
            case 2:
                ArrayList dictionaryList = new ArrayList();
                // Spinner position 0 stands for all dictionaries, and position n maps to
                // dictionaryList entry n-1, so position 3 clears entry 2. Position 0, -1 or any
                // position past the list falls back to every dictionary of the user.
                if(this.statistics.dictionarySpinner.getSelectedItemPosition() > 0 && this.statistics.dictionarySpinner.getSelectedItemPosition() - 1 < this.statistics.dictionaryList.size()) {
                    dictionaryList.add((DictionaryEntry)this.statistics.dictionaryList.get(this.statistics.dictionarySpinner.getSelectedItemPosition() - 1));
                } else {
                    DictionaryDao dictionariesDao = this.statistics.getStatsPresenter().getDictionaryDao();
                    this.statistics.getAppComponent();
                    ArrayList allDictionaries = dictionariesDao.getAllForUser();
                    // With no dictionaries at all, nothing is deleted and no progress is shown.
                    if(allDictionaries == null || allDictionaries.size() == 0) {
                        return;
                    }

                    dictionaryList.addAll(allDictionaries);
                }

                if(dictionaryList.size() != 0) {
                    // The progress helper is created once and reused on later deletes; it is shown
                    // non-cancelable with a deleting message.
                    if(this.statistics.helper == null) {
                        this.statistics.helper = new MultiTypeHolder(3);
                        this.statistics.helper.showProgress(AppConstants.progressUnit * 5, this.statistics, true);
                        this.statistics.helper.setMessageText(this.statistics.getResources().getString(R.string.deleting));
                        this.statistics.helper.makeNonCancelable();
                    }

                    (new BackgroundTask(new ClickDispatcher(2, this.statistics, dictionaryList), new StatisticsClickListener(this.statistics, 3))).execute(new String[0]);
                }
                break;
            // Reached for action 3 and for any other value.
            default:
                this.statistics.hideProgress();
                (new Handler()).postDelayed(new StatisticsTask(this.statistics, 1), 1000L);
        }

    }
}
