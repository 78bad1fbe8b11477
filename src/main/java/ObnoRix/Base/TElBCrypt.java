package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/*
    BCrypt password hashing.

    The encrypted password has the form "$version$nn$" followed directly by
    the salt and the hash, both written in BCrypt's Base64 alphabet without
    padding:

    version: "2a" (the password is hashed together with a terminating zero
        character) or "2" (accepted when checking; the password is hashed
        without the terminating zero). New passwords are always written as "2a".

    nn: the number of rounds passed to EksInitialize, two digits. The value
        should be in range 4..31. Default value is 10.

    salt: 16 bytes, encoded to 22 characters.

    hash: 23 bytes of the encrypted magic text, encoded to 31 characters.
 */
public class TElBCrypt extends TObject
{
	// Encrypts the raw data
	protected static byte[] EncryptRaw(Class<? extends TElBCrypt> cls, int rounds, byte[] password, byte[] salt )
	{
        try
        {
	        TSBBlowfishContext context = new TSBBlowfishContext();
	        byte[] crypttext = new byte [0];
	        int[] buffer = new int[0];
	        if ((rounds < 4) || (rounds > 31))
	        {
	        	throw new EElBCryptException("Invalid rounds number");
	        }

	        if (((((salt) != null) ? salt.length : 0) != 16))
	        {
	        	throw new EElBCryptException("Invalid salt size");
	        }

	        if (((((password) != null) ? password.length : 0) == 0))
	        {
	        	throw new EElBCryptException("Invalid password length");
	        }

	        SBBlowfish.EksInitialize(context, rounds, salt, password);
	        buffer = (int[])system.fpc_setlength_dynarr_generic(buffer, new int [6], false, true);
	        buffer[0] = 1332899944;
	        buffer[1] = 1700884034;
	        buffer[2] = 1701343084;
	        buffer[3] = 1684370003;
	        buffer[4] = 1668446532;
	        buffer[5] = 1869963892;
	        int i = 0;
	        i--;
	        do
	        {
	            i++;
	            int[] SBLow1 = new int[1];
	            SBLow1[0] = buffer[0];
	            int[] SBHigh1 = new int[1];
	            SBHigh1[0] = buffer[1];
	            SBBlowfish.EncryptBlock(context, SBLow1, SBHigh1);
	            buffer[0] = SBLow1[0];
	            buffer[1] = SBHigh1[0];
	            int[] SBLow2 = new int[1];
	            SBLow2[0] = buffer[2];
	            int[] SBHigh2 = new int[1];
	            SBHigh2[0] = buffer[3];
	            SBBlowfish.EncryptBlock(context, SBLow2, SBHigh2);
	            buffer[2] = SBLow2[0];
	            buffer[3] = SBHigh2[0];
	            int[] SBLow3 = new int[1];
	            SBLow3[0] = buffer[4];
	            int[] SBHigh3 = new int[1];
	            SBHigh3[0] = buffer[5];
	            SBBlowfish.EncryptBlock(context, SBLow3, SBHigh3);
	            buffer[4] = SBLow3[0];
	            buffer[5] = SBHigh3[0];
	        }
	        while (!(i >= 63));
	        crypttext = (byte[])system.fpc_setlength_dynarr_generic(crypttext, new byte [24], false, true);
	        i = 0;
	        i--;
	        do
	        {
	            i++;
	            crypttext[i] = (byte)(buffer[i >>> 2] >>> (3 - (i & 3) << 3) & (int)'\u00ff');
	        }
	        while (!(i >= 23));
	        return crypttext;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
    }

	// Encodes array of bytes using Base64 encoding
	protected static String Base64Encode(Class<? extends TElBCrypt> cls, byte[] value )
	{
		String result = "";

	    byte[] buff = new byte [0];
	    byte[] res = new byte[0];

	    int ad, i;

	    ad = (3 - ((((value) != null) ? value.length : 0) % 3)) % 3;

	    buff = (byte[])system.fpc_setlength_dynarr_generic(buff, new byte [ad + (((value) != null) ? value.length : 0)], false, true);
	    SBUtils.Move(value, 0, buff, 0, (((value) != null) ? value.length : 0));
	    i = ad;
	    for (int stop = 1; i >= stop; i--)
	    {
	        buff[(((buff) != null) ? buff.length : 0) - i] = 0;
	    };

	    res = (byte[])system.fpc_setlength_dynarr_generic(res, new byte [(((buff) != null) ? buff.length : 0) / 3 << 2], false, true);

	    i = 0;
	    for (int stop = (((buff) != null) ? buff.length : 0) / 3 - 1; i <= stop; i++)
	    {
	        res[i << 2] = (byte)(((int)SBBCrypt.B64EncodeArray[(buff[i * 3] & (int)'\u00ff') >>> 2 & (int)'\u003f']) & (int)'\u00ff');
	        res[(i << 2) + 1] = (byte)(((int)SBBCrypt.B64EncodeArray[((buff[i * 3] & (int)'\u00ff') << 4 | ((buff[i * 3 + 1] & (int)'\u00ff') >>> 4)) & (int)'\u003f']) & (int)'\u00ff');
	        res[(i << 2) + 2] = (byte)(((int)SBBCrypt.B64EncodeArray[((buff[i * 3 + 1] & (int)'\u00ff') << 2 | ((buff[i * 3 + 2] & (int)'\u00ff') >>> 6)) & (int)'\u003f']) & (int)'\u00ff');
	        res[(i << 2) + 3] = (byte)(((int)SBBCrypt.B64EncodeArray[buff[i * 3 + 2] & (int)'\u00ff' & (int)'\u003f']) & (int)'\u00ff');
	    }

	    res = (byte[])system.fpc_setlength_dynarr_generic(res, new byte [(((res) != null) ? res.length : 0) - ad], false, true);

	    result = SBUtils.StringOfBytes(res);
	    return result;
	}

	// Decodes a string using Base64 encoding
	protected static byte[] Base64Decode(Class<? extends TElBCrypt> cls, String value )
	{
        try
        {
	        byte[] result = new byte[0];
	        String tmpVal = "";

	        byte[] bt = new byte [0];
	        int temp, i;

	        result = SBUtils.EmptyArray();

	        if (((((value) != null) ? value.length() : 0) % 4) == 1)
	        {
	        	throw new EElBCryptException("Invalid Base-64 encoding");
	        }

	        for (int stop = (((value) != null) ? value.length() : 0), i2 = 1; i2 <= stop; i2++)
	        {
	            temp = ((int)value.charAt(i2 - 1)) & (int)'\u00ff';
	            if ((temp > 127) || ((int)SBBCrypt.B64DecodeArray[temp] & (int)'\u00ff') > 63)
	            {
	            	throw new EElBCryptException("Invalid Base-64 encoding");
	            }
	        }

	        bt = (byte[])system.fpc_setlength_dynarr_generic(bt, new byte [4], false, true);

	        tmpVal = value;
	        while (((((tmpVal) != null) ? tmpVal.length() : 0) % 4) > 0)
	        {
	            String[] SBLow1 = new String[1];
	            system.fpc_initialize_array_unicodestring(SBLow1, 0);
	            SBLow1[0]= tmpVal;
	            system.fpc_unicodestr_concat(SBLow1, tmpVal, ".");
	            tmpVal = SBLow1[0];
	        }
	        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte [(((((tmpVal) != null) ? tmpVal.length() : 0) / 4) * 3)], false, true);
	        for (int stop = (((tmpVal) != null) ? tmpVal.length() : 0) / 4 - 1, i2 = 0; i2 <= stop; i2++)
	        {
	            bt[0] = (byte)(((int)SBBCrypt.B64DecodeArray[((int)tmpVal.charAt((i2 << 2) + 1 - 1)) & (int)'\u00ff']) & (int)'\u00ff');
	            bt[1] = (byte)(((int)SBBCrypt.B64DecodeArray[((int)tmpVal.charAt((i2 << 2) + 2 - 1)) & (int)'\u00ff']) & (int)'\u00ff');
	            bt[2] = (byte)(((int)SBBCrypt.B64DecodeArray[((int)tmpVal.charAt((i2 << 2) + 3 - 1)) & (int)'\u00ff']) & (int)'\u00ff');
	            bt[3] = (byte)(((int)SBBCrypt.B64DecodeArray[((int)tmpVal.charAt((i2 << 2) + 4 - 1)) & (int)'\u00ff']) & (int)'\u00ff');
	            result[i2 * 3] = (byte)(((((bt[0] & (int)'\u00ff') << 2) | ((bt[1] & (int)'\u00ff') >>> 4)) & (int)'\u00ff') & (int)'\u00ff');
	            result[i2 * 3 + 1] = (byte)(((((bt[1] & (int)'\u00ff') << 4) | ((bt[2] & (int)'\u00ff') >>> 2)) & (int)'\u00ff') & (int)'\u00ff');
	            result[i2 * 3 + 2] = (byte)(((((bt[2] & (int)'\u00ff') << 6) | (bt[3] & (int)'\u00ff')) & (int)'\u00ff') & (int)'\u00ff');
	        }
	        i = (4 - ((((value) != null) ? value.length() : 0) % 4)) % 4;

	        result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte [(((result) != null) ? result.length : 0) - i], false, true);
	        return result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
	}

