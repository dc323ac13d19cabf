/*
 * Seven public int counters that start at zero and have no synchronization.
 */
package app.metrics;

public final class Counters {
    public int primary;
    public int secondary;
    public int tertiary;
    public int quaternary;
    public int quinary;
    public int senary;
    public int septenary;
}
