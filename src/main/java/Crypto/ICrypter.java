package Crypto;

/**
 * Interface: ICrypter declare method for buffer encryption & decryption
 *
 */

public interface ICrypter {
	/**
	 * The implementation shown returns null instead of throwing when a cipher step fails.
	 */
	public byte[] decryptBuffer(String strKey, byte[] data);
	public byte[] encryptBuffer(String strKey, byte[] data);

}
