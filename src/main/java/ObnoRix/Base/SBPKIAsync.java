/*
 * Holds message texts for public-key token failures and one shared TElPublicKeyAsyncCalculator.
 * GetGlobalAsyncCalculator creates the calculator on its first call and returns that same instance
 * afterwards.
 */
package ObnoRix.Base;

final public class SBPKIAsync
{
static final String SNotAnElgamalSigningToken = "Not an Elgamal signing token";
static final String SNotADSASigningToken = "Not a DSA signing token";
static final String SNotAPrimeGenerationToken = "Not a prime generation token";
static final String SNotAnElgamalEncryptionToken = "Not an Elgamal encryption token";
static final String SNotAnRSAGenerationToken = "Not an RSA generation token";
static final String SNotADSAGenerationToken = "Not a DSA generation token";
static final String SNotAnElgamalGenerationToken = "Not an Elgamal generation token";
static final String SRSAGenerationFailed = "RSA generation failed";
static final String SRSAPrivateKeyDecodingFailed = "RSA private key decoding failed";
static final String SDSAGenerationFailed = "DSA generation failed";
static final String SElgamalGenerationFailed = "Elgamal generation failed";
static final String SComputationCanceled = "Public key computation canceled";

/**
 * Null until the first GetGlobalAsyncCalculator call; every later call returns this same object.
 */
static TElPublicKeyAsyncCalculator GlobalAsyncCalc = null;

// orig. name: GetGlobalAsyncCalculator
final public static TElPublicKeyAsyncCalculator GetGlobalAsyncCalculator()
{
  if (GlobalAsyncCalc == null)
  {
    GlobalAsyncCalc = new TElPublicKeyAsyncCalculator();
  }
  // Registration runs on every call, not only when the object is created, so the same instance is
  // passed to SBUtils.RegisterGlobalObject each time.
  SBUtils.RegisterGlobalObject(GlobalAsyncCalc);
  return GlobalAsyncCalc;
} // GetGlobalAsyncCalculator
}
