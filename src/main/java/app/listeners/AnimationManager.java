/*
 * A plain mutable holder: target can be reassigned and is null until set.
 */
package app.listeners;

/**
 * The subject of a row fade that app.dispatch3.TaskRunner type 16 ends: target is the faded
 * ViewGroup, shown (alpha 1, VISIBLE) or hidden (alpha 0, INVISIBLE) at the end.
 */
public final class AnimationManager {
    public Object target;
}
