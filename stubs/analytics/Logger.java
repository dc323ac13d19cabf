// Stand-in for a library internal that only the library-only cases of app.listeners.TaskDispatcher use
// (no app path reaches them); only the members those cases name.
package analytics;

public class Logger {
    public final Channel debug   = new Channel();
    public final Channel verbose = new Channel();
    public final Channel info    = new Channel();
    public final Channel warn    = new Channel();
    public final Channel error   = new Channel();

    public static class Channel {
        public void log(String message) {
        }

        public void logValue(String message, Object value) {
        }

        public void logPair(Object first, String message, Object second) {
        }

        public void logTriple(String message, Object first, Object second, Object third) {
        }
    }
}
