/*
 * Handles messages on a Handler whose behaviour is fixed by mode, and the types of target, payload
 * and extra depend on that mode. Mode 0 reports word-loading progress to an AWordPackage. Mode 1
 * writes a text plus a number into an import panel's holder. Any other mode checks whether a
 * VoicePropertyPanel's device or server playback has finished, and cancels its refresh timer once
 * nothing is playing.
 */
package app.listeners;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.cache.DatabaseHelper;
import app.model2.Pack;
import app.progress.AppComponent;
import app.stream.KeyExtractor;
import app.util.MultiTypeHolder;

import com.torrefen.AWordPackage;

import app.dictionary.ui.VoicePropertyPanel;

import java.util.ArrayList;

public final class RefreshTask extends Handler {
    /**
     * These are cast differently per mode, so a RefreshTask built with the wrong object types
     * throws ClassCastException when a message arrives.
     */
    public final Object payload;
    public final Object extra;
    public final Object target;
    public final int mode;

    public RefreshTask(int mode, Object current, Object payload, Object extra) {
        this.mode = mode;
        this.target = current;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.mode) { case 0:
            AWordPackage wordPackage = (AWordPackage) this.target;
            // A destroyed package ignores late messages, so the loader is never updated after
            // teardown.
            if (wordPackage.destroyed)
                return;

            // Progress is the size of the payload list against the pack's word count, e.g. 25
            // loaded of 100.
            int current = ((ArrayList) this.payload).size();
            int max = ((Pack) this.extra).countWords;

            // wordMaxCount is recorded only while a loader exists.
            if (wordPackage.loader != null) {
                wordPackage.loader.update(current, max);
                wordPackage.wordMaxCount = max;
            }

            return;
            case 1:
                MultiTypeHolder holder = (MultiTypeHolder)
                        ((app.importer.ImportPanel) this.target).holder;

                if (holder != null)
                    holder.setMessageText((String) this
                            .payload + ((int[]) extra)[0]);
                return;
            default:
                AppComponent component = (AppComponent) this.extra;
                Context context = (Context) this.payload;
                VoicePropertyPanel self = (VoicePropertyPanel)
                        this.target;

                // When the panel is not expanded, the timer is just stopped and the playback icons
                // are left alone.
                if (!self.expandedFlags[0]) {
                    if (self.refreshTimer != null)
                        self.refreshTimer.cancel();

                    self.refreshTimer = null;
                } else {
                    if (self.ttsHelper != null) {
                        // While the device speech is still running, the method returns and leaves
                        // refreshTimer alive, so a later message checks again.
                        if (self.ttsHelper.isSpeaking())
                            return;

                        self.setDeviceListenIcon(context, false, component);
                    }

                    if (self.keyExtractor != null) {
                        // Server playback is tracked through the static KeyExtractor.player; if it
                        // is still playing, the timer is kept for the same reason.
                        if (KeyExtractor.player != null && KeyExtractor.player.isPlaying())
                            return;

                        self.setServerListenIcon(context, false, component);
                        // Clearing keyExtractor keeps this branch from resetting the server icon a
                        // second time.
                        self.keyExtractor = null;
                    }

                    // The timer is cancelled only after both the device and the server checks have
                    // passed without returning.
                    if (self.refreshTimer != null)
                        self.refreshTimer.cancel();

                    self.refreshTimer = null;
                }
        }
    }
}
