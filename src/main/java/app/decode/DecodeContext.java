/*
 * Carries one integer mode and returns itself from every accessor, so any chain of key-group
 * calls, such as getKinds().tagContext(), ends at the same object and reads the same mode. The
 * accessors allocate and copy nothing. The no-argument constructor sets mode to 0, and
 * ServerSyncTask builds one context that way for each run.
 */
package app.decode;

/**
 * The context a server reply is read with. The model classes only check that its parts are
 * present before reading the keys; each part is this context itself.
 */
public class DecodeContext {
    /**
     * Fixed at construction and never changed by the accessors, so every key group read through
     * this object sees the same mode.
     */
    public final int mode;

    public DecodeContext(int mode) {
        this.mode = mode;
    }

    /**
     * Returns this rather than a separate part, so a presence check on the result is never null
     * for a live context.
     */
    public DecodeContext getKinds() {
        return this;
    }

    public DecodeContext tagContext() {
        return this;
    }

    public DecodeContext wordContext() {
        return this;
    }

    /**
     * ServerSyncTask uses this constructor for every run, which gives mode 0.
     */
    public DecodeContext() {
        this(0);
    }

    // The key groups of the sync records (app/server) and the shared-set tasks (app/cytadex):
    // each is this context too.

    public DecodeContext serverKeys() {
        return this;
    }

    public DecodeContext commonKeys() {
        return this;
    }

    public DecodeContext langKeys() {
        return this;
    }

    public DecodeContext tagKeys() {
        return this;
    }

    public DecodeContext wordKeys() {
        return this;
    }

    public DecodeContext imageKeys() {
        return this;
    }

    public DecodeContext wordRateKeys() {
        return this;
    }

    public DecodeContext exerciseKeys() {
        return this;
    }

    public DecodeContext wordRateChangeKeys() {
        return this;
    }

    public DecodeContext wordPackageKeys() {
        return this;
    }

    public DecodeContext dictionaryKeys() {
        return this;
    }

    public DecodeContext tableRefKeys() {
        return this;
    }

    public DecodeContext counterKeys() {
        return this;
    }

    public DecodeContext flagKeys() {
        return this;
    }

    public DecodeContext exampleKeys() {
        return this;
    }

    public DecodeContext packKeys() {
        return this;
    }

    public DecodeContext rateKeys() {
        return this;
    }

    public DecodeContext wordRecordKeys() {
        return this;
    }

    public DecodeContext getTypeKeys() {
        return this;
    }

    public DecodeContext getLangKeys() {
        return this;
    }

    public DecodeContext getTagKeys() {
        return this;
    }

    public DecodeContext getWordKeys() {
        return this;
    }
}
