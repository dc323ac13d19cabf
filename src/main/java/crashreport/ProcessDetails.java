/*
 * Immutable value describing one process: its name, pid, importance and whether it is the default
 * process. equals compares all four fields, hashCode mixes the same four, and toString lists them
 * by name. ProcessDetailsBuilder refuses to build without a processName, and equals and hashCode
 * dereference it.
 */
package crashreport;

public final class ProcessDetails extends DetailsBase {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean defaultProcess;

    public ProcessDetails(
            int pid,
            int importance,
            String processName,
            boolean defaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.defaultProcess = defaultProcess;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof DetailsBase) {
            ProcessDetails that = (ProcessDetails) o;
            return this.processName.equals(that.processName)
                    && this.pid == that.pid
                    && this.importance == that.importance
                    && this.defaultProcess == that.defaultProcess;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then XORing, so order matters;
        // after the first multiply h is 1000003, which is then XORed with processName's hash. The
        // boolean maps to 1231 or 1237, the values Boolean.hashCode uses.
        int h = 1;
        h *= 1000003;
        h ^= processName.hashCode();
        h *= 1000003;
        h ^= pid;
        h *= 1000003;
        h ^= importance;
        h *= 1000003;
        h ^= defaultProcess ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return "ProcessDetails{" + "processName=" + processName + ", "
                + "pid=" + pid + ", " + "importance=" + importance + ", "
                + "defaultProcess=" + defaultProcess + "}";
    }
}
