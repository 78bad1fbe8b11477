// Stands in for a missing part of the bundled library: TPlConversionTable, a charset's conversion table record.
package ObnoRix.Base;

import org.freepascal.rtl.*;

public class TPlConversionTable extends FpcBaseRecordType {
	public int BackItemsCount;
	public int MaxDirectMapped;
	public TPlConversionPage[] Pages;
	public int PagesCount;
	public byte[] ToSingleByte;

	public void fpcDeepCopy(FpcBaseRecordType result) {
		TPlConversionTable res = (TPlConversionTable)result;
		res.BackItemsCount = BackItemsCount;
		res.MaxDirectMapped = MaxDirectMapped;
		res.Pages = Pages;
		res.PagesCount = PagesCount;
		res.ToSingleByte = ToSingleByte;
	}
}
