/*
 * Each constant fixes ten numbers, its level and nine rate steps, stored once under per-exercise
 * names and again under the training tasks' names.
 */
package levels;

/**
 * The five difficulty levels of the settings screen. level (also code) is the value stored by
 * AppSettings.getSdlSetting. Each level fixes how far a word's rate (0..100 %) moves per answer,
 * as a signed percent: a right answer raises it, a wrong one lowers it. The difficulty screen shows
 * the same numbers per exercise: 1 and 2 (searching) start/end, 3 (matching) low/high, 4 and 5
 * (writing) min/max, 8 (examples) extraLow/extraHigh, 6 and 7 (sound) fixed, with no penalty.
 */
public enum Difficulty {
    /**
     * Read across: MEDIUM moves a word +10/-15 in searching and matching, +15/-15 in writing and
     * examples, and +6 in sound; easier levels give more for a right answer and take less for a
     * wrong one.
     */
    VERY_EASY(0, 20, -5, 20, -5, 25, -5, 25, -5, 10),
    EASY(1, 15, -10, 15, -10, 20, -10, 20, -10, 8),
    MEDIUM(2, 10, -15, 10, -15, 15, -15, 15, -15, 6),
    HARD(3, 7, -20, 7, -20, 10, -20, 10, -20, 4),
    VERY_HARD(4, 5, -25, 5, -25, 7, -25, 7, -25, 2);

    /**
     * level and code always hold the same value, 0 to 4 in declaration order.
     */
    public final int level;
    public final int code;

    /** Exercises 1 and 2: right, wrong. */
    public final int startPercent;
    /**
     * The second field of each pair holds the wrong-answer step, so endPercent, highPercent,
     * maxPercent and extraHighPercent are negative for every level.
     */
    public final int endPercent;
    /** Exercise 3: right, wrong. */
    public final int lowPercent;
    public final int highPercent;
    /** Exercises 4 and 5: right, wrong. */
    public final int minPercent;
    public final int maxPercent;
    /** Exercise 8: right, wrong. */
    public final int extraLowPercent;
    public final int extraHighPercent;
    /** Exercises 6 and 7: right. */
    public final int fixedPercent;

    /** The same steps under the names the training tasks read them by. */
    public final int reversePoints;
    /**
     * points is the searching wrong step and train3Rate the matching wrong step; the matching
     * right step has no alias here.
     */
    public final int points;
    public final int train3Rate;
    public final int train4RightRate;
    public final int train4WrongRate;
    public final int train8RightRate;
    public final int train8WrongRate;

    Difficulty(int level, int searchRight, int searchWrong, int matchRight, int matchWrong,
               int writeRight, int writeWrong, int exampleRight, int exampleWrong, int soundRight) {
        this.level = level;
        this.code = level;
        this.startPercent = searchRight;
        this.endPercent = searchWrong;
        this.lowPercent = matchRight;
        this.highPercent = matchWrong;
        this.minPercent = writeRight;
        this.maxPercent = writeWrong;
        this.extraLowPercent = exampleRight;
        this.extraHighPercent = exampleWrong;
        this.fixedPercent = soundRight;
        this.reversePoints = searchRight;
        this.points = searchWrong;
        this.train3Rate = matchWrong;
        this.train4RightRate = writeRight;
        this.train4WrongRate = writeWrong;
        this.train8RightRate = exampleRight;
        this.train8WrongRate = exampleWrong;
    }
}
