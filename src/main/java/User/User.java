package User;

/**
 * An account of the service: name, password and whether it is a demo (unpaid) account. The demo
 * flag is set by AccountValidation from the service's answer; until then an account counts as demo.
 */
public class User {
	/**
	 * Empty rather than null, so a new User is not valid until both name and password are set.
	 */
	private String username = "";
	private String password = "";
	private boolean demo = true;

	public User() {
	}

	public User(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}

	/**
	 * True when both name and password are filled in, i.e. there is an account to check.
	 */
	public boolean isUserValid() {
		return username != null && !username.isEmpty() && password != null && !password.isEmpty();
	}

	/**
	 * Same name and password; the demo flag is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof User))
			return false;
		User u = (User) o;
		// String.valueOf turns null into "null", so two null names compare as equal.
		return String.valueOf(username).equals(String.valueOf(u.username))
				&& String.valueOf(password).equals(String.valueOf(u.password));
	}
}
