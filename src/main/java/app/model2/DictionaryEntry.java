/*
 * Dictionary record that can sync with a server, adding a name, language id, status and vlk value
 * to the inherited id and sync fields; the language is resolved on demand through the app
 * component's WordHelper.
 */
package app.model2;

import app.decode.DecodeContext;
import app.progress.AppComponent;
import app.progress.WordHelper;

public class DictionaryEntry extends SyncableEntity {
    public String dictName;
    public int langId;
    public int status;

    /** The vlk column of the Dictionary table. */
    public String vlk;
    /**
     * With a null component no lookup happens and null is returned; otherwise langId is passed to
     * getLanguageById.
     */
    public Language getLanguage(AppComponent appComponent) {
        if (appComponent != null) {
            final WordHelper wordHelper = appComponent.getLanguageHelper();
            return wordHelper.getLanguageById(langId);
        } else {
            return null;
        }
    }

    @Override
    public String getKind(DecodeContext decodeCtx) {
        throw null;
    }

    @Override
    public String toString() {
        // The id-srv part shows the local id and the server id joined by an arrow.
        return "["
                + "id-srv: " + id + "->" + srvId
                + ", langId: " + langId
                + ", isInTheCloud: " + isSynced()
                + ", lastMod: " + syncAt
                + "]";
    }

    public DictionaryEntry() {}

    public DictionaryEntry(BaseEntity record) {
        super(record);
    }
}
