// Stands in for a missing part of the bundled library: the variables a nested routine shares with
// its enclosing routine.
package ObnoRix.Base;

public class SBGOSTCommon_fpcNestedvarsClosure40 {
	public TElGOSTBase self;
	public int N1;
	public int N2;
}
