// Stand-in for Firebase's library version extractor named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.extractors;

public class VersionExtractor {
    /** Which value it extracts (14 target sdk, 15 min sdk, 16 device type, else the installer). */
    public int kind;
}
