/*
 * Keeps an ordered list of strings, each paired at the same index with an optional object held in
 * the parallel fObjects list. The methods that add, remove or reorder strings also update fObjects
 * at the matching positions, so the pairing stays aligned. Changes are reported through the
 * OnChange handler via TriggerChange. BeginUpdate and EndUpdate nest a counter, so notifications
 * raised inside a batch are held as a pending flag and fired once when the outermost EndUpdate
 * runs. With the sorted flag on, Add places entries at the position from Find's binary search,
 * IndexOf uses that search, and positional inserts throw. GetText joins lines with CR LF and
 * SetText splits them; both back the UTF-8 stream and file load and save methods.
 */
package ObnoRix.Base;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.freepascal.rtl.system;

public class TElStringList extends java.util.ArrayList
{
  /**
   * Objects paired with the strings by index: entry k here belongs to string k, so its size must
   * track size() through every add, remove, swap and reverse.
   */
  protected ArrayList fObjects;
  /**
   * Used by the IndexOf, LastIndexOf and IndexOfName searches only; Find and sorting always
   * compare with String.compareTo.
   */
  protected boolean fCaseSensitive;
  protected boolean fUnicode;
  protected TJNotifyEvent fOnChange = new TJNotifyEvent();
  /**
   * Pending-notification flag, set by TriggerChange while an update batch is open and consumed by
   * EndUpdate.
   */
  protected boolean fChanged;
  /**
   * Nesting depth of BeginUpdate calls; notifications fire directly only while it is zero or
   * below.
   */
  protected int FUpdating;
  protected char FDelimiter;
  protected char FQuoteChar;
  /**
   * When true, AddObject inserts at the sorted position, IndexOf uses binary search, and Insert,
   * InsertObject and InsertRange throw.
   */
  protected boolean fSorted;

  static
  {
    fpc_init_typed_consts_helper();
  }

  /**
   * With no comparer, entries are cast to String and ordered by compareTo, which is
   * case-sensitive; a supplied comparer receives the raw elements.
   */
  protected final int DoCompare(Object obj1, Object obj2, Comparator comparer  )
  {
    int result;
    if (comparer == null) result = ((String)obj1).compareTo((String)obj2);
    else 
        result = comparer.compare(obj1,obj2);
    return result;
  }
  
  /**
   * Hoare-style partition around the middle element, for example L=0 and R=5 gives pivot 2. The
   * left part is sorted by recursion and the right part by looping with L = I, which bounds
   * recursion to one side. Each swap is mirrored in fObjects so objects stay with their strings.
   * The pivot value is captured once, so swaps that move it do not change the comparisons.
   */
  protected final void QuickSort(int L, int R, Comparator comparer  ) 
    {
    int I = 0;
    int J = 0;
    int pivot = 0;
    while (true) {
        I = L;
        J = R;
        pivot = (L + R) >>> 1;
        Object pivotobj = GetItem(pivot);
        // partition until the two scan indices cross
        while (true) {
          while (DoCompare(GetItem(I) , pivotobj , comparer) < 0) I = I + 1;
          while (DoCompare(GetItem(J) , pivotobj , comparer) > 0) J = J - 1;
          if (J >= I) {
            if (J != I)
            {
              Object tmp1 = GetItem(I);
              SetItem(I , GetItem(J));
              SetItem(J , tmp1);

              Object tmp2 = fObjects.GetItem(I);
              fObjects.SetItem(I , fObjects.GetItem(J));
              fObjects.SetItem(J , tmp2);
            }
            I = I + 1;
            J = J - 1;
          }
          if (J >= I) continue;
          break;
        }
        // After partitioning, positions L..J hold values not greater than the pivot and I..R
        // values not less, so the two ranges are sorted independently.
        if (J > L) QuickSort(L , J , comparer);
        L = I;
        if (R > I) continue;
        break;
      }
    }
  
