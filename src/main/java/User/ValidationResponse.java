/*
 * Pairs a user with a validation status, which is Invalid until set.
 */
package User;

public class ValidationResponse {
	User user;
	ValidationResponseStatus status = ValidationResponseStatus.Invalid;
	public ValidationResponse(User user){
		this.user = user;
	}
	public ValidationResponse(User user, ValidationResponseStatus status){
		this(user);
		this.status = status;
	}
	public ValidationResponseStatus getStatus(){
		return this.status;
	}
	
	/**
	 * The status is derived from two server strings, and the second one is consulted only when the
	 * first is "invalid". For example, ("invalid", "locked") gives Locked, ("expiredValid",
	 * anything) gives ExpiredValid, and unknown values give Invalid. A null passwordValidity
	 * throws NullPointerException.
	 */
	public void setStatus(String passwordValidity, String status){
		if(passwordValidity.equals("valid"))
			this.status = ValidationResponseStatus.Valid;
		else if(passwordValidity.equals("invalid")){
			if(status.equals("active"))
				this.status = ValidationResponseStatus.Invalid;
			else if(status.equals("inactive"))
				this.status = ValidationResponseStatus.ExpiredInvalid;
			else if(status.equals("locked"))
				this.status = ValidationResponseStatus.Locked;
			else if(status.equals("invalidUsername"))
				this.status = ValidationResponseStatus.NonExisting;
			else this.status = ValidationResponseStatus.Invalid;
		}else if(passwordValidity.equals("expiredValid"))
			this.status = ValidationResponseStatus.ExpiredValid;
		else this.status = ValidationResponseStatus.Invalid;
	}
	public User getUser(){
		return user;
	}
	
}
