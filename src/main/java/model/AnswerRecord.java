/*
 * A plain mutable holder with no checks: until set, time and both ids are 0, mode is 0 and
 * answered is false.
 */
package model;

/**
 * One shown answer of the flash-card training (ATrain5_1): when, in which dictionary and mode,
 * for which word, and whether it counts as answered. It is stored as an exercise row.
 */
public final class AnswerRecord {
    public long time;
    public long dictionaryId;
    public boolean answered;
    public int mode;
    public long wordId;
}
