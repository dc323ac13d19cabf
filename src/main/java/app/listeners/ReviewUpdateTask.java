package app.listeners;

import com.torrefen.ATrain1;

import app.task.BaseTask;
import levels.Difficulty;
import app.model2.UserWord;
import app.model2.WordEntry;
import app.progress.WordHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Сохраняет результат ответа: записывает карточки, пересчитывает уровни слов
 * и начисляет очки прогресса в зависимости от уровня сложности.
 */
public final class ReviewUpdateTask extends BaseTask {
    public final ATrain1 trainer;
    public final WordEntry currentCard;
    public final WordEntry nextCard;
    public final boolean isReversed;

    public final UserWord primaryProgress;
    public final UserWord secondaryProgress;

    public ReviewUpdateTask(ATrain1 activity, WordEntry c, WordEntry n, boolean one, UserWord p1, UserWord p2) {
        this.trainer = activity;
        this.currentCard = c;
        this.nextCard = n;
        this.isReversed = one;
        this.primaryProgress = p1;
        this.secondaryProgress = p2;
    }

    @Override
    public final void run() {
        // A set, so when both cards share a wordId its levels are updated once.
        Set<Long> updatedWordIds = new HashSet<>();

        // Текущая карточка — всегда обновляется
        trainer.getRepository().getEntryDao().insert(currentCard);
        updatedWordIds.add(currentCard.wordId);

        // Следующая карточка — только при wordId > 0
        if (nextCard.wordId > 0) {
            trainer.getRepository().getEntryDao().insert(nextCard);
            updatedWordIds.add(nextCard.wordId);
        }

        WordHelper wordHelper = trainer.getAppComponent().getWordHelper();
        wordHelper.updateLevels(trainer.getRepository(), updatedWordIds);

        // Уровень сложности из настроек, по умолчанию VERY_EASY
        int sdl = trainer.getAppComponent().getSettings().getSdlSetting(trainer);
        // An sdl that matches no code falls back to VERY_EASY.
        Difficulty difficulty = Difficulty.VERY_EASY;
        for (Difficulty candidate : Difficulty.values()) {
            if (candidate.code == sdl) {
                difficulty = candidate;
                break;
            }
        }

        int delta = difficulty.points;
        if (this.isReversed) {
            delta = difficulty.reversePoints;
        }

        // Either flag overrides the reversed value with plain points.
        if (trainer.answerShownFlag) delta = difficulty.points;
        if (trainer.examplePopupFlagNotConsidered) delta = difficulty.points;
        // Only positive deltas are halved, truncated toward zero: 5 becomes 2. Negative deltas
        // stay whole.
        if (delta > 0 && trainer.examplePopupFlag) {
            delta = (int) (delta / 2.0);
        }

        UserWord userWord = this.primaryProgress;
        int level = delta + userWord.rate;
        // Stored first, then mirrored into the object.
        trainer.getRepository().getUserWordDao().updateRate(userWord, level);
        userWord.rate = level;

        // The second progress always gets plain points, never reversed or halved. It is skipped
        // for a passed answer or when the word was edited.
        if (!currentCard.passed && !trainer.answerShownFlag) {
            UserWord userWord2 = this.secondaryProgress;
            int level2 = userWord2.rate + difficulty.points;
            trainer.getRepository().getUserWordDao().updateRate(userWord2, level2);
            userWord2.rate = level2;
        }
    }
}
