// Stand-in for an obfuscated library result (b3.i_2), named only by androidx.activity.q_2 (library-only case 1), which no app path runs: just the members used there.
package b3;

public class i_2 {
}
