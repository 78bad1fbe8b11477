/*
 * Holds the CRL reason-code extension as a bit flag in FReason plus a FRemoveFromCRL switch, and
 * converts it to and from a three-byte DER ENUMERATED value. SetValue turns a code into a flag
 * through reasonBits, and GetValue turns a flag back into a code, emitting code 8 whenever
 * FRemoveFromCRL is set. The OID is fixed, since SetOID ignores its argument.
 */
package ObnoRix.Base;

public class TElReasonCodeCRLExtension extends TElCustomExtension
{
  int FReason;
  boolean FRemoveFromCRL;

  protected void Clear()
  {
    // Flag 1 stands for code 0, which GetValue also emits for any flag it does not recognise.
    FReason = 1;
    FRemoveFromCRL = false;
  };

  public byte[] GetOID()
  {
    byte[] result;

    result = new byte[0];
    result = TBufferTypeConst.assign(SBCRL.SB_OID_EXT_REASONCODE);
    return result;
  };

  public void SetOID(byte[] Value)
  {
  };

  public byte[] GetValue()
  {
    byte[] result;
    short Sym;

    result = new byte[0];

    if( !FRemoveFromCRL )
    {
      Sym = 0;
      if (FReason >= 2)
      {
        /* reason flag to CRLReason code;*/
        if (FReason == 2)
        {
          Sym = 1;
        }
        else
        {
          if (FReason == 4)
          {
            Sym = 2;
          }
          else
          {
            if (FReason == 8)
            {
              Sym = 3;
            }
            else
            {
              if (FReason == 16)
              {
                Sym = 4;
              }
              else
              {
                if (FReason == 32)
                {
                  Sym = 5;
                }
                else
                {
                  if (FReason == 64)
                  {
                    Sym = 6;
                  };
                };
              };
            };
          };
        };
      };
    }
    else
    {
      Sym = 8;
    };
    result = new byte[3];
    /* ASN.1 ENUMERATED tag;*/
    result[0] = (byte)(10);
    // Length byte 1, then the single code byte; for example FReason 8 encodes as 10, 1, 3.
    result[1] = (byte)(1);
    result[2] = (byte)(Sym);
    return result;
  };

  public void SetValue(byte[] Value)
  {
    short Data;

    super.SetValue(Value);
    // Reset before parsing, so input shorter than three bytes or with another tag leaves FReason
    // at 1 and FRemoveFromCRL as it was.
    FReason = 1;
    if( ((Value != null ? Value.length : 0) > 2) && ((Value[0] & 0xff) == 10) )
    {
      if( (Value[1] & 0xff) < 1 )
      {
        Data = 0;
      } else {
        Data = (short)(Value[2] & 0xff);
      };
      // Codes above 10 keep FReason at 1. Codes 0 to 10 pick flag 1 << code, so 3 gives 8. Only
      // code 8 sets FRemoveFromCRL, and other codes leave it as it was.
      if( Data > 10 )
      {
        FRemoveFromCRL = false;
      } else {
        FReason = TElReasonCodeCRLExtension.reasonBits[Data];
        if( Data == 8 )
        {
          FRemoveFromCRL = true;
        };
      };
    };
  };

  public int GetReason()
  {
    int result;

    result = FReason;
    return result;
  };

  public void SetReason(int value)
  {
    FReason = value;
  };

  public boolean GetRemoveFromCRL()
  {
    boolean result;

    result = FRemoveFromCRL;
    return result;
  };

  public void SetRemoveFromCRL(boolean value)
  {
    FRemoveFromCRL = value;
  };

  static int[] reasonBits = new int[11];

  // BEGIN initialization code
  static {
  /* maps a CRLReason code to its bit flag;*/
    reasonBits[0] = 1;
    reasonBits[1] = 2;
    reasonBits[2] = 4;
    reasonBits[3] = 8;
    reasonBits[4] = 16;
    reasonBits[5] = 32;
    reasonBits[6] = 64;
    reasonBits[7] = 128;
    reasonBits[8] = 256;
    reasonBits[9] = 512;
    reasonBits[10] = 1024;

    // end initialization code
    fpc_init_typed_consts_helper();

  }

  public static void fpc_init_typed_consts_helper() {
  }
}
