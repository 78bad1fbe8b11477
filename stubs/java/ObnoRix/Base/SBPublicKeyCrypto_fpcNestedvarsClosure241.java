// Stands in for a missing part of the bundled library: the variables a nested routine shares with
// its enclosing routine.
package ObnoRix.Base;

public class SBPublicKeyCrypto_fpcNestedvarsClosure241 {
}
