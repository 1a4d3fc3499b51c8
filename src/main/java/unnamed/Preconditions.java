package unnamed;

/**
 * requireNonNull returns its value, so a check fits inside an assignment.
 */
public class Preconditions {
    /** Returns value, or throws a NullPointerException with message when it is null. */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
