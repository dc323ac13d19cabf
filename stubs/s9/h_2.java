// Stand-in for an obfuscated library future (s9.h_2), named only by androidx.activity.q_2 (library-only case 27), which no app path runs: just the members used there.
package s9;

public class h_2 extends y.g_2 {
}
