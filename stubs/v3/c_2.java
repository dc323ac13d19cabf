// Stand-in for a Facebook refresh batch (v3.c_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

import java.util.concurrent.atomic.AtomicBoolean;

public class c_2 {
    public AtomicBoolean d = new AtomicBoolean();
}
