// Stand-in for a Facebook callback value (v3.z_2), named only by androidx.activity.q_2 (library-only case else), which no app path runs: just the members used there.
package v3;

public class z_2 {
}