	// Generates new salt
	public static byte[] GenerateSalt(Class<? extends TElBCrypt> cls )
	{
		byte[] result = new byte[0];
	    result = (byte[])system.fpc_setlength_dynarr_generic(result, new byte [16], false, true);
	    SBRandom.SBRndGenerate(result, 16);
	    return result;
	}

	// Encrypts password with 10 rounds. The salt will be generated
	// automatically
	public static String EncryptPassword(Class<? extends TElBCrypt> cls, String password )
	{
		String result = "";
		result = EncryptPassword(cls, password, GenerateSalt(cls), 10);
		return result;
	}

	// Encrypts password specifying salt.
	public static String EncryptPassword(Class<? extends TElBCrypt> cls, String password, byte[] salt )
	{
		String result = "";
		result = EncryptPassword(cls, password, salt, 10);
		return result;
	}

	// Encrypts password specifying salt and number of rounds. The number of
	// rounds should be in range 4..31.
	public static String EncryptPassword(Class<? extends TElBCrypt> cls, String password, byte[] salt, int rounds )
	{
		String result = "";
		byte[] cod = new byte[0];
		String st = "";
		String s = "";
		String[] SBLow1 = new String[1];
		system.fpc_initialize_array_unicodestring(SBLow1, 0);
		SBLow1[0]= s;
		system.fpc_unicodestr_concat(SBLow1, password, "\u0000");
		cod = SBStrUtils.StrToUTF8(SBLow1[0]);

		cod = EncryptRaw(cls, rounds, cod, salt);
		cod = (byte[])system.fpc_setlength_dynarr_generic(cod, new byte [(((cod) != null) ? cod.length : 0) - 1], false, true);

		st = SBStrUtils.IntToStr(rounds);
		if (st.length() < 2)
		{
			String[] SBLow2 = new String[1];
			system.fpc_initialize_array_unicodestring(SBLow2, 0);
			SBLow2[0]= st;
			system.fpc_unicodestr_concat(SBLow2, "0", st);
			st = SBLow2[0];
		}

		String[] SBLow3 = new String[5];
		system.fpc_initialize_array_unicodestring(SBLow3, 0);
		SBLow3[0]= "$2a$";
		SBLow3[1]= st;
		SBLow3[2]= "$";
		SBLow3[3]= Base64Encode(cls, salt);
		SBLow3[4]= Base64Encode(cls, cod);
		String[] SBLow4 = new String[1];
		system.fpc_initialize_array_unicodestring(SBLow4, 0);
		SBLow4[0]= result;
		system.fpc_unicodestr_concat_multi(SBLow4, SBLow3);
		result = SBLow4[0];
		return result;
	}

