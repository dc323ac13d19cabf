// Stand-in for a Room (AndroidX persistence) internal (the observer map iterator), named only by the library-only parts of app.dispatch3.TaskRunner, which no app path runs:
// only the members used there.
package app.collection;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ObserverMapIterator implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        // Always empty; the library's iterator walks registered observers.
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
