// Stand-in for the downloader worker's state named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.download;

public class SlaveState {
}
