// Stands in for a missing part of the bundled library: internal_state_s, the compressor state a TZStreamRec points to.
package ObnoRix.Base;

public final class internal_state_s
{
}
