// Stands in for a missing part of the bundled library: the variables a nested routine shares with
// its enclosing routine.
package ObnoRix.Base;

public class SBGOST341094_fpcNestedvarsClosure270 {
	public TLInt[] aPow2;
	public TLInt[] $hiddenaPow2;
}
