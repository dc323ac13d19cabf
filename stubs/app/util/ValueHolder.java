// Stand-in for an AndroidX internal (a value holder), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.util;

public class ValueHolder {
    public void setValue(int value) {
    }
}
