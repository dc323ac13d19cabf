// Stand-in for an obfuscated library future holder (r3.c0_2), named only by androidx.activity.q_2 (library-only case 27), which no app path runs: just the members used there.
package r3;

public class c0_2 {
    public Object b;
}
