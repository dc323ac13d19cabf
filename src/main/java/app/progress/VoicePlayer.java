/*
 * Keeps at most one MediaPlayer in the player field. Each playVoice first stops and frees the
 * previous clip, and a clip that finishes frees itself. Errors only print a stack trace, so a bad
 * path plays nothing and the caller is never interrupted.
 */
package app.progress;

import android.media.MediaPlayer;

/**
 * Plays a word's recorded voice file, one at a time.
 */
public final class VoicePlayer
{
    public MediaPlayer player;

    /**
     * Stops and frees the clip playing now, if any. The callers pass null for the argument, which
     * is not used.
     */
    public void stopPlayer(Object unused)
    {
        MediaPlayer current = player;
        // The field is cleared before stopping, so no later call sees a player that is being
        // released.
        player = null;
        if (current != null)
        {
            try
            {
                current.stop();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            // release runs even when stop threw, because stop rejects a player in the wrong state.
            current.release();
        }
    }

    /**
     * Plays the voice file at path; a null or empty path plays nothing. The player is freed when
     * the clip ends.
     */
    public void playVoice(String path)
    {
        stopPlayer(null);
        if (path == null || path.isEmpty())
        {
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try
        {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    // The field is cleared only while it still holds this clip, so a clip started
                    // later is not forgotten.
                    if (player == mp)
                    {
                        player = null;
                    }
                    mp.release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Stored only after start succeeded. On failure the catch frees the player and the
            // field stays null.
            player = mediaPlayer;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }
}
