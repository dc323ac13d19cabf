/*
 * Immutable record of a position with a row width and a row number; toString formats it for logs,
 * for example (12, rw: 3, rn: 1).
 */
package app.widget;

public final class PageRange
{
    public final long position;
    public final int rowWidth;
    public final int rowNumber;

    public PageRange(long position, int rowWidth, int rowNumber)
    {
        this.position = position;
        this.rowWidth = rowWidth;
        this.rowNumber = rowNumber;
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("(").append(position).append(", rw: ").append(rowWidth).append(", rn: ").append(rowNumber).append(")").toString();
    }
}
