package ObnoRix.SSHClient;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBMath;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElDSAKeyMaterial;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElRSAKeyMaterial;
import ObnoRix.Base.TElSymmetricCrypto;
import ObnoRix.Base.TElSymmetricKeyMaterial;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TLInt;
import ObnoRix.Base.TZlibContext;
import ObnoRix.SSHCommon.SBSSHConstants;
import ObnoRix.SSHCommon.SBSSHUtils;
import ObnoRix.SSHCommon.TElCommandSSHTunnel;
import ObnoRix.SSHCommon.TElSSHClass;
import ObnoRix.SSHCommon.TElSSHKey;
import ObnoRix.SSHCommon.TElShellSSHTunnel;
import ObnoRix.SSHCommon.TRSAParams;
import ObnoRix.SSHCommon.TSBSSHAuthOrder;
import ObnoRix.SSHCommon.TSSH1Params;
import ObnoRix.SSHCommon.TSSHCommandExecutionEvent;
import ObnoRix.SSHCommon.TSSHPasswordChangeRequestEvent;
import ObnoRix.SSHCommon.TSSHPrivateKeyNeededEvent;
import org.freepascal.rtl.system;

public class TElSSHClient extends TElSSHClass
{
	
	protected TSSHClientState FClientState;
	
	protected TSBSSHAuthOrder FAuthOrder;
	
	protected TRSAParams FSSH1ServerRSAParams;
	
	protected TRSAParams FSSH1HostRSAParams;
	
	protected TSSH1Params FSSH1Params;
	
	protected TElSymmetricCrypto FSSH1InputCrypto;
	
	protected TElSymmetricCrypto FSSH1InputCrypto2;
	
	protected TElSymmetricCrypto FSSH1InputCrypto3;
	
	protected TElSymmetricCrypto FSSH1OutputCrypto;
	
	protected TElSymmetricCrypto FSSH1OutputCrypto2;
	
	protected TElSymmetricCrypto FSSH1OutputCrypto3;
	
	protected TElSymmetricKeyMaterial FSSH1InputKey;
	
	protected TElSymmetricKeyMaterial FSSH1InputKey2;
	
	protected TElSymmetricKeyMaterial FSSH1InputKey3;
	
	protected TElSymmetricKeyMaterial FSSH1OutputKey;
	
	protected TElSymmetricKeyMaterial FSSH1OutputKey2;
	
	protected TElSymmetricKeyMaterial FSSH1OutputKey3;
	
	protected TZlibContext FSSH1CompressionCtx;
	
	protected TZlibContext FSSH1DecompressionCtx;
	
	protected boolean FClosing;
	
	protected TSBSSHCertAuthMode FCertAuthMode;
	
	protected int FMaxSSHPacketSize;
	
	protected TSSHPrivateKeyNeededEvent FOnPrivateKeyNeeded;
	
	protected TSSHCommandExecutionEvent FOnSendCommandRequest;
	
	protected TSSHPasswordChangeRequestEvent FOnPasswordChangeRequest;
	
	protected ArrayList FRequestedRemoteForwardings;
	
	protected boolean FAutoAdjustCiphers;
	
	protected boolean FSSH1ZlibInitialized;
	
	protected boolean FSSH2ZlibInitialized;
	
	protected boolean FRenegotiating;
	
	protected boolean FRequestPasswordChange;
	
	protected boolean FPasswordChangeRequested;
	
	protected int FAuthAttempts;
	
	protected int[] FAuthPriorities;
	
	protected int FDefaultWindowSize;
	
	protected int FMinWindowSize;
	
	protected boolean FForwardKexinit;
	
