// Stands in for a missing part of the bundled library: the nested-variable frame of TElBuiltInGOST341094CryptoKey's property setter.
package ObnoRix.Base;

public final class $SBCryptoProvBuiltInPKI$$_fpc_nestedvars$241
{
	public TElBuiltInGOST341094CryptoKey $self;
}