  /**
   * Called after each change. Outside a batch it calls the handler only when one is assigned;
   * inside a batch it just records that a change happened.
   */
  protected void TriggerChange()
  {
    if (FUpdating <= 0)
    {
      if (fOnChange.method.code != null) fOnChange.invoke(this);
    }
    else
    {
      fChanged = true;
    }
  }
  
  /**
   * Each string is followed by CR LF, so ["a","b"] gives "a\r\nb\r\n" and an empty list gives "".
   */
  public final String GetText()
  {
    String result = "";
    {
      int I = 0;int stop1 = size() - 1;if (stop1 >= I){I--;
      do     {
        I++;String stmp3 = result;result = stmp3 + GetString(I) + java.lang.String.valueOf ( ( char ) ( 13 ) ) + java.lang.String.valueOf ( ( char ) ( 10 ) );
      }while (stop1      > I);}
    }
    return result;
  }
  
  /**
   * Splits on CR, LF or a CR LF pair. Tracing "a\r\nb": at the CR, "a" is added and s and i move
   * to 3; the LF that follows is skipped, giving s=4 and i=4; "b" is added after the loop. A
   * trailing break adds no empty line, and null or "" leaves the list empty.
   */
  public final void SetText(String value)
  {
    String v = "";int e = 0;int s = 0;int i = 0;int l = 0;
    // The batch makes the clear, the Adds and the explicit TriggerChange surface as one
    // notification from EndUpdate when no outer batch is open.
    BeginUpdate();
    try
    {
      clear();
      s = 1;
      i = 1;
      {
        if (value == null) l = 0;
        else l = value.length();
      }if (l > 0)
      {
        while (l >= i)
        {
          if (value.charAt(i - 1) == (char)(13) || value.charAt(i - 1) == (char)(10))
          {
            e = i;
            v = value.substring(s - 1, e-1);
            Add(v);
            e = e + 1;
            s = e;
            i = i + 1;
            // a CR directly followed by LF counts as a single line break
            if (i > 1 && i <= l)
            {
              if ((value.charAt(i - 1 - 1) == (char)(13)) && (value.charAt(i - 1) == (char)(10)))
              {
                s = s + 1;
                i = i + 1;
              }
            }
          }
          else
          {
            i = i + 1;
          }
        }
        // Takes the text after the last break when it does not end with one.
        if (s < i)
        {
          v = value.substring(s -1, i -1);
          Add(v);
        }
      }
      TriggerChange();
    }
    finally
    {
      EndUpdate();
    }
  }
  
  public final boolean GetCaseSensitive()
  {
    boolean result;
    result = fCaseSensitive;
    return result;
  }
  
  public final void SetCaseSensitive(boolean value)
  {
    fCaseSensitive = value;
  }
  
  public final boolean GetSorted()
  {
    boolean result;
    result = fSorted;
    return result;
  }
  
  /**
   * Turning the flag on sorts existing entries first; turning it off keeps the current order.
   */
  public final void SetSorted(boolean bSorted)
  {
    if (fSorted != bSorted)
    {
      if (bSorted && (GetCount() > 0))
      {
        Sort();
      }
      fSorted = bSorted;
    }
  }
  
  public final int GetCount()
  {
    int result;
    result = size();
    return result;
  }
  
  public final String GetString(int index)
  {
    String result = "";
    result = (String)get(index);
    return result;
  }
  
  public final void SetString(int index, String value)
  {
    SetItem(index , value);
    TriggerChange();
  }
  
  public final Object GetObject(int index)
  {
    Object result;
    result = fObjects.GetItem(index);
    return result;
  }
  
  public final void SetObject(int index, Object value)
  {
    fObjects.SetItem(index , value);
  }
  
  public TElStringList() 
  {
    fObjects = new ArrayList();
  }
  
  /**
   * Copies only the text, through GetText and SetText, so the source's objects are not carried
   * over and this list's objects are reset with clear.
   */
  public final void Assign(TElStringList Source)
  {
    if (Source == null)
    {
      SetText("");
    }
    else
    {
      SetText(Source.GetText());
    }
  }
  
