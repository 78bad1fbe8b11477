/*
 * Wraps a single crypto key object, whose value serves as the key and whose IV serves as the
 * nonce. Constructors either create that key from a provider or adopt a given key. When no
 * provider is passed, one comes from a provider manager or from the key itself. Destroy hands the
 * key back to the provider that owns it.
 */
package ObnoRix.Base;

public class TElHMACKeyMaterial extends TElKeyMaterial {
  TElCustomCryptoKey FKey;
  public final byte[] GetKeyValue() {
    byte[] result = new byte[0];
    result = FKey.GetValue();
    return result;
  }
  public final void SetKey(byte[] Value) {
    // The input is cloned, so later changes to the caller's array do not reach the key; SetNonce
    // does the same.
    FKey.SetValue(SBUtils.CloneArray(Value));
  }
  public final byte[] GetNonce() {
    byte[] result = new byte[0];
    result = FKey.GetIV();
    return result;
  }
  public final void SetNonce(byte[] Value) {
    FKey.SetIV(SBUtils.CloneArray(Value));
  }
  TElCustomCryptoProvider FCryptoProvider;
  TElCustomCryptoProviderManager FCryptoProviderManager;
  public final TElCustomCryptoProvider GetCryptoProvider() {
    TElCustomCryptoProvider result = FCryptoProvider;
    return result;
  }
  public TElHMACKeyMaterial(TElCustomCryptoProvider Prov) {
    if (Prov == null) {
      // With no provider, the default manager picks one using the same arguments that CreateKey
      // then gets.
      Prov = SBCryptoProvManager.DefaultCryptoProviderManager().GetSuitableProvider(11, 29448, 0, null, null);
    }
    FKey = Prov.CreateKey(29448, 0, null);
    FCryptoProvider = Prov;
  }
  public TElHMACKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProvider Prov) {
    if (Prov == null) {
      // An adopted key defaults to its own provider.
      Prov = Key.GetCryptoProvider();
    }
    FKey = Key;
    FCryptoProvider = Prov;
  }
  public TElHMACKeyMaterial(TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
    if (Prov == null) {
      if (Manager == null) {
        Manager = SBCryptoProvManager.DefaultCryptoProviderManager();
      }
      Prov = Manager.GetSuitableProvider(11, 29448, 0, null, null);
    }
    FKey = Prov.CreateKey(29448, 0, null);
    FCryptoProvider = Prov;
    // The manager is stored as given when Prov is passed, so it can stay null; it becomes the
    // default manager only when both arguments are null.
    FCryptoProviderManager = Manager;
  }
  public TElHMACKeyMaterial(TElCustomCryptoKey Key, TElCustomCryptoProviderManager Manager, TElCustomCryptoProvider Prov) {
    if (Prov == null) {
      Prov = Key.GetCryptoProvider();
    }
    FKey = Key;
    FCryptoProvider = Prov;
    FCryptoProviderManager = Manager;
  }
  @Override
  public void Destroy() {
    super.Destroy();
    if (FKey != null) {
      TElCustomCryptoKey[] keys = new TElCustomCryptoKey[1];
      keys[0] = FKey;
      // The release goes through the key's own provider, not FCryptoProvider, using a one-element
      // array so ReleaseKey can replace the reference.
      FKey.GetCryptoProvider().ReleaseKey(keys);
      FKey = keys[0];
    }
    FKey = null;
    FCryptoProvider = null;
    FCryptoProviderManager = null;
  }
  /**
   * Leaves every field null; Destroy then skips the release.
   */
  public TElHMACKeyMaterial() {
  }
  public static void fpc_init_typed_consts_helper() {
  }
  static {
    fpc_init_typed_consts_helper();
  }
}
