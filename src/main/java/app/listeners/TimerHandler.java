package app.listeners;

import android.os.Handler;
import android.os.Message;

import com.torrefen.ATrain5_1;

/**
 * Timer tick handler used by ATrain5_1.
 *
 * <p>Each tick decrements {@code train.timerCount} and updates the progress
 * indicator; once the count reaches zero the answer is revealed via
 * {@link FlashcardView#revealAnswer()}.
 */
public final class TimerHandler extends Handler {

    /** The training host that owns the timer and progress bar. */
    public final ATrain5_1          train;
    /** The flashcard whose answer we are revealing. */
    public final FlashcardView card;

    public TimerHandler(ATrain5_1 train, FlashcardView card) {
        super();
        this.train = train;
        this.card  = card;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Nothing to do unless the training is running.
        if (!train.isStarted) {
            return;
        }

        // Timer has run out — reveal the answer and stop looping.
        if (train.timerCount <= 0) {
            // Neither decrements nor posts anything. This handler never schedules its own ticks.
            card.revealAnswer();

            return;
        }

        // Otherwise update the card state and tick the progress indicator.
        card.applyAnswerStyle(true);
        // Decrements before computing progress, so the first tick already shows a step.
        train.timerCount--;
        // Progress rises as the count falls: stepTotal 10 with timerCount 7 after the decrement
        // gives 3.
        int progress = train.stepTotal - train.timerCount;
        ATrain5_1.animateProgress(train.stepProgress, progress);
    }
}
