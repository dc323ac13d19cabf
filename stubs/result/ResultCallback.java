// Stand-in for an AndroidX activity internal (ActivityResultCallback), named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package result;

public interface ResultCallback {
    void onActivityResult(Object result);
}
