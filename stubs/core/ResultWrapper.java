// Stand-in for the library object di.SwitchingProvider builds around a Result.
package core;

public class ResultWrapper {
    public final Result result;

    public ResultWrapper(Result result) {
        this.result = result;
    }
}
