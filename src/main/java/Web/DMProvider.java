package Web;

/**
 * Hands out the one downloader, as CryptProvider does the crypter.
 */
public class DMProvider {

	private static IDownloader instance = null;

	private static final Object padlock = new Object();
	/**
	 * Created lazily under the lock, so concurrent first calls share one HttpDownloader.
	 */
	public static IDownloader getDMInstance()
	{
		synchronized (padlock){
			if ( instance == null )
			{
				instance = new HttpDownloader();
			}
			return instance;
		}
	}
}