  public final void BeginUpdate()
  {
    FUpdating++;
  }
  
  /**
   * Only the call that brings the depth back to zero fires, and only when something changed during
   * the batch; the flag is cleared first so the handler sees a clean state.
   */
  public final void EndUpdate()
  {
    FUpdating--;
    if (FUpdating == 0 && fChanged)
    {
      fChanged = false;
      TriggerChange();
    }
  }
  
  public final int Add(String value)
  {
    int result = 0;
      result = AddObject(value, null);
    return result;
  }
  
  /**
   * Stores a name=value entry, the format read back by IndexOfName, Name and Value.
   */
  public final int Add(String Name, String S)
  {
    int result = 0;
    String str = "";
    str = Name + "=" + S;
    result = AddObject(str, null);
    return result;
  }
  
  /**
   * Returns the index where the entry landed. On a sorted list Find supplies the first index whose
   * string is not less than value, so a duplicate goes before its existing equals.
   */
  public final int AddObject(String value, Object obj)
  {
    int result = 0;
    int l = 0;
    // Wrapping the change in a batch turns the inner TriggerChange into a single deferred
    // notification.
    BeginUpdate();
    try
    {
      if (!this.GetSorted())
      {
        l = this.GetCount();
      }
      else
      {
        {
          int[] l_arrtmp = new int[1];
          Find(value,l_arrtmp);
          l=l_arrtmp[0];
        }
      }
      super.add(l,value);
      fObjects.add(l , obj);
      TriggerChange();
    }
    finally
    {
      EndUpdate();
    }
    result = l;
    return result;
  }
  
  @Override
  public void clear()
  {
    super.clear();
    fObjects.clear();
    TriggerChange();
  }
  
  /**
   * super.clone copies the fields, so fObjects is replaced with fObjects.clone() to stop the copy
   * from sharing the same paired-object list.
   */
  @Override
  public Object clone()
  {
    Object result = null;
    TElStringList l = (TElStringList)super.clone();
    l.fObjects = (ArrayList)fObjects.clone();
    result = l;
    return result;
  }
    
  public boolean ContainsObject(Object item)
  {
    boolean result = false;
    result = fObjects.contains(item);
    return result;
  }
  
  /**
   * Strings are swapped through SetString, which notifies on each call, and a final TriggerChange
   * follows the object swap.
   */
  public void Exchange(int index1, int index2)
  {
    Object o = "";
    {
      Object stmp2 = GetString(index1);o = stmp2;
      {
        SetString(index1 , GetString(index2));
        SetString(index2 , ((String)o));
        stmp2 = fObjects.GetItem(index1);
        fObjects.SetItem(index1 , fObjects.GetItem(index2));
        fObjects.SetItem(index2 , stmp2);
      }
    }
    TriggerChange();
  }
  
