/*
 * Abstract base for file system adapters. It holds a base path, a case-sensitivity flag and path
 * separators chosen from os.name when the object is constructed, plus a list of open handles
 * guarded by a shared lock. Subclasses supply the raw operations: DoOpenFile, DoCloseFile,
 * CollectDirectoryEntries, reading, writing and seeking. FileOpen registers each non-null handle
 * that DoOpenFile produces, FileClose unregisters a handle and then closes it, and Destroy keeps
 * closing the last registered handle until the list is empty. AdjustPath normalises paths through
 * JoinPaths, and FileCopy and the time helpers are built on the abstract primitives, with 0
 * meaning success.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public abstract class TElCustomFileSystemAdapter extends TObject 
{
  /**
   * Kept without a trailing separator by SetBasePath; an empty string means no base, and
   * AdjustPath then does not lock any prefix.
   */
  protected String FBasePath;
  protected boolean FCaseSensitive;
  /**
   * Handles registered by FileOpen and removed by ReleaseHandle; read and written only while
   * FFileListLocker is held for writing.
   */
  protected ArrayList FOpenedFiles;
  protected TElSharedResource FFileListLocker;
  protected char FPathSeparator;
  /**
   * Secondary separator; 0 means there is none, and every separator check tests it against 0
   * before comparing characters.
   */
  protected char FPathSeparator2;
  /**
   * True when the lower-cased os.name contains "win" anywhere.
   */
  protected boolean FIsWindows;
  
  /**
   * Splits at the last separator of either kind. For "/a/b.txt" the scan from the end finds SepPos
   * 3, so DirName is "/a" and FileName is Copy(4, 8-3) = "b.txt". SepPos 1 also stands for "not
   * found", so a path whose only separator is its first character gives an empty DirName and the
   * whole path as FileName. A null path skips the loop and gives FileName null.
   */
  protected void SplitPath(String Path, TElVFSSplitPath Split)
  {
    int SepPos;
    int i;

    SepPos = 1;
    for (i = (Path == null) ? 0 : Path.length(); i >= 1; i--)
    {
      if (Path.charAt(i - 1) == FPathSeparator || 
        ((FPathSeparator2 != 0) && (Path.charAt(i - 1) == FPathSeparator2)))
      {
        SepPos = i;
        break;
      }
    }

    if (SepPos != 1)
    {
      Split.DirName = SBStrUtils.Copy(Path, 1, SepPos - 1);

      Split.FileName = SBStrUtils.Copy(Path, SepPos + 1, 
        ((Path == null) ? 0 : Path.length()) - SepPos);
    }
    else
    {
      Split.DirName = "";
      Split.FileName = Path;
    }
  }
  
  /**
   * Absolute means the path starts with either separator, or is a drive letter and colon followed
   * by at least one more character. "C:\x" and "/x" are absolute, while "C:" (length 2) and
   * "dir/x" are not. An empty or null path gives false.
   */
  protected boolean IsAbsolutePath(String Path)
  {
    String Tmp = "";
    boolean result;

    if (((Path == null) ? 0 : Path.length()) != 0)
    {
      result = true;
      if (Path.charAt(0) != FPathSeparator && 
        ((FPathSeparator2 == 0) || (Path.charAt(0) != FPathSeparator2)))
      {
        if (((Path == null) ? 0 : Path.length()) > 2 && 
          system.upCase(Path.charAt(0)) >= 'A' && system.upCase(Path.charAt(0)) <= 'Z' && 
          Path.charAt(1) == ':')
          return result;
        Tmp = Path.toUpperCase();
        if (FIsWindows)
          if (((Path == null) ? 0 : Path.length()) > 2 && 
            Tmp.charAt(0) >= 'A' && Tmp.charAt(0) <= 'Z' && 
            Tmp.charAt(1) == ':')
            return result;
        result = false;
      }
    }
    else
      result = false;

    return result;
  }
  
  protected abstract int DoOpenFile(String Path, int OpenMode, TSBFileShareMode ShareMode, 
    TElVFSOutputFileHandle FileHandle);
  protected abstract void DoCloseFile(TObject FileHandle);
  protected abstract boolean CollectDirectoryEntries(String Path, String PathBase, String RegexValue, TElStringList MaskList, boolean Recursive, ArrayList EntryInfos);

  /**
   * Only unregisters the handle; closing it is left to DoCloseFile. A null handle, or one that is
   * not in the list, changes nothing, and nothing happens while IsAccessible returns false.
   */
  protected void ReleaseHandle(TObject FileHandle)
  {
    int i;
    
    if ((IsAccessible()) && (FileHandle != null))
    {      
      FFileListLocker.WaitToWrite();
      try
      {        
        i = FOpenedFiles.indexOf(FileHandle);
        if (i >= 0)
          FOpenedFiles.RemoveAt(i);
      }
      finally
      {
        // Runs in finally so that the write lock is released even if the removal throws.
        FFileListLocker.Done();
      } 
    } 
  }
  
  /**
   * Strips at most one trailing separator, so "/data/" becomes "/data" and "/" becomes "". Null or
   * empty input gives "".
   */
  public final void SetBasePath(String Value)
  {
    if (((Value == null) ? 0 : Value.length()) != 0)
    {
      if ((Value.charAt(((Value == null) ? 0 : Value.length()) - 1) != FPathSeparator) && 
        ((FPathSeparator2 == 0) || (Value.charAt(((Value == null) ? 0 : Value.length()) - 1) != FPathSeparator2)))
        FBasePath = Value;
      else
        FBasePath = SBStrUtils.Copy(Value, 1, ((Value == null) ? 0 : Value.length()) - 1);
    }
    else
      FBasePath = "";
  }
  
  public void SetCaseSensitive(boolean Value)
  {
    FCaseSensitive = Value;
  }
  
  /**
   * Splits Base and then Relative into one element list, drops each "." and resolves each "..",
   * then joins the elements with FPathSeparator. Example with Base "/data", Relative "a/../../b"
   * and Lock true: the list is [data,a,..,..,b] with Count 1. The first ".." removes itself and
   * "a", giving [data,..,b]. The second ".." would reach index 0, which is below Count, so only it
   * is removed, and the result is "/data/b". With Lock false, Count is 0 and the result is "/b".
   */
  protected final String JoinPaths(String Base, String Relative, boolean Lock)
  {
    SBCustomFSAdapter_fpcNestedvarsClosure135 fp = new SBCustomFSAdapter_fpcNestedvarsClosure135();
    String result = "";
    TElStringList List;
    int Count, i;
    int Kind;
    int Next;

    fp.$self = this;

    result = "";
    List = new TElStringList();
    try
    {
      Count = 0;
      int[] Count_ptr = new int[1]; Count_ptr[0] = Count;
      JoinPathsSplit(fp, Base, List, Count_ptr);
      Count = Count_ptr[0];
      // A fresh counter, so Count keeps only the number of base elements, which is the prefix that
      // ".." may not remove when Lock is set.
      int[] Count_ptr2 = new int[1];
      JoinPathsSplit(fp, Relative, List, Count_ptr2);
      if (!Lock)
        Count = 0;

      do
      {
        Kind = 0;
        int[] Kind_ptr = new int[1]; Kind_ptr[0] = Kind;
        Next = JoinPathsNextSpecialDir(fp, List, Kind_ptr);
        Kind = Kind_ptr[0];
        if (Next < 0)
          break;
        List.RemoveAt(Next);
        // ".." removes the preceding element unless it is a drive root or part of a locked base
        if ((Kind == 1) && (Next - 1 >= 0) && 
          (!JoinPathsIsWindowsRoot(fp, List.GetString(Next - 1))) && 
          (Next - 1 >= Count))
          List.RemoveAt(Next - 1);
      }
      while (Next >= 0);

      // A leading separator is added unless the first element is a drive such as "C:". An empty
      // list therefore yields just the separator.
      if ((List.GetCount() == 0) || (!JoinPathsIsWindowsRoot(fp, List.GetString(0))))
        result = system.fpc_uchar_to_unicodestr(fp.$self.FPathSeparator);
      for (i = 0; i <= List.GetCount() - 1; i++)
      {
        if (List.GetCount() - 1 == i)
        {
          result += List.GetString(i);
        }
        else
        {
          result += List.GetString(i) +
            system.fpc_uchar_to_unicodestr(fp.$self.FPathSeparator);
        }
      }
      // A result that is exactly a drive, such as "C:", gets a separator appended so that it names
      // the drive root.
      if (JoinPathsIsWindowsRoot(fp, result))
        result += system.fpc_uchar_to_unicodestr(fp.$self.FPathSeparator);
    }
    finally
    {
      // FreeAndNil takes an array slot so that it can clear the reference; the slot is copied back
      // into the local afterwards.
      Object[] ListRef = new Object[] { List };
      SBUtils.FreeAndNil(ListRef);
      List = (TElStringList) ListRef[0];
    }

    return result;
  }

  // 1-based position of Substr in Str at or after Start, 0 if there is none
  public static final int JoinPathsSPos(SBCustomFSAdapter_fpcNestedvarsClosure135 parentFp, String Substr,
    String Str, int Start)
  {
    SBCustomFSAdapter_fpcNestedvarsClosure226 fp = new SBCustomFSAdapter_fpcNestedvarsClosure226();
    int result;
    int i;

    result = 0;
    // Start must lie within Str, and Substr must fit into the remaining characters; otherwise the
    // result is 0.
    if (Start < 1 || ((Str == null) ? 0 : Str.length()) < Start) return result;
    if (((Substr == null) ? 0 : Substr.length()) > ((Str == null) ? 0 : Str.length()) - Start + 1) return result;

    // Each position is tried in turn, with the compared length capped at the characters left. For
    // example, SPos("/", "a/b", 1) fails at 1 and returns 2.
    for (i = Start; i <= ((Str == null) ? 0 : Str.length()); i++)
      if (JoinPathsSPosSubPos(fp, Substr, Str, i, 
        (int) SBUtils.Min((long) ((Substr == null) ? 0 : Substr.length()), 
        ((Str == null) ? 0 : Str.length()) - i + 1)) > 0) { result = i; return result; }

    return result;
  }

  /**
   * Compares Len characters of Substr with Str starting at the 1-based Offset, and returns Offset
   * on a full match or 0 on the first mismatch. The caller keeps Len within both strings.
   */
  public static final int JoinPathsSPosSubPos(SBCustomFSAdapter_fpcNestedvarsClosure226 parentFp, String Substr,
    String Str, int Offset, int Len)
  {
    int result = 0;
    int k = Offset;
    for (int i = 1; i <= Len; i++)
    {
      if (Substr.charAt(i - 1) != Str.charAt(k - 1))
        return result;
      k++;
    }

    result = Offset;
    return result;
  }

  /**
   * Returns the 1-based position of the next separator at or after Start, or -1 when there is
   * none. The secondary separator is searched only when the primary one does not occur at or after
   * Start.
   */
  public static final int JoinPathsNextSlash(SBCustomFSAdapter_fpcNestedvarsClosure135 parentFp, String Path,
    int Start)
  {
    int result;

    result = JoinPathsSPos(parentFp,
      "" + parentFp.$self.FPathSeparator, 
      Path, Start);
    if ((result < 1) && (parentFp.$self.FPathSeparator2 != 0))
      result = JoinPathsSPos(parentFp,
        "" + parentFp.$self.FPathSeparator2, 
        Path, Start);
    if (result < 1)
      result = -1;

    return result;
  }

  // appends the path elements to List, Count receives the number of added elements
  public static final void JoinPathsSplit(SBCustomFSAdapter_fpcNestedvarsClosure135 parentFp, String Path,
    TElStringList List, int[] Count)
  {
    String S;
    int Prev, Next;

    S = "";
    Count[0] = 0;

    if (((Path == null) ? 0 : Path.length()) != 0)
    {
      Prev = JoinPathsNextSlash(parentFp, Path, 1);
      // A leading separator leaves Prev at 1, so the first element begins after it. Otherwise Prev
      // is reset to 0 and splitting starts at the first character.
      if (Prev > 1) Prev = 0;

      do
      {
        Next = JoinPathsNextSlash(parentFp, Path, Prev + 1);
        // The text after the last separator is added only if it is not empty, so "a/" gives just
        // "a". Two adjacent separators, as in "a//b", add an empty element.
        if (Next < 1)
        {
          if (((Path == null) ? 0 : Path.length()) > Prev)
          {
            S = SBStrUtils.Copy(Path, Prev + 1, Integer.MAX_VALUE);
            List.Add(S);
            Count[0]++;
          }
        }
        else
        {
          S = SBStrUtils.Copy(Path, Prev + 1, Next - Prev - 1);
          List.Add(S);
          Count[0]++;
          Prev = Next;
        }
      }
      while (Next >= 1);
    }
  }

  // index of the first "." (Kind 0) or ".." (Kind 1) element, -1 if there is none
  public static final int JoinPathsNextSpecialDir(SBCustomFSAdapter_fpcNestedvarsClosure135 parentFp,
    TElStringList List, int[] Kind)
  {
    int result;
    int i;

    result = -1;
    for (i = 0; i <= List.GetCount() - 1; i++)
    {
      if (system.fpc_unicodestr_compare_equal(List.GetString(i), ".") == 0)
      {
        Kind[0] = 0;
        result = i;
        break;
      }
      else if (system.fpc_unicodestr_compare_equal(List.GetString(i), "..") == 0)
      {
        Kind[0] = 1;
        result = i;
        break;
      }
    }

    return result;
  }

  /**
   * True only for exactly two characters, a letter followed by a colon. "c:" counts, while "C:\"
   * and "C:x" do not.
   */
  public static final boolean JoinPathsIsWindowsRoot(SBCustomFSAdapter_fpcNestedvarsClosure135 parentFp,
    String S)
  {
    boolean result;

    if (((S == null) ? 0 : S.length()) != 2)
      result = false;
    else
      if ((system.upCase(S.charAt(0)) >= 'A') && 
        (system.upCase(S.charAt(0)) <= 'Z') &&
        (S.charAt(1) == ':'))
        result = true;
      else
        result = false;

      return result;
  }
  
  /**
   * The base path is locked only when it is not empty, so ".." in Path can never climb above a
   * configured base.
   */
  protected String AdjustPath(String Path)
  {
    String result;

    result = "";
    result = 
      JoinPaths(GetBasePath(), Path, 
      ((GetBasePath() == null) ? 0 : GetBasePath().length()) > 0);

    return result;
  }
  
  public TElCustomFileSystemAdapter()
  {
    super();
    String OS = "";
    try
    {
      OS = SBStrUtils.LowerCase(System.getProperty("os.name"));

      // Windows uses '\\' and accepts '/' as well; other systems use only '/'.
      FIsWindows = system.Pos("win", OS) >= 1;
      if (!FIsWindows) // UNIX and the like
      {
        SetPathSeparator('/');
        SetPathSeparator2((char)0);
      }
      else // Windows and the like
      {
        SetPathSeparator('\\');
        SetPathSeparator2('/');
      }
    }
    catch (Throwable E)
    {
      // the separators stay unset if the OS name cannot be read
    }

    // Created after the try block, so the list and its lock exist even if reading os.name throws.
    FBasePath = "";
    FOpenedFiles = new ArrayList();
    FFileListLocker = new TElSharedResource();
  }
  
  /**
   * Closes from the end of the list, and each FileClose removes that entry, which lets the loop
   * reach an empty list. The list and the lock are freed only after that.
   */
  public void Destroy()
  {
    while (FOpenedFiles.GetCount() > 0)
      FileClose((TObject) FOpenedFiles.GetItem(FOpenedFiles.GetCount() - 1));
    Object[] OpenedFilesRef = new Object[] { FOpenedFiles };
    SBUtils.FreeAndNil(OpenedFilesRef);
    FOpenedFiles = (ArrayList) OpenedFilesRef[0];
    Object[] FileListLockerRef = new Object[] { FFileListLocker };
    SBUtils.FreeAndNil(FileListLockerRef);
    FFileListLocker = (TElSharedResource) FileListLockerRef[0];
    super.Destroy();
  }
  
  public Object clone() throws CloneNotSupportedException
  {
    TElCustomFileSystemAdapter result = (TElCustomFileSystemAdapter) super.clone();
    return result;
  }
  
  /**
   * Delegates to SBStrUtils.FilenameMatchesMask, passing the current GetCaseSensitive value.
   */
  public boolean NameMatchesMask(String Path, String Mask)
  {
    boolean result;

    result = SBStrUtils.FilenameMatchesMask(Path, Mask, GetCaseSensitive());
    return result;
  }
  
  public abstract int GetFileStream(String Path, int OpenMode, TSBFileShareMode ShareMode,
    TElVFSOutputFileStream Stream);
  
  /**
   * Returns 104536 when the adapter is not accessible, and 103426 when the file is missing and the
   * create flag is not set. Success is judged by a non-null handle rather than by DoOpenFile's
   * code: such a handle is registered and 0 is returned. Otherwise DoOpenFile's code is passed
   * back.
   */
  public final int FileOpen(String Path, int OpenMode, TSBFileShareMode ShareMode,
    TElVFSOutputFileHandle FileHandle)
  {
    int result;

    if (!IsAccessible())        
      return 104536;
    // without the create flag (4) the file has to exist
    if ((OpenMode & 4) != 4 && 
      !FileExists(Path))
      return 103426;
    // Cleared first so that a failed DoOpenFile cannot leave a stale handle that would then be
    // registered.
    FileHandle.Handle = null;
    
    result = DoOpenFile(Path, OpenMode, ShareMode, FileHandle);

    if (FileHandle.Handle != null)
    {
      FFileListLocker.WaitToWrite();
      try
      {
        FOpenedFiles.Add(FileHandle.Handle);
      }
      finally
      {
        FFileListLocker.Done();
      }
      
      result = 0;
    } 

    return result;
  }
  
  /**
   * Unregisters the handle before DoCloseFile, so the list does not keep a closed handle even if
   * closing throws.
   */
  public final void FileClose(TObject FileHandle)
  {
    ReleaseHandle(FileHandle);
    DoCloseFile(FileHandle);
  }
  
  public abstract boolean FileExists(String Path);
  
  public abstract boolean DirectoryExists(String Path);
  
  public abstract int FileRead(TObject FileHandle, byte[] Buffer, int Offset, int Count);
  
  public abstract int FileWrite(TObject FileHandle, byte[] Buffer, int Offset, int Count);
  
  public abstract long FileGetSize(TObject FileHandle);
  
  public abstract void FileSetSize(TObject FileHandle, long Value);
  
  public abstract long FileGetPosition(TObject FileHandle);
  
  public abstract long FileSeek(TObject FileHandle, long Offset, TSBFileSeekOrigin Origin);
  
  /**
   * Times is written only when GetEntryInformation returns 0. The base GetEntryInformation returns
   * 0 without filling EntryInfo.
   */
  public int FileGetTimes(String Path, TElVFSFileTimes Times)
  {
    TElVFSEntryInformation EntryInfo;
    int result;

    EntryInfo = new TElVFSEntryInformation();
    try
    {
      result = GetEntryInformation(Path, EntryInfo);
      if (result == 0)
      {
        Times.CreationTime = EntryInfo.GetDateCreated();
        Times.ModificationTime = EntryInfo.GetDateModified();
        Times.LastAccessTime = EntryInfo.GetDateAccessed();
      }
    }
    finally
    {
      Object[] EntryInfoRef = new Object[] { EntryInfo };
      SBUtils.FreeAndNil(EntryInfoRef);
      EntryInfo = (TElVFSEntryInformation) EntryInfoRef[0];
    }

    return result;
  }
  
  public int FileSetTimes(String Path, Date CreationTime, 
    Date ModificationTime, Date LastAccessTime)
  {
    TElVFSEntryInformation EntryInfo;
    int result;

    EntryInfo = new TElVFSEntryInformation();
    try
    {
      EntryInfo.SetDateCreated(CreationTime);
      EntryInfo.SetDateModified(ModificationTime);
      EntryInfo.SetDateAccessed(LastAccessTime);
      // flags for the creation, modification and access dates
      result = SetEntryInformation(Path, EntryInfo, 14);
    }
    finally
    {
      Object[] EntryInfoRef = new Object[] { EntryInfo };
      SBUtils.FreeAndNil(EntryInfoRef);
      EntryInfo = (TElVFSEntryInformation) EntryInfoRef[0];
    }

    return result;
  }
  
  public abstract int FileDelete(String Path);
  
  public abstract int FileMove(String FromName, String ToName);
  
  /**
   * Opens the source with mode 1 and the destination with the create flag 4, both with
   * ssmDenyWrite, and copies in chunks. An open failure returns that code at once. The destination
   * is closed in the inner finally, before the source in the outer one.
   */
  public int FileCopy(String FromName, String ToName)
  {
    byte[] Buffer;
    int Read, BufLen, Written;
    int result;
    TElVFSOutputFileHandle SourceHandle, DestHandle;

    Buffer = new byte[0];
    
    SourceHandle = new TElVFSOutputFileHandle();
    result = FileOpen(FromName, 1, TSBFileShareMode.ssmDenyWrite,
      SourceHandle);
    if (result != 0)
      return result;

    try
    {
      DestHandle = new TElVFSOutputFileHandle();
      result = FileOpen(ToName, 4, TSBFileShareMode.ssmDenyWrite,
        DestHandle);
      if (result != 0)
        return result;
        
      try
      {
        // The buffer holds 1 MiB, and each FileRead asks for at most that many bytes.
        BufLen = 1048576;
        Buffer = (byte[])system.fpc_setlength_dynarr_generic(Buffer,
          new byte[BufLen], false, true);

        
        for (;;)
        {
          Read = FileRead((TObject) SourceHandle.Handle, Buffer, 0, BufLen);
          if (Read <= 0)
            Written = 0;
          else
            Written = FileWrite((TObject) DestHandle.Handle, Buffer, 0, Read);
          // The loop continues while every chunk read is fully written. It ends with 0 at end of
          // source (Read 0), or with 104448 when a read fails or fewer bytes were written than read.
          if (Read > 0 && Read <= Written)
            continue;
          else
          {
            // End of source gives Read 0 and Written 0, which ends with 0; a negative Read with
            // Written 0 ends with 104448.
            if (Read != Written)
            {
              result = 104448;
              break;
            }
            else
            {
              result = 0;
              break;
            }
          }
        }
      }
      finally
      {
        byte[][] BufferRef = new byte[][] { Buffer };
        SBUtils.ReleaseArray(BufferRef);
        Buffer = BufferRef[0];
        FileClose((TObject) DestHandle.Handle);
      }
    }
    finally
    {
      FileClose((TObject) SourceHandle.Handle);
    }

    return result;
  }
  
  public abstract int WriteFileTag(String Path, String TagName, String TagValue);
  
  public abstract int ReadFileTag(String Path, String TagName, TSBString TagValue);
  
  public abstract int DeleteFileTag(String Path, String TagName);
  
  public abstract int DirectoryMake(String Path);
  
  public abstract int DirectoryRemove(String Path);
  
  /**
   * Checks are made in this order: accessibility (104536), an empty mask (103511), a missing
   * directory (103427). Only after these is the path adjusted. A mask beginning with "regex:" in
   * any case throws EElVFSAdapterError. CollectDirectoryEntries gets the adjusted path, an empty
   * PathBase and an empty regex, and a false result from it gives 103426.
   */
  public int EnumDirectoryEntries(String Path, String Mask, boolean Recursive,
    TElVFSEntryInformationList EntryInfos)
  {
    try
    {
      String RealPath;
      String RegexValue;
      TElStringTokenizer Tokenizer;
      TElStringList MaskList;
      int result;

      if (!IsAccessible())
        return 104536;

      result = 0;
      if (((Mask == null) ? 0 : Mask.length()) == 0)
        result = 103511;
      else
      {
        if (!DirectoryExists(Path))
          result = 103427;
        else
        {
          RealPath = AdjustPath(Path);
          if (((Mask == null) ? 0 : Mask.length()) > 5 && 
            system.fpc_unicodestr_compare_equal(SBStrUtils.LowerCase(SBStrUtils.Copy(Mask, 1, 6)), "regex:") == 0)
          {
            throw new EElVFSAdapterError("Regular expressions in masks are not supported in this version of compiler / platform");
          }
          RegexValue = "";
          
          // several masks are separated by '|'
          Tokenizer = new TElStringTokenizer();
          Tokenizer.SetDelimiters("|");
          Tokenizer.SetSourceString(Mask);
          MaskList = Tokenizer.GetAll();    
          if (!CollectDirectoryEntries(RealPath, "", RegexValue, MaskList, Recursive,
            EntryInfos.FList))
            result = 103426;
            
          if (MaskList != null)
          {
            Object[] MaskListRef = new Object[] { MaskList };
            SBUtils.FreeAndNil(MaskListRef);
            MaskList = (TElStringList) MaskListRef[0];
          }
        }
      }

      return result;
    }
    catch (Throwable E)
    {
      // Rethrows the original throwable unchanged, including checked exceptions.
      throw rethrowUnchecked(E);
    }
  }
  
  /**
   * The base version reports 0 and leaves EntryInfo as it was given.
   */
  public int GetEntryInformation(String Path, TElVFSEntryInformation EntryInfo)
  {
    int result = 0;
    return result;
  }
  
  /**
   * The base version reports 0 and stores nothing.
   */
  public int SetEntryInformation(String Path, TElVFSEntryInformation EntryInfo, int InfoFlags)
  {
    int result = 0;
    return result;
  }
  
  /**
   * Gates FileOpen, EnumDirectoryEntries and ReleaseHandle; the base version always returns true.
   */
  public boolean IsAccessible()
  {
	  boolean result = true;
	  return result;
  }
  
  public boolean GetCaseSensitive()
  {
    boolean result = FCaseSensitive;
    return result;
  }
  
  public String GetBasePath()
  {
    String result = "";
    result = FBasePath;
    return result;
  }
  
  public char GetPathSeparator()
  {
    char result = FPathSeparator;
    return result;
  }
    
  public void SetPathSeparator(char __fpc_newval__)
  {
    FPathSeparator = __fpc_newval__;
  }
  
  public char GetPathSeparator2()
  {
    char result = FPathSeparator2;
    return result;
  }
    
  /**
   * No check is made; 0 turns off the secondary separator for every path operation.
   */
  public void SetPathSeparator2(char __fpc_newval__)
  {
    FPathSeparator2 = __fpc_newval__;
  }
  
  public static void fpc_init_typed_consts_helper()
  {
    
  }

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the throwable propagates as it is. The declared
    // return type lets callers write "throw" in front of the call.
    throw (T) thrown;
  }
  
  static {
    fpc_init_typed_consts_helper();
  }
  
}
