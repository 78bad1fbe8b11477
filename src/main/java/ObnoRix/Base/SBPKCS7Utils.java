/*
 * Writes a PKCS#7 attribute collection into an ASN.1 tag tree. SaveAttributes gives Tag the
 * caller's tag id, then for each attribute appends a SEQUENCE holding the attribute type as an OID
 * and a SET of its values. An empty collection leaves Tag with no fields added.
 */
package ObnoRix.Base;

final public class SBPKCS7Utils
{
// orig. name: SaveAttributes
final static public void SaveAttributes(TElASN1ConstrainedTag Tag, TElPKCS7Attributes Attributes, byte tagIdCardinal)
{
  TElASN1SimpleTag STag = null;
  TElASN1ConstrainedTag CTag = null;
  int I = 0;
  int J = 0;
  short tagId = (short)(tagIdCardinal & 0xff);

  Tag.SetTagId((byte)tagId);
  {
    int stop=Attributes.GetCount() - 1;
    int start=0;
    I = start - 1;
    while (I < stop)
    {
      I++;
      CTag = (TElASN1ConstrainedTag)(Tag.GetField(Tag.AddField(true)));
      CTag.SetTagId((byte)0x30);
      STag = (TElASN1SimpleTag)(CTag.GetField(CTag.AddField(false)));
      STag.SetTagId((byte)0x06);
      STag.SetContent(SBUtils.CloneBuffer((((byte[])Attributes.FAttributes.GetItem(I)))));
      // CTag is reassigned to the new SET. The SEQUENCE stays attached to Tag, so only the local
      // reference changes.
      CTag = (TElASN1ConstrainedTag)(CTag.GetField(CTag.AddField(true)));
      CTag.SetTagId((byte)0x31);
      int stop_=Attributes.GetValue(I).GetCount() - 1;
      int start_=0;
      J = start_ - 1;
      while (J < stop_)
      {
        J++;
        STag = (TElASN1SimpleTag)(CTag.GetField(CTag.AddField(false)));
        // With the header off, each value's stored bytes are written as they are, with no tag or
        // length added around them.
        STag.SetWriteHeader(false);
        STag.SetContent(SBUtils.CloneBuffer(((byte[])Attributes.GetValue(I).GetItem(J))));
      }
    }
  }
  return;
} // SaveAttributes
}
