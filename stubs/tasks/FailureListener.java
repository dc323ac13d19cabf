// Stand-in for Google Play services' Task FailureListener, named only by the library-only parts of app.wrapper.CompositeHandler, which no app path runs:
// only the members used there.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
