// Stands in for a missing part of the bundled library.
package ObnoRix.Base;

public class SBStrUtils_fpcNestedvarsClosure67 {
}
