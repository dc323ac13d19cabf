// Stand-in for kotlinx.serialization's parsing exception, the base of serialization.UnknownFieldException (type only).
package serialization;

public class ParsingException extends IllegalArgumentException {
    public ParsingException(String message) {
        super(message);
    }
}
