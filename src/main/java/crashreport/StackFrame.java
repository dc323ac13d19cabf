/*
 * Immutable value for one stack frame: program counter, symbol, optional file, offset and
 * importance. equals compares all five fields, treating file as nullable but expecting symbol to
 * be non-null. hashCode mixes the same fields so that equal frames hash alike. toString renders
 * them inside Frame{...}, with the importance and closing brace appended through ViewStyler.
 */
package crashreport;

import styling.ViewStyler;

public final class StackFrame extends FrameBase {
    public final long pc;
    public final String symbol;
    public final String file;
    public final long offset;
    public final int importance;

    public StackFrame(
            long pc,
            String symbol,
            String file,
            long offset,
            int importance) {
        this.pc = pc;
        this.symbol = symbol;
        this.file = file;
        this.offset = offset;
        this.importance = importance;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FrameBase) {
            StackFrame that = (StackFrame) o;
            String otherFile = that.file;
            // The null-safe check on file means two frames that both lack a file are equal on that
            // field.
            return this.pc == that.pc
                    && this.symbol.equals(that.symbol)
                    && (this.file == null ? otherFile == null
                        : this.file.equals(otherFile))
                    && this.offset == that.offset
                    && this.importance == that.importance;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // A long is folded to an int by XORing its high and low 32-bit halves, so both halves
        // count; for example pc 0x100000002 folds to 3.
        h ^= (int) ((pc >>> 32) ^ pc);
        h *= 1000003;
        h ^= symbol.hashCode();
        h *= 1000003;
        h ^= (file == null) ? 0 : file.hashCode();
        h *= 1000003;
        // Same fold for offset; the compound ^= narrows the long result to its low 32 bits.
        h ^= (offset >>> 32) ^ offset;
        h *= 1000003;
        h ^= importance;
        return h;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Frame{pc=").append(pc).append(", symbol=").append(symbol)
                .append(", file=").append(file).append(", offset=").append(offset).append(", importance=");
        return ViewStyler.appendAndBuild(importance, "}", builder);
    }
}