  /**
   * On a sorted list this is a binary search that keeps going left after a match, so it lands on
   * the first duplicate. For ["a","b","b","c"], "b" gives index 1 and true, and "bb" gives
   * insertion point 3 and false. On an unsorted list it falls back to a linear IndexOf.
   */
  public boolean Find(String S, int[] Index)
  {
    boolean result;
    if (this.GetSorted())
    {
      result = false;
      {
        int low = 0;int I1 = 0;int C = 0;int high = this.GetCount() - 1;
        if (high >= low)
        {
          while (true)
          {
            I1 = (low + high)>>>1;
            {
              String s1 = GetString(I1);
              C = s1.compareTo(S);
            }
            if (C >= 0)
            {
              high = I1 - 1;
              if (C == 0)
              {
                result = true;
                low = I1;
              }
            }
            else
            {
              low = I1 + 1;
            }
            if (high >= low) continue;
            break;
          }
        }
        Index[0] = low;
      }
    }
    else
    {
      Index[0] = this.IndexOf(S);
      if (Index[0] < 0)
      {
        result = false;
      }
      else
      {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Count is clamped to the end of fObjects: with 4 objects, index=2 and Count=5 becomes Count=2.
   * Objects index..index+Count-1 are placed at positions 0..Count-1 of a new list.
   */
  public ArrayList GetObjectsRange(int index, int Count)
  {
    ArrayList result = null;
    if (index + Count > fObjects.GetCount()) Count = fObjects.GetCount() - index;
    {
      int s1 = 0;int stop1 = 0;
      result = new ArrayList(Count);
      {
        stop1 = Count - 1;
        s1 = 0;  if (stop1 >= s1) {
          s1 --; do
          {
            s1++;
            result.SetItem(s1 , fObjects.GetItem(s1 + index));
          }
          while (stop1 > s1);
        }
      }
    }
    return result;
  }
  
  /**
   * On a sorted list the result comes from Find and ignores the case-sensitivity flag; -1 means
   * not found.
   */
  public final int IndexOf(String Value)
  {
      int result = 0;
      if (!this.GetSorted())
      {
        result = this.IndexOf(Value, 0, this.GetCount());
      }
      else
      {
        int[] l_arrtmp = new int[1];
        boolean tmpret = Find(Value,l_arrtmp);
        result = l_arrtmp[0];
        if (!tmpret) result = -1;
      }
      return result;
  }
  
  public final int IndexOf(String Value, int start)
  {
    int result = 0;
    int count = 0;
    count = this.GetCount();
    result = this.IndexOf(Value,start,count - start);
    return result;
  }
  
  /**
   * Scans positions start..start+count-1 and returns the first match or -1; a count of zero or
   * less scans nothing. The case-insensitive branch lowercases both sides with
   * SBStrUtils.LowerCase and treats a zero result from the compare helper as equal.
   */
  public final int IndexOf(String Value, int start, int count)
  {
    int result = -1;
    int i = 0;
    String S = "";
    if (!this.GetCaseSensitive())
    {
      S = SBStrUtils.LowerCase(Value);
      i = start;
      if (start + count - 1 >= i)
      {
        i --; do
        {
          i++;
          if (system.fpc_unicodestr_compare_equal(SBStrUtils.LowerCase(GetString(i)), S) == 0)
          {
            result = i;
            break;
          }
        }
        while (start + count - 1 > i);
      }
    }
    else
    {
      i = start;
      if (start + count - 1 >= i)
      {
        i --; do
        {
          i++;
          if (system.fpc_unicodestr_compare_equal(GetString(i), Value) == 0)
          {
            result = i;
            break;
          }
        }
        while (start + count - 1 > i);
      }
    }
    return result;
  }
  
  public final int IndexOfObject(Object obj)
  {
    int result = 0;
    result = fObjects.indexOf(obj);
    return result;
  }
  
  public final int IndexOfObject(Object obj, int start)
  {
    int result = 0;
    int count = fObjects.size();
    result = IndexOfObject(obj , start , count - start);
    return result;
  }
  
  /**
   * Objects.equals lets a null obj match null entries.
   */
  public final int IndexOfObject(Object obj, int start, int count)
  {
    int result = 0;
    int i = 0;
    result = -1;
    i = start;
    if (start + count - 1 >= i)
    {
      i --; do
      {
        i++;
        {
          if (java.util.Objects.equals(fObjects.get(i), obj))
          {
            result = i;
            break;
          }
        }
      }
      while (start + count - 1 > i);
    }
    return result;
  }
  
  /**
   * Only entries containing '=' are considered, and the key is the text before the first '='. The
   * case-insensitive branch lowercases both sides; the case-sensitive branch compares the raw key
   * with name.
   */
  public final int IndexOfName(String name)
  {
    int result = -1;
    int I = 0;
    String S = "";
    String TS = "";
    int Pos = 0;
    S = name.toLowerCase();
    if (this.GetCount() - 1 >= I)
    {
      I --; do
      {
        I++;
        TS = GetString(I);
        Pos = TS.indexOf("=");
        if (Pos != -1)
        {
          if (!this.GetCaseSensitive())
          {
            if (TS.substring(0 , Pos).toLowerCase().equals(S))
            {
              result = I;
              break;
            }
          }
          else
          {
            if (system.fpc_unicodestr_compare_equal(TS.substring(0 , Pos), name) == 0)
            {
              result = I;
              break;
            }
          }
        }
      }
      while (this.GetCount() - 1 > I);
    }
    return result;
  }
  
  public final String Name(int Index)
  {
    String result = "";
    String TS = "";
    int Pos = 0;
    TS = GetString(Index);
    Pos = TS.indexOf("=");
    if (Pos != -1)
    {
      result = TS.substring(0 , Pos);
    }
    else
    {
      result = "";
    }
    return result;
  }
  
  /**
   * Splits at the first '=', so "Key=V=2" gives "V=2"; an entry without '=' gives "".
   */
  public final String Value(int Index)
  {
    String result = "";
    String TS = "";
    int Pos = 0;
    TS = GetString(Index);
    Pos = TS.indexOf("=");
    if (Pos != -1)
    {
      result = TS.substring(Pos + 1);
    }
    else
    {
      result = "";
    }
    return result;
  }
  
  /**
   * Returns "" both for a missing name and for an empty value, so callers cannot tell them apart.
   */
  public final String Value(String Name)
  {
    String result = "";
    int Index = 0;
    String TS = "";
    int Pos = 0;
    Index = this.IndexOfName(Name);
    if (Index != -1)
    {
      TS = GetString(Index);
      Pos = TS.indexOf("=");
      if (Pos != -1)
      {
        result = TS.substring(Pos + 1);
      }
      else
      {
        result = "";
      }
    }
    else
    {
      result = "";
    }
    return result;
  }
  
  /**
   * Adds C's strings at index, then inserts one null object per string at the matching positions
   * to keep the pairing. The error thrown for a sorted list passes through the catch and leaves
   * rethrow unchanged.
   */
  public final void InsertRange(int index, Collection C)
  {
    try
    {
    int s1 = 0;int stop1 = 0;
    if (!GetSorted())
    {
      super.addAll(index,C);
      s1 = 0;
      {
        stop1 = C.size() - 1;if (stop1 >= s1){s1--;
        do
        {
          s1++;
          fObjects.Insert(index + s1 , null);
        }
        while (stop1        > s1);}
      }
      TriggerChange();
    }
    else
    {
      throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
    }
    }catch(Throwable t){
      throw rethrow(t);
    }
  }
  
  public final int LastIndexOf(String Value)
  {
    int result = 0;
    result = this.LastIndexOf(Value, 0, this.GetCount());
    return result;
  }
  
  public final int LastIndexOf(String Value, int start)
  {
    int result = 0;
    int count = 0;
    count = this.GetCount();
    result = this.LastIndexOf(Value,start,count - start);
    return result;
  }
  
  /**
   * Scans downward from start+count-1 to start, so the match with the highest index in the range
   * wins.
   */
  public final int LastIndexOf(String Value, int start, int count)
  {
    int result = -1;
    int i = 0;
    String S = "";
    if (!this.GetCaseSensitive())
    {
      S = Value.toLowerCase();
      i = start + count - 1;
      if (start <= i)
      {
        i++; do
        {
          i--;
          if (this.GetString(i).toLowerCase().equals(S))
          {
            result = i;
            break;
          }
        }
        while (start < i);
      }
    }
    else
    {
      i = start + count - 1;
      if (start <= i)
      {
        i++; do
        {
          i--;
          if (this.GetString(i).equals(Value))
          {
            result = i;
            break;
          }
        }
        while (start < i);
      }
    }
    return result;
  }
  
  public final int LastIndexOfObject(Object obj)
  {
    int result = 0;
    result = fObjects.lastIndexOf(obj);
    return result;
  }
  
  /**
   * Scans from the last object down to start, ignoring any count.
   */
  public final int LastIndexOfObject(Object obj, int start)
  {
    int result = 0;
    int i = 0;
    result = -1;
    i = fObjects.GetCount() - 1;
    if (start <= i)
    {
      i++; do
      {
        i--;
        if (obj.equals(fObjects.GetItem(i)))
        {
          result = i;
          break;
        }
      }
      while (start < i);
    }
    return result;
  }
  
  /**
   * Clamps count so the scan starts no later than the last object.
   */
  public final int LastIndexOfObject(Object obj, int start, int count)
  {
    int result = 0;
    int i = 0;
    result = -1;
    if (start + count > fObjects.GetCount()) count = fObjects.GetCount() - start;
    i = start + count - 1;
    if (start <= i)
    {
      i++; do
      {
        i--;
        {
          if (obj.equals(fObjects.GetItem(i)))
          {
            result = i;
            break;
          }
        }
      }
      while (start < i);
    }
    return result;
  }
  
  /**
   * Reads from the stream's current position to its end, decodes the bytes as UTF-8 and replaces
   * the whole list with SetText; the buffer is then passed to ReleaseArray.
   */
  public final void LoadFromStream(TElStream Stream)
  {
    byte[] Buf = new byte[0];
    long tmp_2;
    tmp_2 = Stream.GetPosition();
    Buf = (byte[])system.fpc_setlength_dynarr_generic(Buf, new byte[(int)((Stream.GetLength() - tmp_2))], false, true);
    tmp_2 = Stream.GetPosition();
    Stream.Read(Buf, 0, (int)(Stream.GetLength() - tmp_2));
    SetText(SBUtils.GetStringUTF8(Buf, 0, (Buf != null) ? Buf.length : 0));
    byte[][] BufRef = new byte[][] { Buf };
    SBUtils.ReleaseArray(BufRef);
    Buf = BufRef[0];
  }
  
  /**
   * Encodes GetText as UTF-8; the finally block releases the buffer even when Write fails.
   */
  public final void SaveToStream(TElStream Stream)
  {
    byte[] Buf = new byte[0];
    Buf = SBUtils.GetBytesUTF8Str(this.GetText());
    try
    {
      Stream.Write(Buf, 0, (Buf != null) ? Buf.length : 0);
    }
    finally
    {
      byte[][] BufRef = new byte[][] { Buf };
      SBUtils.ReleaseArray(BufRef);
      Buf = BufRef[0];
    }
  }
  
  /**
   * The stream is released with FreeAndNil in finally, so it is freed whether or not loading
   * fails.
   */
  public final void LoadFromFile(String FileName) throws IOException
  {
    TElFileStream S = null;
    S = new TElFileStream(FileName, (short) 2);
    try
    {
      LoadFromStream(S);
    }
    finally
    {
      Object[] stmp1 = new Object[] { S };
      SBUtils.FreeAndNil(stmp1);
      S = (TElFileStream)stmp1[0];
    }
  }
  
  public final void SaveToFile(String FileName) throws IOException
  {
    TElFileStream S = null;
    S = new TElFileStream(FileName, (short) 1);
    try
    {
      SaveToStream(S);
    }
    finally
    {
      Object[] stmp1 = new Object[] { S };
      SBUtils.FreeAndNil(stmp1);
      S = (TElFileStream)stmp1[0];
    }
  }

 /**
  * A string that is not present makes IndexOf return -1, which RemoveAt treats as a no-op.
  */
 public void Remove( String s )
 {
   int i = this.IndexOf(s);
   RemoveAt( i );
 }
 
  public final void RemoveAt(int Index)
  {
    if (Index != -1)
    {
      remove(Index);
      fObjects.RemoveAt(Index);
      TriggerChange();
    }
  }
  
  @Override
  public void removeRange(int Index, int Count) 
  {
    super.removeRange(Index,Index + Count);
    fObjects.removeRange(Index, Count);
    TriggerChange();
  }
  
  public final void Reverse()
  {
    Collections.reverse(this);
    Collections.reverse(fObjects);
    TriggerChange();
  }
  
  /**
   * Reverses positions Index..Index+Count-1 in both lists through subList views, for example
   * Index=1 and Count=3 flips positions 1 to 3, then writes the reversed strings back with
   * super.set.
   */
  public final void Reverse(int Index, int Count)
  {
    int s1 = 0;int stop1 = 0;
    List Tmp = super.subList(Index,Index + Count);
    Collections.reverse(Tmp);
    Collections.reverse(fObjects.subList(Index, Index + Count));
    s1 = 0;
    {
      stop1 = Tmp.size() - 1;if (stop1 >= s1){s1--;
      do
      {
        s1++;
        super.set(Index + s1 ,Tmp.get(s1));
      }
      while (stop1      > s1);}
    }
    TriggerChange();
  }
  
  public final void Sort()
  {
    Sort(0 , GetCount(), null);
  }
  
  public final void Sort(Comparator Comparer)
  {
    Sort(0 , GetCount(), Comparer);
  }
  
  /**
   * Count zero or less does nothing. A range reaching past the end is clamped: with 5 items,
   * Sort(2,10,c) sorts positions 2..4. Sorting does not set the sorted flag.
   */
  public final void Sort(int Index, int Count, Comparator Comparer)
  {
    if (Count > 0)
    {
      if ((Index + Count) >= GetCount()) 
      {
        QuickSort(Index, GetCount() - 1, Comparer);
      }
      else 
      {
        QuickSort(Index, Index + Count - 1, Comparer);
      }
      TriggerChange();
    }
  }
  
  /**
   * Returns Index on success; on a sorted list it throws, because a positional insert could break
   * the order Find depends on.
   */
  public final int Insert(int Index, String value) 
  {
    try{
    if (!this.GetSorted())
    {
      super.add(Index,value);
      fObjects.Insert(Index,null);
      int result = Index;
      TriggerChange();
      return result;
    }
    else
    {
      throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
    }
    }catch(Throwable t){
      throw rethrow(t);
    }
  }
  
  public final int InsertObject(int Index, String value, Object obj)
  {
    try{
    if (!this.GetSorted())
    {
      super.add(Index, value);
      fObjects.Insert(Index , obj);
      int result = Index;
      TriggerChange();
      return result;
    }
    else
    {
      throw new EElStringListError("Insertion not allowed on sorted list. Use Add instead.");
    }
    }catch(Throwable t){
      throw rethrow(t);
    }
  }


  /**
   * Returns a separate TJNotifyEvent filled from the stored handler with fpcDeepCopy rather than
   * the field itself.
   */
  public TJNotifyEvent GetOnChange()
  {
    TJNotifyEvent result = new TJNotifyEvent();
    fOnChange.fpcDeepCopy(result);
    return result;
  }

  /**
   * Copies the given handler into the existing field, so later changes to the caller's object are
   * not seen through fOnChange.
   */
  public void SetOnChange(TJNotifyEvent __fpc_newval__)
  {
    __fpc_newval__.fpcDeepCopy(fOnChange);
  }

  public final Object GetItem(int Index)
  {
    Object result = null;
    result = get(Index);
    return result;
  }
  
  public final void SetItem(int Index, Object value)
  {
    set(Index , value);
  }

  public TElStringList(int initialCapacity) 
  {
    super(initialCapacity);
    fObjects = new ArrayList();
  }

  /**
   * Fills fObjects with one null per copied string so the two lists start aligned.
   */
  public TElStringList(Collection c) 
  {
    super(c);
    fObjects = new ArrayList();
    for (int k = 0; k < size(); k++) fObjects.Insert(k, null);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  // rethrows any throwable, checked ones included, without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The unchecked cast lets a checked throwable leave methods that do not declare it; it always
    // throws, so the RuntimeException return type only serves the throw rethrow(t) call sites.
    throw (T) thrown;
  }

}
