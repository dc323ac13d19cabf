/*
 * Plays queued voice files one at a time through one static MediaPlayer and maps word sort mode
 * numbers to their labels. add() appends to this instance's queue and calls playNext() only when
 * the shared player is idle. playNext() takes files from the head until one starts. Each started
 * player's completion listener releases it and calls playNext() again, so the queue drains file by
 * file without a loop or a timer.
 */
package app.stream;

import android.content.Context;
import android.media.MediaPlayer;

import com.torrefen.lite.R;

import java.util.ArrayList;

/**
 * kind picks the use. Kind 22 is a play queue of voice files: add() queues a file and the files play
 * one after another through the shared player, which the voice panel polls to see whether a server
 * voice is still sounding. The other kinds (1 for the shared-package adapters, 23 for the word
 * sort comparators) are handed over as tokens and carry no state. The statics name the word sort
 * modes 0..7 (0/1 rate, 2/3 name, 4/5 date, 6/7 level; even up, odd down).
 */
public final class KeyExtractor {
    /** The player of the voice queue that is sounding now, null when none. */
    public static MediaPlayer player;

    public final int kind;
    /**
     * Paths still to play, oldest first; a path leaves the queue as soon as it is tried.
     */
    public final ArrayList<String> queue = new ArrayList<>();

    public KeyExtractor(int kind) {
        this.kind = kind;
    }

    /** Queues a voice file and starts playing when nothing of this queue is playing. */
    public final void add(String path) {
        // Null and empty paths are dropped without being queued.
        if (path == null || path.isEmpty()) {
            return;
        }
        queue.add(path);
        // player is static, so this looks at the player of whichever queue set it last. While that
        // player is playing, the path only waits in the queue.
        if (player == null || !player.isPlaying()) {
            playNext();
        }
    }

    /** Plays the first queued file; a file that can't be played is skipped. */
    public final void playNext() {
        while (!queue.isEmpty()) {
            // The path is removed before it is tried, so a failing file is never tried twice.
            String path = queue.remove(0);
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // player is cleared only while it is still this one, so a newer player set
                        // in the meantime is kept.
                        if (player == mp) {
                            player = null;
                        }
                        mp.release();
                        // With an empty queue the loop does not run and player stays null.
                        playNext();
                    }
                });
                // prepare() is synchronous, so it blocks the calling thread until the file is
                // ready.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // player is set only after start succeeded, so a file that failed never becomes
                // the shared player.
                player = mediaPlayer;
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // The failed player is released, and the loop moves on to the next path.
                mediaPlayer.release();
            }
        }
    }

    public static String getSortModeName(Context context, int mode) {
        switch (mode) {
            case 0:
                return context.getString(R.string.sort_mode_0);
            case 1:
                return context.getString(R.string.sort_mode_1);
            case 2:
                return context.getString(R.string.sort_mode_2);
            case 3:
                return context.getString(R.string.sort_mode_3);
            case 4:
                return context.getString(R.string.sort_mode_4);
            case 5:
                return context.getString(R.string.sort_mode_5);
            case 6:
                return context.getString(R.string.sort_mode_6);
            case 7:
                return context.getString(R.string.sort_mode_7);
            // Modes outside 0..7 have no name and give null.
            default:
                return null;
        }
    }

    /**
     * Another name for getSortModeName, with the same results.
     */
    public static String getSortingName(Context context, int mode) {
        return getSortModeName(context, mode);
    }
}
