// Stands in for a missing part of the bundled library: TElSSHKey, an SSH key: its algorithm
// (SBSSHKeyStorage.ALGORITHM_RSA or ALGORITHM_DSS), the RSA or DSS public values and the format it
// is kept in. A public key loads from an SSH-2 key blob; saving private keys, their key material and
// taking keys from certificates need the library's key storage formats and X.509, which are not
// available here.
package ObnoRix.SSHCommon;

import ObnoRix.Base.EObnoRixError;
import ObnoRix.Base.TElPublicKeyMaterial;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBInteger;

import org.freepascal.rtl.TObject;

public class TElSSHKey extends TObject
{
	protected int FAlgorithm = SBSSHKeyStorage.ALGORITHM_NOT_SPECIFIED;
	protected TSBSSHKeyFormat FKeyFormat = TSBSSHKeyFormat.kfBinary;
	protected boolean FIsPrivate;
	protected byte[] FRSAPublicModulus;
	protected byte[] FRSAPublicExponent;
	protected byte[] FDSSP;
	protected byte[] FDSSQ;
	protected byte[] FDSSG;
	protected byte[] FDSSY;
	protected TElX509Certificate FCertificate;

	public void Clear()
	{
		FAlgorithm = SBSSHKeyStorage.ALGORITHM_NOT_SPECIFIED;
		FIsPrivate = false;
		FRSAPublicModulus = FRSAPublicExponent = FDSSP = FDSSQ = FDSSG = FDSSY = null;
		FCertificate = null;
	}

	// the blob holds the algorithm name, then e and n (ssh-rsa) or p, q, g and y (ssh-dss)
	public int LoadPublicKeyFromBlob(String AlgName, byte[] Blob, int Index, int Size)
	{
		Clear();
		try
		{
			Index += 4 + SBSSHUtils.ReadLength(Blob, Index, Size);
			byte[][] Values = new byte[AlgName.equals("ssh-rsa") ? 2 : AlgName.equals("ssh-dss") ? 4 : 0][];
			if (Values.length == 0)
				return SBSSHKeyStorage.SB_ERROR_SSH_KEYS_UNSUPPORTED_ALGORITHM;
			for (int I = 0; I < Values.length; I++)
			{
				Values[I] = SBSSHUtils.ReadBuffer(Blob, Index, Size);
				Index += 4 + Values[I].length;
			}
			if (Values.length == 2)
			{
				FAlgorithm = SBSSHKeyStorage.ALGORITHM_RSA;
				FRSAPublicExponent = Values[0];
				FRSAPublicModulus = Values[1];
			}
			else
			{
				FAlgorithm = SBSSHKeyStorage.ALGORITHM_DSS;
				FDSSP = Values[0];
				FDSSQ = Values[1];
				FDSSG = Values[2];
				FDSSY = Values[3];
			}
			return 0;
		}
		catch (EObnoRixError e)
		{
			return SBSSHKeyStorage.SB_ERROR_SSH_KEYS_INVALID_PUBLIC_KEY;
		}
	}

	public int SavePrivateKey(byte[] Buffer, TSBInteger Size, String Passphrase)
	{
		throw new EObnoRixError("Saving SSH private keys is not available");
	}

	public void Import(TElX509Certificate Certificate)
	{
		throw new EObnoRixError("SSH keys from certificates are not available");
	}

	public TElPublicKeyMaterial GetKeyMaterial()
	{
		throw new EObnoRixError("Key material of SSH keys is not available");
	}

	public TElX509Certificate GetCertificate()
	{
		return FCertificate;
	}

	public int GetAlgorithm()
	{
		return FAlgorithm;
	}

	public void SetAlgorithm(int Value)
	{
		FAlgorithm = Value;
	}

	public TSBSSHKeyFormat GetKeyFormat()
	{
		return FKeyFormat;
	}

	public void SetKeyFormat(TSBSSHKeyFormat Value)
	{
		FKeyFormat = Value;
	}

	public boolean GetIsPrivate()
	{
		return FIsPrivate;
	}

	public byte[] GetRSAPublicModulus()
	{
		return FRSAPublicModulus;
	}

	public void SetRSAPublicModulus(byte[] Value)
	{
		FRSAPublicModulus = Value;
	}

	public byte[] GetRSAPublicExponent()
	{
		return FRSAPublicExponent;
	}

	public void SetRSAPublicExponent(byte[] Value)
	{
		FRSAPublicExponent = Value;
	}

	public byte[] GetDSSP()
	{
		return FDSSP;
	}

	public void SetDSSP(byte[] Value)
	{
		FDSSP = Value;
	}

	public byte[] GetDSSQ()
	{
		return FDSSQ;
	}

	public void SetDSSQ(byte[] Value)
	{
		FDSSQ = Value;
	}

	public byte[] GetDSSG()
	{
		return FDSSG;
	}

	public void SetDSSG(byte[] Value)
	{
		FDSSG = Value;
	}

	public byte[] GetDSSY()
	{
		return FDSSY;
	}

	public void SetDSSY(byte[] Value)
	{
		FDSSY = Value;
	}
}
