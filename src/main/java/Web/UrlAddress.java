package Web;

/**
 * The service's addresses. They all hang off one base address, read here only: the system property
 * idc.service (e.g. -Didc.service=http://127.0.0.1:8088).
 */
public class UrlAddress {
	/**
	 * Read once at class load, so the property must be set before first use. No trailing slash,
	 * since each path below starts with one.
	 */
	public static final String SERVICE 		= System.getProperty("idc.service", "http://127.0.0.1:8088");
	public static final String ACCOUNT_CHECK 	= SERVICE + "/account";
	public static final String PROXY_LIST 		= SERVICE + "/serverlist";
	public static final String PPK_KEY 		= SERVICE + "/key.ppk";
	public static final String VERSION 		= SERVICE + "/version";
	public static final String TNBLK_CERTS 	= SERVICE + "/configs.zip";
}
