// Stand-in for the Google measurement script scope: only evaluator, as the merged
// app.compat.CompatHelper (library code no app path reaches) uses it.
package scripting;

import com.google.android.gms.internal.measurement.n_2;

public class ScriptContext {
    public final Evaluator evaluator = new Evaluator();

    public static class Evaluator {
        /** Evaluates value in scope. */
        public n_2 c(ScriptContext scope, n_2 value) {
            return value;
        }
    }
}
