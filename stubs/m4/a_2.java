// Stand-in for an obfuscated analytics helper (m4.a_2), named only by androidx.activity.q_2 (library-only case 20), which no app path runs: just the members used there.
package m4;

public class a_2 {
    public static void j(String eventName, String buttonText, float[] values) {
    }
}
