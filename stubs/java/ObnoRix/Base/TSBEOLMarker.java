// Stands in for a missing part of the bundled library: the enumeration TSBEOLMarker.
package ObnoRix.Base;

public enum TSBEOLMarker
{
	// SBEncoding switches on these ordinals: 0 CRLF, 1 CR, 2 LF, anything else no line breaks
	emCRLF, emCR, emLF, emNone;

	public final int fpcOrdinal()
	{
		return ordinal();
	}
}
