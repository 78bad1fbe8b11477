package User;

/**
 * The outcome of AccountValidationAsync: the service's answer, or the exception that kept the
 * check from finishing (then the status stays Invalid).
 */
public class ValidationAsyncResponse extends ValidationResponse {
	Exception exception;

	/**
	 * Copies only the status; exception stays null.
	 */
	public ValidationAsyncResponse(User user, ValidationResponse res) {
		super(user, res.getStatus());
	}

	public ValidationAsyncResponse(User user, Exception exception) {
		super(user);
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
