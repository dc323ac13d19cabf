// Stand-in for DivKit's touch handler type, named only by app.listeners.TouchDispatcher mode 1
// (library-only touch case that no app path builds).
package touch;

public class DivTouchHandler {
}
