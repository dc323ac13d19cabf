// Stand-in for the extractor library's file callback named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.extractors;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
