package Crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCrypt implements ICrypter {

	/**
	 * Expects an 8-byte IV followed by ciphertext whose length is a multiple of 8, since NoPadding
	 * strips nothing. Returns null on any failure.
	 */
	@Override
	public byte[] decryptBuffer(String strKey, byte[] data) {
		try{
			SecretKeySpec key = new SecretKeySpec(strKey.getBytes(),"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
			// the first 8 bytes of the buffer are the IV
			IvParameterSpec ips = new IvParameterSpec(data, 0, 8);
			cipher.init(Cipher.DECRYPT_MODE,key,ips);
			byte[] arr = cipher.doFinal(data,8,data.length-8);
			return arr;
		}
		catch(Exception e)
		{
		}
		return null;
	}

	/**
	 * Uses AES/CBC/PKCS5Padding with a 16-byte IV that is not written to the output. The key
	 * string's UTF-8 bytes must be 16, 24 or 32 long. Returns null on failure.
	 */
	@Override
	public byte[] encryptBuffer(String strKey, byte[] data) {
		try
		{
			byte[] iv = new byte[16];
			// create key from the key string
			SecretKeySpec key = new SecretKeySpec(strKey.getBytes("UTF8"),"AES");
			// create iv spec
			IvParameterSpec ips = new IvParameterSpec(iv);
			// create cipher
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// initialize cipher to encrypt mode
			cipher.init(Cipher.ENCRYPT_MODE, key, ips);
			// encrypt data
			byte[] encrypted = cipher.doFinal(data);
			return encrypted;
		}
		catch(Exception ex)
		{
		
		}
		return null;
	}


}
