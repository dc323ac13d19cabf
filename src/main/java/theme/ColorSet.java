/*
 * An immutable holder of one colour-set id with no behaviour of its own.
 */
package theme;

/**
 * The colour set of a screen, known by its id; ACopyDB keeps one for its stage labels.
 */
public final class ColorSet {
    public final int id;

    public ColorSet(int id) {
        this.id = id;
    }
}
