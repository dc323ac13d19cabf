package serialization;

/**
 * An exception that is thrown when an unknown field for a type is found.
 */
public class UnknownFieldException extends ParsingException {

    public UnknownFieldException(String message) {
        super(message);
    }

    /**
     * For example, index 3 gives "An unknown field for index 3".
     */
    public UnknownFieldException(int index) {
        super("An unknown field for index " + index);
    }
}
