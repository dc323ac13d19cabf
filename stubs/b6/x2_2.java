// Stand-in for Google Mobile Ads internals (b6.x2_2), named only by androidx.lifecycle.x_2 (library-only case 4), which no app path runs: just the members used there.
package b6;

import com.google.android.gms.internal.ads.zzblr;

public class x2_2 {
    public zzblr b;
}
