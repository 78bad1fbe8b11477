/*
 * Lazily creates one shared BlowfishCrypt under a lock and returns it as the ICrypter.
 */
package Crypto;

public class CryptProvider {

	private static BlowfishCrypt instance = null;
	
	private static final Object padlock = new Object();		
	public static ICrypter getCryptInstance()
	{
		synchronized (padlock){
			if ( instance == null )
			{
				instance = new BlowfishCrypt() ;
			}
			return instance;
		}
	}
}
