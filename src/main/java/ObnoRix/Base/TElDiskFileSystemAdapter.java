/*
 * Maps a virtual file system interface onto the local disk through java.io.File and disk file
 * streams. Most path-taking methods first resolve their argument through AdjustPath, against the
 * base path or the process working directory, then act on the resulting File and report failures
 * mostly as numeric codes, catching exceptions along the way. Open files are TObject handles:
 * DoOpenFile builds a TElDiskFileStream, and the read, write, seek and size methods act only on
 * handles that are TElFileStream instances. File tags are not stored on disk but handed to three
 * settable event handlers.
 */
package ObnoRix.Base;

import java.io.File;
import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElDiskFileSystemAdapter extends TElCustomFileSystemAdapter
{
    /**
     * Fills EntryInfo from a File: the name, length, file-or-directory type and last-modified time
     * come from disk, while the fields File cannot supply get fixed values.
     */
    protected final void CopyEntryInfo(File FI, TElVFSEntryInformation EntryInfo)
    {
            EntryInfo.SetName(FI.getName());
            EntryInfo.SetSize(FI.length());
            if (!FI.isDirectory())
            {
                    EntryInfo.SetFileType(TSBFileType.sftFile);
            }
            else
            {
                    EntryInfo.SetFileType(TSBFileType.sftDirectory);
            }
            // Creation and access times are not read from disk, so both are set to the epoch,
            // Date(0).
            EntryInfo.SetDateAccessed(new Date(0L));
            EntryInfo.SetDateCreated(new Date(0L));
            EntryInfo.SetDateModified(new Date(FI.lastModified()));
            // No permissions or owner are read, so the access mode is 0 and the owner name is
            // empty.
            EntryInfo.SetAccessMode(0);
            EntryInfo.SetOwnerName("");
    }


    /**
     * Appends an entry for each match in Path to List and, when Recursive, descends into
     * subdirectories, building each entry's FullName relative to the starting directory from
     * SubPath. With an empty RegexValue it makes one listFiles pass per mask in MaskList;
     * otherwise it makes a single pass with mask "*.*", giving both mask and regex to
     * TElFilenameFilter. The returned value reflects only the last pass, because result is
     * reassigned on each iteration and the recursive calls' results are ignored.
     */
    protected boolean CollectDirectoryEntries(String Path, String SubPath, String RegexValue, TElStringList MaskList, boolean Recursive, ArrayList List)
    {
            File[] FSInfos = new File[0];
            File[] DirInfos = new File[0];
            String Mask = "";
            String TmpPath = "";
            int TotalMasks = 0;
            int I = 0;
            TElVFSEntryInformation Info = null;
            boolean result = true;
            if ((RegexValue == null ? 0 : RegexValue.length()) == 0)
                TotalMasks = MaskList.GetCount();
            else
            {
                Mask = "*.*";
                TotalMasks = 1;
            }
            File Dir = new File(Path);
            {
                    // With an empty MaskList and no regex, forLimit is -1 and the loop body never
                    // runs, so nothing is listed and result stays true.
                    I = 0;
                    int forLimit = TotalMasks - 1;
                    if (I <= forLimit)
                        do
                        {
                                if ((RegexValue == null ? 0 : RegexValue.length()) == 0)
                                    Mask = MaskList.GetString(I);
                                try
                                {
                                        // listFiles returns null when Path is not a readable
                                        // directory, and the loop below treats null as zero
                                        // entries.
                                        FSInfos = Dir.listFiles(new TElFilenameFilter(Mask, RegexValue));
                                        {
                                                for (int i = 0; i <= ((FSInfos != null) ? FSInfos.length : 0) - 1; i++)
                                                {
                                                        Info = new TElVFSEntryInformation();
                                                        CopyEntryInfo(FSInfos[i], Info);
                                                        // The entry is added before FullName is set; the
                                                        // same object is then updated in place.
                                                        List.Add(Info);
                                                        if ((SubPath == null ? 0 : SubPath.length()) == 0)
                                                        {
                                                                Info.SetFullName(Info.GetName());
                                                        }
                                                        else
                                                        {
                                                                // Example: SubPath "docs", separator '/' and name
                                                                // "a.txt" give FullName "docs/a.txt"; at the top
                                                                // level, where SubPath is empty, FullName is just
                                                                // the name.
                                                                Info.SetFullName(SubPath + GetPathSeparator() + Info.GetName());
                                                        }
                                                }
                                        }
                                        result = true;
                                }
                                catch (Throwable _e)
                                {
                                        // A failing pass sets false, but a later successful mask
                                        // pass sets result back to true.
                                        result = false;
                                }
                        }
                        while (++I <= forLimit);
            } // for
            if (Recursive)
            {
                    // Each File returned with TElFileFilter is treated as a subdirectory: both the
                    // disk path and the relative SubPath grow by its name, and the same masks,
                    // regex and List are passed down.
                    DirInfos = Dir.listFiles(new TElFileFilter());
                    {
                        for (int i = 0; i <= ((DirInfos != null) ? DirInfos.length : 0) - 1; i++)
                        {
                                if ((SubPath == null ? 0 : SubPath.length()) == 0)
                                {
                                        TmpPath = (DirInfos[i]).getName();
                                }
                                else
                                {
                                        TmpPath = SubPath + GetPathSeparator() + (DirInfos[i]).getName();
                                }
                                CollectDirectoryEntries(Path + GetPathSeparator() + (DirInfos[i]).getName(), TmpPath, RegexValue, MaskList, true, List);
                        }
                    }
            }
            return result;
    }
    /**
     * Opens the adjusted Path as a TElDiskFileStream stored in FileHandle.Handle, and returns 0,
     * or 103429 when construction throws. Bit 4, or bit 2, selects "rw"; bit 1 alone selects "r".
     * Example: OpenMode 1 gives "r", 3 gives "rw", 9 gives "r" followed by a seek to the end, and
     * 0x12 gives "rw" followed by truncation to zero length.
     */
    protected int DoOpenFile(String Path, int OpenMode, TSBFileShareMode ShareMode, TElVFSOutputFileHandle FileHandle)
    {
            String RealPath = "";
            String RealMode = "";
            int result = 0;
            RealPath = AdjustPath(Path);
            RealMode = "";
            if ((OpenMode & 4) == 0)
            {
                    if (((OpenMode & 1) != 0) && ((OpenMode & 2) == 0))
                        RealMode = "r";
                    else if (((OpenMode & 1) == 0) && ((OpenMode & 2) != 0))
                        RealMode = "rw";
                    else if (((OpenMode & 1) != 0) && ((OpenMode & 2) != 0))
                        RealMode = "rw";
            }
            else
                RealMode = "rw";

            // Share mode ordinals 0 to 2 open the stream unshared and ordinal 3 opens it shared;
            // any other ordinal keeps the default of true.
            boolean Shared = true;
            switch (ShareMode.fpcOrdinal())
            {
                    case 0:
                            Shared = false;
                            break;
                    case 1:
                            Shared = false;
                            break;
                    case 2:
                            Shared = false;
                            break;
                    case 3:
                            Shared = true;
                            break;
            }
            // Cleared first, so a failed constructor leaves a null handle rather than a stale one.
            FileHandle.Handle = null;
            try
            {
                    FileHandle.Handle = new TElDiskFileStream(RealPath, RealMode, Shared);
                    ((TElDiskFileStream)FileHandle.Handle).FAdapter = this;
            }
            catch (Throwable E)
            {
                    result = 103429;
            }
            // Bit 0x10 truncates the file to zero; otherwise bit 8 moves to the end. After a
            // failed open the handle is null, which fails the instanceof checks in FileSetSize and
            // FileSeek, so both do nothing and the error code is still returned.
            if ((OpenMode & 0x10) != 0)
                FileSetSize(FileHandle.Handle, 0L);
            else if ((OpenMode & 8) != 0)
                FileSeek(FileHandle.Handle, 0L, TSBFileSeekOrigin.sfsoEnd);
            return result;
    }
    protected void DoCloseFile(TObject FileHandle)
    {
            if (FileHandle != null)
                FileHandle.Free();
    }
    protected void ReleaseHandle(TObject FileHandle)
    {
            super.ReleaseHandle(FileHandle);
    }
    /**
     * Resolves Path against the base path when one is set, or when Path is absolute, and otherwise
     * against the process working directory from the user.dir property. Example: with no base path
     * and a relative Path, Base is user.dir and JoinPaths receives false as its flag; with an
     * absolute Path and no base path, Base is whatever GetBasePath returns and the flag is still
     * false.
     */
    protected String AdjustPath(String Path)
    {
            String result = "";
            String Base = "";
            if ((GetBasePath() == null ? 0 : GetBasePath().length()) != 0 || IsAbsolutePath(Path))
            {
                    Base = GetBasePath();
            }
            else
            {
                    Base = System.getProperty("user.dir");
            }
            result = JoinPaths(Base, Path, (GetBasePath() == null ? 0 : GetBasePath().length()) > 0);
            return result;
    }
    /**
     * Handlers for the tag operations; the tag methods treat a null method code as no handler
     * assigned.
     */
    protected TElVFSWriteFileTagEvent FOnWriteFileTag = new TElVFSWriteFileTagEvent();
    protected TElVFSReadFileTagEvent FOnReadFileTag = new TElVFSReadFileTagEvent();
    protected TElVFSDeleteFileTagEvent FOnDeleteFileTag = new TElVFSDeleteFileTagEvent();
    /**
     * Builds a new adapter with the same base path, case sensitivity, both separators and all
     * three tag handlers; the setters copy each handler into the new object's own event fields.
     */
    public Object clone()
    {
            TElDiskFileSystemAdapter Res = new TElDiskFileSystemAdapter();
            Res.SetBasePath(FBasePath);
            Res.SetCaseSensitive(FCaseSensitive);
            Res.SetPathSeparator(FPathSeparator);
            Res.SetPathSeparator2(FPathSeparator2);
            Res.SetOnWriteFileTag(FOnWriteFileTag);
            Res.SetOnReadFileTag(FOnReadFileTag);
            Res.SetOnDeleteFileTag(FOnDeleteFileTag);
            return Res;
    }
    /**
     * Opens Path through FileOpen and exposes the handle as a TElDiskFileStream; FileStream.Stream
     * is null whenever the result is nonzero or no handle was produced, so callers must test the
     * returned code or the stream.
     */
    public int GetFileStream(String Path, int OpenMode, TSBFileShareMode ShareMode, TElVFSOutputFileStream FileStream)
    {
            TElVFSOutputFileHandle AHandle = new TElVFSOutputFileHandle();
            int result = FileOpen(Path, OpenMode, ShareMode, AHandle);
            if ((result != 0) || (AHandle.Handle == null))
                FileStream.Stream = null;
            else
                FileStream.Stream = (TElDiskFileStream)AHandle.Handle;
            return result;
    }
    /**
     * True only for an existing path that is not a directory.
     */
    public boolean FileExists(String Path)
    {
            File F = new File(AdjustPath(Path));
            return (!F.isDirectory()) && (F.exists());
    }
    public boolean DirectoryExists(String Path)
    {
        File F = new File(AdjustPath(Path));
        return (F.isDirectory()) && (F.exists());
    }
    public int FileDelete(String Path)
    {
            String RealPath = "";
            int result = 0;
            RealPath = AdjustPath(Path);
            // Existence is checked on the unadjusted Path, because FileExists adjusts it itself.
            // A refused deletion, reported by delete() returning false, yields 103429.
            if (!FileExists(Path))
                result = 103426;
            else
            {
                    try
                    {
                        if (!(new File(RealPath)).delete())
                            result = 103429;
                    }
                    catch (Throwable e)
                    {
                            result = 103429;
                    }
            }
            return result;
    }
    /**
     * renameTo reports failure by returning false, which yields an error code, as does a thrown
     * exception.
     */
    public int FileMove(String FromName, String ToName)
    {
            int result = 0;
            try
            {
                if (!(new File(AdjustPath(FromName))).renameTo(new File(AdjustPath(ToName))))
                    result = 103429;
            }
            catch (Throwable e)
            {
                    result = 103429;
            }
            return result;
    }
    /**
     * Mirrors FileDelete for directories: the result is 103427 when the path is not an existing
     * directory, and 103429 when delete() returns false or throws. File.delete removes only an
     * empty directory, so a non-empty one yields 103429.
     */
    public int DirectoryRemove(String Path)
    {
            String RealPath = "";
            int result = 0;
            RealPath = AdjustPath(Path);
            if (!DirectoryExists(Path))
                result = 103427;
            else
            {
                    try
                    {
                        if (!(new File(RealPath)).delete())
                            result = 103429;
                    }
                    catch (Throwable e)
                    {
                            result = 103429;
                    }
            }
            return result;
    }
    /**
     * Creates the directory at Path, creating missing ancestors first; a directory that already
     * exists yields 0 and an empty Path yields 103427.
     */
    public int DirectoryMake(String Path)
    {
            String RealPath = "";
            int result = 0;
            String ParentPath = "";
            String OwnName = "";
            if ((Path == null ? 0 : Path.length()) == 0)
                result = 103427;
            else
            {
                    RealPath = Path;
                    try
                    {
                            // Path is non-empty here, so reading its last character cannot fail; a
                            // trailing primary or secondary separator is dropped before the
                            // existence check and the split, and the secondary separator only
                            // counts when it is not the zero char.
                            char EndChar = RealPath.charAt(RealPath.length() - 1);
                            if (GetPathSeparator() == EndChar)
                                RealPath = SBStrUtils.Copy(RealPath, 1, RealPath.length() - 1);
                            else if ((GetPathSeparator2() != 0) && (GetPathSeparator2() == EndChar))
                                RealPath = SBStrUtils.Copy(RealPath, 1, RealPath.length() - 1);
                            if (DirectoryExists(RealPath))
                                result = 0;
                            else
                            {
                                    try
                                    {
                                            // SplitPath fills Split with a directory part, and a
                                            // missing one is made by recursion before this level,
                                            // ignoring that call's result. Example: if DirName of
                                            // "a/b/c" is "a/b" and only "a" exists, the recursive
                                            // call creates "a/b" first and this call then creates
                                            // "a/b/c".
                                            TElVFSSplitPath Split = new TElVFSSplitPath();
                                            SplitPath(RealPath, Split);
                                            ParentPath = Split.DirName;
                                            // FreeAndNil takes a one-element array so it can clear
                                            // the reference, which is then copied back into Split.
                                            Object[] SplitRef = new Object[] { Split };
                                            SBUtils.FreeAndNil(SplitRef);
                                            Split = (TElVFSSplitPath)SplitRef[0];
                                            if (!DirectoryExists(ParentPath))
                                                DirectoryMake(ParentPath);
                                    }
                                    finally
                                    {
                                            String[] ParentRef = new String[] { ParentPath };
                                            SBUtils.ReleaseString(ParentRef);
                                            ParentPath = ParentRef[0];
                                            String[] OwnNameRef = new String[] { OwnName };
                                            SBUtils.ReleaseString(OwnNameRef);
                                            OwnName = OwnNameRef[0];
                                    }
                                    // The original Path, with any trailing separator, is adjusted
                                    // here for mkdir. A false mkdir result or an exception
                                    // produces an error.
                                    RealPath = AdjustPath(Path);
                                    try
                                    {
                                        // File.mkdir creates only one level, which is why
                                        // ancestors are made beforehand.
                                        if (!(new File(RealPath)).mkdir())
                                            result = 103429;
                                    }
                                    catch (Throwable e)
                                    {
                                            result = 103429;
                                    }
                            }
                    }
                    finally
                    {
                            String[] RealPathRef = new String[] { RealPath };
                            SBUtils.ReleaseString(RealPathRef);
                            RealPath = RealPathRef[0];
                    }
            }
            return result;
    }
    /**
     * Returns the count from the stream's Read, or 0 when the handle is not a TElFileStream or the
     * read throws, so a 0 result does not tell end of data apart from failure.
     */
    public int FileRead(TObject FileHandle, byte[] Buffer, int Index, int Size)
    {
            int result = 0;
            try
            {
                    if (!(FileHandle instanceof TElFileStream))
                        result = 0;
                    else
                        result = ((TElFileStream)FileHandle).Read(Buffer, Index, Size);
            }
            catch (Throwable E)
            {
                    result = 0;
            }
            return result;
    }
    /**
     * Reports Size when Write returns normally and 0 on any exception or foreign handle; a partial
     * count is never reported.
     */
    public int FileWrite(TObject FileHandle, byte[] Buffer, int Index, int Size)
    {
            int result = 0;
            try
            {
                    if (!(FileHandle instanceof TElFileStream))
                        result = 0;
                    else
                    {
                            try
                            {
                                    ((TElFileStream)FileHandle).Write(Buffer, Index, Size);
                                    result = Size;
                            }
                            catch (Throwable E)
                            {
                                    result = 0;
                            }
                    }
            }
            catch (Throwable e)
            {
                    result = 0;
            }
            return result;
    }
    /**
     * Maps origin ordinal 1 to current and 2 to end, and every other ordinal to the beginning,
     * then returns the stream's new position; -1 marks a foreign handle or a thrown exception.
     */
    public long FileSeek(TObject FileHandle, long Position, TSBFileSeekOrigin Origin)
    {
            TSBSeekOrigin OSOrigin = TSBSeekOrigin.soFromBeginning;
            long result = 0;
            try
            {
                    if (!(FileHandle instanceof TElFileStream))
                        result = -1;
                    else
                    {
                            switch (Origin.fpcOrdinal())
                            {
                                    case 1:
                                            OSOrigin = TSBSeekOrigin.soFromCurrent;
                                            break;
                                    case 2:
                                            OSOrigin = TSBSeekOrigin.soFromEnd;
                                            break;
                                    default:
                                            OSOrigin = TSBSeekOrigin.soFromBeginning;
                                            break;
                            }
                            result = ((TElFileStream)FileHandle).Seek(Position, OSOrigin);
                    }
            }
            catch (Throwable E)
            {
                    result = -1;
            }
            return result;
    }
    /**
     * Sets the stream length, first moving the position back when it lies past the new end.
     * Example: at position 500 with NewSize 100, the position becomes 100 and then the length
     * does. Foreign handles and exceptions are silently ignored.
     */
    public void FileSetSize(TObject FileHandle, long NewSize)
    {
            try
            {
                    if (FileHandle instanceof TElFileStream)
                    {
                            if (((TElFileStream)FileHandle).GetPosition() > NewSize)
                                ((TElFileStream)FileHandle).SetPosition(NewSize);
                            ((TElFileStream)FileHandle).SetLength(NewSize);
                    }
            }
            catch (Throwable e)
            {
            }
    }
    /**
     * Returns -1 for a foreign handle; unlike the methods above, exceptions from GetLength are not
     * caught.
     */
    public long FileGetSize(TObject FileHandle)
    {
            long result = 0;
            if (!(FileHandle instanceof TElFileStream))
                result = -1;
            else
                result = ((TElFileStream)FileHandle).GetLength();
            return result;
    }
    /**
     * Uses the same -1 rule as FileGetSize, and exceptions from GetPosition likewise propagate.
     */
    public long FileGetPosition(TObject FileHandle)
    {
            long result = 0;
            if (!(FileHandle instanceof TElFileStream))
                result = -1;
            else
                result = ((TElFileStream)FileHandle).GetPosition();
            return result;
    }
    /**
     * Tags are handled only by the assigned event: without a handler, signalled by a null method
     * code, the result is 103474; otherwise it is the handler's own return value.
     */
    public int WriteFileTag(String Path, String TagName, String TagValue)
    {
            int result = 0;
            if (FOnWriteFileTag.method.code == null)
                result = 103474;
            else
                result = FOnWriteFileTag.invoke(this, Path, TagName, TagValue);
            return result;
    }
    /**
     * Uses the same dispatch as WriteFileTag, passing TagValue through to the handler.
     */
    public int ReadFileTag(String Path, String TagName, TSBString TagValue)
    {
            int result = 0;
            if (FOnReadFileTag.method.code == null)
                result = 103474;
            else
                result = FOnReadFileTag.invoke(this, Path, TagName, TagValue);
            return result;
    }
    /**
     * Uses the same dispatch as WriteFileTag, with no value argument.
     */
    public int DeleteFileTag(String Path, String TagName)
    {
            int result = 0;
            if (FOnDeleteFileTag.method.code == null)
                result = 103474;
            else
                result = FOnDeleteFileTag.invoke(this, Path, TagName);
            return result;
    }
    /**
     * Returns 104536 when IsAccessible is false. Creation and access times are set to the epoch,
     * and only the modification time is read, converted from local time to UTC. File.lastModified
     * returns 0 for a missing file, so a missing path yields a converted epoch rather than an
     * error.
     */
    public int FileGetTimes(String Path, TElVFSFileTimes Times)
    {
            String RealPath = "";
            int result = 0;
            if (!IsAccessible())
                result = 104536;
            else
            {
                    RealPath = AdjustPath(Path);
                    try
                    {
                            Times.CreationTime = new Date(0L);
                            Times.LastAccessTime = new Date(0L);
                            Times.ModificationTime = SBUtils.LocalTimeToUTCTime(new Date((new File(RealPath)).lastModified()));
                    }
                    catch (Throwable e)
                    {
                            result = 103429;
                    }
            }
            return result;
    }
    /**
     * Fills EntryInfo from the adjusted path without checking that it exists; only a thrown
     * exception gives 104448.
     */
    public int GetEntryInformation(String Path, TElVFSEntryInformation EntryInfo)
    {
            int result = 0;
            try
            {
                    CopyEntryInfo(new File(AdjustPath(Path)), EntryInfo);
            }
            catch (Throwable E)
            {
                    result = 104448;
            }
            return result;
    }
    /**
     * Only the modification date can be applied. The result starts as 103474 and drops to 0 when
     * bit 1 is clear; any of bits 2, 4 or 8 resets it to 0 after the attempt, and the date is
     * applied only for bit 2. Example: InfoFlags 1 returns 103474, 3 sets the date and returns 0,
     * and 4 returns 0 without changing anything.
     */
    public int SetEntryInformation(String Path, TElVFSEntryInformation EntryInfo, int InfoFlags)
    {
            String RealPath = "";
            int result = 0;
            RealPath = AdjustPath(Path);
            result = 103474;
            if ((InfoFlags & 1) == 0)
                result = 0;
            if ((InfoFlags & 0xe) != 0)
            {
                    try
                    {
                            if ((InfoFlags & 2) != 0)
                                (new File(RealPath)).setLastModified(EntryInfo.GetDateModified().getTime());
                            result = 0;
                    }
                    catch (Throwable e)
                    {
                            result = 103429;
                    }
            }
            return result;
    }
    /**
     * Returns a new event filled from the field, so the caller never receives the field object
     * itself.
     */
    public TElVFSWriteFileTagEvent GetOnWriteFileTag() {
        TElVFSWriteFileTagEvent result = new TElVFSWriteFileTagEvent();
        FOnWriteFileTag.fpcDeepCopy(result);
        return result;
    }

    /**
     * Copies the given event into the existing field rather than storing the reference; clone
     * relies on this to keep the adapters' events separate.
     */
    public void SetOnWriteFileTag(TElVFSWriteFileTagEvent __fpc_newval__) {
        __fpc_newval__.fpcDeepCopy(FOnWriteFileTag);
    }

    public TElVFSReadFileTagEvent GetOnReadFileTag() {
        TElVFSReadFileTagEvent result = new TElVFSReadFileTagEvent();
        FOnReadFileTag.fpcDeepCopy(result);
        return result;
    }

    public void SetOnReadFileTag(TElVFSReadFileTagEvent __fpc_newval__) {
        __fpc_newval__.fpcDeepCopy(FOnReadFileTag);
    }

    public TElVFSDeleteFileTagEvent GetOnDeleteFileTag() {
        TElVFSDeleteFileTagEvent result = new TElVFSDeleteFileTagEvent();
        FOnDeleteFileTag.fpcDeepCopy(result);
        return result;
    }

    public void SetOnDeleteFileTag(TElVFSDeleteFileTagEvent __fpc_newval__) {
        __fpc_newval__.fpcDeepCopy(FOnDeleteFileTag);
    }

    static {
        // Runs the empty constant-initialization helper once when the class loads.
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
