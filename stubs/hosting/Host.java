// Stand-in for a Firebase/measurement internal (a host that takes event callbacks), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package hosting;

import callbacks.HostCallback;

public interface Host {
    void addCallback(HostCallback callback);
}
