// Stand-in for the Facebook SDK's fetched app settings named by the merged app.sync.DispatchTask (library code no app path reaches): only the members used there.
package app.settings;

public class FetchedAppSettings {
    public boolean featureEnabled;
}
