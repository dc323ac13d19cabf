// Stand-in for a Kotlin-coroutines/Flow internal (MutableStateFlow(initial)), named only by the library-only parts of app.sync2.MultiTypeDelegate, which no app path runs:
// only the members used there.
package flows;

public class StateFlows {
    public static MutableState create(Object initial) {
        return new MutableState(initial);
    }
}
