/*
 * Runs one of three panel operations chosen by actionId when execute is called. Action 0 rebuilds
 * the server voice list. Action 1 shows progress and starts, once, a one-second repeating timer
 * whose task posts to a PollHandler. Action 2 deletes the stored voice support row of the selected
 * dictionary and server voice, together with its voice data, then refreshes the panel source.
 */
package app.dictionary.ui;

import android.app.Activity;
import android.content.Context;

import app.cache.BaseTable;
import app.cache.DatabaseHelper;
import app.cache.VoiceWordTable;
import app.listeners.AppConstants;
import app.model2.BaseEntity;
import app.model2.VoiceSupportCache;
import app.progress.AppComponent;

import java.util.Timer;

import app.action.Action;

/**
 * Panel actions: reloads the server voices (0), starts the progress timer (1) or deletes the
 * voice support of the selected dictionary and server voice (2).
 */
public final class VoicePackAction extends Action {

    public VoicePackAction(VoicePropertyPanel target, Context context, DatabaseHelper dbHelper, AppComponent dataSource, int actionId) {
        this.actionId = actionId;
        this.target = target;
        this.context = context;
        this.dbHelper = dbHelper;
        this.dataSource = dataSource;
    }

    /**
     * Fixes the action to 2, the delete path; VoicePackClickListener passes an instance built this
     * way to its confirm dialog.
     */
    public VoicePackAction(VoicePropertyPanel target, Activity context, AppComponent dataSource, DatabaseHelper dbHelper) {
        this.actionId = 2;
        this.target = target;
        this.dbHelper = dbHelper;
        this.dataSource = dataSource;
        this.context = context;
    }

    public final VoicePropertyPanel target;
    public final Context context;
    public final DatabaseHelper dbHelper;
    public final AppComponent dataSource;
    public final int actionId;

    @Override
    public final void execute() {
        switch (actionId) {
            case 0:
                target.supportedVoices = null;
                target.fetchServerVoices(context, dbHelper, dataSource);
                // Reads target.serverVoices only after fetchServerVoices has returned, so the
                // fetch must stay first.
                target.populateServerVoices(context, target.serverVoices, dbHelper, dataSource);

                break;
            case 1:
                target.showProgress(context);

                // Only the first call creates the timer and PollHandler; later calls just show
                // progress again while the existing timer keeps running.
                if (target.delayTimer == null) {
                    // A one-element array gives PollHandler a counter it can change in place,
                    // starting at 0.
                    int[] counter = new int[1];
                    counter[0] = 0;

                    target.progressListener = new PollHandler(target, context, dbHelper, dataSource, counter);

                    target.delayTimer = new Timer();
                    // HandlerTimerTask action 0 sends a message to progressListener, first after
                    // 1000 ms and then every 1000 ms.
                    target.delayTimer.schedule(new HandlerTimerTask(target, 0), 1000, 1000);
                }

                break;
            default:
                BaseEntity dictionary = VoicePropertyPanel.getSelectedVoice(target.serverDictSpinner, dbHelper);

                if (dictionary != null) {
                    VoiceSupportCache supp = target.getSelectedServerVoice();
                    if (supp != null) {
                        VoiceWordTable voiceTable = dbHelper.getVoiceTable();
                        // The row is matched on subscription id, dictionary id and the voice's
                        // language code, type, gender and name kind, so nothing is deleted unless
                        // all six match.
                        BaseEntity voiceSupport = voiceTable.findVoiceSupp(
                                AppConstants.getSubscriptionId(),
                                dictionary.id,
                                supp.langCode,
                                supp.type,
                                supp.ssmlGender,
                                supp.nameKind);

                        if (voiceSupport != null) {
                            BaseTable table = dbHelper.getVoiceTable();
                            Long voiceSupportId = voiceSupport.id;
                            // Voice data rows go before the VoiceSupp row, and the finally block
                            // closes the table even when the delete throws.
                            table.open();
                            ((DatabaseHelper) table.helper).getVoiceDataTable().deleteByVoiceSupp(voiceSupportId);
                            try {
                                DatabaseHelper.database.delete("VoiceSupp", "id=" + voiceSupportId, null);
                            } finally {
                                table.close();
                            }

                            dbHelper.getVoiceDataTable().deleteByVoiceSupp(voiceSupport.id);

                            // Update panel
                            Activity activity = (Activity) context;
                            // The cast requires that an action-2 instance was given an Activity,
                            // which the four-argument constructor guarantees.
                            target.updateSource(activity, new DatabaseHelper(activity), dataSource);
                        }
                    }
                }
                break;
        }
    }
}