	/**
	 * Builds public key material from an SSH key blob, or from a certificate when DefaultAlg is 2
	 * or 3. Returns null when the blob does not load, its algorithm is neither 0 nor 1, or the
	 * import throws. The caller owns the returned object.
	 */
	protected final TElPublicKeyMaterial PublicKeyToKeyMaterial(byte[] Key, int DefaultAlg, boolean FireOnKeyValidate, /* out */ boolean[] ValidationResult)
	{
		TElPublicKeyMaterial result = null;
		byte[] Tmp = new byte[0];
		byte[] CertBody = new byte[0];
		int I = 0;
		TElX509Certificate Cert = null;
		TElSSHKey KeyObj = null;
		try
		{
			// algorithms 2 and 3 carry an X.509 certificate, the others a plain SSH key blob
			try
			{
				// Tmp is taken as the blob's leading length-prefixed name, so the body starts
				// after the 4-byte length plus the name; a 100-byte key with a 7-byte name gives
				// 100 - 4 - 7 = 89 body bytes.
				Tmp = SBSSHUtils.ReadBuffer(Key, 0, (Key != null) ? Key.length : 0);
				if (DefaultAlg == 2 || DefaultAlg == 3)
				{
					CertBody = (byte[]) system.fpc_setlength_dynarr_generic(CertBody, new byte[((Key != null) ? Key.length : 0) - 4 - ((Tmp != null) ? Tmp.length : 0)], false, true);
					SBUtils.Move(Key, ((Tmp != null) ? Tmp.length : 0) + 4, CertBody, 0, (CertBody != null) ? CertBody.length : 0);
				}
			}
			catch (Throwable e)
			{
				// A certificate key that does not parse as a prefixed blob is taken as a bare
				// certificate under its algorithm's standard name; any other algorithm returns
				// null here.
				if ( !(DefaultAlg == 2 || DefaultAlg == 3) )
					return result;
				
				Tmp = SBUtils.BytesOfString(SBSSHConstants.SSH2PublicStrings[DefaultAlg]);
				CertBody = Key;
			}// except
			if ( !(DefaultAlg == 2 || DefaultAlg == 3) )
			{
				CertBody = (byte[]) system.fpc_setlength_dynarr_generic(CertBody, new byte[((Key != null) ? Key.length : 0) - 4 - ((Tmp != null) ? Tmp.length : 0)], false, true);
				SBUtils.Move(Key, ((Tmp != null) ? Tmp.length : 0) + 4, CertBody, 0, (CertBody != null) ? CertBody.length : 0);
				KeyObj = new TElSSHKey();
				try
				{
					I = KeyObj.LoadPublicKeyFromBlob(SBUtils.StringOfBytes(Tmp), Key, 0, (Key != null) ? Key.length : 0);
					// Any non-zero load result leaves result null.
					if (I == 0)
					{
						if (FireOnKeyValidate)
						{
							// ValidationResult is written only when validation is requested, and
							// the key material is still built whatever the verdict.
							DoKeyValidate(KeyObj, ValidationResult);
						}
						if (KeyObj.GetAlgorithm() == 0)
						{
							result = new TElRSAKeyMaterial(FCryptoProviderManager, null);
							try
							{
								((TElRSAKeyMaterial)result).LoadPublic(KeyObj.GetRSAPublicModulus(), 0, (KeyObj.GetRSAPublicModulus() != null) ? KeyObj.GetRSAPublicModulus().length : 0, KeyObj.GetRSAPublicExponent(), 0, (KeyObj.GetRSAPublicExponent() != null) ? KeyObj.GetRSAPublicExponent().length : 0);
							}
							catch (Throwable e)
							{
								// A failed import frees the partly built material, so callers see
								// null rather than a half-loaded key.
								Object[] resultRef = new Object[1];
								resultRef[0] = result;
								SBUtils.FreeAndNil(resultRef);
								result = (TElPublicKeyMaterial) resultRef[0];
							}
						}
						else
						{
							if (KeyObj.GetAlgorithm() == 1)
							{
								result = new TElDSAKeyMaterial(FCryptoProviderManager, null);
								try
								{
									((TElDSAKeyMaterial)result).ImportPublicKey(KeyObj.GetDSSP(), 0, (KeyObj.GetDSSP() != null) ? KeyObj.GetDSSP().length : 0, KeyObj.GetDSSQ(), 0, (KeyObj.GetDSSQ() != null) ? KeyObj.GetDSSQ().length : 0, KeyObj.GetDSSG(), 0, (KeyObj.GetDSSG() != null) ? KeyObj.GetDSSG().length : 0, KeyObj.GetDSSY(), 0, (KeyObj.GetDSSY() != null) ? KeyObj.GetDSSY().length : 0);
								}
								catch (Throwable e)
								{
									Object[] resultRef = new Object[1];
									resultRef[0] = result;
									SBUtils.FreeAndNil(resultRef);
									result = (TElPublicKeyMaterial) resultRef[0];
								}
							}
						}
					}
				}
				finally
				{
					Object[] keyRef = new Object[1];
					keyRef[0] = KeyObj;
					SBUtils.FreeAndNil(keyRef);
					KeyObj = (TElSSHKey) keyRef[0];
				}
			}
			else
			{
				// Errors while loading or validating the certificate are swallowed; result keeps
				// whatever was assigned before the failure, null if the load itself threw.
				try
				{
					Cert = new TElX509Certificate(null);
					try
					{
						Cert.LoadFromBuffer(CertBody, 0, (CertBody != null) ? CertBody.length : 0);
						// The key material is cloned so the result outlives the certificate, which
						// is freed in the finally below.
						result = (TElPublicKeyMaterial) Cert.GetKeyMaterial().clone();
						if (FireOnKeyValidate)
						{
							KeyObj = new TElSSHKey();
							try
							{
								KeyObj.Import(Cert);
								DoKeyValidate(KeyObj, ValidationResult);
							}
							finally
							{
								Object[] keyRef = new Object[1];
								keyRef[0] = KeyObj;
								SBUtils.FreeAndNil(keyRef);
								KeyObj = (TElSSHKey) keyRef[0];
							}
						}
					}
					finally
					{
						Object[] certRef = new Object[1];
						certRef[0] = Cert;
						SBUtils.FreeAndNil(certRef);
						Cert = (TElX509Certificate) certRef[0];
					}
				}
				catch (Throwable e)
				{
				}
			}
		}
		finally
		{
			// Both temporary buffers are released on every path, including the early return from
			// the catch above.
			byte[][] tmpRef = new byte[1][];
			system.fpc_initialize_array_dynarr(tmpRef, 0);
			tmpRef[0] = Tmp;
			SBUtils.ReleaseBuffer(tmpRef);
			Tmp = tmpRef[0];
			
			byte[][] certBodyRef = new byte[1][];
			system.fpc_initialize_array_dynarr(certBodyRef, 0);
			certBodyRef[0] = CertBody;
			SBUtils.ReleaseBuffer(certBodyRef);
			CertBody = certBodyRef[0];
		}
		
		return result;
	}
	
