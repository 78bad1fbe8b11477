/*
 * Shared constants and stateless string helpers for OAuth 2.0 client code: numeric error codes,
 * message templates, HTTP header names, protocol field names and the values the protocol sends.
 * The helpers turn strings into and out of UTF-8, pull the query or fragment out of a URL, read
 * one named parameter from a query string or a header value, read or replace a header held as
 * "Name: value" lines in a string list, and append parameters to a query string. They keep no
 * state and may be called in any order. Positions passed to and returned from SBStrUtils are
 * treated as 1-based, with a result below 1 meaning no match.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBOAuth2 {

	/**
	 * Client-side error codes count up from 0x3900; the base constant shares the value of the
	 * first code, so a code minus the base gives its offset in the group.
	 */
	public static final short SB_OAUTH2_ERROR_BASE = 0x3900;
	public static final short SB_OAUTH2_ERROR_INVALID_HTTP_CODE = 0x3900;
	public static final short SB_OAUTH2_ERROR_INVALID_RESPONSE_FORMAT = 0x3901;
	public static final short SB_OAUTH2_ERROR_INVALID_STATE_PARAMETER = 0x3902;
	public static final short SB_OAUTH2_ERROR_NO_CODE_RECEIVED = 0x3903;
	public static final short SB_OAUTH2_ERROR_NO_REFRESH_TOKEN = 0x3904;
	/**
	 * Codes for errors reported by the authorization server sit just below the client range, from
	 * 0x38F0 to 0x38FA; again the base equals the first code, here the one for unknown errors.
	 */
	public static final short SB_OAUTH2_SERVER_ERROR_BASE = 0x38F0;
	public static final short SB_OAUTH2_SERVER_ERROR_UNKNOWN = 0x38F0;
	public static final short SB_OAUTH2_SERVER_ERROR_ACCESS_DENIED = 0x38F1;
	public static final short SB_OAUTH2_SERVER_ERROR_INVALID_CLIENT = 0x38F2;
	public static final short SB_OAUTH2_SERVER_ERROR_INVALID_GRANT = 0x38F3;
	public static final short SB_OAUTH2_SERVER_ERROR_INVALID_REQUEST = 0x38F4;
	public static final short SB_OAUTH2_SERVER_ERROR_INVALID_SCOPE = 0x38F5;
	public static final short SB_OAUTH2_SERVER_ERROR_SERVER_FAILURE = 0x38F6;
	public static final short SB_OAUTH2_SERVER_ERROR_TEMPORARILY = 0x38F7;
	public static final short SB_OAUTH2_SERVER_ERROR_UNAUTH_CLIENT = 0x38F8;
	public static final short SB_OAUTH2_SERVER_ERROR_UNSUPPORTED_GRANT = 0x38F9;
	public static final short SB_OAUTH2_SERVER_ERROR_UNSUPPORTED_RESPONSE = 0x38FA;
	/**
	 * Message texts; those with %d or %s are format templates whose arguments must be given in
	 * placeholder order.
	 */
	static final String SNoLocationField = "No Location field in the response";
	static final String SNoContentTypeField = "No Content-Type field in the response";
	static final String SInvalidStateParameter = "Invalid state parameter value";
	static final String SNoContentType = "No content type specified in the response header";
	static final String SNoAccessToken = "No access token returned by authorization server";
	static final String SNoRefreshToken = "No refresh token returned by authorization server";
	static final String SInvalidAccessToken = "Invalid access token value type";
	static final String SNoTokenType = "No token type returned by authorization server";
	static final String SInvalidTokenType = "Invalid token type value type";
	static final String SInvalidExpiresType = "Invalid expires value type";
	static final String SInvalidRefreshToken = "Invalid refresh token value type";
	static final String SInvalidScope = "Invalid scope value type";
	static final String SInvalidJsonRoot = "JSON root entity must be an object";
	static final String SNoQueryOrFragmentUrlPart = "No authorization result data";
	static final String SNoErrorSpecifier = "No error specifier received";
	static final String SInvalidErrorSpecifier = "Invalid error specified value type";
	static final String SInvalidErrorDescription = "Invalid error description value type";
	static final String SInvalidErrorUri = "Invalid error URI value type";
	static final String SErrorAccessDenied = "Access Denied";
	static final String SErrorInvalidClient = "Invalid Client";
	static final String SErrorInvalidGrant = "Invalid Grant";
	static final String SErrorInvalidRequest = "Invalid Request";
	static final String SErrorInvalidScope = "Invalid Scope";
	static final String SErrorServerFailure = "Server Failure";
	static final String SErrorTemporaryUnavailable = "Temporarily Unavailable";
	static final String SErrorUnauthorizedClient = "Unauthorized Client";
	static final String SErrorUnsupportedGrantType = "Unsupported Grant Type";
	static final String SErrorUnsupportedResponseType = "Unsupported Response Type";
	static final String SRedirectReceiverNotActive = "Redirect receiver is not active; call an Activate() method first";
	static final String SIncompleteHttpHeader = "Incomplete HTTP header received";
	/**
	 * The received HTTP code comes first and the expected code second.
	 */
	static final String SInvalidHttpCode = "Invalid HTTP response code received (%d) while %d expected";
	static final String SServerError = "Server reports: %s\r\nDescription: %s\r\nURI: %s\r\n";
	static final String SInvalidResponseFormat = "Invalid OAuth response format: %s";
	static final String SInvalidContentType = "Invalid response content type: %s";
	static final String SRedirectReceiverCannotBind = "Redirect receiver cannot bind to %s:%d. Error: %d";
	static final String SRedirectReceiverCannotListen = "Redirect receiver cannot listen on %s:%d. Error: %d";
	static final String SRedirectReceiverCannotReceive = "Redirect receiver cannot receive data. Error: %d";
	static final String SRedirectReceiverCannotAccept = "Redirect receiver cannot accept incoming connection. Error: %d";
	static final String SRedirectReceiverCannotSend = "Redirect receiver cannot sent the response page. Error: %d";
	static final String STooLongHeaderLine = "Too long HTTP header line received. Maximum allowed length is %d bytes";
	/**
	 * HTTP header and header-parameter names, used with GetHeaderByName, SetHeaderByName and
	 * GetHeaderParam.
	 */
	static final String CAuthorization = "Authorization";
	static final String CContentLength = "Content-Length";
	static final String CContentType = "Content-Type";
	static final String CCharset = "charset";
	static final String CLocation = "Location";
	static final String CUTF8 = "utf-8";
	/**
	 * Field names of OAuth 2.0 requests and responses; several share a value with a grant or
	 * response type below, such as the password and code names.
	 */
	static final String CAccessToken = "access_token";
	static final String CClientId = "client_id";
	static final String CClientSecret = "client_secret";
	static final String CCode = "code";
	static final String CError = "error";
	static final String CErrorDescription = "error_description";
	static final String CErrorUri = "error_uri";
	static final String CExpiresIn = "expires_in";
	static final String CGrantType = "grant_type";
	static final String CPassword = "password";
	static final String CRedirectUri = "redirect_uri";
	static final String CRefreshToken = "refresh_token";
	static final String CResponseType = "response_type";
	static final String CScope = "scope";
	static final String CState = "state";
	static final String CTokenType = "token_type";
	static final String CUserName = "username";
	/**
	 * Scheme words placed before the credentials in an Authorization header.
	 */
	static final String CAuthorizationBasic = "Basic";
	static final String CAuthorizationBearer = "Bearer";
	/**
	 * Media types compared against the Content-Type of a response.
	 */
	static final String CApplicationJs = "application/js";
	static final String CApplicationJson = "application/json";
	static final String CApplicationJavaScript = "application/javascript";
	static final String CApplicationXJavaScript = "application/x-javascript";
	static final String CTextJavaScript = "text/javascript";
	static final String CUrlEncoded = "application/x-www-form-urlencoded";
	/**
	 * Values of the error field sent by the authorization server.
	 */
	static final String CErrorAccessDenied = "access_denied";
	static final String CErrorInvalidClient = "invalid_client";
	static final String CErrorInvalidGrant = "invalid_grant";
	static final String CErrorInvalidRequest = "invalid_request";
	static final String CErrorInvalidScope = "invalid_scope";
	static final String CErrorServerFailure = "server_error";
	static final String CErrorTemporaryUnavailable = "temporarily_unavailable";
	static final String CErrorUnauthorizedClient = "unauthorized_client";
	static final String CErrorUnsupportedGrantType = "unsupported_grant_type";
	static final String CErrorUnsupportedResponseType = "unsupported_response_type";
	/**
	 * Values for the grant_type and response_type fields.
	 */
	static final String CGrantTypeAuthorizationCode = "authorization_code";
	static final String CGrantTypeClientCredentials = "client_credentials";
	static final String CGrantTypePassword = "password";
	static final String CGrantTypeRefreshToken = "refresh_token";
	static final String CResponseTypeCode = "code";
	static final String CResponseTypeToken = "token";

	/**
	 * Converts S to UTF-8 bytes and packs those bytes into a String with SBUtils.StringOfBytes;
	 * UTF8Decode performs the reverse pair of calls.
	 */
	static final String UTF8Encode(String S) {
		String result = "";
		result = SBUtils.StringOfBytes(SBStrUtils.StrToUTF8(S));
		return result;
	}
	static final String UTF8Decode(String S) {
		String result = "";
		result = SBStrUtils.UTF8ToStr(SBUtils.BytesOfString(S));
		return result;
	}
	/**
	 * ParseURL returns each URL part through a one-element array; every slot except the fragment
	 * is read back and then discarded.
	 */
	static final String GetFragmentFromURL(String URL) {
		String result = "";
		String Protocol = "";
		String UserName = "";
		String Password = "";
		String Host = "";
		String Path = "";
		String Query = "";
		Protocol = SBStrUtils.EmptyString;
		UserName = SBStrUtils.EmptyString;
		Password = SBStrUtils.EmptyString;
		Host = SBStrUtils.EmptyString;
		Path = SBStrUtils.EmptyString;
		Query = SBStrUtils.EmptyString;
		int Port = 0;
		result = SBStrUtils.EmptyString;
		// Each one-element array acts as an out parameter that ParseURL fills in.
		String[] protocolRef = new String[1];
		protocolRef[0] = Protocol;
		String[] userNameRef = new String[1];
		userNameRef[0] = UserName;
		String[] passwordRef = new String[1];
		passwordRef[0] = Password;
		String[] hostRef = new String[1];
		hostRef[0] = Host;
		short[] portRef = new short[1];
		portRef[0] = (short)(Port);
		String[] pathRef = new String[1];
		pathRef[0] = Path;
		String[] resultRef = new String[1];
		resultRef[0] = result;
		String[] queryRef = new String[1];
		queryRef[0] = Query;
		// the fragment is returned in the anchor slot
		SBStrUtils.ParseURL(URL, true, protocolRef, userNameRef, passwordRef, hostRef, 
			portRef, pathRef, resultRef, queryRef, "");
		Protocol = protocolRef[0];
		UserName = userNameRef[0];
		Password = passwordRef[0];
		Host = hostRef[0];
		// The port arrives as a signed short, so masking with 0xffff reads it as 0 to 65535.
		Port = portRef[0] & 0xffff;
		Path = pathRef[0];
		result = resultRef[0];
		Query = queryRef[0];
		return result;
	}
	/**
	 * Same call as GetFragmentFromURL, but the result array now takes the tenth slot, the query,
	 * while the ninth slot receives the fragment and is dropped.
	 */
	static final String GetQueryFromURL(String URL) {
		String result = "";
		String Protocol = "";
		String UserName = "";
		String Password = "";
		String Host = "";
		String Path = "";
		String Anchor = "";
		Protocol = SBStrUtils.EmptyString;
		UserName = SBStrUtils.EmptyString;
		Password = SBStrUtils.EmptyString;
		Host = SBStrUtils.EmptyString;
		Path = SBStrUtils.EmptyString;
		Anchor = SBStrUtils.EmptyString;
		int Port = 0;
		result = SBStrUtils.EmptyString;
		String[] protocolRef = new String[1];
		protocolRef[0] = Protocol;
		String[] userNameRef = new String[1];
		userNameRef[0] = UserName;
		String[] passwordRef = new String[1];
		passwordRef[0] = Password;
		String[] hostRef = new String[1];
		hostRef[0] = Host;
		short[] portRef = new short[1];
		portRef[0] = (short)(Port);
		String[] pathRef = new String[1];
		pathRef[0] = Path;
		String[] anchorRef = new String[1];
		anchorRef[0] = Anchor;
		String[] resultRef = new String[1];
		resultRef[0] = result;
		SBStrUtils.ParseURL(URL, true, protocolRef, userNameRef, passwordRef, hostRef, 
			portRef, pathRef, anchorRef, resultRef, "");
		Protocol = protocolRef[0];
		UserName = userNameRef[0];
		Password = passwordRef[0];
		Host = hostRef[0];
		Port = portRef[0] & 0xffff;
		Path = pathRef[0];
		Anchor = anchorRef[0];
		result = resultRef[0];
		return result;
	}
	/**
	 * Returns the value of ParamName in Query, or an empty string if it is absent. The name match
	 * ignores case, but the value is cut from the original Query, so its case is kept. For Query
	 * "xcode=1&code=2" and name "code", the first hit at position 2 follows 'x' and is skipped;
	 * the hit at 9 follows '&' and counts, so the value starts at 9 + 5 = 14 and, with no '&'
	 * after it, the result is "2".
	 */
	static final String GetQueryParam(String Query, String ParamName) {
		String result = "";
		String LoweredQuery = "";
		String LoweredParam = "";
		result = SBStrUtils.EmptyString;
		// Only the lowered copy is searched; the "=" added to the name stops "code" from matching
		// a longer name such as "codex".
		LoweredQuery = SBStrUtils.StringToLowerInvariant(Query);
		String[] paramRef = new String[1];
		paramRef[0] = LoweredParam;
		system.fpc_unicodestr_concat(paramRef, SBStrUtils.StringToLowerInvariant(ParamName), "=");
		LoweredParam = paramRef[0];
		int First = 1;
		// a match counts only at the start or right after '&' or '?'
		do {
			First = SBStrUtils.StringIndexOf(LoweredQuery, LoweredParam, First);
			if (First < 1) {
				return result;
			}
			if (First == 1) {
				break;
			}
			// With a 1-based match position First, index First - 2 in the 0-based string is the
			// character just before the match.
			char ch = Query.charAt(First - 1 - 1);
			if (ch == (char)38 || ch == (char)63) {
				break;
			}
			// Moving one position past a rejected match lets the next search find a later
			// occurrence.
			First = First + 1;
		}
		while (true);
		int paramLength = LoweredParam == null ? 0 : LoweredParam.length();
		// Skips past "name=" so First points at the first character of the value.
		First = First + paramLength * 1;
		// The value ends at the next '&'; without one it runs to the end of the query.
		int Last = SBStrUtils.StringIndexOf(LoweredQuery, (char)38, First);
		if (Last < 1) {
			result = SBStrUtils.StringSubstring(Query, First);
		} else {
			result = SBStrUtils.StringSubstring(Query, First, Last - First);
		}
		return result;
	}
	static final String GetHeaderByName(TElStringList Headers, String Name) {
		String result = "";
		String line = "";
		result = "";
		// The loop visits indices 0 to last; an empty list gives last = -1 and skips it.
		int last = Headers.GetCount() - 1;
		int index = 0;
		if (last >= index) {
			--index;
			do {
				index = index + 1;
				line = Headers.GetString(index);
				int nameLength = Name == null ? 0 : Name.length();
				int lineLength = line == null ? 0 : line.length();
				// Requiring ':' right after the name keeps "Content-Type" from matching a line
				// such as "Content-Type-X: ...".
				if (lineLength > nameLength && SBStrUtils.StringStartsWith(line, Name) && line.charAt(nameLength + 1 - 1) == (char)58) {
					result = SBStrUtils.StringTrimStart(SBStrUtils.StringSubstring(line, nameLength + 1 + 1));
					return result;
				}
			}
			while (last > index);
		}
		return result;
	}
	/**
	 * Replaces the first line whose name matches with "Name: Value", using the same matching test
	 * as GetHeaderByName; later lines with the same name stay as they are.
	 */
	static final void SetHeaderByName(TElStringList Headers, String Name, String Value) {
		String line = "";
		int last = Headers.GetCount() - 1;
		int index = 0;
		if (last >= index) {
			--index;
			do {
				index = index + 1;
				line = Headers.GetString(index);
				int nameLength = Name == null ? 0 : Name.length();
				int lineLength = line == null ? 0 : line.length();
				if (lineLength > nameLength && SBStrUtils.StringStartsWith(line, Name) && line.charAt(nameLength + 1 - 1) == (char)58) {
					String newLine = "";
					String[] lineRef = new String[1];
					lineRef[0] = newLine;
					String[] partsRef = new String[3];
					partsRef[0] = Name;
					partsRef[1] = ": ";
					partsRef[2] = Value;
					system.fpc_unicodestr_concat_multi(lineRef, partsRef);
					newLine = lineRef[0];
					// Returns after the first replacement, so the append below runs only when no
					// line matched.
					Headers.SetString(index, newLine);
					return;
				}
			}
			while (last > index);
		}
		// header not present yet: append it
		String newLine = "";
		String[] lineRef = new String[1];
		lineRef[0] = newLine;
		String[] partsRef = new String[3];
		partsRef[0] = Name;
		partsRef[1] = ": ";
		partsRef[2] = Value;
		system.fpc_unicodestr_concat_multi(lineRef, partsRef);
		newLine = lineRef[0];
		Headers.Add(newLine);
	}
	/**
	 * With a ParamName, returns that parameter's value from a header value, matched without regard
	 * to case and cut from the original text. For "application/json; charset=utf-8" and "charset",
	 * "charset=" starts at position 19 after a space, so the value starts at 27 and runs to the
	 * end: "utf-8". A missing parameter gives an empty string.
	 */
	static final String GetHeaderParam(String Value, String ParamName) {
		String result = "";
		String LoweredValue = "";
		String LoweredName = "";
		int First;
		// An empty ParamName selects the main value instead of a parameter.
		if (!SBStrUtils.StringIsEmpty(ParamName)) {
			LoweredValue = SBStrUtils.StringToLowerInvariant(Value);
			String[] nameRef = new String[1];
			nameRef[0] = LoweredName;
			system.fpc_unicodestr_concat(nameRef, SBStrUtils.StringToLowerInvariant(ParamName), "=");
			LoweredName = nameRef[0];
			result = SBStrUtils.EmptyString;
			First = 1;
			// a match counts only at the start or right after ' ' or ';'
			do {
				First = SBStrUtils.StringIndexOf(LoweredValue, LoweredName, First);
				if (First < 1) {
					return result;
				}
				if (First == 1) {
					break;
				}
				// A match counts only at the start or after a space or ';', so "xcharset=" is not
				// taken for "charset=".
				char chh = Value.charAt(First - 1 - 1);
				if (chh == (char)32 || chh == (char)59) {
					break;
				}
				First = First + 1;
			}
			while (true);
			int nameLength = LoweredName == null ? 0 : LoweredName.length();
			First = First + nameLength * 1;
			// A parameter value ends at the next ';' or at the end of the text.
			int Last = SBStrUtils.StringIndexOf(LoweredValue, (char)59, First);
			if (Last < 1) {
				result = SBStrUtils.StringSubstring(Value, First);
				return result;
			}
			result = SBStrUtils.StringSubstring(Value, First, Last - First);
			return result;
		}
		// no parameter name: return the main value before the first ';'
		First = SBStrUtils.StringIndexOf(Value, (char)59);
		// For "application/json; charset=utf-8" the first ';' is at position 17, so the result is
		// the first 16 characters, "application/json"; a value with no ';' is returned whole.
		if (First >= 1) {
			result = SBStrUtils.StringSubstring(Value, 1, First - 1);
		} else {
			result = Value;
		}
		return result;
	}
	static final void AddParam(StringBuilder SB, String ParamName, String ParamValue) {
		char ch_;
		// '&' is added only between parameters: an empty builder or one ending in '?' gets no
		// separator.
		if (SB.length() > 0) {
			ch_ = SB.charAt(SB.length() - 1);
			if (ch_ != (char)63) {
				SB.append((char)38);
			}
		}
		SB.append(ParamName);
		SB.append((char)61);
		SB.append(ParamValue);
	}
}
