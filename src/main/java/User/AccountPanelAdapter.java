/*
 * Callbacks for the three outcomes of an account check: unchanged, succeeded, or failed.
 */
package User;

public interface AccountPanelAdapter {
	public abstract void accountNotChanged();
	public abstract void validationSucced(ValidationResponse response, boolean changed);
	public abstract void validationFailed(ValidationAsyncResponse response);
}
