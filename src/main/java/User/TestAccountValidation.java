/*
 * Its JUnit test calls a helper that always throws an Error, so the test method ends with that
 * Error.
 */
package User;

import org.junit.Test;

public class TestAccountValidation {
	public void testCheckUserOnline(){
		throw new Error("Unresolved compilation problems: \n\tThe method checkUserOnline(User) is undefined for the type AccountValidationAsync\n\tThe method checkUserOnline(User) is undefined for the type AccountValidationAsync\n");
	}
	
	@Test
	public void test(){
		testCheckUserOnline();
	}
}
