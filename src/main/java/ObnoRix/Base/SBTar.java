/*
 * Helpers for the fixed-width header of a tar archive entry. They convert between octal text and
 * numbers, and move header fields between byte blocks and the entry's field arrays at fixed
 * offsets. FillItem must size an entry's fields first, because every copy moves exactly as many
 * bytes as the target field holds. The base part spans 257 bytes and the UStar part 88, which
 * match BaseSize and UStarSize.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBTar {
    public static final String SErrorCreateTarFile = "TAR file can\'t be created";
    public static final String SErrorCreateFile = "File can\'t be created";
    public static final String SErrorOpenFile = "TAR file can\'t be open";
    public static final String SErrorIndexFile = "Out of TAR library index";
    public static final String SErrorRepos = "";
    public static final String SErrorCorrupted = "Corrupted data";
    public static final String SErrorRead = "Error while reading file";
    public static final String SErrorWrite = "Error while writing file";
    public static final String SErrorAttr = "Error while setting file attributes";
    /**
     * Eight characters, the same width as the UStar Magic field that FillItem allocates.
     */
    public static final String TarMagic = "ustar   ";
    public static final short BaseSize = 257;
    public static final byte UStarSize = 88;
    static final short TAR_BUFFER_SIZE = 10 * 1024;


    /**
     * Reads octal digits until a NUL character. Spaces are skipped wherever they appear, and any
     * other character throws EElTarError. For example "0017 " goes 0, 0, 1, then (1 << 3) + 7 =
     * 15, and the trailing space is ignored. A null or empty string gives 0.
     */
    static final long Oct2Dec(String Oct) {
        try {
            long result;
            result = 0;
            for (int P1 = 1, stop2 = ((Oct == null? 0 : Oct.length())); P1 <= stop2; P1++) {
                if (Oct.charAt(P1 -1) == (char) (0))
                    break;
                else if ((Oct.charAt(P1 -1) >= '0') && (Oct.charAt(P1 -1) <= '7'))
                    result = (result << 3) + Oct.charAt(P1 -1) - '0';
                else if (Oct.charAt(P1 -1) != (char) (32))
                    throw new EElTarError(SErrorCorrupted);
            }

            return result;
        } catch (Throwable e) {
            // Lets any thrown error, including checked ones, pass out without a throws clause.
            throw rethrow(e);
        }
    }

    /**
     * Builds octal digits by putting each remainder of Dec % 8 in front of the text so far, then
     * left-pads with spaces to at least Len characters. For example Dec 15 and Len 4 give "7",
     * then "17", then "  17". Dec 0 gives Len spaces, and a result longer than Len is not
     * shortened.
     */
    static final String Dec2Oct(long Dec, int Len) {
        String result = "";
        for (result = ""; Dec != 0; Dec /= (long) (8))
        {
            String[] holder = new String[1];
            system.fpc_initialize_array_unicodestring(holder,0);
            holder[0] = result;
            system.fpc_unicodestr_concat(holder, SBStrUtils.IntToStr(Dec % (long) (8)), result);
            result = holder[0];
        }

        while (!((result == null? 0 : result.length()) >= Len))
        {
            String[] holder1 = new String[1];
            system.fpc_initialize_array_unicodestring(holder1,0);
            holder1[0] = result;
            system.fpc_unicodestr_concat(holder1, " ", result);
            result = holder1[0];
        }

        return result;
    }

    /**
     * Offsets 0, 100, 108, 116, 124, 136, 148, 156 and 157, with the widths FillItem sets (100, 8,
     * 8, 8, 12, 12, 8, 1, 100), tile the block up to byte 257, which is BaseSize.
     */
    static final void ByteToBaseHeader(byte[] B, TElBaseTarHeader Base) {
        SBUtils.Move(B, 0, Base.Name, 0, (Base.Name == null? 0 : Base.Name.length));
        SBUtils.Move(B, 100, Base.Mode, 0, (Base.Mode == null? 0 : Base.Mode.length));
        SBUtils.Move(B, 108, Base.UID, 0, (Base.UID == null? 0 : Base.UID.length));
        SBUtils.Move(B, 116, Base.GID, 0, (Base.GID == null? 0 : Base.GID.length));
        SBUtils.Move(B, 124, Base.Size, 0, (Base.Size == null? 0 : Base.Size.length));
        SBUtils.Move(B, 136, Base.MTime, 0, (Base.MTime == null? 0 : Base.MTime.length));
        SBUtils.Move(B, 148, Base.CheckSum, 0, (Base.CheckSum == null? 0 : Base.CheckSum.length));
        SBUtils.Move(B, 156, Base.Link, 0, (Base.Link == null? 0 : Base.Link.length));
        SBUtils.Move(B, 157, Base.LinkName, 0, (Base.LinkName == null? 0 : Base.LinkName.length));
    }

    static final byte[] BaseHeaderToByte(TElBaseTarHeader header) {
        // The header is deep-copied, and the output is built from the copy.
        TElBaseTarHeader Base = new TElBaseTarHeader();
        header.fpcDeepCopy(Base);

        byte[] result = new byte[0];
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[ BaseSize], false, true);
        SBUtils.Move(Base.Name, 0, result, 0, (Base.Name == null? 0 : Base.Name.length));
        SBUtils.Move(Base.Mode, 0, result, 100, (Base.Mode == null? 0 : Base.Mode.length));
        SBUtils.Move(Base.UID, 0, result, 108, (Base.UID == null? 0 : Base.UID.length));
        SBUtils.Move(Base.GID, 0, result, 116, (Base.GID == null? 0 : Base.GID.length));
        SBUtils.Move(Base.Size, 0, result, 124, (Base.Size == null? 0 : Base.Size.length));
        SBUtils.Move(Base.MTime, 0, result, 136, (Base.MTime == null? 0 : Base.MTime.length));
        SBUtils.Move(Base.CheckSum, 0, result, 148, (Base.CheckSum == null? 0 : Base.CheckSum.length));
        SBUtils.Move(Base.Link, 0, result, 156, (Base.Link == null? 0 : Base.Link.length));
        SBUtils.Move(Base.LinkName, 0, result, 157, (Base.LinkName == null? 0 : Base.LinkName.length));
        return result;
    }

    /**
     * Offsets start at 0 for Magic, so B must begin at the UStar part and not at the start of the
     * whole header. Widths 8, 32, 32, 8 and 8 end at byte 88, which is UStarSize.
     */
    static final void ByteToUStarHeader(byte[] B, TElUStarTarHeader UStar) {
        SBUtils.Move(B, 0, UStar.Magic, 0, (UStar.Magic == null? 0 : UStar.Magic.length));
        SBUtils.Move(B, 8, UStar.UName, 0, (UStar.UName == null? 0 : UStar.UName.length));
        SBUtils.Move(B, 40, UStar.GName, 0, (UStar.GName == null? 0 : UStar.GName.length));
        SBUtils.Move(B, 72, UStar.DevMajor, 0, (UStar.DevMajor == null? 0 : UStar.DevMajor.length));
        SBUtils.Move(B, 80, UStar.DevMinor, 0, (UStar.DevMinor == null? 0 : UStar.DevMinor.length));
    }

    static final byte[] UStarHeaderToByte(TElUStarTarHeader header) {
        TElUStarTarHeader UStar = new TElUStarTarHeader();
        header.fpcDeepCopy(UStar);

        byte[] result = new byte[0];
        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[ UStarSize], false, true);
        SBUtils.Move(UStar.Magic, 0, result, 0, (UStar.Magic == null? 0 : UStar.Magic.length));
        SBUtils.Move(UStar.UName, 0, result, 8, (UStar.UName == null? 0 : UStar.UName.length));
        SBUtils.Move(UStar.GName, 0, result, 40, (UStar.GName == null? 0 : UStar.GName.length));
        SBUtils.Move(UStar.DevMajor, 0, result, 72, (UStar.DevMajor == null? 0 : UStar.DevMajor.length));
        SBUtils.Move(UStar.DevMinor, 0, result, 80, (UStar.DevMinor == null? 0 : UStar.DevMinor.length));
        return result;
    }

    /**
     * Sets every base and UStar field to its layout width. The ByteTo and ToByte converters copy
     * as many bytes as each field holds, so this call fixes how much of each block they read or
     * write.
     */
    static final void FillItem(TElTarEntry Item) {
        Item.Base.Name = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.Name, new byte[100], false, true);
        Item.Base.Mode = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.Mode, new byte[8], false, true);
        Item.Base.UID = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.UID, new byte[8], false, true);
        Item.Base.GID = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.GID, new byte[8], false, true);
        Item.Base.Size = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.Size, new byte[12], false, true);
        Item.Base.MTime = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.MTime, new byte[12], false, true);
        Item.Base.CheckSum = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.CheckSum, new byte[8], false, true);
        Item.Base.Link = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.Link, new byte[1], false, true);
        Item.Base.LinkName = (byte[]) system.fpc_setlength_dynarr_generic(Item.Base.LinkName, new byte[100], false, true);
        Item.UStar.Magic = (byte[]) system.fpc_setlength_dynarr_generic(Item.UStar.Magic, new byte[8], false, true);
        Item.UStar.UName = (byte[]) system.fpc_setlength_dynarr_generic(Item.UStar.UName, new byte[32], false, true);
        Item.UStar.GName = (byte[]) system.fpc_setlength_dynarr_generic(Item.UStar.GName, new byte[32], false, true);
        Item.UStar.DevMajor = (byte[]) system.fpc_setlength_dynarr_generic(Item.UStar.DevMajor, new byte[8], false, true);
        Item.UStar.DevMinor = (byte[]) system.fpc_setlength_dynarr_generic(Item.UStar.DevMinor, new byte[8], false, true);
    }

    /**
     * Drops trailing zero bytes. For example [0x41, 0x42, 0, 0] stops the scan at index 1 and
     * returns 2 bytes. An empty, null or all-zero input leaves P at -1 and returns an empty array.
     */
    static final byte[] TruncArray(byte[] B1) {
        byte[] result = new byte[0];
        int P;
        for (P = (B1 == null? 0 : B1.length) - 1; P >= 0; P--)
            if ((B1[P] & 0xff) != 0)
                break;

        result = (byte[]) system.fpc_setlength_dynarr_generic(result, new byte[P + 1], false, true);
        SBUtils.Move(B1, 0, result, 0, P + 1);
        return result;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
