// Stands in for a missing part of the bundled library: TElInstructionCode, the hold instruction codes of a CRL entry.
package ObnoRix.Base;

public enum TElInstructionCode {
	icNone, icCallIssuer, icReject;

	public final int fpcOrdinal() {
		return ordinal();
	}
}
