// Stand-in for Material's multi-view animation spec (the property a shared update listener
// animates), named only by app.listeners.AnimationUpdater kind 1 (library code that no app path
// builds): type 23 translationX, 24 translationY, 25 scale, others alpha.
package app.anim;

public class AnimSpec {
    public final int type;

    public AnimSpec(int type) {
        this.type = type;
    }
}
