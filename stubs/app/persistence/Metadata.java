// Stand-in for the transport library's event metadata (a key and a value) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.persistence;

import java.util.Objects;

public final class Metadata {
    public final String key;
    public final String value;

    public Metadata(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Metadata && Objects.equals(key, ((Metadata) o).key) && Objects.equals(value, ((Metadata) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
