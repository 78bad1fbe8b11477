/*
 * Record for one conversion page: the code tables Chars and HiBytes, the bit set Prefixes, and
 * single-byte index fields. fpcDeepCopy copies the arrays and bit set by reference, so copies
 * share those tables. fpcInitializeRec replaces both arrays with empty ones.
 */
package ObnoRix.Base;

import java.util.BitSet;

import org.freepascal.rtl.FpcBaseRecordType;

public final class TPlConversionPage extends FpcBaseRecordType {
   public short[] Chars;
   public byte[] HiBytes;
   public BitSet Prefixes;
   public byte CharsLoIndex;
   public byte CharsHiIndex;
   public byte PriorPageIndex;
   public byte PriorPageChar;
   @Override
   /* TPlConversionPage */ public final void fpcDeepCopy(FpcBaseRecordType result){
      TPlConversionPage res = (TPlConversionPage)result;
      res.Chars = Chars;
      res.HiBytes = HiBytes;
      res.Prefixes = Prefixes;
      res.CharsLoIndex = CharsLoIndex;
      res.CharsHiIndex = CharsHiIndex;
      res.PriorPageIndex = PriorPageIndex;
      res.PriorPageChar = PriorPageChar;
   }
   /* TPlConversionPage */ public final void fpcInitializeRec(){
	   Chars = new short[]{};
	   HiBytes = new byte[]{};
	}
	static {
		fpc_init_typed_consts_helper();
	};
	public static void fpc_init_typed_consts_helper(){
	}
}
