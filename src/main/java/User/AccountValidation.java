package User;

import Exceptions.AccessKeyVerificationExeption;

import Web.DMProvider;
import Web.UrlAddress;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Asks the service about an account. The answer is one line "passwordValidity;status;type", e.g.
 * "valid;active;demo": the first two fields give the status (ValidationResponse.setStatus), the
 * third whether it is a demo account; the user's demo flag is set from it.
 */
public class AccountValidation {

	public static ValidationResponse checkUserOnline(User user) throws AccessKeyVerificationExeption {
		byte[] data;
		try {
			data = DMProvider.getDMInstance().downloadData(UrlAddress.ACCOUNT_CHECK
					+ "?user=" + URLEncoder.encode(user.getUsername(), "UTF-8")
					+ "&pass=" + URLEncoder.encode(user.getPassword(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every JVM supports UTF-8, so this branch is not expected to run.
			throw new AccessKeyVerificationExeption(e);
		} catch (IOException e) {
			throw new AccessKeyVerificationExeption("The account could not be checked", e);
		}
		// A limit of -1 keeps trailing empty fields, e.g. "valid;active;" gives three fields with
		// an empty third, which makes it a demo account.
		String[] fields = new String(data).trim().split(";", -1);
		// Fewer than two fields cannot give a status.
		if (fields.length < 2)
			throw new AccessKeyVerificationExeption("Unexpected answer: " + new String(data));
		ValidationResponse res = new ValidationResponse(user);
		res.setStatus(fields[0], fields[1]);
		// Only a third field of exactly "full" clears the demo flag; a missing third field also
		// means demo.
		user.setDemo(fields.length < 3 || !fields[2].equals("full"));
		return res;
	}
}
