// Stand-in for Kotlin's empty list object (kotlin.collections.EmptyList) as
// app.loginview.ClickDispatcher.startLogin names it: the login's (empty) permission list.
package app.collections;

import java.util.AbstractList;

public final class EmptyCollection extends AbstractList<String> {
    public static final EmptyCollection INSTANCE = new EmptyCollection();

    private EmptyCollection() {
    }

    @Override
    public String get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
