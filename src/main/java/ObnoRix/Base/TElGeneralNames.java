/*
 * Keeps an ordered list of general names that it owns and frees, and compares two such lists by
 * matching entries with each entry's Equals. Contains, Equals and HasCommon are built on nested
 * linear scans over GetCount and GetName. FindNameByType feeds ContainsEmailAddress, and each
 * search resumes just after the last hit. LoadFromTag and SaveToTag move the list to and from an
 * ASN.1 SEQUENCE, one field per name.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElGeneralNames extends TObject {
  /**
   * Each entry is created by Add and freed by Remove, Clear or Destroy, so callers must not free
   * names taken from GetName.
   */
  ArrayList FNames = new ArrayList();
  public final int GetCount() {
    int result = FNames.GetCount();
    return result;
  }
  public final TElGeneralName GetName(int Index) {
    TElGeneralName result = (TElGeneralName)FNames.GetItem(Index);
    return result;
  }
  /**
   * True when every name in Other has an equal entry here; an empty Other gives true, and the
   * first unmatched name ends the scan.
   */
  public final boolean Contains(TElGeneralNames Other) {
    boolean result = true;
    {
      int stop = Other.GetCount() - 1;
      int i = 0;
      if (i <= stop) {
        do {
          boolean found = false;
          TElGeneralName OthersName = Other.GetName(i);
          {
            int stop_00 = GetCount() - 1;
            int j = 0;
            if (j <= stop_00) {
              do {
                if (OthersName.Equals(GetName(j))) {
                  found = true;
                  break;
                }
                j += 1;
              }
               while (! (j > stop_00));
            }
          }
          if (!found) {
            result = false;
            return result;
          }
          i += 1;
        }
         while (! (i > stop));
      }
    }
    return result;
  }
  @Override
  public void Destroy() {
    Clear();
    {
      Object[] names = new Object[1];
      names[0] = FNames;
      // FreeAndNil takes a one-element array so it can hand back the cleared reference, which is
      // then written to the field; Clear runs first so the names are freed before the list.
      SBUtils.FreeAndNil(names);
      FNames = (ArrayList)names[0];
    }
    super.Destroy();
  }
  public final void Assign(TElGeneralNames Source) {
    try {
      // A null Source fails instanceof, so null raises EElCertificateError instead of a
      // NullPointerException.
      if (! (Source instanceof TElGeneralNames)) {
        throw new EElCertificateError("Invalid type cast");
      }
      Clear();
      {
        int stop = Source.GetCount() - 1;
        int i = 0;
        if (i <= stop) {
          do {
            // Clear emptied the list, so the entry appended by Add is at index i and lines up with
            // the source entry.
            Add();
            GetName(i).Assign(Source.GetName(i));
            i += 1;
          }
           while (! (i > stop));
        }
      }
    }
    catch (Throwable thrown) {
      // The generic rethrow passes any Throwable, checked or not, up unchanged without declaring
      // it.
      throw rethrow(thrown);
    }
  }
  public final void AssignTo(TElGeneralNames Dest) {
    try {
      if (! (Dest instanceof TElGeneralNames)) {
        throw new EElCertificateError("Invalid type cast");
      }
      Dest.Assign(this);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  public final boolean Equals(TElGeneralNames Other) {
    boolean result;
    // Equal counts plus containment both ways; duplicates are not matched one to one, so [A, A, B]
    // and [A, B, B] compare equal.
    if (Other.GetCount() != GetCount() || !Contains(Other) || !Other.Contains(this)) {
      result = false;
    }
    else {
      result = true;
    }
    return result;
  }
  /**
   * False at once when either list is empty; otherwise true on the first pair that compares equal.
   */
  public final boolean HasCommon(TElGeneralNames Other) {
    boolean result = false;
    {
      int stop = GetCount() - 1;
      int i = 0;
      if (i <= stop) {
        do {
          TElGeneralName Name = GetName(i);
          {
            int stop_00 = Other.GetCount() - 1;
            int j = 0;
            if (j <= stop_00) {
              do {
                if (Name.Equals(Other.GetName(j))) {
                  result = true;
                  return result;
                }
                j += 1;
              }
               while (! (j > stop_00));
            }
          }
          i += 1;
        }
         while (! (i > stop));
      }
    }
    return result;
  }
  public final int Add() {
    int result = FNames.Add(new TElGeneralName());
    return result;
  }
  public final void Remove(int Index) {
    try {
      if ((Index >= 0) && (FNames.GetCount() > Index)) {
        ((TElGeneralName)FNames.GetItem(Index)).Free();
        FNames.RemoveAt(Index);
      }
      else {
        throw new EElCertificateError("List index out of bounds");
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  public final void Clear() {
    {
      int stop = FNames.GetCount() - 1;
      int i = 0;
      if (i <= stop) {
        do {
          ((TElGeneralName)FNames.GetItem(i)).Free();
          i += 1;
        }
         while (! (i > stop));
      }
    }
    FNames.clear();
  }
  public final boolean ContainsEmailAddress(String Addr) {
    int currIndex = - 1;
    boolean result = false;
    do {
      currIndex = FindNameByType(TSBGeneralName.gnRFC822Name, currIndex + 1);
      // Both sides are lowercased, so the match ignores case. Example: entries [DNS, RFC822 a@x,
      // RFC822 B@y] and Addr b@Y: the first search finds 1 with no match, the next starts at 2,
      // finds 2 and matches.
      if ((currIndex >= 0) && (SBUtils.CompareStr(SBStrUtils.LowerCase(GetName(currIndex).GetRFC822Name()), SBStrUtils.LowerCase(Addr)) == 0)) {
        result = true;
        return result;
      }
    }
     while (! (currIndex < 0));
    return result;
  }
  /**
   * Returns the first index at or after StartIndex whose type ordinal equals NameType's, or -1
   * when none is found or StartIndex is past the end.
   */
  public final int FindNameByType(TSBGeneralName NameType, int StartIndex) {
    int index = StartIndex;
    while ((GetCount() > index) && (NameType.fpcOrdinal() != GetName(index).GetNameType().fpcOrdinal())) {
      index += 1;
    }
    if (GetCount() <= index) {
      index = - 1;
    }
    return index;
  }
  public final boolean LoadFromTag(TElASN1ConstrainedTag Tag, boolean AllowRDN) {
    boolean result = false;
    // Earlier entries are dropped, so the list ends up holding only what this tag yields.
    Clear();
    result = true;
    {
      int stop = Tag.GetCount() - 1;
      int i = 0;
      if (i <= stop) {
        do {
          int idx = Add();
          if (!GetName(idx).LoadFromTag(Tag.GetField(i))) {
            // a bare SEQUENCE may be accepted as an RDN directory name
            if (!AllowRDN || !Tag.GetField(i).CheckType( (byte)(SBASN1Tree.SB_ASN1_SEQUENCE), true)) {
              // A rejected field is removed and makes the result false, but the loop goes on, so
              // the fields that do load are kept.
              Remove(idx);
              result = false;
            }
            else {
              GetName(idx).GetDirectoryName().LoadFromTag((TElASN1ConstrainedTag)Tag.GetField(i), false);
              GetName(idx).SetNameType(TSBGeneralName.gnDirectoryName);
            }
          }
          i += 1;
        }
         while (! (i > stop));
      }
    }
    return result;
  }
  public final boolean SaveToTag(TElASN1ConstrainedTag Tag) {
    boolean result = false;
    {
      int stop = GetCount() - 1;
      int i = 0;
      if (i <= stop) {
        do {
          int Nidx = Tag.AddField(false);
          TElASN1SimpleTag STag = (TElASN1SimpleTag)Tag.GetField(Nidx);
          // A name that fails to encode has its new field taken out again, so no empty field is
          // left in the tag.
          if (!GetName(i).SaveToTag(STag)) {
            Tag.RemoveField(Nidx);
          }
          i += 1;
        }
         while (! (i > stop));
      }
    }
    // The tag id is set after the fields are added, and the result is true whether or not any name
    // was dropped.
    Tag.SetTagId( (byte)(SBASN1Tree.SB_ASN1_SEQUENCE));
    result = true;
    return result;
  }
  public static void fpc_init_typed_consts_helper() {
  }
  static {
    fpc_init_typed_consts_helper();
  }
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