	protected final boolean GetIsKexActive()
	{
		boolean result;
		
		result = FKexActive;
		return result;
	}
	
	/**
	 * Closes channels first, then sends the disconnect message unless Forced, then closes the base
	 * connection. FClosing makes a nested call during the close return at once.
	 */
	protected final void PerformClose(boolean Forced, String CloseReason)
	{
		int I = 0;
		TElSSHClientTunnelConnection Conn = null;
		if (FClosing)
		{
			return;
		}
		
		FClosing = true;
		try
		{
			SBUtils.CheckLicenseKey();
			int LastIndex = FChannels.GetCount() - 1;
			for (I = 0; I <= LastIndex; I++)
			{
				Conn = (TElSSHClientTunnelConnection)FChannels.GetItem(I);
				// && binds tighter than ||, so under version 2 every channel is closed here, while
				// under version 1 shell and command tunnels are skipped and left to the connection
				// close below.
				if (FVersion == 2 || FVersion == 1 && !(Conn.GetTunnel() instanceof TElShellSSHTunnel) && !(Conn.GetTunnel() instanceof TElCommandSSHTunnel))
					Conn.Close(false);
			}
			if ( !Forced )
			{
				if (FVersion != 1)
					SSH2SendDisconnect(11, SBUtils.BytesOfString(CloseReason));
				else
				{
					SSH1SendEOF();
					SSH1SendDisconnect(SBUtils.BytesOfString(CloseReason));
				}
			}
			super.Close(Forced);
			// Assigned only after the base close returns, so an exception from it leaves the state
			// unchanged.
			FClientState = TSSHClientState.csBefore;
		}
		finally
		{
			// Cleared in finally so a later close still runs after a failed one.
			FClosing = false;
		}
	}
	
	@Override
	protected void DoCloseConnection()
	{
		super.DoCloseConnection();
	}
	
