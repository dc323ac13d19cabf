// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package importer;

public class ImportRunner {
    public void dispatchComposite(Object handler, Object listener) {
    }

    public void dispatchProduct(Object product, Object callback) {
    }

    public void dispatchEmoji(Object params, Object handler) {
    }
}
