// Stands in for a missing part of the bundled library: TTypeEqu, one "treat ASN.1 type 1 as type 2" entry of SBASN1.
package ObnoRix.Base;

public class TTypeEqu
{
	public short TagType1;
	public byte[] Tag1;
	public int TagSize1;
	public short TagType2;
	public byte[] Tag2;
	public int TagSize2;

	public TTypeEqu(short TagType1, byte[] Tag1, int TagSize1, short TagType2, byte[] Tag2, int TagSize2)
	{
		this.TagType1 = TagType1;
		this.Tag1 = Tag1;
		this.TagSize1 = TagSize1;
		this.TagType2 = TagType2;
		this.Tag2 = Tag2;
		this.TagSize2 = TagSize2;
	}
}
