// Stand-in for Firebase components LazySet (r9.o_2), named only by androidx.activity.q_2 (library-only case 25), which no app path runs: just the members used there.
package r9;

import java.util.HashSet;
import java.util.Set;

public class o_2 {
    public Set a = new HashSet();
    public Set b;
}
