/*
 * Converts between Unicode code points and byte sequences for one table-driven charset, using a
 * conversion table loaded from the classpath resource "Charsets/<resource ID>.bin". Parsed tables
 * are cached in the shared SBChSConvBase.ConversionTablesHashTable under BackGeneratorLock, and
 * each instance keeps its own copy in fTable. After loading, GenerateBackTable builds
 * ToSingleByte, a reverse index from code point to output bytes. Decoding walks the pages: on page
 * 0, bytes up to MaxDirectMapped map to themselves, prefix bytes switch to another page, and a
 * final byte indexes Chars, with HiBytes supplying bits 16-23. Encoding reads ToSingleByte and,
 * for multi-page tables, follows PriorPageIndex and PriorPageChar back to the first byte; fShift
 * is added to every emitted byte and subtracted from every read byte.
 */
package ObnoRix.Base;

import java.util.BitSet;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.system;

public class TPlTableCharset extends TPlCharset {
  /**
   * Per-instance copy of the conversion table. ToSingleByte and BackItemsCount are only filled
   * once GenerateBackTable has run.
   */
  TPlConversionTable fTable = new TPlConversionTable();
  
  static {
    fpc_init_typed_consts_helper();
  }
  
  /**
   * Uses double-checked lookup. The cache is probed without the lock, then probed again under
   * BackGeneratorLock, so only one thread parses a given resource and inserts it. The caller
   * receives a copy made with fpcDeepCopy, not the cached object.
   */
  protected final TPlConversionTable GetConversionTableFromResource() {
    TPlConversionTableRef tableRef = null;
    String sResID = "";
    
    TPlConversionTable result = new TPlConversionTable();
    
    sResID = "";
    TPlCharset.GetConversionTablesHashTable();
    sResID = this.GetResID();
    int idx = SBChSConvBase.ConversionTablesHashTable.IndexOf(sResID);
    if (idx < 0) {
      tableRef = null;
    } else {
      tableRef = (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable
          .GetObject(idx);
    }
    if (tableRef != null) {
      tableRef.Value.fpcDeepCopy(result);
    } else {
      SBChSConvBase.BackGeneratorLock.Enter();
      try {
        // Another thread may have inserted this ID between the first probe and acquiring the lock,
        // so the lookup is repeated here.
        idx = SBChSConvBase.ConversionTablesHashTable.IndexOf(sResID);
        if (idx < 0) {
          tableRef = null;
        } else {
          tableRef = (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable
              .GetObject(idx);
        }
        if (tableRef != null) {
          tableRef.Value.fpcDeepCopy(result);
          return result;
        }
        
        TElMemoryStream resStream;
        try {
          // The path has no leading slash, so getResourceAsStream resolves it against the package
          // of the runtime class, which may be a subclass.
          resStream = new TElMemoryStream(this.getClass()
              .getResourceAsStream("Charsets/" + sResID + ".bin"));
        } catch (Exception e) {
          // sneakyThrow lets a checked Exception leave this method without a throws clause. The
          // original failure is kept as the cause.
          throw sneakyThrow(new Exception("Charset ID: \"" + sResID +
              "\" not defined in resource", e));
        }
        if (resStream == null) {
          throw sneakyThrow(new Exception("Charset ID: \"" + sResID +
              "\" not defined in resource"));
        }
        resStream.SetPosition(0);
        // An empty resource yields the nil table and returns before AddObject, so nothing is
        // cached for this ID and a later call reads the resource again.
        if (resStream.GetLength() == 0) {
          SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
          return result;
        }
        MakeConversionTableFromStream(resStream).fpcDeepCopy(result);
        // The cache gets its own copy in a fresh ref, so later changes to the returned result do
        // not reach the cached table.
        tableRef = new TPlConversionTableRef();
        result.fpcDeepCopy(tableRef.Value);
        SBChSConvBase.ConversionTablesHashTable.AddObject(sResID, tableRef);
      } finally {
        SBChSConvBase.BackGeneratorLock.Leave();
      }
    }
    return result;
  }
  
  /**
   * A cache-only lookup that never loads a resource and never takes the lock. It returns the nil
   * table when the hash table is null or the ID is absent.
   */
  protected final TPlConversionTable GetConversionTableFromCache() {
    TPlConversionTableRef tableRef = null;
    String sResID = "";
    
    TPlConversionTable result = new TPlConversionTable();
    
    sResID = "";
    if (SBChSConvBase.ConversionTablesHashTable != null) {
      sResID = this.GetResID();
      int idx = SBChSConvBase.ConversionTablesHashTable.IndexOf(sResID);
      if (idx < 0) {
        SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
      } else {
        tableRef = (TPlConversionTableRef) SBChSConvBase.ConversionTablesHashTable
            .GetObject(idx);
        tableRef.Value.fpcDeepCopy(result);
      }
    } else {
      SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
    }
    
    return result;
  }
  
  /**
   * Always returns true.
   */
  protected static boolean AllowSerializationData__fpcvirtualclassmethod__(
      Class<? extends TPlCharset> Self) {
    boolean result = true;
    
    result = true;
    return result;
  }
  
  /**
   * Stream layout: a flag byte, where zero means the nil table. Next comes a 12-byte header whose
   * first two integers are MaxDirectMapped and PagesCount. Each page then holds a 4-byte count n
   * with 2n bytes of 16-bit units, a 4-byte count with that many HiBytes, a flag byte optionally
   * followed by a 32-byte prefix bitmap, and 4 index bytes.
   */
  protected static TPlConversionTable MakeConversionTableFromStream(
      TElStream stream) {
    byte[] buf1 = new byte[0];
    TPlConversionPage Page = null;
    int i = 0;
    
    TPlConversionTable result = new TPlConversionTable();
    
    buf1 = new byte[0];
    
    stream.SetPosition(0);
    char OK = (char) (stream.ReadByte() & 0xff);
    if (OK != 0) {
      buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1, new byte[4],
          false, true);
      buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1, new byte[12],
          false, true);
      stream.Read(buf1, 0, buf1 != null ? buf1.length : 0);
      i = 0;
      result.MaxDirectMapped = TPlCharset.IntegerFromBytes(buf1, i);
      // This evaluates to 4, the offset of the second header integer.
      i = (char) (i + 4 & 0xff);
      result.PagesCount = TPlCharset.IntegerFromBytes(buf1, i);
      // A zero BackItemsCount marks the reverse table as not yet built. GenerateBackTable tests
      // this field.
      result.BackItemsCount = 0;
      result.ToSingleByte = new byte[0];
      if (result.PagesCount > 0) {
        TPlConversionPage[] prevPages = result.Pages;
        TPlConversionPage[] newPages = new TPlConversionPage[result.PagesCount];
        system.fpc_initialize_array_record(
            newPages, 0, new TPlConversionPage());
        result.Pages = (TPlConversionPage[]) system
            .fpc_setlength_dynarr_jrecord(prevPages, newPages, false);
        
        int Index15 = -1;
        if (result.PagesCount - 1 >= 0) {
          do {
            {
              Index15 = Index15 + 1;
              Page = new TPlConversionPage();
              result.Pages[Index15].fpcDeepCopy(Page);
              stream.Read(buf1, 0, 4);
              i = TPlCharset.IntegerFromBytes(buf1, 0);
              if (i > 0) {
                result.Pages[Index15].Chars = new short[0];
                TPlConversionPage page = result.Pages[Index15];
                page.Chars = (short[]) system.fpc_setlength_dynarr_generic(
                    page.Chars, new short[i], false, true);
                // buf1 is resized to hold exactly 2*i bytes, so the Read below fills every unit of
                // this page.
                buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1,
                    new byte[(i << 1)], false, true);
                stream.Read(buf1, 0, buf1 != null ? buf1.length : 0);
                
                // little-endian 16-bit code units
                int Index16 = -1;
                if (i - 1 >= 0) {
                  do {
                    {
                      Index16 = Index16 + 1;
                      // Example: bytes 0x41, 0x00 give unit 0x0041.
                      result.Pages[Index15].Chars[Index16] = (short) (0xFFFF &
                          (((buf1[0 + ((Index16 << 1))]) & 0xFF) |
                          ((buf1[0 + ((Index16 << 1)) + 1] & 0xFF) << 8)));
                    }
                  } while (i - 1 > Index16);
                }
              }
              // buf1 is shrunk back to 4 bytes because the next reads need only a 4-byte count.
              buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1,
                  new byte[4], false, true);
              stream.Read(buf1, 0, 4);
              i = TPlCharset.IntegerFromBytes(buf1, 0);
              if (i <= 0) {
                // The shared cNilHiBytes sentinel stands for "no high bytes". ConvertToUCS
                // compares against it by reference.
                result.Pages[Index15].HiBytes = SBChSConvBase.cNilHiBytes;
              }
              if (i > 0) {
                TPlConversionPage page = result.Pages[Index15];
                page.HiBytes = (byte[]) system.fpc_setlength_dynarr_generic(
                    page.HiBytes, new byte[i], false, true);
                stream.Read(result.Pages[Index15].HiBytes, 0, i);
              }
              OK = (char) (stream.ReadByte() & 0xff);
              if (OK != 0) {
                // 32 bytes hold 256 bits, one bit per byte value, marking which bytes of this page
                // are prefixes.
                i = 32;
                buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1,
                    new byte[i], false, true);
                stream.Read(buf1, 0, i);
                BitSet bArr = SBChSConvBase.PrefixesOfBytes(buf1);
                result.Pages[Index15].Prefixes = bArr;
              } else {
                // cNilPrefixes is a shared sentinel that the converters test by reference before
                // calling get().
                result.Pages[Index15].Prefixes = SBChSConvBase.cNilPrefixes;
              }
              stream.Read(buf1, 0, 4);
              // Each of the four index bytes is stored as a Java byte, so readers mask it with
              // 0xFF to get 0..255.
              result.Pages[Index15].CharsLoIndex = (byte) (buf1[0] & 0xFF);
              result.Pages[Index15].CharsHiIndex = (byte) (buf1[1] & 0xFF);
              result.Pages[Index15].PriorPageIndex = (byte) (buf1[2] & 0xFF);
              result.Pages[Index15].PriorPageChar = (byte) (buf1[3] & 0xFF);
              
            }
          } while (result.PagesCount - 1 > Index15);
        }
        if (result.BackItemsCount != 0) {
          stream.Read(buf1, 0, 4);
          i = TPlCharset.IntegerFromBytes(buf1, 0);
          if (i > 0) {
            result.ToSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(
                result.ToSingleByte, new byte[i], false, true);
            stream.Read(result.ToSingleByte, 0, i);
          }
        }
      }
    } else {
      SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
    }
    return result;
  }
  
  /**
   * Works on copies and compares the scalar fields by value. Pages and ToSingleByte are compared
   * with !=, which tests array identity, not contents.
   */
  protected static boolean IsEqualConversionTables(TPlConversionTable Tab1,
      TPlConversionTable table1) {
    TPlConversionTable tab1 = new TPlConversionTable();
    Tab1.fpcDeepCopy(tab1);
    TPlConversionTable tab2 = new TPlConversionTable();
    table1.fpcDeepCopy(tab2);
    
    boolean result;
    if (tab2.MaxDirectMapped != tab1.MaxDirectMapped
        || tab2.PagesCount != tab1.PagesCount
        || tab2.Pages != tab1.Pages
        || tab2.BackItemsCount != tab1.BackItemsCount
        || tab2.ToSingleByte != tab1.ToSingleByte)
      result = false;
    else
      result = true;
    
    return result;
  }
  
  /**
   * Returns no extra mappings here. GenerateBackTable appends whatever this returns after the
   * table-derived entries.
   */
  protected byte[] GetAdditionalFromUCS() {
    byte[] result = null;
    
    result = new byte[0];
    
    return result;
  }
  
  /**
   * AllowSerializationData is static, so this call binds at compile time to
   * TPlTableCharset.AllowSerializationData, which delegates to TPlCharset. When it returns false,
   * the resource is never read.
   */
  protected TPlConversionTable GetConversionTable() {
    TPlConversionTable result;
    
    result = new TPlConversionTable();
    
    if (false == this.AllowSerializationData(this.getClass())) {
      SBChSConvBase.cNilConvTable.fpcDeepCopy(result);
    } else {
      this.GetConversionTableFromResource().fpcDeepCopy(result);
    }
    return result;
  }
  
  /**
   * Builds ToSingleByte, the reverse index. The cheap checks run once without the lock and again
   * under BackGeneratorLock, so the table is built at most once even when several threads race
   * here.
   */
  protected final void GenerateBackTable() {
    byte[] additionalFromUCS = new byte[0];
    byte[] buf1 = new byte[0];
    
    if ((IsEqualConversionTables(this.fTable, SBChSConvBase.cNilConvTable))
        || (this.fTable.BackItemsCount != 0))
      return;
    
    TPlConversionPage[] pages = this.fTable.Pages;
    int i = (pages != null ? pages.length : 0);
    if (i == 0)
      return;
    
    SBChSConvBase.BackGeneratorLock.Enter();
    try {
      if (this.fTable.BackItemsCount != 0)
        return;
      pages = this.fTable.Pages;
      i = (pages != null ? pages.length : 0);
      if (i == 0)
        return;
      int symbolCount = 0;
      int charCode;
      int pos;
      int b;
      if (this.fTable.PagesCount >= 2) {
        // two bytes per code point: page index and byte within that page
        buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1, new byte[
            1114112], false, true);
        // Direct-mapped code points get page 0 and their own value as the byte.
        for (b = 0; b <= this.fTable.MaxDirectMapped; b++) {
          buf1[b << 1] = (byte) 0;
          buf1[(b << 1) + 1] = (byte) (b & 0xFF);
        }
        symbolCount = this.fTable.MaxDirectMapped;
        for (int p = 0; p < this.fTable.PagesCount; p++) {
          int hi = this.fTable.Pages[p].CharsHiIndex & 0xFF;
          for (b = this.fTable.Pages[p].CharsLoIndex & 0xFF; b <= hi; b++) {
            // Prefix bytes are skipped because their Chars entry holds the next page index, not a
            // code point.
            if (this.fTable.Pages[p].Prefixes == SBChSConvBase.cNilPrefixes
                || !this.fTable.Pages[p].Prefixes.get(b)) {
              TPlConversionPage page = new TPlConversionPage();
              this.fTable.Pages[p].fpcDeepCopy(page);
              // Chars gives the low 16 bits and HiBytes adds bits 16-23. Example: unit 0x1234 with
              // high byte 0x01 gives 0x11234.
              charCode = page.Chars[b - (page.CharsLoIndex & 0xFF)] & 0x0FFFF;
              if (page.HiBytes != null && page.HiBytes.length != 0) {
                charCode |= (page.HiBytes[b - (page.CharsLoIndex & 0xFF)] & 0xFF) << 16;
              }
              int index = charCode << 1;
              // The first mapping found wins, because only an all-zero slot is filled. Code points
              // in the direct range and U+FFFD, the unmapped marker, are never stored.
              if ((buf1[index] & 0xFF) == 0
                  && (buf1[index + 1] & 0xFF) == 0
                  && this.fTable.MaxDirectMapped < charCode
                  && charCode != 0xFFFD) {
                if (charCode > symbolCount) {
                  symbolCount = charCode;
                }
                buf1[index] = (byte) (p & 0xFF);
                buf1[index + 1] = (byte) (b & 0xFF);
              }
            }
          }
        }
        additionalFromUCS = GetAdditionalFromUCS();
        if ((additionalFromUCS != null ? additionalFromUCS.length : 0) > 0) {
          b = 0;
          pos = 0;
          // Each record is a big-endian two-byte code point, one skipped byte, then a byte
          // sequence walked through the pages. The byte after the final non-prefix byte is also
          // skipped.
          while ((additionalFromUCS != null ? additionalFromUCS.length : 0) - 1 > pos) {
            charCode = (((additionalFromUCS[pos] & 0xFF) << 8)
                + (additionalFromUCS[pos + 1] & 0xFF)) & 0xFFFFFF;
            pos += 3;
            int p = 0;
            while (true) {
              if ((additionalFromUCS != null ? additionalFromUCS.length : 0) - 1 > pos) {
                b = additionalFromUCS[pos] & 0xFF;
                pos++;
                TPlConversionPage page = new TPlConversionPage();
                this.fTable.Pages[p].fpcDeepCopy(page);
                // A byte outside the page's range marks the record as unmappable, and the loop
                // keeps consuming until the data runs out.
                if ((page.CharsLoIndex & 0xFF) > b || (page.CharsHiIndex & 0xFF) < b) {
                  charCode = 0xFFFD;
                  continue;
                }
                // A prefix byte moves to the page number held in Chars, and reading continues with
                // the next byte.
                if (SBChSConvBase.cNilPrefixes != page.Prefixes && page.Prefixes.get(b)) {
                  p = page.Chars[b - (page.CharsLoIndex & 0xFF)] & 0x0FFFF;
                  continue;
                }
              }
              pos++;
              if (charCode == 0xFFFD) {
                break;
              }
              if (charCode > symbolCount) {
                symbolCount = charCode;
              }
              int index = charCode << 1;
              // Unlike the main pass, additional entries overwrite whatever the slot already held.
              buf1[index] = (byte) (p & 0xFF);
              buf1[index + 1] = (byte) (b & 0xFF);
              break;
            }
          }
        }
        // BackItemsCount is the highest stored code point plus one, and four bytes are copied per
        // item. Example: highest 0x20AC gives count 0x20AD and a copy of 0x82B4 bytes.
        symbolCount++;
        this.fTable.BackItemsCount = symbolCount;
        symbolCount <<= 1;
        symbolCount <<= 1;
        this.fTable.ToSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(
            this.fTable.ToSingleByte, new byte[symbolCount], false, true);
        SBUtils.Move(buf1, 0, this.fTable.ToSingleByte, 0, symbolCount);
      } 
      else 
      {
        // With at most one page, each code point needs one byte. Zero means unmapped, so byte 0 is
        // never a reverse target above the direct range.
        buf1 = (byte[]) system.fpc_setlength_dynarr_generic(buf1, new byte[1114112], false, true);
        for (b = 0; b <= this.fTable.MaxDirectMapped; b++) {
          buf1[b] = (byte) (b & 0xFF);
        }
        symbolCount = this.fTable.MaxDirectMapped;
        if (this.fTable.PagesCount > 0) {
          TPlConversionPage page = new TPlConversionPage();
          this.fTable.Pages[0].fpcDeepCopy(page);
          int hi = page.CharsHiIndex & 0xFF;
          for (b = page.CharsLoIndex & 0xFF; b <= hi; b++) {
            charCode = page.Chars[b - (page.CharsLoIndex & 0xFF)] & 0x0FFFF;
            if (page.HiBytes != null && page.HiBytes.length != 0) {
              charCode |= (page.HiBytes[b - (page.CharsLoIndex & 0xFF)] & 0xFF) << 16;
            }
            if (charCode != 0xFFFD) {
              if (charCode > symbolCount) {
                symbolCount = charCode;
              }
              // There is no empty check here, so the last byte in the page range that maps to a
              // code point wins.
              buf1[charCode] = (byte) (b & 0xFF);
            }
          }
        }
        additionalFromUCS = GetAdditionalFromUCS();
        if ((additionalFromUCS != null ? additionalFromUCS.length : 0) > 0) {
          pos = 0;
          // Records are three bytes: a big-endian code point, then the target byte. Example: 0x20,
          // 0xAC, 0x80 maps U+20AC to 0x80 unless that slot is taken or the code point is directly
          // mapped.
          while ((additionalFromUCS != null ? additionalFromUCS.length : 0) - 1 > pos) {
            charCode = ((additionalFromUCS[pos] & 0xFF) << 8)
                + (additionalFromUCS[pos + 1] & 0xFF);
            pos += 2;
            b = additionalFromUCS[pos] & 0xFF;
            pos++;
            if ((buf1[charCode] & 0xFF) != 0 || this.fTable.MaxDirectMapped >= charCode) {
              continue;
            }
            if (charCode > symbolCount) {
              symbolCount = charCode;
            }
            buf1[charCode] = (byte) (b & 0xFF);
          }
        }
        symbolCount++;
        this.fTable.BackItemsCount = symbolCount;
        this.fTable.ToSingleByte = (byte[]) system.fpc_setlength_dynarr_generic(
            this.fTable.ToSingleByte, new byte[symbolCount], false, true);
        SBUtils.Move(buf1, 0, this.fTable.ToSingleByte, 0, symbolCount);
      }
      
    } finally {
      SBChSConvBase.BackGeneratorLock.Leave();
    }
  }
  
  /**
   * Under the lock, removes this resource ID from the shared cache and resets fTable to the nil
   * table.
   */
  @Override
  public void FinalizeCharset()
  {
    String sResID = "";
    SBChSConvBase.BackGeneratorLock.Enter();
    try {
      sResID = this.GetResID();
      int idx = SBChSConvBase.ConversionTablesHashTable.IndexOf(sResID);
      SBChSConvBase.ConversionTablesHashTable.RemoveAt(idx);
      SBChSConvBase.cNilConvTable.fpcDeepCopy(this.fTable);
    } finally {
      SBChSConvBase.BackGeneratorLock.Leave();
    }
  }
  
  /**
   * Loads the table through GetConversionTable, which may parse the resource, and builds the
   * reverse index when the table is not nil and has pages.
   */
  public TPlTableCharset() {
    super();
    TPlConversionTable table = new TPlConversionTable();
    this.GetConversionTable().fpcDeepCopy(table);
    table.fpcDeepCopy(this.fTable);
    if (!(IsEqualConversionTables(this.fTable, SBChSConvBase.cNilConvTable))) {
      if (this.fTable.BackItemsCount == 0) {
        {
          TPlConversionPage[] pages = this.fTable.Pages;
          int i = (pages != null ? pages.length : 0);
          if (i != 0) {
            this.GenerateBackTable();
          }
        }
      }
    }
  }
  
  /**
   * fShift is assigned only when the loaded table is not the nil table.
   */
  public TPlTableCharset(int Shift) {
    super();
    TPlConversionTable table = new TPlConversionTable();
    this.GetConversionTable().fpcDeepCopy(table);
    table.fpcDeepCopy(this.fTable);
    if (!(IsEqualConversionTables(this.fTable, SBChSConvBase.cNilConvTable))) {
      if (this.fTable.BackItemsCount == 0) {
        {
          TPlConversionPage[] pages = this.fTable.Pages;
          int i = (pages != null ? pages.length : 0);
          if (i != 0) {
            this.GenerateBackTable();
          }
        }
      }
      this.fShift = Shift;
    }
  }
  
  /**
   * With NoInit false, the table comes from the cache only: no resource is loaded and no reverse
   * index is built. With NoInit true, fTable stays a fresh empty table.
   */
  public TPlTableCharset(boolean NoInit) {
    super(NoInit);
    if (!NoInit) {
      TPlConversionTable table = new TPlConversionTable();
      GetConversionTableFromCache().fpcDeepCopy(table);
      table.fpcDeepCopy(this.fTable);
    }
  }
  
  /**
   * Code points above MaxDirectMapped are convertible when their ToSingleByte slot is non-zero.
   * Direct-range code points must stay within 0..255 after the shift: with fShift 0x80, 0x7F gives
   * 0xFF and passes.
   */
  @Override
  public boolean CanConvert(int Char) {
    boolean result;
    
    // The unsigned comparison makes a negative Char count as larger than any BackItemsCount.
    if (Integer.compareUnsigned(this.fTable.BackItemsCount, Char) <= 0
        && (this.fTable.MaxDirectMapped < Char)) {
      result = false;
    } else {
      result = true;
    }
    if (result) {
      if (this.fTable.MaxDirectMapped < Char) {
        if (this.fTable.PagesCount >= 2) {
          result = (this.fTable.ToSingleByte[Char << 1] & 0xFF) > 0
              || (this.fTable.ToSingleByte[(Char << 1) + 1] & 0xFF) > 0;
        } else {
          result = (this.fTable.ToSingleByte[Char] & 0xFF) != 0;
        }
      } else {
        int i = (int) (Char + fShift);
        result = (i >= 0 && i <= 255);
      }
    }
    
    return result;
  }
  
  /**
   * Returns the number of bytes written to GetBuffer(), or -1 when the code point has no mapping.
   * Zero and direct-range code points emit one byte, their low 8 bits after adding fShift.
   */
  @Override
  public int ConvertFromUCS(int Char) {
    int result = 0;
    byte[] OutBuffer = new byte[0];
    byte[] OutChar = new byte[0];
    
    OutChar = (byte[]) system.fpc_setlength_dynarr_generic(OutChar,
        new byte[1], false, true);
    OutBuffer = (byte[]) system.fpc_setlength_dynarr_generic(OutBuffer,
        new byte[32], false, true);

    if ((0 != Char) && (this.fTable.MaxDirectMapped < Char)) {
      result = -1;
      if (Integer.compareUnsigned(this.fTable.BackItemsCount, Char) > 0) {
        if (this.fTable.PagesCount >= 2) {
          // Multi-page slots hold a page index and a byte. Both zero means unmapped, and the while
          // loop below then never runs.
          int PageIndex = this.fTable.ToSingleByte[(Char << 1)] & 0xFF;
          OutChar[0] = (byte) (fTable.ToSingleByte[(Char << 1) + 1] & 0xFF);
          result = 0;
          // walk back through the prefix pages, filling the output from the end
          while ((PageIndex > 0)
              || ((OutChar[0] & 0xFF) > 0)) {
            result = result + 1;
            // Bytes are stored from the end of the 32-byte buffer backwards. Example: slot (2,
            // 0x41) with Pages[2] prior (0, 0x81) writes 0x41 then 0x81, and the loop stops when
            // the prior fields read are both zero. With no shift the output is 0x81 0x41.
            OutBuffer[32 - result] = (byte) ((OutChar[0] & 0xFF) + fShift & 0xFF);
            TPlConversionPage page = new TPlConversionPage();
            fTable.Pages[PageIndex].fpcDeepCopy(page);
            PageIndex = page.PriorPageIndex & 0xFF;
            OutChar[0] = (byte) (page.PriorPageChar & 0xFF);
          }
          if (result <= 0) {
            result = -1;
          } else {
            GetBuffer().Put(OutBuffer, (int) (32 - result), result);
          }
        } else {
          OutChar[0] = (byte) (fTable.ToSingleByte[Char] & 0xFF);
          if ((OutChar[0] & 0xFF) != 0) {
            result = 1;
            // Only the low byte of fShift is added, and the sum wraps at 256.
            OutChar[0] = (byte) (((OutChar[0] & 0xFF) + (fShift & 0xFF)) & 0xFF);
            GetBuffer().Put(OutChar, 0, 1);
          }
        }
      }
    } else {
      result = 1;
      OutChar[0] = (byte) (Char + fShift & 0xFF);
      GetBuffer().Put(OutChar, 0, 1);
    }

    
    return result;
  }
  
  /**
   * Reads one byte at a time through GetBuffer() and walks the pages until a code point is found.
   * It returns the bytes consumed, or 0 when decoding fails or the input ends.
   */
  @Override
  public int ConvertToUCS(TElStream Stream, int Char[]) {
    int result = 0;
    int InChar = 0;
    TPlConversionPage page = null;
    int Page = 0;
    char loadedBytes = 0;
    
    Char[0] = 65533;
    Page = 0;
    result = 0;
    loadedBytes = 0;
    do {
      boolean[] ok = new boolean[1];
      ok[0] = loadedBytes != 0;
      InChar = GetBuffer().GetByte(Stream, ok) & 0xFF;
      loadedBytes = ok[0] ? (char) 1 : (char) 0;
      if ((loadedBytes == 0)) {
        break;
      }
      result = result + 1;
      // Bytes below fShift cannot be un-shifted and end decoding with U+FFFD.
      if (fShift > InChar) {
        break;
      }
      InChar = InChar - fShift;
      // Direct mapping applies only to the first byte of a sequence, while still on page 0.
      if ((Page == 0) && (fTable.MaxDirectMapped >= InChar)) {
        Char[0] = InChar;
        break;
      }
      
      if (fTable.PagesCount <= Page) {
        break;
      }
      
      page = new TPlConversionPage();
      fTable.Pages[Page].fpcDeepCopy(page);
      
      if ((((page.CharsLoIndex) & 0xFF) > InChar)
          || (((page.CharsHiIndex) & 0xFF) < InChar)) {
        break;
      }
      
      if ((SBChSConvBase.cNilPrefixes != page.Prefixes)
          && (page.Prefixes.get(InChar))) {
        // For a prefix byte, Chars holds the next page index rather than a code point.
        Page = page.Chars[InChar - ((page.CharsLoIndex) & 0xFF)] & 0x0FFFF;
        continue;
      }
      
      InChar = (int) (InChar - ((page.CharsLoIndex) & 0xFF));
      Char[0] = page.Chars[InChar] & 0x0FFFF;
      
      if (SBChSConvBase.cNilHiBytes != page.HiBytes) {
        // HiBytes supplies bits 16-23 of the code point, and the mask keeps only those bits.
        Char[0] = (int) (Char[0] | ((page.HiBytes[InChar] & 0xFF) << 16) & 0xFFFF0000);
      }
      break;
    } while (true);
    
    // U+FFFD marks failure, so the consumed bytes are pushed back into the buffer. A table entry
    // that really maps to U+FFFD is treated the same way.
    if (Char[0] == 65533) {
      GetBuffer().ReturnBytes(result);
      result = 0;
    }
    // Running out of data overrides any partial result.
    if (loadedBytes == 0) {
      Char[0] = (int) 0xFFFD;
      result = 0;
    }
    
    return result;
  }
  
  /**
   * Same page walk as ConvertToUCS, but over Count bytes of an array starting at Offset. When the
   * bytes run out mid-sequence, Char stays U+FFFD and 0 is returned. Nothing is pushed back.
   */
  @Override
  public int ConvertBufferToUCS(byte[] Buffer, int Offset, int Count,
      boolean IsLastChunk, int[] Char) {
    int result = 0;
    int InChar = 0;
    TPlConversionPage page = null;
    int Page = 0;
    
    result = 0;
    Char[0] = 65533;
    Page = 0;
    while (Count > result) {
      InChar = Buffer[Offset] & 0xFF;
      result = result + 1;
      Offset = (int) (Offset + 1);
      if (fShift > InChar) {
        break;
      }
      
      InChar = InChar - fShift;
      if ((Page == 0) && (fTable.MaxDirectMapped >= InChar)) {
        Char[0] = InChar;
        break;
      }
      
      if (fTable.PagesCount <= Page) {
        break;
      }
      
      page = new TPlConversionPage();
      fTable.Pages[Page].fpcDeepCopy(page);
      
      if ((((page.CharsLoIndex) & 0xFF) > InChar)
          || (((page.CharsHiIndex) & 0xFF) < InChar)) {
        break;
      }
      
      if ((SBChSConvBase.cNilPrefixes != page.Prefixes)
          && (page.Prefixes.get(InChar))) {
        Page = page.Chars[InChar - ((page.CharsLoIndex) & 0xFF)] & 0x0FFFF;
        continue;
      }
      
      InChar = (int) (InChar - ((page.CharsLoIndex) & 0xFF));
      Char[0] = page.Chars[InChar] & 0x0FFFF;
      
      if (SBChSConvBase.cNilHiBytes != page.HiBytes) {
        Char[0] |= (page.HiBytes[InChar] & 0xFF) << 16 & 0xFFFF0000;
      }
      break;
    }
    
    if (Char[0] == 65533) {
      result = 0;
    }
    
    return result;
  }
  
  /**
   * A static delegate, so it is chosen by the compile-time type, not by the runtime class.
   */
  protected static boolean AllowSerializationData(
      Class<? extends TPlCharset> Self) {
    boolean result;
    
    result = TPlCharset.AllowSerializationData(Self);
    return result;
  }
  
  public static TPlTableCharset Create__fpcvirtualclassmethod__(
      Class<? extends TPlCharset> self) {
    TPlTableCharset result;
    result = new TPlTableCharset();
    return result;
  }
  
  /**
   * The proc var is built from self, the method name and the parameter types. The factory it
   * invokes therefore depends on the class passed in, not on this code.
   */
  public static TPlTableCharset Create(Class<? extends TPlCharset> self) {
    TPlTableCharset result;
    CreateNoArgsProcVar thunk = new CreateNoArgsProcVar();
    ((CreateNoArgsProcVar) new CreateNoArgsProcVar(
        self, "Create__fpcvirtualclassmethod__", new Class[]{Class.class})).fpcDeepCopy(thunk);
    result = thunk.invoke();
    return result;
  }
  
  public static TPlTableCharset Create__fpcvirtualclassmethod__(
      Class<? extends TPlCharset> self, int Shift) {
    TPlTableCharset result;
    result = new TPlTableCharset(Shift);
    return result;
  }
  
  /**
   * Same dispatch as the no-argument Create, with Shift passed through to the factory.
   */
  public static TPlTableCharset Create(Class<? extends TPlCharset> self, int Shift) {
    TPlTableCharset result;
    CreateShiftProcVar thunk = new CreateShiftProcVar();
    ((CreateShiftProcVar) new CreateShiftProcVar(
        self, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Integer.TYPE}))
        .fpcDeepCopy(thunk);
    result = thunk.invoke(Shift);
    return result;
  }
  
  public static TPlTableCharset Create__fpcvirtualclassmethod__(
      Class<? extends TPlCharset> self, boolean NoInit) {
    TPlTableCharset result;
    result = new TPlTableCharset(NoInit);
    return result;
  }
  
  /**
   * Same dispatch as the no-argument Create, with NoInit passed through to the factory.
   */
  public static TPlTableCharset Create(Class<? extends TPlCharset> self,
      boolean NoInit) {
    TPlTableCharset result;
    CreateNoInitProcVar thunk = new CreateNoInitProcVar();
    ((CreateNoInitProcVar) new CreateNoInitProcVar(
        self, "Create__fpcvirtualclassmethod__", new Class[]{Class.class, Boolean.TYPE}))
        .fpcDeepCopy(thunk);
    result = thunk.invoke(NoInit);
    return result;
  }
  
  /**
   * The cast to T is erased, so a checked exception is thrown without being declared. The
   * RuntimeException return type lets callers write "throw sneakyThrow(...)".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * A typed wrapper whose invoke() passes no arguments and casts the factory result to
   * TPlTableCharset.
   */
  private final static class CreateNoArgsProcVar extends FpcBaseProcVarType {
    
    public CreateNoArgsProcVar(TMethod meth) {
      super(meth);
    }
    
    public CreateNoArgsProcVar(Object _selfArg,
        final String methodName, Class[] paramTypes) {
      super(_selfArg, methodName, paramTypes);
    }
    
    public CreateNoArgsProcVar() {
      super();
    }
    
    public final TPlTableCharset invoke() {
      return (TPlTableCharset) invokeObjectFunc(new Object[0]);
    }
    
  }
  
  /**
   * A typed wrapper that boxes the int Shift for the factory call and casts the result.
   */
  private final static class CreateShiftProcVar extends FpcBaseProcVarType {
    
    public CreateShiftProcVar(TMethod meth) {
      super(meth);
    }
    
    public CreateShiftProcVar(Object _selfArg,
        final String methodName, Class[] paramTypes) {
      super(_selfArg, methodName, paramTypes);
    }
    
    public CreateShiftProcVar() {
      super();
    }
    
    public final TPlTableCharset invoke(int Shift) {
      return (TPlTableCharset) invokeObjectFunc(new Object[]{Shift});
    }
    
  }
  
  /**
   * A typed wrapper that boxes the boolean NoInit for the factory call and casts the result.
   */
  private final static class CreateNoInitProcVar extends FpcBaseProcVarType {
    
    public CreateNoInitProcVar(TMethod meth) {
      super(meth);
    }
    
    public CreateNoInitProcVar(Object _selfArg,
        final String methodName, Class[] paramTypes) {
      super(_selfArg, methodName, paramTypes);
    }
    
    public CreateNoInitProcVar() {
      super();
    }
    
    public final TPlTableCharset invoke(boolean NoInit) {
      return (TPlTableCharset) invokeObjectFunc(new Object[]{NoInit});
    }
    
  }
  
  /**
   * Called once from the static initializer. Its body is empty.
   */
  public static void fpc_init_typed_consts_helper() {
    
  }
}
