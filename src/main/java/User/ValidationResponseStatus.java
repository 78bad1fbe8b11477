/*
 * Possible results of checking a user's password and account state.
 */
package User;

public enum ValidationResponseStatus {
	Invalid,Valid,ExpiredInvalid, Locked, NonExisting, ExpiredValid
}
