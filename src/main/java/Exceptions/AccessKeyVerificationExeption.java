/*
 * Checked exception type that adds no behaviour of its own; each constructor passes its message
 * and cause straight to Exception.
 */
package Exceptions;

public class AccessKeyVerificationExeption extends Exception {

	public AccessKeyVerificationExeption() {
		super();
	}

	public AccessKeyVerificationExeption(String message) {
		super(message);
	}

	public AccessKeyVerificationExeption(Throwable cause) {
		super(cause);
	}

	public AccessKeyVerificationExeption(String message, Throwable cause) {
		super(message, cause);
	}
}
