// Stand-in for the downloader's worker named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.download;

import java.io.File;

public class Slave {
    public SlaveState state;
    public File file;
    public Runnable onReady;
}
