// Stand-in for ConstraintLayout Carousel, named only by androidx.lifecycle.x_2 (library-only case 26), which no app path runs: just the members used there.
package androidx.constraintlayout.helper.widget;

public class Carousel {
    public Motion n = new Motion();

    public static class Motion {
        public void C(float progress) {
        }
    }
}
