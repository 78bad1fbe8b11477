/*
 * Wraps encrypted content with a version and an owning message, and serialises itself by asking
 * that owner to encode it. The content object is created with the instance and freed in Destroy.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElPKCS7EncryptedData extends TObject  
{
	int FVersion;
	TElPKCS7EncryptedContent FEncryptedContent = new TElPKCS7EncryptedContent();

	TElPKCS7Message FOwner;

	@Override
	public void Destroy()   
	{
		Object[] fpc_temp_tobject_para_1 = new Object[1]; fpc_temp_tobject_para_1[0] = FEncryptedContent; SBUtils.FreeAndNil(fpc_temp_tobject_para_1); FEncryptedContent = (TElPKCS7EncryptedContent)fpc_temp_tobject_para_1[0];
		super.Destroy();
	}

	/**
	 * FOwner must be set before calling, since it fills Tag with the encoding. Size[0] gives the
	 * capacity used for a temporary buffer and returns the length reported for the first field.
	 * Only when that save succeeds are Size[0] bytes copied into Buffer[0] from StartIndex, so
	 * Buffer[0] needs room there. An empty Tag returns false and leaves Size untouched.
	 */
	public final boolean SaveToBuffer(byte[][] Buffer, int StartIndex, int[] Size)
	{
		byte[] Buf = new byte[0];
		boolean result;
		TElASN1ConstrainedTag Tag;
		result = false;
		Tag = new TElASN1ConstrainedTag();
		try			{
			FOwner.SaveEncryptedData(Tag);
			if (Tag.GetCount() > 0)
			{
				Buf = (byte[]) system.fpc_setlength_dynarr_generic(Buf, new byte[Size[0]], false, true);
				byte[][] fpc_temp_array_for_param_0 = new byte[1][];
				system.fpc_initialize_array_dynarr(fpc_temp_array_for_param_0, 0);
				byte[][] fpc_temp_array_for_param_0_ref =  fpc_temp_array_for_param_0;
				fpc_temp_array_for_param_0_ref[0] = Buf;
				int[] fpc_temp_array_for_param_1 = new int[1]; fpc_temp_array_for_param_1[0] = Size[0];
				result = (Tag.GetField(0)).SaveToBuffer(fpc_temp_array_for_param_0_ref, fpc_temp_array_for_param_1);
				Buf = fpc_temp_array_for_param_0_ref[0];
				Size[0] = fpc_temp_array_for_param_1[0];
				if (result)
					SBUtils.Move(Buf, 0, Buffer[0], StartIndex, Size[0]);

				byte[][] fpc_temp_array_for_param_2 = new byte[1][];
				system.fpc_initialize_array_dynarr(fpc_temp_array_for_param_2, 0);
				byte[][] fpc_temp_array_for_param_2_ref =  fpc_temp_array_for_param_2;
				fpc_temp_array_for_param_2_ref[0] = Buf;
				// The temporary buffer is released whether or not its bytes were copied out.
				SBUtils.ReleaseArray(fpc_temp_array_for_param_2_ref);
				Buf = fpc_temp_array_for_param_2_ref[0];
			}
	
		}
		finally			{
			Object[] fpc_temp_tobject_para_3 = new Object[1]; fpc_temp_tobject_para_3[0] = Tag; SBUtils.FreeAndNil(fpc_temp_tobject_para_3); Tag = (TElASN1ConstrainedTag)fpc_temp_tobject_para_3[0];
		}
		return result;
	}

 	public int GetVersion()             {  return FVersion;  }
	public void SetVersion(int __fpc_newval__)  { FVersion = __fpc_newval__; }

	public TElPKCS7EncryptedContent GetEncryptedContent()             {  return FEncryptedContent;  }

	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

}
