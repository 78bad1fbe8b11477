package Server;

//crappy way to get a global variable for the ppk key
public enum PpkKey {
	/**
	 * Single shared holder; every caller sees the same key bytes.
	 */
	INSTANCE;
	private byte[] ppkData;
	
	//simple mutual exclusion
	private Object m_lock = new Object();
	
	public final void addPpk(byte[] data)
	{
		synchronized (m_lock)
		{
			// Stores the array reference as given, so later changes by the caller show through
			// getPpk.
			ppkData = data;
		}			
	}
	
	public final byte[] getPpk()
	{
		synchronized (m_lock)
		{
			return ppkData;
		}			
	}
}