	// Checks the password against the specified encryption
	// The encoded password format is "$version$nn$" followed by salt and hash
	public static boolean CheckPassword(Class<? extends TElBCrypt> cls, String password, String encryptedPassword )
	{
        try
        {
	    	byte[] salt;
	        byte[] pass = new byte[0];
	        String st = "";
	        String com = "";
	        String s = "";
	        int rath = 0;

	        boolean v2a = false;
	        int i = 0;

	    	if ((((encryptedPassword) != null) ? encryptedPassword.length() : 0) < 27)
	        {
	        	throw new EElBCryptException("Invalid encrypted password");
	        }

	        if ((encryptedPassword.charAt(0) != '$') ||
	            (encryptedPassword.charAt(1) != '2'))
	        {
	        	throw new EElBCryptException("Invalid encrypted password");
	        }

	        if (encryptedPassword.charAt(2) == '$')
	        {
	            v2a = false;    // Version is 2
	            i = 4;
	        }
	        else if (encryptedPassword.charAt(2) == 'a')
	        {
	            if (encryptedPassword.charAt(3) != '$')
	            {
	            	throw new EElBCryptException("Invalid encrypted password");
	            }

	            v2a = true;    // Version is 2a
	            i = 5;
	        }
	        else
	        {
	        	throw new EElBCryptException("Invalid encrypted password");
	        }

	        if (encryptedPassword.charAt(i + 2 - 1) != '$')
	        {
	        	throw new EElBCryptException("Invalid encrypted password");
	        }

	        String[] SBLow1 = new String[1];
	        system.fpc_initialize_array_unicodestring(SBLow1, 0);
	        SBLow1[0]= st;
	        system.fpc_unicodestr_concat(SBLow1, system.fpc_uchar_to_unicodestr(encryptedPassword.charAt(i - 1)), system.fpc_uchar_to_unicodestr(encryptedPassword.charAt(i + 1 - 1)));
	        st = SBLow1[0];
	        rath = SBStrUtils.StrToInt(st);

	        if ((((((encryptedPassword) != null) ? encryptedPassword.length() : 0) != i + 55))) 
	        {
	        	throw new EElBCryptException("Invalid encrypted password");
	        }

	        st = SBStrUtils.Copy(encryptedPassword, i + 3, 22);

	        salt = Base64Decode(cls, st);

	        s = SBStrUtils.Copy(encryptedPassword, i + 25, 31);

	        if (!v2a)
	        {
	        	pass = SBStrUtils.StrToUTF8(password);
	        }
	        else
	        {
	    		String com2 = "";
	    		String[] SBLow2 = new String[1];
	    		system.fpc_initialize_array_unicodestring(SBLow2, 0);
	    		SBLow2[0]= com2;
	    		system.fpc_unicodestr_concat(SBLow2, password, "\u0000");
	    		pass = SBStrUtils.StrToUTF8(SBLow2[0]);
	    		// Version 2a hashes the password with its terminating zero
	        }
	        
	        
	        pass = EncryptRaw(cls, rath, pass, salt);
	        pass = (byte[])system.fpc_setlength_dynarr_generic(pass, new byte [(((pass) != null) ? pass.length : 0) - 1], false, true);
	        com = Base64Encode(cls, pass);
	        boolean result = SBStrUtils.StringEquals(com, s);
	        return result;
        }
        catch (Throwable e)
        {
            throw rethrow$(e);
        }
	}
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper() {
	}

	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