	public TElSSHClient()
	{
		TElSSHClient this_ = this;
		this_.FSSH1ServerRSAParams = new TRSAParams();
		this_.FSSH1HostRSAParams = new TRSAParams();
		this_.FSSH1Params = new TSSH1Params();
		this_.FSSH1CompressionCtx = new TZlibContext();
		this_.FSSH1DecompressionCtx = new TZlibContext();
		this_.FOnPrivateKeyNeeded = new TSSHPrivateKeyNeededEvent();
		this_.FOnSendCommandRequest = new TSSHCommandExecutionEvent();
		this_.FOnPasswordChangeRequest = new TSSHPasswordChangeRequestEvent();
		FAuthenticationTypes = 22;
		// The four SSH1 RSA big integers are created here and destroyed in Destroy.
		TLInt[] serverModulusRef = new TLInt[1];
		SBMath.LCreate(serverModulusRef);
		FSSH1ServerRSAParams.Modulus = serverModulusRef[0];
		TLInt[] serverExponentRef = new TLInt[1];
		SBMath.LCreate(serverExponentRef);
		FSSH1ServerRSAParams.PublicExponent = serverExponentRef[0];
		TLInt[] hostModulusRef = new TLInt[1];
		SBMath.LCreate(hostModulusRef);
		FSSH1HostRSAParams.Modulus = hostModulusRef[0];
		TLInt[] hostExponentRef = new TLInt[1];
		SBMath.LCreate(hostExponentRef);
		FSSH1HostRSAParams.PublicExponent = hostExponentRef[0];
		FCloseIfNoActiveTunnels = false;
		FCertAuthMode = TSBSSHCertAuthMode.camAuto;
		// 256 * 1024 = 262,144 bytes.
		FMaxSSHPacketSize = 256 * 1024;
		FRequestedRemoteForwardings = new ArrayList();
		FAutoAdjustCiphers = true;
		FSSH1ZlibInitialized = false;
		FSSH2ZlibInitialized = false;
		FRenegotiating = false;
		FRequestPasswordChange = false;
		FPasswordChangeRequested = false;
		FAuthAttempts = 1;
		{
			// Five priority slots, all starting at zero.
			FAuthPriorities = (int[]) system.fpc_setlength_dynarr_generic(FAuthPriorities, new int[5], false, true);
			for (int lastIndex = ((FAuthPriorities != null) ? FAuthPriorities.length : 0) - 1, I = 0; I <= lastIndex; I++)
			{
				FAuthPriorities[I] = 0;
			}
		}
		FAuthOrder = TSBSSHAuthOrder.aoDefault;
		// 1024 * 2 = 2048 bytes.
		FMinWindowSize = 1024 * 2;
		// 1000 * 1024 * 2 = 2,048,000 bytes, slightly under 2 MiB (2,097,152).
		FDefaultWindowSize = 1000 * 1024 * 2;
		FKexActive = false;
		FForwardKexinit = false;
		// The SSH1 cipher and key objects start null; Destroy frees only those that were created.
		FSSH1InputCrypto = null;
		FSSH1InputCrypto2 = null;
		FSSH1InputCrypto3 = null;
		FSSH1InputKey = null;
		FSSH1InputKey2 = null;
		FSSH1InputKey3 = null;
		FSSH1OutputCrypto = null;
		FSSH1OutputCrypto2 = null;
		FSSH1OutputCrypto3 = null;
		FSSH1OutputKey = null;
		FSSH1OutputKey2 = null;
		FSSH1OutputKey3 = null;
	}
	
	/**
	 * Frees the forwarding list, the SSH1 big integers and any SSH1 cipher objects. The null
	 * checks let this run on a client that never negotiated SSH1.
	 */
	@Override
	public void Destroy()
	{
		Object[] forwardingsRef = new Object[1];
		forwardingsRef[0] = FRequestedRemoteForwardings;
		SBUtils.FreeAndNil(forwardingsRef);
		FRequestedRemoteForwardings = (ArrayList) forwardingsRef[0];
		
		TLInt[] hostModulusRef = new TLInt[1];
		hostModulusRef[0] = FSSH1HostRSAParams.Modulus;
		SBMath.LDestroy(hostModulusRef);
		FSSH1HostRSAParams.Modulus = hostModulusRef[0];
		
		TLInt[] hostExponentRef = new TLInt[1];
		hostExponentRef[0] = FSSH1HostRSAParams.PublicExponent;
		SBMath.LDestroy(hostExponentRef);
		FSSH1HostRSAParams.PublicExponent = hostExponentRef[0];
		
		TLInt[] serverModulusRef = new TLInt[1];
		serverModulusRef[0] = FSSH1ServerRSAParams.Modulus;
		SBMath.LDestroy(serverModulusRef);
		FSSH1ServerRSAParams.Modulus = serverModulusRef[0];
		
		TLInt[] serverExponentRef = new TLInt[1];
		serverExponentRef[0] = FSSH1ServerRSAParams.PublicExponent;
		SBMath.LDestroy(serverExponentRef);
		FSSH1ServerRSAParams.PublicExponent = serverExponentRef[0];
		if (FSSH1InputCrypto != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputCrypto;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputCrypto = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1InputCrypto2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputCrypto2;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputCrypto2 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1InputCrypto3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputCrypto3;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputCrypto3 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1InputKey != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputKey;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputKey = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1InputKey2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputKey2;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputKey2 = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1InputKey3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1InputKey3;
			SBUtils.FreeAndNil(objRef);
			FSSH1InputKey3 = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1OutputCrypto != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputCrypto;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputCrypto = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1OutputCrypto2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputCrypto2;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputCrypto2 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1OutputCrypto3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputCrypto3;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputCrypto3 = (TElSymmetricCrypto) objRef[0];
		}
		if (FSSH1OutputKey2 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputKey2;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputKey2 = (TElSymmetricKeyMaterial) objRef[0];
		}
		if (FSSH1OutputKey3 != null)
		{
			Object[] objRef = new Object[1];
			objRef[0] = FSSH1OutputKey3;
			SBUtils.FreeAndNil(objRef);
			FSSH1OutputKey3 = (TElSymmetricKeyMaterial) objRef[0];
		}
		// Zlib is finalised only if either protocol version set it up.
		if (FSSH1ZlibInitialized || FSSH2ZlibInitialized)
		{
			FinalizeZlib();
		}
		// The base teardown runs last, after this class's own resources are released.
		super.Destroy();
	}
	
}
