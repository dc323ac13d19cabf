/*
 * Filters file names by a list of suffixes, comparing both sides in lower case.
 */
package filters;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names ending with one of the extensions (kind 1, case ignored); with no
 * extensions every name passes.
 */
public final class ExtensionFilter implements FilenameFilter {
    public final int kind;
    public final String[] extensions;

    public ExtensionFilter(int kind, String[] extensions) {
        this.kind = kind;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File dir, String name) {
        if (extensions == null || extensions.length == 0) {
            return true;
        }
        if (name == null) {
            return false;
        }
        // E.g. "Words.XLS" passes for the extension ".xls", and ".XLS" matches "words.xls" as
        // well.
        String lower = name.toLowerCase();
        for (String extension : extensions) {
            // Null entries in the list are skipped, not treated as a match.
            if (extension != null && lower.endsWith(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
