/*
 * Holds DSA algorithm identifiers and their optional domain parameters P, Q and G, reading and
 * writing them as ASN.1 tags. LoadParameters checks the parameters field against the OID and the
 * algorithm code, then fills the three byte arrays. SaveParameters writes them back only when all
 * three are non-empty. Getters hand out the stored arrays themselves.
 */
package ObnoRix.Base;

public class TElDSAAlgorithmIdentifier extends TElAlgorithmIdentifier
{
    byte[] FP;

    byte[] FQ;

    byte[] FG;

    @Override
    void LoadParameters(TElASN1ConstrainedTag Tag) {
        try {
            // For the two DSA-with-SHA1 OIDs, any second field must have tag id 5, an ASN.1 NULL,
            // and only the low byte of the tag id is compared.
            if ((SBUtils.CompareContent(TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1), FAlgorithmOID) ||
                SBUtils.CompareContent(TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1_ALT), FAlgorithmOID)) && 
                (Tag.GetCount() > 1) && ((Tag.GetField(1).GetTagId() & 0xFF) != (byte)5))
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

            // Parameters are parsed only for algorithm code 4 with exactly an OID and one
            // parameter field; in every other case P, Q and G keep their previous values.
            if ((Tag.GetCount() == 2) && (FAlgorithm == (byte)4))
            {
                // A SEQUENCE (tag 48) must hold exactly three INTEGERs (tag 2), taken in the order
                // P, Q, G; anything else that is not NULL is rejected.
                if (Tag.GetField(1).CheckType((byte)48, true))
                {
                    TElASN1ConstrainedTag cTag = (TElASN1ConstrainedTag)Tag.GetField(1);
                    if ((cTag.GetCount() != 3) || (!cTag.GetField(0).CheckType((byte)2, false)) || (!cTag.GetField(1).CheckType((byte)2, false)) || (!cTag.GetField(2).CheckType((byte)2, false)))
                        throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");

                    FP = SBAlgorithmIdentifier.ReadASN1TagData((TElASN1SimpleTag)cTag.GetField(0));
                    FQ = SBAlgorithmIdentifier.ReadASN1TagData((TElASN1SimpleTag)cTag.GetField(1));
                    FG = SBAlgorithmIdentifier.ReadASN1TagData((TElASN1SimpleTag)cTag.GetField(2));
                }
                else if (!Tag.GetField(1).CheckType((byte)5, false))
                    throw new EElAlgorithmIdentifierError("Invalid algorithm identifier parameters");
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    void SaveParameters(TElASN1ConstrainedTag Tag) {
        // Writes nothing unless the code is 4 and all three values are non-empty, so an instance
        // missing any parameter saves no parameters field.
        if ((FAlgorithm == (byte)4) && ((FP != null ? FP.length : 0) > 0) && ((FQ != null ? FQ.length : 0) > 0) && ((FG != null ? FG.length : 0) > 0))
        {
            Tag.AddField(true);
            // Assumes the new field lands at index 1, that is, Tag already holds the algorithm OID
            // at index 0.
            TElASN1ConstrainedTag cTag = (TElASN1ConstrainedTag)Tag.GetField(1);
            cTag.SetTagId((byte)48);
            cTag.AddField(false);
            cTag.GetField(0).SetTagId((byte)2);
            cTag.AddField(false);
            cTag.GetField(1).SetTagId((byte)2);
            cTag.AddField(false);
            cTag.GetField(2).SetTagId((byte)2);
            // All three INTEGER children are created and tagged before any data is written, so
            // indexes 0 to 2 exist here.
            SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag)cTag.GetField(0), FP);
            SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag)cTag.GetField(1), FQ);
            SBAlgorithmIdentifier.WriteASN1TagData((TElASN1SimpleTag)cTag.GetField(2), FG);
        }
    }

    @Override
    boolean CheckAlgorithmOID(byte[] OID)
    {
        // Accepts the plain DSA OIDs and the DSA-with-SHA1 OIDs, each in two forms.
        return SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA)) ||
            SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_ALT)) ||
            SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1)) ||
            SBUtils.CompareContent(OID, TBufferTypeConst.assign(SBConstants.SB_OID_DSA_SHA1_ALT));
    }

    @Override
    public boolean GetIsSignatureAlgorithm()
    {
        boolean result;
        // The constructor sets code 4, so a fresh instance reports itself as a public-key
        // algorithm, not a signature one.
        result = GetAlgorithm() == (byte)5;
        return result;
    }

    @Override
    public boolean GetIsPublicKeyAlgorithm()
    {
        boolean result;
        result = GetAlgorithm() == (byte)4;
        return result;
    }

    @Override
    public boolean GetIsEncryptionAlgorithm()
    {
        boolean result;
        result = false;
        return result;
    }

    @Override
    public int GetSignatureHashAlgorithm()
    {
        int result;
        // Fixed value, returned whatever OID is set.
        result = 28929;
        return result;
    }

    public final void SetP(byte[] V)
    {
        FP = SBUtils.CloneArray(V);
    }

    public final void SetQ(byte[] V)
    {
        FQ = SBUtils.CloneArray(V);
    }

    public final void SetG(byte[] V)
    {
        FG = SBUtils.CloneArray(V);
    }

    public TElDSAAlgorithmIdentifier()
    {
        FAlgorithmOID = TBufferTypeConst.assign(SBConstants.SB_OID_DSA);
        FAlgorithm = (byte)4;
        FP = new byte[0];
        FQ = new byte[0];
        FG = new byte[0];
    }

    @Override
    public void Destroy() {
        // ReleaseArray takes a one-element array so it can replace the reference; the result is
        // stored back before the base class is destroyed.
        byte[][] FPRef = new byte[][]{ FP };
        SBUtils.ReleaseArray(FPRef);
        FP = FPRef[0];
        byte[][] FQRef = new byte[][]{ FQ };
        SBUtils.ReleaseArray(FQRef);
        FQ = FQRef[0];
        byte[][] FGRef = new byte[][]{ FG };
        SBUtils.ReleaseArray(FGRef);
        FG = FGRef[0];
        super.Destroy();
    }

    @Override
    public void Assign(TElAlgorithmIdentifier Source) {
        try {
            // The base fields are copied first, so a non-DSA source still has them copied before
            // the error below is thrown.
            super.Assign(Source);
            if (Source instanceof TElDSAAlgorithmIdentifier)
            {
                FP = SBUtils.CloneArray(((TElDSAAlgorithmIdentifier)Source).FP);
                FQ = SBUtils.CloneArray(((TElDSAAlgorithmIdentifier)Source).FQ);
                FG = SBUtils.CloneArray(((TElDSAAlgorithmIdentifier)Source).FG);
            }
            else
                throw new EElAlgorithmIdentifierError("Invalid algorithm identifier");
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public byte[] GetP()
    {
        byte[] result = new byte[0];
        // Returns the stored array itself, not a copy, so a caller that changes it changes this
        // object's P.
        result = FP;
        return result;
    }

    public byte[] GetQ()
    {
        byte[] result = new byte[0];
        result = FQ;
        return result;
    }

    public byte[] GetG()
    {
        byte[] result = new byte[0];
        result = FG;
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs the empty helper once when the class is loaded.
        fpc_init_typed_consts_helper();
    }

}
