/*
 * Unchecked exception type for Privoxy configuration errors; each constructor only forwards its
 * message and cause to RuntimeException, so callers need not declare it.
 */
package Exceptions;

public class PrivoxyConfigException extends RuntimeException{
    public PrivoxyConfigException() {
        super();
    }

    public PrivoxyConfigException(String message) {
        super(message);
    }

    public PrivoxyConfigException(Throwable cause) {
        super(cause);
    }

    public PrivoxyConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
