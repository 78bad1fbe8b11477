// Stands in for a missing part of the bundled library: TPlConverterLineState, the line states of a charset converter.
package ObnoRix.Base;

public enum TPlConverterLineState {
	lsStarted, lsFinished;

	public final int fpcOrdinal() {
		return ordinal();
	}
}
