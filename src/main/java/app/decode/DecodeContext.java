package app.decode;

/**
 * The context a server reply is read with. The model classes only check that its parts are
 * present before reading the keys; each part is this context itself.
 */
public class DecodeContext {
    public final int mode;

    public DecodeContext(int mode) {
        this.mode = mode;
    }

    public DecodeContext getKinds() {
        return this;
    }

    public DecodeContext tagContext() {
        return this;
    }

    public DecodeContext wordContext() {
        return this;
    }
}
