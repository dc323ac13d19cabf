/*
 * Immutable step in a bit-cost search for encoding bytes. Each state holds a mode, the length of
 * the open literal run, the bits spent so far, and the last Segment of a chain leading back to
 * Segment.EMPTY. Every step returns a new state. Each StateTables.TRANSITIONS entry packs a bit
 * count in its upper 16 bits and the code to write in its lower 16.
 */
package codec.trellis;

public final class ParseState {
    public static final ParseState EMPTY_STATE = new ParseState(Segment.EMPTY, 0, 0, 0);
    public final int cost;
    public final int mode;
    public final Segment previous;
    public final int run;

    public ParseState(Segment segment, int mode, int run, int cost) {
        this.previous = segment;
        this.mode = mode;
        this.run = run;
        this.cost = cost;
    }

    public final ParseState addLiteral(int index) {
        int runLength = this.run;
        // bytes that open a run header cost the header bits as well
        int extraBits = (runLength == 0 || runLength == 31) ? 18 : runLength == 62 ? 9 : 8;
        int newMode = this.mode;
        Segment segment = this.previous;
        int newCost = this.cost;
        // From modes 4 and 2, the transition back to mode 0 is written before the byte.
        if (newMode == 4 || newMode == 2) {
            int transition = StateTables.TRANSITIONS[newMode][0];
            int bits = transition >> 16;
            segment.getClass();
            segment = new OffsetRun(segment, transition & 65535, bits);
            newCost = bits + newCost;
            newMode = 0;
        }
        ParseState parseState = new ParseState(segment, newMode, runLength + 1, newCost + extraBits);
        // a run that reaches its longest length is closed at once
        if (parseState.run == 2078) {
            return parseState.closeRun(index + 1);
        }
        return parseState;
    }

    public final ParseState closeRun(int end) {
        int runLength = this.run;
        if (runLength == 0) {
            return this;
        }
        Segment segment = this.previous;
        segment.getClass();
        // The run began at end minus its length, so end 10 with run 4 covers bytes 6 to 9.
        return new ParseState(new LiteralRun(segment, end - runLength, runLength), this.mode, 0, this.cost);
    }

    public final boolean canTransitionTo(ParseState other) {
        // True when this state, after switching to other's mode, costs no more than other. Ten
        // header bits are added when other has an open run and this state has none or a longer
        // one.
        int bits = StateTables.TRANSITIONS[this.mode][other.mode] >> 16;
        int total = this.cost + bits;
        int otherRun = other.run;
        if (otherRun > 0) {
            int ownRun = this.run;
            if (ownRun == 0 || ownRun > otherRun) {
                total += 10;
            }
        }
        return total <= other.cost;
    }

    public final ParseState withShift(int newMode, int value) {
        int newCost = this.cost;
        Segment segment = this.previous;
        int currentMode = this.mode;
        if (newMode != currentMode) {
            int transition = StateTables.TRANSITIONS[currentMode][newMode];
            int bits = transition >> 16;
            segment.getClass();
            segment = new OffsetRun(segment, transition & 65535, bits);
            newCost = bits + newCost;
        }
        // Values take 4 bits in mode 2 and 5 bits in every other mode.
        int width = newMode == 2 ? 4 : 5;
        segment.getClass();
        return new ParseState(new OffsetRun(segment, value, width), newMode, 0, newCost + width);
    }

    public final ParseState withMatch(int targetMode, int value) {
        int currentMode = this.mode;
        int width = currentMode == 2 ? 4 : 5;
        int code = StateTables.SHIFT_CODES[currentMode][targetMode];
        Segment segment = this.previous;
        segment.getClass();
        // The shift code is written at the current mode's width and the value in 5 bits, and the
        // mode stays the same.
        return new ParseState(new OffsetRun(new OffsetRun(segment, code, width), value, 5), currentMode, 0, this.cost + width + 5);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", StateTables.MODE_NAMES[this.mode], Integer.valueOf(this.cost), Integer.valueOf(this.run));
    }
}
