/*
 * Reads a tar archive from a stream and lets callers list its entries and copy out their contents.
 * The constructor calls LoadLibrary, which calls ReadNextItem once per header and records for each
 * entry the header fields and the stream offset where its data starts. GetFiles and GetItemInfo
 * turn the stored octal text fields into a name, size, time, link flag and link name.
 * ExtractToStream seeks back to a recorded offset and copies that many bytes out. All methods move
 * the position of the one shared stream.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElTarReader extends TObject 
{
	/**
	 * Shared read cursor: ReadNextItem reads from wherever the stream currently is, while
	 * ExtractToStream seeks to an absolute offset first.
	 */
	protected TElStream FTarStream;
	
	/**
	 * One entry per header found by LoadLibrary; each entry's FilePos is where that entry's data
	 * begins.
	 */
	protected TElTarEntry[] FTarContent;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Copies the header built by GetItemInfo into a new result and returns that. FileIndex must be
	 * in 0..GetFilesCount()-1.
	 */
	public final TElFileTarHeader GetFiles (int FileIndex)
	{
		TElFileTarHeader result = new TElFileTarHeader();
		GetItemInfo(FileIndex).fpcDeepCopy(result);
		return result;
	}
	
	/**
	 * Reads one 512-byte tar header at the current position and fills Item. It returns the offset
	 * of the entry's data, 0 for an all-zero header, or -1 if a read comes up short. The 257 bytes
	 * read here are the base header; the tar magic field starts right after them, at offset 257.
	 */
	protected final long ReadNextItem (TElTarEntry Item, boolean MoveToNext) 
	{
		byte[] Marker = new byte[0];
		byte[] B1 = new byte[0];
		
		int Count;
		long Size;
		String St = "";
		long result = -1;
		B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[257], false, true);
		Count = FTarStream.Read(B1, 0, 257);
		// Fewer than 257 bytes means the stream ended, so the result stays -1.
		if (Count == 257)
		{
			SBTar.ByteToBaseHeader(B1, Item.Base);
			Marker = (byte[])system.fpc_setlength_dynarr_generic(Marker, new byte[257], false, true);
			system.fillchar(Marker, 257, (byte) 0);
			// A header of all zero bytes is the tar end marker, so 0 is returned and nothing else
			// is read.
			if (!SBUtils.CompareMem(B1, Marker))
			{
				Marker = (byte[])system.fpc_setlength_dynarr_generic(Marker, new byte[5], false, true);
				Count = FTarStream.Read(Marker, 0, 5);
				if (Count == 5)
				{
					// The 5 bytes were only a peek at the magic, so the stream steps back; the
					// UStar read that follows must start at offset 257.
					FTarStream.Seek(-5, TSBSeekOrigin.soFromCurrent);
					Item.HasUStar = false;
					// The bytes are uppercased first, so the match ignores case.
					if (system.fpc_unicodestr_compare_equal(SBUtils.StringOfBytes(SBStrUtils.SBUppercase(Marker)), "USTAR") == 0)
					{
						Item.HasUStar = true;
						B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[88], false, true);
						Count = FTarStream.Read(B1, 0, 88);
						if (Count == 88)
						{
							SBTar.ByteToUStarHeader(B1, Item.UStar);
						}
						else
						{
							return result;
						}
					}
					
					// 257 + 255 = 512 skips the rest of a plain header. When 88 UStar bytes were
					// also read, only 167 are left, since 257 + 88 + 167 = 512.
					Size = (long) 255;
					if (Item.HasUStar)
					{
						Size = Size - 88;
					}
					
					// After this seek the stream is at the first data byte, and that offset
					// becomes the result.
					result = FTarStream.Seek(Size, TSBSeekOrigin.soFromCurrent);
					B1 = (byte[])system.fpc_setlength_dynarr_generic(B1, new byte[(Item.Base.Size != null ? Item.Base.Size.length : 0)], false, true);
					SBUtils.Move(Item.Base.Size, 0, B1, 0, (Item.Base.Size != null ? Item.Base.Size.length : 0));
					St = SBStrUtils.Trim(SBUtils.StringOfBytes(B1));
					// The size field is octal text; it is trimmed and then converted to a number.
					Item.FileSize = SBTar.Oct2Dec(St);
					Size = (long) 0;
					if (MoveToNext)
					{
						// skip the file data, rounded up to whole 512-byte blocks
						Size = (((Item.FileSize + 511) / 512) << 9);
					}
					
					FTarStream.Seek(Size, TSBSeekOrigin.soFromCurrent);
				}
				
			}
			else
			{
				result = (long) 0;
			}
			
		}
		
		return result;
	}
	
	/**
	 * Builds a readable header from the raw bytes of entry FileIndex. Each byte field is
	 * truncated, turned into a string and trimmed; size and time are octal, and the time is Unix
	 * seconds turned into a date-time. A FileIndex at or past the end raises EElTarError.
	 */
	protected final TElFileTarHeader GetItemInfo (int FileIndex) 
	{
		try
		{
			TElFileTarHeader result = new TElFileTarHeader();
			
			TElBaseTarHeader Base = new TElBaseTarHeader();
			if ((FTarContent != null ? FTarContent.length : 0) <= FileIndex)
			{
				String str = Integer.valueOf(FileIndex).toString();
				throw new EElTarError(SBStrUtils.Format("Out of TAR library index", new Object[] { str }));
			}
			
			((TElTarEntry)FTarContent[FileIndex]).Base.fpcDeepCopy(Base);
			result.Name = SBStrUtils.Trim(SBUtils.StringOfBytes(SBTar.TruncArray(Base.Name)));
			result.Size = SBTar.Oct2Dec(SBStrUtils.Trim(SBUtils.StringOfBytes(SBTar.TruncArray(Base.Size))));
			result.MTime = SBUtils.UnixTimeToDateTime(SBTar.Oct2Dec(SBStrUtils.Trim(SBUtils.StringOfBytes(SBTar.TruncArray(Base.MTime)))));
			// Only the first byte of the link field is kept, as the entry's link flag.
			result.Link = (byte)(Base.Link[0] & 0xff);
			result.LinkName = SBStrUtils.Trim(SBUtils.StringOfBytes(SBTar.TruncArray(Base.LinkName)));
			return result;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	public final int GetFilesCount ()
	{
		// A reader made with the parameterless constructor has no array, and counts as holding 0
		// entries.
		int result = (FTarContent != null ? FTarContent.length : 0);
		return result;
	}
	
	/**
	 * Scans the stream from its current position, adding one entry per header until ReadNextItem
	 * returns 0 or -1.
	 */
	public final void LoadLibrary () 
	{
		try
		{
			int i;
			TElTarEntry[] grown;
			// The array grows by one slot each time, and the new last slot is reset and then
			// filled.
			i = ((FTarContent != null ? FTarContent.length : 0) - 1) + 1;
			grown = new TElTarEntry[i + 1];
			system.fpc_initialize_array_record(grown, 0, new TElTarEntry());
			FTarContent = (TElTarEntry[])system.fpc_setlength_dynarr_jrecord(FTarContent, grown, false);
			SBTar.FillItem(FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1]);
			FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1].FilePos = ReadNextItem((TElTarEntry) FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1], true);
			for (;;)
			{
				// A FilePos of 0 (end marker) or -1 (short read) ends the scan. That last entry is
				// kept until the shrink below.
				if (FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1].FilePos <= (long) 0)
				{
					break;
				}
				
				i = ((FTarContent != null ? FTarContent.length : 0) - 1) + 1;
				grown = new TElTarEntry[i + 1];
				system.fpc_initialize_array_record(grown, 0, new TElTarEntry());
				FTarContent = (TElTarEntry[])system.fpc_setlength_dynarr_jrecord(FTarContent, grown, false);
				SBTar.FillItem(FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1]);
				FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1].FilePos = ReadNextItem((TElTarEntry) FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1], true);
			}
			
			// drop the entry that marked the end of the archive
			i = ((FTarContent != null ? FTarContent.length : 0) - 1) - 1;
			TElTarEntry[] shrunk = new TElTarEntry[i + 1];
			system.fpc_initialize_array_record(shrunk, 0, new TElTarEntry());
			FTarContent = (TElTarEntry[])system.fpc_setlength_dynarr_jrecord(FTarContent, shrunk, false);
			// After the shrink the array may be empty, so this check only runs when an entry
			// remains.
			if ((FTarContent != null ? FTarContent.length : 0) > 0 && FTarContent[(FTarContent != null ? FTarContent.length : 0) - 1].FilePos == -1)
			{
				throw new EElTarError("Corrupted data");
			}
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Copies the data of entry Index into Stream and returns true; any failure raises EElTarError.
	 * An entry of size 0 writes nothing and still returns true.
	 */
	public final boolean ExtractToStream (int Index, TElStream Stream) 
	{
		try
		{
			byte[] Buffer = new byte[0];
			long OldPos;
			int Count;
			long NewCount;
			long Size;
			if ((FTarContent != null ? FTarContent.length : 0) <= Index)
			{
				String str = Integer.valueOf(Index).toString();
				throw new EElTarError(SBStrUtils.Format("Out of TAR library index", new Object[] { str }));
			}
			
			OldPos = FTarStream.Seek(FTarContent[Index].FilePos, TSBSeekOrigin.soFromBeginning);
			// Seek returns the position it reached. If that differs from the recorded offset, the
			// stream is shorter than the archive said.
			if (FTarContent[Index].FilePos != OldPos)
			{
				String str = Long.valueOf(FTarContent[Index].FilePos).toString();
				throw new EElTarError(SBStrUtils.Format("Out of TAR", new Object[] { str }));
			}
			
			Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer, new byte[10240], false, true);
			Size = FTarContent[Index].FileSize;
			// Copies in chunks of at most 10240 bytes. For example, 25000 bytes go out as 10240,
			// 10240 and 4520.
			while (Size != (long) 0)
			{
				if (Size <= (long) 10240)
				{
					Count = (int) Size;
				}
				else
				{
					Count = 10240;
				}
				
				NewCount = FTarStream.Read(Buffer, 0, Count);
				// Each read must return the whole chunk, or the data would come out shorter than
				// the stored size.
				if (Count != NewCount)
				{
					throw new EElTarError(SBStrUtils.Format("Error while reading file", new Object[] { "TAR" }));
				}
				
				NewCount = Stream.GetPosition();
				Stream.Write(Buffer, 0, Count);
				// The write is checked by how far Stream's position moved, since Write gives no
				// count back.
				NewCount = Stream.GetPosition() - NewCount;
				if (Count != NewCount)
				{
					throw new EElTarError("Error while writing file");
				}
				
				Size = Size - Count;
			}
			
			return true;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}
	
    public static void fpc_init_typed_consts_helper()
    {
    }

	/**
	 * Drops the stream reference, releases every byte-array field of every entry, then empties the
	 * entry array.
	 */
	@Override
	public void Destroy() {
		FTarStream = null;
        for (int i = 0, count = (FTarContent != null ? FTarContent.length : 0); i < count; ++i)
        {
            // Each field goes through a one-element holder so ReleaseArray can replace the
            // reference. The new value is then written back into the entry.
            byte[][] holder0 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder0, 0);
            byte[][] f0 = holder0;
            f0[0] = FTarContent[i].Base.Name;
            SBUtils.ReleaseArray(f0);
            FTarContent[i].Base.Name = f0[0];
            byte[][] holder1 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder1, 0);
            byte[][] f1 = holder1;
            f1[0] = FTarContent[i].Base.Mode;
            SBUtils.ReleaseArray(f1);
            FTarContent[i].Base.Mode = f1[0];
            byte[][] holder2 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder2, 0);
            byte[][] f2 = holder2;
            f2[0] = FTarContent[i].Base.UID;
            SBUtils.ReleaseArray(f2);
            FTarContent[i].Base.UID = f2[0];
            byte[][] holder3 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder3, 0);
            byte[][] f3 = holder3;
            f3[0] = FTarContent[i].Base.GID;
            SBUtils.ReleaseArray(f3);
            FTarContent[i].Base.GID = f3[0];
            byte[][] holder4 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder4, 0);
            byte[][] f4 = holder4;
            f4[0] = FTarContent[i].Base.Size;
            SBUtils.ReleaseArray(f4);
            FTarContent[i].Base.Size = f4[0];
            byte[][] holder5 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder5, 0);
            byte[][] f5 = holder5;
            f5[0] = FTarContent[i].Base.MTime;
            SBUtils.ReleaseArray(f5);
            FTarContent[i].Base.MTime = f5[0];
            byte[][] holder6 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder6, 0);
            byte[][] f6 = holder6;
            f6[0] = FTarContent[i].Base.CheckSum;
            SBUtils.ReleaseArray(f6);
            FTarContent[i].Base.CheckSum = f6[0];
            byte[][] holder7 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder7, 0);
            byte[][] f7 = holder7;
            f7[0] = FTarContent[i].Base.Link;
            SBUtils.ReleaseArray(f7);
            FTarContent[i].Base.Link = f7[0];
            byte[][] holder8 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder8, 0);
            byte[][] f8 = holder8;
            f8[0] = FTarContent[i].Base.LinkName;
            SBUtils.ReleaseArray(f8);
            FTarContent[i].Base.LinkName = f8[0];
            byte[][] holder9 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder9, 0);
            byte[][] f9 = holder9;
            f9[0] = FTarContent[i].UStar.Magic;
            SBUtils.ReleaseArray(f9);
            FTarContent[i].UStar.Magic = f9[0];
            byte[][] holder10 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder10, 0);
            byte[][] f10 = holder10;
            f10[0] = FTarContent[i].UStar.UName;
            SBUtils.ReleaseArray(f10);
            FTarContent[i].UStar.UName = f10[0];
            byte[][] holder11 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder11, 0);
            byte[][] f11 = holder11;
            f11[0] = FTarContent[i].UStar.GName;
            SBUtils.ReleaseArray(f11);
            FTarContent[i].UStar.GName = f11[0];
            byte[][] holder12 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder12, 0);
            byte[][] f12 = holder12;
            f12[0] = FTarContent[i].UStar.DevMajor;
            SBUtils.ReleaseArray(f12);
            FTarContent[i].UStar.DevMajor = f12[0];
            byte[][] holder13 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder13, 0);
            byte[][] f13 = holder13;
            f13[0] = FTarContent[i].UStar.DevMinor;
            SBUtils.ReleaseArray(f13);
            FTarContent[i].UStar.DevMinor = f13[0];
        }
        FTarContent = new TElTarEntry[0];
        system.fpc_initialize_array_record(FTarContent, 0, new TElTarEntry());
		super.Destroy();
	}

	/**
	 * Reading starts at the stream's current position, and the whole archive is scanned before the
	 * constructor returns.
	 */
	public TElTarReader (TElStream TarStream)
	{
		FTarStream = TarStream;
		FTarContent = new TElTarEntry[0];
		system.fpc_initialize_array_record(FTarContent, 0, new TElTarEntry());
		LoadLibrary();
	}

	/**
	 * Leaves both fields null. Only GetFilesCount handles that state here; the other methods need
	 * a stream and loaded entries.
	 */
	public TElTarReader ()
	{
	}

	/**
	 * Throws any Throwable, checked or not, through an unchecked generic cast, so the try blocks
	 * above pass the original exception on without wrapping it.
	 */
	private static <T extends Throwable> RuntimeException rethrow$ (Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
