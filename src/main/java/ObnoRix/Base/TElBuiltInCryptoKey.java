/*
 * Holds the mode, IV and key value of a built-in provider key as plain fields. Setters store
 * copies of the arrays, while getters return the stored arrays. Destroy releases both arrays
 * before the base teardown. Changing the algorithm, preparing for encryption or signing, and
 * comparison all throw provider errors, while Reset, CancelPreparation and Persistentiate do
 * nothing.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public abstract class TElBuiltInCryptoKey extends TElCustomCryptoKey 
{
	/**
	 * Stored and returned as given; no range is checked here.
	 */
	protected int FMode;
	protected byte[] FIV;
	protected byte[] FValue;

public TElBuiltInCryptoKey(TElCustomCryptoProvider CryptoProvider)
	{
		super(CryptoProvider);
	}

public int GetMode()
	{
		int result;
		result = FMode;
		return result;
	}

public void SetMode(int Value)
	{
		FMode = Value;
	}

public byte[] GetIV()
	{
		byte[] result = null;
		// Returns the stored array itself, so a caller who edits it changes the key's IV.
		result = FIV;
		return result;
	}

public void SetIV(byte[] Value)
	{
		// Stores the copy made by CloneArray, so later edits to the caller's array do not reach
		// the key.
		FIV = SBUtils.CloneArray(Value);
	}

public byte[] GetValue()
	{
		byte[] result = null;
		result = FValue;
		return result;
	}

public void SetValue(byte[] Value)
	{
		FValue = SBUtils.CloneArray(Value);
	}

public void Destroy()
	{
				// Each array goes through a one-element holder so ReleaseArray can replace the
				// reference, which is then written back to the field.
				byte[][] tempVar = new byte[1][]; tempVar[0] = (FIV);
				SBUtils.ReleaseArray(tempVar);
				FIV = tempVar[0];
				byte[][] tempVar1 = new byte[1][]; tempVar1[0] = (FValue);
				SBUtils.ReleaseArray(tempVar1);
				FValue = tempVar1[0];
		// Base teardown runs last, after both arrays are released.
		super.Destroy();
	}

public void Reset()
	{
	}

public void ChangeAlgorithm(int Algorithm)
	{
		try {
		// Throws on every call, whatever the argument.
		throw(new EElCryptoProviderError("The algorithm cannot be changed"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public void PrepareForEncryption(boolean MultiUse)
	{
		try {
		throw(new EElBuiltInCryptoProviderError("Unsupported operation"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public void PrepareForSigning(boolean MultiUse)
	{
		try {
		throw(new EElBuiltInCryptoProviderError("Unsupported operation"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public void CancelPreparation() throws InterruptedException
	{
	}

public boolean AsyncOperationFinished()
	{
		boolean result = false;
		// Reports false in every case.
		result = false;
		return result;
	}

public boolean Equals(TElCustomCryptoKey Source, boolean PublicOnly, TElCPParameters Params)
	{
		try {
		throw(new EElBuiltInCryptoProviderError("Method not implemented"));
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

public void Persistentiate()
	{
	}
public TElBuiltInCryptoKey() 
	{
		super();
	}
public static TElBuiltInCryptoKey Create__fpcvirtualclassmethod__(Class<? extends TElCustomCryptoKey> c, 
                                                      TElCustomCryptoProvider CryptoProvider) {
    TElBuiltInCryptoKey result = null;
    return result;
  }

public static TElBuiltInCryptoKey Create(Class<? extends TElCustomCryptoKey> c, 
                                                    TElCustomCryptoProvider CryptoProvider) {
    TElBuiltInCryptoKey result;
    class VirtualClassCreator35 extends FpcBaseProcVarType {
      public VirtualClassCreator35(Object inst, String methodName, Class[] argTypes) {
        super(inst, methodName, argTypes);
      }
      public VirtualClassCreator35(TMethod meth) {
        super(meth);
      }
      public VirtualClassCreator35() {
      }
      public final TElBuiltInCryptoKey invoke(
           TElCustomCryptoProvider param1) {
        Object[] tmpobjarr = new Object[1];
        Object[] tmp0 = tmpobjarr;
        tmp0[0] = param1;
        TElBuiltInCryptoKey tmpresult
         = (TElBuiltInCryptoKey) invokeObjectFunc(tmpobjarr);
        return tmpresult;
      }
    }
    // Bound to c and the method name, with a parameter list of the class and the provider; invoke
    // passes only the provider.
    VirtualClassCreator35 varclasscreator 
     = new VirtualClassCreator35(c,"Create__fpcvirtualclassmethod__", 
     new Class[]{Class.class,
          ObnoRix.Base.TElCustomCryptoProvider.class});
    result = varclasscreator.invoke(CryptoProvider);
    return result;
  }
public static void fpc_init_typed_consts_helper() {
  }

/**
 * T is erased, so the cast is unchecked and any Throwable, checked or not, leaves as is.
 */
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
static {
          fpc_init_typed_consts_helper();
        }
}
