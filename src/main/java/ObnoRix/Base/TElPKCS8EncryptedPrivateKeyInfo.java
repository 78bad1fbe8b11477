/*
 * Holds an encrypted private key structure made of an algorithm identifier (OID and parameters)
 * and the encrypted bytes, and converts it to and from DER through ASN.1 tag objects. Loading
 * parses the bytes into an outer tag, requires a single SEQUENCE, and hands that to LoadFromTag.
 * Saving builds the tree with SaveToTag and then serializes it. SaveToBuffer reports the needed
 * size when the buffer is too small, and SaveToStream uses that to size its buffer.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS8EncryptedPrivateKeyInfo extends TObject  {

	protected byte[] FEncryptionAlgorithm;
    protected byte[] FEncryptionAlgorithmParams;
    protected byte[] FEncryptedData;

	public final void SetEncryptionAlgorithm(byte[] V){
		FEncryptionAlgorithm = SBUtils.CloneBuffer(V);
	}
	public final void SetEncryptionAlgorithmParams(byte[] V){
		FEncryptionAlgorithmParams = SBUtils.CloneBuffer(V);
	}
	public final void SetEncryptedData(byte[] V){
		FEncryptedData = SBUtils.CloneBuffer(V);
	}

	public void Destroy()
	{
		super.Destroy();
	}
	
	/**
	 * Returns 0 on success, 8961 when the bytes do not parse as ASN.1, 8962 when the top level is
	 * not exactly one constructed SEQUENCE, or whatever LoadFromTag returns.
	 */
	public final int LoadFromBuffer(byte[] Buffer, int StartIndex, int Count)
	{
		int result = 0;      
		SBUtils.CheckLicenseKey();
	    TElASN1ConstrainedTag Tag = null;
	    try
	    {
	    	Tag = new TElASN1ConstrainedTag();
			if (!Tag.LoadFromBuffer(Buffer, StartIndex, Count))
			{
				result = 8961;
				return result;
			}
			
			// Only the low byte of the tag id is compared, and 48 is the SEQUENCE tag.
			if (Tag.GetCount() != 1 || Tag.GetField((int)0).GetIsConstrained() == false || (Tag.GetField((int)0).GetTagId() & 0xff) != 48)
			{
				result = 8962;
				return result;
			}
			
			TElASN1ConstrainedTag ContentTag = (TElASN1ConstrainedTag)Tag.GetField((int)0);
			
			//the actual data is here so process it
			result = LoadFromTag(ContentTag);
			return result;
	    }	    
	    finally
	    {
	    	// Runs on every path, including the early error returns, so the parsed tree is always
	    	// freed.
	    	SBUtils.FreeAndNil(new Object[]{Tag});
	    }
    }

	/**
	 * Count is in/out: on input it is the room in Buffer from StartIndex, and on output it is the
	 * encoded size. Too little room returns false and writes nothing, so passing 0 yields the
	 * size.
	 */
	public final boolean SaveToBuffer(byte[] Buffer, int StartIndex, int[] Count)
	{
		byte[] Buf;
	    int Size;

		boolean result = false;         
		Buf = new byte[0];
	    Size = 0;

		SBUtils.CheckLicenseKey();
		TElASN1ConstrainedTag Tag = null;
		try
		{
			Tag = new TElASN1ConstrainedTag();
			SaveToTag(Tag);
			Size = 0;
			byte[][] bufRef = new byte[][]{Buf};int[] sizeRef = new int[]{Size};
			// This first pass with an empty array only finds the required size.
			Tag.SaveToBuffer(bufRef, sizeRef);
			Buf = bufRef[0];
			Size = sizeRef[0];
			if (Count[0]>=Size)
			{
				// The second pass runs with Buf resized to Size, so the encoding is produced into
				// it before the copy.
				Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
			    bufRef = new byte[][]{Buf};
			    sizeRef = new int[]{Size};
				Tag.SaveToBuffer(bufRef, sizeRef);
			    Buf = bufRef[0];
			    Size = sizeRef[0];
				SBUtils.Move(Buf, 0, Buffer, StartIndex, Size);
				result = true;
			}
			else
			{
				result = false;
			}
			bufRef = new byte[][]{Buf};
			SBUtils.ReleaseArray(bufRef);
			Buf = bufRef[0];
			// Set on both branches, so a failed call still tells the caller how much room is
			// needed.
			Count[0] = Size;
		}
		finally
		{
			SBUtils.FreeAndNil(new Object[]{Tag});
		}
		return result;
	}
	
	public final int LoadFromStream(InputStream Stream, int Count)
	{
		int result = 0;      
		byte[] Buf;
		Buf = new byte[0];
		Buf = SBUtils.StreamToBuffer(Stream, Count);
		// A null buffer from the stream is parsed as zero bytes.
		result = LoadFromBuffer(Buf, 0, Buf != null ? Buf.length : 0);
		return result;
    }
	
	public final boolean SaveToStream(OutputStream Stream) throws IOException
	{
		byte[] Buf;
	    int Size;

	    boolean result = false;         
	    Buf = new byte[0];
	    Size = 0;
		int[] sizeRef = new int[]{Size};
		// First call with Count 0. For example, with a 70-byte encoding it returns false and sets
		// Size to 70, and the retry below then succeeds with a 70-byte Buf.
		SaveToBuffer(Buf, 0, sizeRef);
		Size = sizeRef[0];
		Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[Size], false, true);
		sizeRef = new int[]{Size};
		result = SaveToBuffer(Buf, 0, sizeRef);
	    Size = sizeRef[0];
		if (result)
		{
			Stream.write(SBUtils.ByteArrayToJByteArray(Buf), 0, Size);
			byte[][] bufRef = new byte[][]{Buf};
			SBUtils.ReleaseArray(bufRef);
			Buf = bufRef[0];
		}
		return result;
	}

	public final int LoadFromTag(TElASN1ConstrainedTag Tag)
	{
		byte[][] algorithmRef;
		byte[][] paramsRef;
		TElASN1CustomTag tag;
		int result = 0;
		result = 8962;
		// Requires exactly two children: a constructed SEQUENCE (the algorithm identifier) and
		// then a primitive OCTET STRING (tag 4). Any other shape returns 8962.
		if (Tag.GetCount() != 2 || !Tag.GetField((int)0).GetIsConstrained() || Tag.GetField((int)1).GetIsConstrained() || ((Tag.GetField((int)0).GetTagId() & 0xff) != 48) || ((Tag.GetField((int)1).GetTagId() & 0xff) != 4))
			return result;
		tag = (TElASN1CustomTag)(Tag.GetField((int)0));
		algorithmRef = new byte[][] {FEncryptionAlgorithm};
		paramsRef = new byte[][] {FEncryptionAlgorithmParams};
		result = SBPKCS7.ProcessAlgorithmIdentifier(tag, algorithmRef, paramsRef, false);
		// Both algorithm fields take whatever the parser wrote back, even when it returns an
		// error.
		FEncryptionAlgorithm = algorithmRef[0];
		FEncryptionAlgorithmParams = paramsRef[0];
		if (result == 0)
		{
			// The encrypted data is replaced only when the algorithm identifier parsed with result
			// 0.
			FEncryptedData = ((TElASN1SimpleTag)(Tag.GetField((int)1))).GetContent();
			result = 0;
		}
		return result;
	}
	
	public final boolean SaveToTag(TElASN1ConstrainedTag Tag)
	{
		boolean result;
		// Sets the id of the given tag and appends two children after any it already has. It
		// returns true on every call.
		Tag.SetTagId((byte)48);
		TElASN1ConstrainedTag CTag = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
		SBPKCS7.SaveAlgorithmIdentifier(CTag, FEncryptionAlgorithm, FEncryptionAlgorithmParams, (byte)0, true);
		TElASN1SimpleTag STag = (TElASN1SimpleTag)(Tag.GetField(Tag.AddField(false)));
		STag.SetTagId((byte)4);
		STag.SetContent(FEncryptedData);
		result = true;
		return result;
	}
	
	/**
	 * The getters return the stored array itself, so changes made by the caller reach this object.
	 */
	public byte[] GetEncryptionAlgorithm()
	{
		byte[] result = new byte[0];
		result = FEncryptionAlgorithm;
		return result;
	}

	public byte[] GetEncryptionAlgorithmParams()
	{
		byte[] result = new byte[0];
		result = FEncryptionAlgorithmParams;
		return result;
	}

	public byte[] GetEncryptedData()
	{
		byte[] result = new byte[0];
		result = FEncryptedData;
		return result;
	}

  static
  {
    fpc_init_typed_consts_helper();
  }
	
	public static void fpc_init_typed_consts_helper(){

	}
}
