// Stand-in for an obfuscated library task queue (p4.d1_2), named only by androidx.activity.q_2 (library-only case 23), which no app path runs: just the members used there.
package p4;

public class d1_2 {
    public void a(Object node) {
    }
}
