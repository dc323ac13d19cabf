// Stand-in for the Google measurement script's argument count checks (library code of
// app.compat.CompatHelper no app path reaches).
package validation;

import java.util.List;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void requireAtLeast(int count, String name, List<?> args) {
        if (args.size() < count) {
            throw new IllegalArgumentException(name + " requires at least " + count + " arguments");
        }
    }

    public static void requireAtMost(String name, int count, List<?> args) {
        if (args.size() > count) {
            throw new IllegalArgumentException(name + " requires at most " + count + " arguments");
        }
    }
}
