/*
 * Collects ProcessDetails values in public mutable fields and validates them in build(). Whoever
 * assigns pid, importance or defaultProcess must also set that field's setFlags bit, because 0 and
 * false cannot be told apart from unset.
 */
package crashreport;

import androidcompat.StringUtils;

/**
 * A builder for {@link ProcessDetails} objects.
 */
public final class ProcessDetailsBuilder {
    public int importance;
    public int pid;
    public String processName;
    public boolean defaultProcess;
    public byte setFlags;

    /**
     * Creates the immutable ProcessDetails object.
     */
    public ProcessDetails build() {
        // The bits are 0x1 pid, 0x2 importance and 0x4 defaultProcess; all three plus a non-null
        // processName are required.
        if (setFlags == 0x7 && processName != null) {
            return new ProcessDetails(
                pid,
                importance,
                processName,
                defaultProcess);
        }
        // Otherwise every missing property is listed; for example setFlags 0x5 with a null
        // processName gives " processName importance".
        StringBuilder missing = new StringBuilder();
        if (processName == null) {
            missing.append(" processName");
        }
        if ((setFlags &  0x1) == 0) {
            missing.append(" pid");
        }
        if ((setFlags &  0x2) == 0) {
            missing.append(" importance");
        }
        if ((setFlags &  0x4) == 0) {
            missing.append(" defaultProcess");
        }
        throw new IllegalStateException(StringUtils.concatBuilder("Missing required properties:",
                missing));
    }
}
