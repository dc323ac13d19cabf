// Stand-in for a WorkManager Result (d3.m_2), named only by androidx.lifecycle.x_2 (library-only case 27), which no app path runs: just the members used there.
package d3;

public class m_2 {
}
