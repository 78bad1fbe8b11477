/*
 * Owns one instance of each supported certificate extension type, plus a growable list of generic
 * extensions, and manages their lifetime as a group. The constructor creates every typed extension
 * and an empty list. The getters hand out those same instances, so callers edit them in place,
 * while the setters swap in a caller's object that this container later frees in Destroy.
 * ClearExtensions empties each extension's contents without replacing any object, whereas Destroy
 * frees them all, so no member should be used after it. The generic list is sized by
 * SetOtherCount, read by GetOtherExtension and pruned by RemoveOther, and every entry removed from
 * it is freed.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElCertificateExtensions extends TObject
{
    protected TElAuthorityKeyIdentifierExtension FAuthorityKeyIdentifier;
    protected TElSubjectKeyIdentifierExtension FSubjectKeyIdentifier;
    protected TElKeyUsageExtension FKeyUsage;
    protected TElPrivateKeyUsagePeriodExtension FPrivateKeyUsagePeriod;
    protected TElCertificatePoliciesExtension FCertificatePolicies;
    protected TElPolicyMappingsExtension FPolicyMappings;
    protected TElAlternativeNameExtension FSubjectAlternativeName;
    protected TElAlternativeNameExtension FIssuerAlternativeName;
    protected TElBasicConstraintsExtension FBasicConstraints;
    protected TElNameConstraintsExtension FNameConstraints;
    protected TElPolicyConstraintsExtension FPolicyConstraints;
    protected TElExtendedKeyUsageExtension FExtendedKeyUsage;
    protected TElCRLDistributionPointsExtension FCRLDistributionPoints;
    protected TElAuthorityInformationAccessExtension FAuthorityInformationAccess;
    protected TElNetscapeCertTypeExtension FNetscapeCertType;
    protected TElNetscapeComment FNetscapeComment;
    protected TElNetscapeCAPolicy FNetscapeCAPolicy;
    protected TElNetscapeCARevokeURL FNetscapeCARevokeURL;
    protected TElNetscapeRevokeURL FNetscapeRevokeURL;
    protected TElNetscapeServerName FNetscapeServerName;
    protected TElNetscapeBaseURL FNetscapeBaseURL;
    protected TElNetscapeRenewalURL FNetscapeRenewalURL;
    protected TElCommonName FCommonName;
    protected TElSubjectDirectoryAttributesExtension FSubjectDirectoryAttributes;
    /**
     * Integer handed back unchanged by GetIncluded and stored by SetIncluded; ClearExtensions
     * resets it to zero, and nothing else in this class reads or changes it.
     */
    protected int FIncluded;
    /**
     * Generic extensions owned by this object, each a TElCustomExtension; SetOtherCount is the
     * only method here that adds to it, and each entry is freed as it leaves the list.
     */
    protected ArrayList FOtherList;

    /**
     * Frees and removes every generic extension, leaving the list empty but still allocated; both
     * ClearExtensions and Destroy rely on it.
     */
    final protected void ClearOtherList()
    {
        while (FOtherList.GetCount() > 0)
        {
            // The entry is read before RemoveAt so it can still be freed after it leaves the list;
            // taking index 0 each time drains the list from the front until the count reaches
            // zero.
            TElCustomExtension P = (TElCustomExtension)(FOtherList.GetItem(0));
            FOtherList.RemoveAt(0);
            // FreeAndNil takes its target boxed in a one-element array so it can write back into
            // the slot; the local P is not used afterwards.
            Object[] os = new Object[] { P };
            SBUtils.FreeAndNil(os);
        }
    }


    final public int GetOtherCount()
    {
        int result;
        result = FOtherList.GetCount();
        return result;
    }


    /**
     * Grows or shrinks the generic list to exactly Value entries. For example, with 5 entries,
     * Value 2 frees and removes entries 4, 3 and 2 in that order, while Value 7 appends two new
     * TElCustomExtension objects. A negative Value fails the shrink test and also the grow test,
     * so the list is left as is.
     */
    final public void SetOtherCount(int Value)
    {
        if (Value >= 0 && FOtherList.GetCount() > Value)
        {
            while (FOtherList.GetCount() > Value)
            {
                // Removing from the end keeps the indexes of the surviving entries unchanged.
                TElCustomExtension P = (TElCustomExtension)FOtherList.GetItem(FOtherList.GetCount() - 1);
                FOtherList.RemoveAt(FOtherList.GetCount() - 1);
                Object[] os = new Object[] { P };
                SBUtils.FreeAndNil(os);
            }
        }
        else
        	if (FOtherList.GetCount() < Value)
        	{
        		// New entries are default-constructed; the caller fills them in through
        		// GetOtherExtension.
        		while (FOtherList.GetCount() < Value)
        		FOtherList.Add(new TElCustomExtension());
        	}

    }


    /**
     * Returns the stored object itself, so edits made to it change the entry held in the list;
     * Index is passed straight to the list with no range check in this method.
     */
    final public TElCustomExtension GetOtherExtension(int Index)
    {
        TElCustomExtension result;
        result = (TElCustomExtension)(FOtherList.GetItem(Index));
        return result;
    }


    /**
     * Builds one fresh instance per typed extension field, so every getter returns a non-null
     * object right after construction; only the list of generic extensions starts empty.
     */
    public TElCertificateExtensions()
    {
        super();
        FAuthorityKeyIdentifier = new TElAuthorityKeyIdentifierExtension();
        FSubjectKeyIdentifier = new TElSubjectKeyIdentifierExtension();
        FKeyUsage = new TElKeyUsageExtension();
        FPrivateKeyUsagePeriod = new TElPrivateKeyUsagePeriodExtension();
        // The boolean constructor argument is the only difference between the subject and issuer
        // alternative-name objects: false here and true for the issuer one.
        FSubjectAlternativeName = new TElAlternativeNameExtension(false);
        FIssuerAlternativeName = new TElAlternativeNameExtension(true);
        FBasicConstraints = new TElBasicConstraintsExtension();
        FExtendedKeyUsage = new TElExtendedKeyUsageExtension();
        FPolicyMappings = new TElPolicyMappingsExtension();
        FNameConstraints = new TElNameConstraintsExtension();
        FPolicyConstraints = new TElPolicyConstraintsExtension();
        FCertificatePolicies = new TElCertificatePoliciesExtension();
        FCRLDistributionPoints = new TElCRLDistributionPointsExtension();
        FAuthorityInformationAccess = new TElAuthorityInformationAccessExtension();
        FNetscapeCertType = new TElNetscapeCertTypeExtension();
        FNetscapeCAPolicy = new TElNetscapeCAPolicy();
        FNetscapeCARevokeURL = new TElNetscapeCARevokeURL();
        FNetscapeRevokeURL = new TElNetscapeRevokeURL();
        FNetscapeServerName = new TElNetscapeServerName();
        FNetscapeBaseURL = new TElNetscapeBaseURL();
        FNetscapeRenewalURL = new TElNetscapeRenewalURL();
        FNetscapeComment = new TElNetscapeComment();
        FCommonName = new TElCommonName();
        FSubjectDirectoryAttributes = new TElSubjectDirectoryAttributesExtension();
        FOtherList = new ArrayList();
        return;
    }

    /**
     * Frees every typed extension, then the generic entries, then the list itself, and finally the
     * base object. Each field is boxed into a one-element array for FreeAndNil and then reassigned
     * from that slot, so the field takes whatever FreeAndNil leaves there. The object freed is
     * whichever one the field holds now, so an object passed to a setter becomes owned by this
     * container.
     */
    @Override
    public void Destroy()
    {
        Object[] os = new Object[] { FAuthorityKeyIdentifier };
        SBUtils.FreeAndNil(os);
        FAuthorityKeyIdentifier = (TElAuthorityKeyIdentifierExtension) os[0];
        Object[] os1 = new Object[] { FKeyUsage };
        SBUtils.FreeAndNil(os1);
        FKeyUsage = (TElKeyUsageExtension) os1[0];
        Object[] os2 = new Object[] { FPrivateKeyUsagePeriod };
        SBUtils.FreeAndNil(os2);
        FPrivateKeyUsagePeriod = (TElPrivateKeyUsagePeriodExtension) os2[0];
        Object[] os3 = new Object[] { FSubjectAlternativeName };
        SBUtils.FreeAndNil(os3);
        FSubjectAlternativeName = (TElAlternativeNameExtension) os3[0];
        Object[] os4 = new Object[] { FIssuerAlternativeName };
        SBUtils.FreeAndNil(os4);
        FIssuerAlternativeName = (TElAlternativeNameExtension) os4[0];
        Object[] os5 = new Object[] { FBasicConstraints };
        SBUtils.FreeAndNil(os5);
        FBasicConstraints = (TElBasicConstraintsExtension) os5[0];
        Object[] os6 = new Object[] { FExtendedKeyUsage };
        SBUtils.FreeAndNil(os6);
        FExtendedKeyUsage = (TElExtendedKeyUsageExtension) os6[0];
        Object[] os7 = new Object[] { FPolicyMappings };
        SBUtils.FreeAndNil(os7);
        FPolicyMappings = (TElPolicyMappingsExtension) os7[0];
        Object[] os8 = new Object[] { FNameConstraints };
        SBUtils.FreeAndNil(os8);
        FNameConstraints = (TElNameConstraintsExtension) os8[0];
        Object[] os9 = new Object[] { FPolicyConstraints };
        SBUtils.FreeAndNil(os9);
        FPolicyConstraints = (TElPolicyConstraintsExtension) os9[0];
        Object[] os10 = new Object[] { FSubjectKeyIdentifier };
        SBUtils.FreeAndNil(os10);
        FSubjectKeyIdentifier = (TElSubjectKeyIdentifierExtension) os10[0];
        Object[] os11 = new Object[] { FCertificatePolicies };
        SBUtils.FreeAndNil(os11);
        FCertificatePolicies = (TElCertificatePoliciesExtension) os11[0];
        Object[] os12 = new Object[] { FCRLDistributionPoints };
        SBUtils.FreeAndNil(os12);
        FCRLDistributionPoints = (TElCRLDistributionPointsExtension) os12[0];
        Object[] os13 = new Object[] { FAuthorityInformationAccess };
        SBUtils.FreeAndNil(os13);
        FAuthorityInformationAccess = (TElAuthorityInformationAccessExtension) os13[0];
        Object[] os14 = new Object[] { FNetscapeCertType };
        SBUtils.FreeAndNil(os14);
        FNetscapeCertType = (TElNetscapeCertTypeExtension) os14[0];
        Object[] os15 = new Object[] { FNetscapeCAPolicy };
        SBUtils.FreeAndNil(os15);
        FNetscapeCAPolicy = (TElNetscapeCAPolicy) os15[0];
        Object[] os16 = new Object[] { FNetscapeCARevokeURL };
        SBUtils.FreeAndNil(os16);
        FNetscapeCARevokeURL = (TElNetscapeCARevokeURL) os16[0];
        Object[] os17 = new Object[] { FNetscapeRevokeURL };
        SBUtils.FreeAndNil(os17);
        FNetscapeRevokeURL = (TElNetscapeRevokeURL) os17[0];
        Object[] os18 = new Object[] { FNetscapeServerName };
        SBUtils.FreeAndNil(os18);
        FNetscapeServerName = (TElNetscapeServerName) os18[0];
        Object[] os19 = new Object[] { FNetscapeBaseURL };
        SBUtils.FreeAndNil(os19);
        FNetscapeBaseURL = (TElNetscapeBaseURL) os19[0];
        Object[] os20 = new Object[] { FNetscapeRenewalURL };
        SBUtils.FreeAndNil(os20);
        FNetscapeRenewalURL = (TElNetscapeRenewalURL) os20[0];
        Object[] os21 = new Object[] { FNetscapeComment };
        SBUtils.FreeAndNil(os21);
        FNetscapeComment = (TElNetscapeComment) os21[0];
        Object[] os22 = new Object[] { FCommonName };
        SBUtils.FreeAndNil(os22);
        FCommonName = (TElCommonName) os22[0];
        Object[] os23 = new Object[] { FSubjectDirectoryAttributes };
        SBUtils.FreeAndNil(os23);
        FSubjectDirectoryAttributes = (TElSubjectDirectoryAttributesExtension) os23[0];
        // The entries must be freed while the list still exists, so ClearOtherList runs before the
        // list itself is freed.
        ClearOtherList();
        Object[] os24 = new Object[] { FOtherList };
        SBUtils.FreeAndNil(os24);
        FOtherList = (ArrayList) os24[0];
        // The base destructor runs last, after all owned members are released.
        super.Destroy();
    }

    /**
     * Frees and removes one generic extension and reports whether it did. With 3 entries, Index 3
     * or more returns false and changes nothing, while Index 2 frees the last entry and returns
     * true.
     */
    final public boolean RemoveOther(int Index)
    {
        boolean result;
        if (FOtherList.GetCount() <= Index)
        {
            result = false;
        }
        else
        {
            ((TElCustomExtension)FOtherList.GetItem(Index)).Free();
            // Later entries shift down by one, so an index a caller kept for a later entry now
            // refers to the entry after it.
            FOtherList.RemoveAt(Index);
            result = true;
        }

        return result;
    }

    /**
     * Resets every typed extension through its own Clear and frees all generic entries, but keeps
     * the same typed objects, so references obtained earlier from the getters stay valid.
     */
    final public void ClearExtensions()
    {
        FAuthorityKeyIdentifier.Clear();
        FSubjectKeyIdentifier.Clear();
        FKeyUsage.Clear();
        FPrivateKeyUsagePeriod.Clear();
        FCertificatePolicies.Clear();
        FPolicyMappings.Clear();
        FSubjectAlternativeName.Clear();
        FIssuerAlternativeName.Clear();
        FBasicConstraints.Clear();
        FNameConstraints.Clear();
        FPolicyConstraints.Clear();
        FExtendedKeyUsage.Clear();
        FCRLDistributionPoints.Clear();
        FAuthorityInformationAccess.Clear();
        FNetscapeCertType.Clear();
        FNetscapeComment.Clear();
        FNetscapeCAPolicy.Clear();
        FNetscapeCARevokeURL.Clear();
        FNetscapeRevokeURL.Clear();
        FNetscapeServerName.Clear();
        FNetscapeBaseURL.Clear();
        FNetscapeRenewalURL.Clear();
        FCommonName.Clear();
        FSubjectDirectoryAttributes.Clear();
        ClearOtherList();
        // Also resets the integer read through GetIncluded to zero.
        FIncluded = 0;
    }


    public TElAuthorityKeyIdentifierExtension GetAuthorityKeyIdentifier()
    {
        TElAuthorityKeyIdentifierExtension result;
        result = FAuthorityKeyIdentifier;
        return result;
    }


    public TElSubjectKeyIdentifierExtension GetSubjectKeyIdentifier()
    {
        TElSubjectKeyIdentifierExtension result;
        result = FSubjectKeyIdentifier;
        return result;
    }


    public TElKeyUsageExtension GetKeyUsage()
    {
        TElKeyUsageExtension result;
        result = FKeyUsage;
        return result;
    }


    /**
     * The previous object is not freed here; from now on the new object is the one ClearExtensions
     * clears and Destroy frees.
     */
    public void SetKeyUsage(TElKeyUsageExtension value)
    {
        FKeyUsage = value;
    }


    public TElPrivateKeyUsagePeriodExtension GetPrivateKeyUsagePeriod()
    {
        TElPrivateKeyUsagePeriodExtension result;
        result = FPrivateKeyUsagePeriod;
        return result;
    }


    public void SetPrivateKeyUsagePeriod(TElPrivateKeyUsagePeriodExtension value)
    {
        FPrivateKeyUsagePeriod = value;
    }


    /**
     * Only a getter exists for this one, as for the subject key identifier, name constraints,
     * extended key usage, CRL distribution points, authority information access and subject
     * directory attributes, so those objects are edited in place rather than swapped.
     */
    public TElCertificatePoliciesExtension GetCertificatePolicies()
    {
        TElCertificatePoliciesExtension result;
        result = FCertificatePolicies;
        return result;
    }


    public TElPolicyMappingsExtension GetPolicyMappings()
    {
        TElPolicyMappingsExtension result;
        result = FPolicyMappings;
        return result;
    }


    public void SetPolicyMappings(TElPolicyMappingsExtension value)
    {
        FPolicyMappings = value;
    }


    public TElAlternativeNameExtension GetSubjectAlternativeName()
    {
        TElAlternativeNameExtension result;
        result = FSubjectAlternativeName;
        return result;
    }


    /**
     * As with the other setters, the caller's object is stored as is, and ClearExtensions will
     * clear it and Destroy will free it.
     */
    public void SetSubjectAlternativeName(TElAlternativeNameExtension value)
    {
        FSubjectAlternativeName = value;
    }


    public TElAlternativeNameExtension GetIssuerAlternativeName()
    {
        TElAlternativeNameExtension result;
        result = FIssuerAlternativeName;
        return result;
    }


    public void SetIssuerAlternativeName(TElAlternativeNameExtension value)
    {
        FIssuerAlternativeName = value;
    }


    public TElBasicConstraintsExtension GetBasicConstraints()
    {
        TElBasicConstraintsExtension result;
        result = FBasicConstraints;
        return result;
    }


    public void SetBasicConstraints(TElBasicConstraintsExtension value)
    {
        FBasicConstraints = value;
    }


    public TElNameConstraintsExtension GetNameConstraints()
    {
        TElNameConstraintsExtension result;
        result = FNameConstraints;
        return result;
    }


    public TElPolicyConstraintsExtension GetPolicyConstraints()
    {
        TElPolicyConstraintsExtension result;
        result = FPolicyConstraints;
        return result;
    }


    public void SetPolicyConstraints(TElPolicyConstraintsExtension value)
    {
        FPolicyConstraints = value;
    }


    public TElExtendedKeyUsageExtension GetExtendedKeyUsage()
    {
        TElExtendedKeyUsageExtension result;
        result = FExtendedKeyUsage;
        return result;
    }


    public TElCRLDistributionPointsExtension GetCRLDistributionPoints()
    {
        TElCRLDistributionPointsExtension result;
        result = FCRLDistributionPoints;
        return result;
    }


    public TElAuthorityInformationAccessExtension GetAuthorityInformationAccess()
    {
        TElAuthorityInformationAccessExtension result;
        result = FAuthorityInformationAccess;
        return result;
    }


    public TElNetscapeCertTypeExtension GetNetscapeCertType()
    {
        TElNetscapeCertTypeExtension result;
        result = FNetscapeCertType;
        return result;
    }


    public void SetNetscapeCertType(TElNetscapeCertTypeExtension value)
    {
        FNetscapeCertType = value;
    }


    public TElNetscapeComment GetNetscapeComment()
    {
        TElNetscapeComment result;
        result = FNetscapeComment;
        return result;
    }


    public void SetNetscapeComment(TElNetscapeComment value)
    {
        FNetscapeComment = value;
    }


    public TElNetscapeBaseURL GetNetscapeBaseURL()
    {
        TElNetscapeBaseURL result;
        result = FNetscapeBaseURL;
        return result;
    }


    public void SetNetscapeBaseURL(TElNetscapeBaseURL value)
    {
        FNetscapeBaseURL = value;
    }


    public TElNetscapeRevokeURL GetNetscapeRevokeURL()
    {
        TElNetscapeRevokeURL result;
        result = FNetscapeRevokeURL;
        return result;
    }


    public void SetNetscapeRevokeURL(TElNetscapeRevokeURL value)
    {
        FNetscapeRevokeURL = value;
    }


    public TElNetscapeCARevokeURL GetNetscapeCARevokeURL()
    {
        TElNetscapeCARevokeURL result;
        result = FNetscapeCARevokeURL;
        return result;
    }


    public void SetNetscapeCARevokeURL(TElNetscapeCARevokeURL value)
    {
        FNetscapeCARevokeURL = value;
    }


    public TElNetscapeRenewalURL GetNetscapeRenewalURL()
    {
        TElNetscapeRenewalURL result;
        result = FNetscapeRenewalURL;
        return result;
    }


    public void SetNetscapeRenewalURL(TElNetscapeRenewalURL value)
    {
        FNetscapeRenewalURL = value;
    }


    public TElNetscapeCAPolicy GetNetscapeCAPolicy()
    {
        TElNetscapeCAPolicy result;
        result = FNetscapeCAPolicy;
        return result;
    }


    public void SetNetscapeCAPolicy(TElNetscapeCAPolicy value)
    {
        FNetscapeCAPolicy = value;
    }


    public TElNetscapeServerName GetNetscapeServerName()
    {
        TElNetscapeServerName result;
        result = FNetscapeServerName;
        return result;
    }


    public void SetNetscapeServerName(TElNetscapeServerName value)
    {
        FNetscapeServerName = value;
    }


    public TElCommonName GetCommonName()
    {
        TElCommonName result;
        result = FCommonName;
        return result;
    }


    public void SetCommonName(TElCommonName value)
    {
        FCommonName = value;
    }


    public TElSubjectDirectoryAttributesExtension GetSubjectDirectoryAttributes()
    {
        TElSubjectDirectoryAttributesExtension result;
        result = FSubjectDirectoryAttributes;
        return result;
    }


    public int GetIncluded()
    {
        int result;
        result = FIncluded;
        return result;
    }


    public void SetIncluded(int value)
    {
        FIncluded = value;
    }


    /**
     * Runs the helper once when the class loads; the helper has an empty body.
     */
    static
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }
}
