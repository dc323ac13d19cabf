/*
 * Thin static wrappers over Android framework calls for broadcast receiver registration,
 * audio-focus request building and foreground service start. They let callers go through one place
 * instead of calling Context, AudioManager and AudioFocusRequest.Builder directly. Each method
 * forwards its arguments unchanged and none keeps state.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class CompatUtils {

    /**
     * Registering a null receiver only looks up the current sticky broadcast matching the filter,
     * returning its Intent or null when none has been sent; RECEIVER_NOT_EXPORTED keeps other
     * apps' broadcasts out.
     */
    public static Intent registerNotExportedStickyReceiver(Context context, IntentFilter filter) {
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder createFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static AudioFocusRequest.Builder createFocusRequestBuilderWithGain(int gain) {
        return new AudioFocusRequest.Builder(gain);
    }

    /**
     * With pause-when-ducked turned off, the system lowers the volume itself on a duck instead of
     * expecting the app to pause.
     */
    public static AudioFocusRequest.Builder disallowPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    /**
     * The started service must call startForeground soon after, or Android stops it.
     */
    public static void startForegroundServiceCompat(Context context, Intent serviceIntent) {
        context.startForegroundService(serviceIntent);
    }

    public static AudioFocusRequest.Builder builderFromRequest(AudioFocusRequest focusRequest) {
        return new AudioFocusRequest.Builder(focusRequest);
    }

    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static void doNothing() {

    }
}
