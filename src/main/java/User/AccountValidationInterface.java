package User;

public interface AccountValidationInterface {

	/**
	 * Called when the validation could not be completed, e.g. due to lack of internet connection or another problem
	 * @param r
	 */
	public void accountValidationFailed(ValidationAsyncResponse r);
	/**
	 * Called with the server's verdict, which may still be a status other than Valid.
	 */
	public void accountValidated(ValidationResponse response);
}
