// Stands in for a missing part of the bundled library: the nested-variable frame of a SBChSConvBase routine (its helper uses no shared variable).
package ObnoRix.Base;

public final class $SBChSConvBase$$_fpc_nestedvars$67
{
}
