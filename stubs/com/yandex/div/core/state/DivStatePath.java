// Stand-in for Yandex DivKit's DivStatePath (a path of div states), with the comparison
// app.listeners.SortComparator's last mode calls (DivStatePath.Companion.a). The stand-in paths
// are plain strings, compared as strings.
package com.yandex.div.core.state;

public final class DivStatePath {
    public final String path;

    public DivStatePath(String path) {
        this.path = path;
    }

    public static final class Companion {
        Companion() {
        }

        public static int a(DivStatePath first, DivStatePath second) {
            return first.path.compareTo(second.path);
        }
    }
}
