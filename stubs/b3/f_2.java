// Stand-in for an obfuscated library callback (b3.f_2), named only by androidx.activity.q_2 (library-only case 1), which no app path runs: just the members used there.
package b3;

public class f_2 {
    public void onSuccess(i_2 result) {
    }
}
