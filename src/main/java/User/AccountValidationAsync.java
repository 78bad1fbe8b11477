package User;

import Exceptions.AccessKeyVerificationExeption;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Asynchronously validates user using {@link AccountValidation#checkUserOnline(User)} on separate thread
 *
 */
public class AccountValidationAsync extends SwingWorker<ValidationResponse, Void>{
	
	/**
	 * The same user is passed back with both the success and the failure response.
	 */
	User user;
	AccountValidationInterface res;
	
	/**
	 * Creates new validation task.
	 * @param res receiver of the validation result
	 * @param user User to validate
	 */
	public AccountValidationAsync(AccountValidationInterface res, User user){
		this.user = user;
		this.res = res;
	}
	@Override
	protected void done(){
		try {
			ValidationAsyncResponse valRes = new ValidationAsyncResponse(user,this.get());
			res.accountValidated(valRes);
		} catch (InterruptedException e) {
			e.printStackTrace();
			ValidationAsyncResponse valRes = new ValidationAsyncResponse(user,e);
			res.accountValidationFailed(valRes);
		} catch (ExecutionException e) {
			e.printStackTrace();
			ValidationAsyncResponse valRes = new ValidationAsyncResponse(user,e);
			res.accountValidationFailed(valRes);
		}
	}

	@Override
	protected ValidationResponse doInBackground() throws AccessKeyVerificationExeption {
		return AccountValidation.checkUserOnline(user);
	}
}
