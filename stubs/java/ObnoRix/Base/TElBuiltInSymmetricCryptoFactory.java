// Stands in for a missing part of the bundled library: TElBuiltInSymmetricCryptoFactory, which finds the
// built-in cipher class for an algorithm among the registered ones (RC4 is not available here).
package ObnoRix.Base;

public class TElBuiltInSymmetricCryptoFactory extends TElSymmetricCryptoFactory {
	protected java.util.List<Class<? extends TElBuiltInSymmetricCrypto>> FRegisteredClasses = new java.util.ArrayList<Class<? extends TElBuiltInSymmetricCrypto>>();

	public TElBuiltInSymmetricCryptoFactory() {
		FRegisteredClasses.add(TElBuiltInIdentitySymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInAESSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltIn3DESSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInDESSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInBlowfishSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInCAST128SymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInCamelliaSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInRC2SymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInSEEDSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInSerpentSymmetricCrypto.class);
		FRegisteredClasses.add(TElBuiltInGOST28147SymmetricCrypto.class);
	}

	protected Class<? extends TElBuiltInSymmetricCrypto> FindClass(int AlgID) {
		for (Class<? extends TElBuiltInSymmetricCrypto> c : FRegisteredClasses)
			if (TElBuiltInSymmetricCrypto.IsAlgorithmSupported(c, AlgID))
				return c;
		return null;
	}

	public boolean IsAlgorithmSupported(int AlgID) {
		return FindClass(AlgID) != null;
	}

	public boolean GetDefaultKeyAndBlockLengths(int AlgID, int[] KeyLen, int[] BlockLen) {
		Class<? extends TElBuiltInSymmetricCrypto> c = FindClass(AlgID);
		if (c == null)
			return false;
		TElBuiltInSymmetricCrypto.GetDefaultKeyAndBlockLengths(c, AlgID, KeyLen, BlockLen);
		return true;
	}

	// null when no registered class supports the algorithm
	public TElBuiltInSymmetricCrypto CreateInstance(int AlgID, TSBBuiltInSymmetricCryptoMode Mode) {
		Class<? extends TElBuiltInSymmetricCrypto> c = FindClass(AlgID);
		return c == null ? null : TElBuiltInSymmetricCrypto.Create(c, AlgID, Mode);
	}
}
