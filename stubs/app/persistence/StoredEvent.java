// Stand-in for the transport library's persisted event (id, context and event with its builder) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.persistence;

import app.runtime.TransportContext;

import java.util.HashMap;
import java.util.Map;

public final class StoredEvent {
    public final long id;
    public final TransportContext transportContext;
    public final EventInternal event;

    public StoredEvent(long id, TransportContext transportContext, EventInternal event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }

    public static final class EventInternal {
        public final Map<String, String> metadata;

        public EventInternal(Map<String, String> metadata) {
            this.metadata = metadata;
        }

        public Builder toBuilder() {
            return new Builder(new HashMap<>(metadata));
        }
    }

    public static final class Builder {
        private final Map<String, String> metadata;

        Builder(Map<String, String> metadata) {
            this.metadata = metadata;
        }

        public Builder addMetadata(String key, String value) {
            metadata.put(key, value);
            return this;
        }

        public EventInternal build() {
            return new EventInternal(metadata);
        }
    }
}
