// Stand-in for the transport library's uploader (its two stores) named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.scheduling;

public class Uploader {
    public Object eventStore;
    public Object clientHealthMetricsStore;
}
