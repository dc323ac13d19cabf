// Stand-in for Facebook AccessTokenManager internals (v3.y_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

import java.util.ArrayList;
import java.util.List;

public class y_2 {
    public List e = new ArrayList();
}
