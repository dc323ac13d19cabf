// Stand-in for a Facebook token refresh request (v3.b_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

import com.facebook.AccessToken;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class b_2 {
    public a_2 a;
    public AccessToken b;
    public AtomicBoolean c = new AtomicBoolean();
    public Set d = new HashSet();
    public Set e = new HashSet();
    public Set f = new HashSet();
    public c_2 g;
}
