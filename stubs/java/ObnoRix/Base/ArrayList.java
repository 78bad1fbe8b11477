// Stands in for a missing part of the bundled library: its list class, a java.util.ArrayList with
// the Add/GetCount/GetItem style of access its callers use.
package ObnoRix.Base;

public class ArrayList extends java.util.ArrayList<Object>
{
	public ArrayList()
	{
	}

	public ArrayList(int Capacity)
	{
		super(Capacity);
	}

	public int Add(Object Item)
	{
		add(Item);
		return size() - 1;
	}

	public void Insert(int Index, Object Item)
	{
		add(Index, Item);
	}

	public int GetCount()
	{
		return size();
	}

	public Object GetItem(int Index)
	{
		return get(Index);
	}

	public void SetItem(int Index, Object Item)
	{
		set(Index, Item);
	}

	public byte[] GetArrays(int Index)
	{
		return (byte[]) get(Index);
	}

	public void SetArrays(int Index, byte[] Item)
	{
		set(Index, Item);
	}

	public void RemoveAt(int Index)
	{
		remove(Index);
	}

	// removes Count items from Index on (the callers pass a count, not an end index)
	@Override
	public void removeRange(int Index, int Count)
	{
		super.removeRange(Index, Index + Count);
	}
}
