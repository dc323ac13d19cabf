// Stand-in for AndroidX ProfileInstaller's diagnostics callback, named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package profiles;

public interface InstallDiagnostics {
    void onDiagnostic();

    void onResult(int result, Object extra);
}
