// Stands in for a missing part of the bundled library.
package ObnoRix.Base;

public class SBPKCS7_fpcNestedvarsClosure639 {
}
