// Stands in for a missing part of the bundled library: the nested-variable frame of SBSeed's KeyRounds (its helpers use no shared variable).
package ObnoRix.Base;

public final class $SBSeed$$_fpc_nestedvars$17
{
}
