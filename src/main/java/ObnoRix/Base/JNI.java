package ObnoRix.Base;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;

//
// Auxillary utility
//

public class JNI
{

	// native library names
	private static final String LIBRARY_32 = "sbbjni32.dll";
	private static final String LIBRARY_64 = "sbbjni64.dll";

	// indicates whether the native library is loaded
	private static boolean inited = false;

	// helper for buffer resize process
	public static class BufferTooSmallException extends Exception
	{
		private final int size;
	
		public BufferTooSmallException(int size)
		{
			// construct exception with additional information about the size of the buffer required
			this.size = size;
		}

		public int getNeededSize()
		{
			// this property is used when buffer resize is required 
			return size;
		}
	}


	// Wrapper class for pointers
	public static class Pointer
	{
		private long p;
		private Object o;

		// Pointer size, or -1 if the size is unknown
		public static final int UNKNOWN_SIZE = -1;

		private int size;
	
		public static Pointer getInstance(long ptr)
		{
			// just create new pointer instance
			return new Pointer(ptr, null, UNKNOWN_SIZE);
		}

		public static Pointer getInstance(long ptr, int size)
		{
			// just create new pointer instance
			return new Pointer(ptr, null, size);
		}

		// native - get new pointer associated with integer array
		public static native Pointer getInstance(int[] int_data);
		// native - get new pointer (with new object allocated in memory)
		public static native Pointer getInstance(int whatever);
		// native - get new pointer associated with byte array; when this pointer is freed, the associated memory is freed as well
		public static native Pointer getInstance(byte[] byte_data);
		// native - same as above; extend the memory block to the specified size
		public static native Pointer getInstance(byte[] byte_data, int new_size);
		// native - get new pointer associated with wide or ansi C string; when this pointer is freed, the associated memory is freed as well
		public static native Pointer getInstance(String str, boolean wide);
		// native - get platform pointer size in bytes
		public static native byte getPlatformSize();

		protected Pointer()
		{
			this.p = 0;
			this.o = null;
			this.size = UNKNOWN_SIZE;
		}

		protected Pointer(long ptr, Object o, int size)
		{
			// create new pointer instance
			this.p = ptr;
			this.o = o;
			this.size = size;
		}

		// native - add reference counter for the pointer
		protected native void addReference();

		// native - dereference or deallocate the pointer
		public native void free();

		/**
		 * The native reference is released when the object is collected. An explicit free()
		 * followed by finalization calls free() twice.
		 */
		@Override protected void finalize()
		{
			// release the reference held by this instance
			free();
		}

		// native - read data contained in the pointer to byte array
		public native byte[] getContent();

		// native - read data contained in the pointer to wide or ansi C string
		public native String getContentAsString(boolean wide);

		// native - copy data from byte array into the memory referenced by the pointer
		public native static void Copy(byte[] source, int pos_source, Pointer dest, int pos_dest, int len);

		// return pointer size, or -1 when the size is unknown
		public int getSize()
		{
			// just return stored pointer size
			return size;
		}

		// return pointer value
		public long getValue()
		{
			// just return stored pointer value
			return p;
		}

		// check if pointer is null
		public boolean isNull()
		{
			// just check if the stored pointer value is zero
			return (p == 0);
		}

		@Override public Pointer clone()
		{
			// increase the reference counter and return the same instance
			addReference();

			// The same instance is returned with one more native reference. Each clone needs its
			// own matching free().
			return this;
		}

		public static Pointer NULL()
		{
			// return null pointer (C equivalent: (void*)0)
			return new Pointer(0, null, UNKNOWN_SIZE);
		}
	}

	// generic class used to allow calling functions handling structures
	public static class Structure
	{
		// indicates whether the platform is 64-bit
		private static final boolean X64 = (Pointer.getPlatformSize() == 8);

		// field names
		protected String[] fields;
		// field types
		protected String[] types;
	
		// helpers for fields reflection
		protected HashMap helpers;
		// Pointer for the structure
		protected Pointer selfPtr = null;
		// Pointer items created by structure instance; need to be tracked as they keep unmanaged data
		protected java.util.ArrayList pointers = new java.util.ArrayList();
		// packing setting for structure
		protected boolean packed = false;

		public Structure(String[] what)
		{
			// create new structure template with given field types
			fields = new String[what.length];
			types = new String[what.length];

			int i;

			for (i=0; i<what.length; i++)
			{
				// store field type and name separately
				int j = what[i].indexOf(" ");
				// Each entry must be "TYPE name" with a single space. If an entry has no space,
				// indexOf returns -1 and substring throws.
				String s1 = what[i].substring(0, j);
				String s2 = what[i].substring(j+1);
			
				types[i] = s1;
				fields[i] = s2;
			}
		}
	
		public Structure(String[] what, String[] helpers)
		{
			// use base constructor to create structure
			this(what);

			if (helpers != null && helpers.length > 0)
			{
				// initialize helpers hash-map
				this.helpers = new HashMap();
	
				// add helpers to hash-map
				int i, l;
	
				for (i=0; i<helpers.length; i++)
				{
					// find separator position
					l = helpers[i].indexOf("=");

					// parse helper rule; perform lookup to find dependent field name by binded
					// helper depending field 
					addHelper(helpers[i].substring(0, l), helpers[i].substring(l+1));
				}
			}
		}

		public Structure(String[] what, String[] helpers, boolean packed)
		{
			// use base constructor to create structure
			this(what, helpers);

			// store packing setting into base property
			this.packed = packed;
		}

		@Override protected void finalize()
		{
			// free all allocated structure-associated memory
			free();
		}

		public void free()
		{
			// free all nested structures
			try
			{
				int i;

				for (i=0; i<types.length; i++)
				{
					// Only inline STRUCT members are freed recursively. Anything that throws, such
					// as a null field, stops the rest of the loop silently.
					if (types[i].equalsIgnoreCase("STRUCT"))
					{
						// deallocate nested structure associated memory
						((Structure)getClass().getField(fields[i]).get(this)).free();
					}
				}
			}
			catch (Exception E)
			{
				// ignore error
			}
					
			// free standalone pointers
			int i;
			Pointer ptr;

			for (i=0; i<pointers.size(); i++)
			{
				// get existing pointer and deallocate associated buffer
				ptr = (Pointer)pointers.get(i);

				ptr.free();
			}
				
			// clear pointers list
			pointers.clear();

			// remove type reference
			fields = null;
			types = null;
			helpers = null;

			if (selfPtr != null)
			{
				// free self pointer as well
				selfPtr.free();
			}
		}

		// Add helper to the object; perform lookup to find dependent field name by binded
		// helper depending field name
		private void addHelper(String f1, String f2)
		{
			// store the helper mapping
			helpers.put(f1, f2);
		}

		// Read size binding field value by helper name
		private int getFieldLengthByHelper(String field) throws NoSuchFieldException, IllegalAccessException
		{
			if (helpers == null)
				throw new RuntimeException("Internal error: helpers hash-map is not initialized");

			// try to find helper code by given field name
			String helper = (String)helpers.get(field);

			if (helper == null)
				throw new RuntimeException("Internal error: helper not found");
			else 
			{
				// helper found, get it value
				return getClass().getField(helper).getInt(this);
			}
		}

		// Get stocked size for the type
		private int getSimpleTypeLength(String tname)
		{
			if (tname.equalsIgnoreCase("BYTE") || tname.equalsIgnoreCase("CHAR"))
				return 1;
			else if (tname.equalsIgnoreCase("WORD") || tname.equalsIgnoreCase("WCHAR"))
				return 2;
			else if (tname.equalsIgnoreCase("DWORD") || tname.equalsIgnoreCase("INT") || tname.equalsIgnoreCase("BOOL"))
				return 4;
			else if (tname.equalsIgnoreCase("INT64"))
				return 8;
			else if (tname.equalsIgnoreCase("HANDLE") || tname.equalsIgnoreCase("POINTER") || tname.indexOf("*") > 0 || tname.indexOf("[]") > 0)
				return Pointer.getPlatformSize();
			else 
				throw new RuntimeException("Unknown type");
		}

		// Return maximum occuring length for the structure
		private int getMaxAlignment() throws NoSuchFieldException, IllegalAccessException
		{
			// get maximum size align for a child
			int res = 0;
			int i, l = 0;
	
			for (i=0; i<types.length; i++)
			{
				if (types[i].equalsIgnoreCase("STRUCT"))
				{
					// deep request
					Structure s = (Structure)this.getClass().getField(fields[i]).get(this);

					l = s.getAlignment();
				}
				else if (types[i].equalsIgnoreCase("ARRAY"))
				{
					// Whole array lengths count here, so one large ARRAY field can dominate the
					// scratch buffer size.
					byte[] b = (byte[])getClass().getField(fields[i]).get(this);

					l = b.length;
				}
				else
				{
					l = getSimpleTypeLength(types[i]);	
				}

				if (l > res)
					res = l;
			}

			return res;
		}

		// Returns size align for the structure
		private int getAlignment() throws NoSuchFieldException, IllegalAccessException
		{
			// get maximum size align for a child
			int res = 0;
			int i, l = 0;
	
			for (i=0; i<types.length; i++)
			{
				if (types[i].equalsIgnoreCase("STRUCT"))
					continue;
				
				if (types[i].equalsIgnoreCase("ARRAY"))
				{
					byte[] b = (byte[])getClass().getField(fields[i]).get(this);

					// An ARRAY contributes its length modulo the pointer size. For example, a
					// 20-byte array on a 64-bit platform gives 4, while a 16-byte array gives 0.
					l = b.length % Pointer.getPlatformSize();
				}
				else
				{
					l = getSimpleTypeLength(types[i]);	
				}

				if (l > res)
					res = l;
			}

			// If no own field gives a width, such as a structure made only of nested STRUCT
			// members or 0-length arrays, the alignment falls back to the pointer size.
			if (res == 0 && types.length > 0)
			{
				// no own field gave an alignment; fall back to pointer size
				res = Pointer.getPlatformSize();
			}

			return res;
		}

		private boolean getPacked()
		{
			return packed;	
		}

		// return size required to serialize this object
		public static int sizeOf(Class c)
		{
			// call non-static sizeOf
			try
			{
				// Requires a public no-argument constructor. Any failure during instantiation or
				// sizing yields 0, and callers that divide by this value must handle 0 themselves.
				return ((Structure)c.newInstance()).getSize();
			}
			catch (Exception E)
			{
				return 0;
			}
		}

		// return size required to serialize this object
		public int getSize() throws NoSuchFieldException, IllegalAccessException
		{
			try
			{
	
				// Passing a null buffer always throws BufferTooSmallException, so the return 0
				// below is never reached.
				serializeInt(this, null, 0, true);

				return 0;	
			}
			catch (BufferTooSmallException E)
			{
				// buffer is too small; allocate new and try again
				byte[] buffer = new byte[E.getNeededSize()];
				
				// simple calculation was wrong; try hard this time (e.g., calculate alignment)
				try
				{
					// The second pass writes into a real buffer with noCopy set, so the offsets
					// are walked but no bytes are stored. The returned end offset is the size.
					return serializeInt(this, buffer, 0, true);
				}
				catch (BufferTooSmallException E2)
				{
					// error shouldn't occur second time, so we throw the runtime exception if it does (this code shouldn't be normally reached)
					throw new RuntimeException("Internal error");	
				}
			}
		}

		// return number of fields including those of nested structures
		public int getFieldsCount() throws NoSuchFieldException, IllegalAccessException
		{
			int i, res = 0;

			for (i=0; i<this.types.length; i++)
			{
				if (types[i].equalsIgnoreCase("STRUCT"))
				{
					// nested structures handling

					//	iterate nested object fields
					Structure s = (Structure)getClass().getField(fields[i]).get(this);

					res += s.getFieldsCount();
				}
				else
				{
					// stander type
					res++;
				}
			}

			return res;
		}

		// write a byte to raw buffer at the specified position
		private static int writeByte(byte w, byte[] buffer, int offset, boolean noCopy)
		{
			if (!noCopy)
				buffer[offset] = w;

			return offset+1;
		}

		// read a byte from raw buffer at the specified position
		private static int readByte(byte[] r, byte[] buffer, int offset)
		{
			r[0] = buffer[offset];

			return offset+1;
		}

		// write a short to raw buffer at the specified position
		private static int writeShort(short w, byte[] buffer, int offset, boolean noCopy)
		{
			if (!noCopy)
			{
				buffer[offset] = (byte)(w & 0xFF);
				buffer[offset+1] = (byte)(w >> 8);
			}

			return offset+2;
		}

		// read a short from raw buffer at the specified position
		private static int readShort(short[] r, byte[] buffer, int offset)
		{ 
			r[0] = (short)(((0xFF & buffer[offset+1]) << 8) | (0xFF & buffer[offset]));

			return offset+2;
		}

		// write an integer to raw buffer at the specified position
		private static int writeInt(int w, byte[] buffer, int offset, boolean noCopy)
		{
			if (!noCopy)
			{
				buffer[offset] = (byte)(w & 0xFF);
				// This extracts bits 8 to 15. For example, w = 0x12345678 gives 0x56.
				buffer[offset + 1] = (byte)(w << 16 >> 24);
				buffer[offset + 2] = (byte)(w << 8 >> 24);
				buffer[offset + 3] = (byte)(w >> 24);
			}

			return offset+4;
		}

		// read an integer from raw buffer at the specified position
		private static int readInt(int[] r, byte[] buffer, int offset)
		{
			r[0] = ((0xFF & buffer[offset+3]) << 24)
					| ((0xFF & buffer[offset+2]) << 16)
		            | ((0xFF & buffer[offset+1]) << 8)
		            | (0xFF & buffer[offset]);

			return offset+4;
		}

		// write a pointer to raw buffer at the specified position
		private static int writePointer(long w, byte[] buffer, int offset, boolean noCopy)
		{
			int m = Pointer.getPlatformSize();

			if (!noCopy)
			{
				buffer[offset] = (byte)(w & 0xFF);
				// The bytes are written little-endian. On 32-bit platforms only the low 4 bytes
				// are written, and the offset advances by the platform size.
				buffer[offset + 1] = (byte)(w << 48 >> 56);
				buffer[offset + 2] = (byte)(w << 40 >> 56);
				buffer[offset + 3] = (byte)(w << 32 >> 56);

				if (X64)
				{
					buffer[offset + 4] = (byte)(w << 24 >> 56);
					buffer[offset + 5] = (byte)(w << 16 >> 56);
					buffer[offset + 6] = (byte)(w << 8 >> 56);
					buffer[offset + 7] = (byte)(w >> 56);
				}
			}

			return offset+m;
		}

		// read a long integer from raw buffer at the specified position
		private static int readPointer(long[] r, byte[] buffer, int offset)
		{
			int m = Pointer.getPlatformSize();
		
			if (X64)
			{
				// This reassembles 8 little-endian bytes. The upper four are combined only when
				// the platform is 64-bit.
				r[0] = ((0xFFL & buffer[offset+3]) << 24)
						| ((0xFFL & buffer[offset+2]) << 16)
		        	    | ((0xFFL & buffer[offset+1]) << 8)
		        	    | (0xFFL & buffer[offset])
	    	    	    | ((0xFFL & buffer[offset+7]) << 56)
		            	| ((0xFFL & buffer[offset+6]) << 48)
		            	| ((0xFFL & buffer[offset+5]) << 40)
		            	| ((0xFFL & buffer[offset+4]) << 32);
			}
			else
			{
				r[0] = ((0xFFL & buffer[offset+3]) << 24)
						| ((0xFFL & buffer[offset+2]) << 16)
		        	    | ((0xFFL & buffer[offset+1]) << 8)
		        	    | (0xFFL & buffer[offset]);
			}
		
			return offset+m;
		}

		// Returns size required to store the structures
		private static int structuresSize(Structure[] value) throws NoSuchFieldException, IllegalAccessException
		{
			int res = 0;
	
			if (value == null)
				return res;
				
			int i;
	
			for (i=0; i<value.length; i++)
			{
				// add size of each structure pointed to by array element
				res += value[i].getSize();
			}
			
			return res;	
		}

		private static int seek(int size, int alignto, int offset)
		{
			// Align the offset by alignment value; items smaller than the alignment are not padded
			if (size == 0 || size >= alignto)
				while (offset % alignto != 0)
					offset++;

			return offset;
		}

		// Get pointer to the structure (newly created) 
		public Pointer getPointer() throws Exception
		{
			// serialize structure and pass its pointer for use
			if (selfPtr != null)
			{
				// free older pointer first
				selfPtr.free();
			}
			
			// Each call allocates a fresh native copy, and the previous self pointer is freed
			// first. Earlier addresses become stale.
			selfPtr = Pointer.getInstance(serialize());

			return selfPtr;	
		}

		// Get pointer's value (address) to the structure (newly created) 
		public long getPointerValue() throws Exception
		{
			// serialize structure and pass its pointer for use
			return getPointer().getValue();	
		}

		// Convert structure to raw bytes for function calls
		public byte[] serialize() throws Exception
		{
			byte[] res = new byte[getSize()];

			serialize(this, res, 0);

			return res;	
		}

		// Convert structure to raw bytes for function calls
		public static int serialize(Structure src, byte[] dest, int offset) throws NoSuchFieldException, IllegalAccessException, BufferTooSmallException
		{
			return serializeInt(src, dest, offset, false);
		}

		// Convert structure to raw bytes for function calls
		private static int serializeInt(Structure src, byte[] dest, int offset, boolean noCopy) throws NoSuchFieldException, IllegalAccessException, BufferTooSmallException
		{
			int i, offset_local = 0;
			// Alignment unit for this structure: 1 when packed, so seek never pads; otherwise the
			// widest own field, ignoring nested STRUCT members.
			int l = (src.getPacked() ? 1 : src.getAlignment());

			// Scratch output is sized as the widest member (including nested structures and whole
			// ARRAY lengths) times the total field count, nested fields included. For example,
			// three DWORDs on a 64-bit platform give 4 * 3 = 12 bytes.
			byte[] output = new byte[src.getMaxAlignment() * src.getFieldsCount()];

			// A null dest is the size probe used by getSize. It throws before any member is
			// written, carrying the scratch length as the needed size.
			if (dest == null)
				throw new BufferTooSmallException(output.length);

			// A structure with no own fields has alignment 0. It returns here without writing, so
			// the modulo in seek is never reached with zero.
			if (l <= 0)
				return offset;
		
			// Serialize each member in turn
			for (i = 0; i < src.types.length; i++)
			{
				Field field = src.getClass().getField(src.fields[i]);
			
				if (src.types[i].equalsIgnoreCase("BYTE") || src.types[i].equalsIgnoreCase("CHAR"))
				{
					offset_local = seek(1, l, offset_local);
					offset_local = seek(1, l, writeByte(field.getByte(src), output, offset_local, noCopy));
				}
				else if (src.types[i].equalsIgnoreCase("ARRAY"))
				{
					// get array
					byte[] b = (byte[])field.get(src);
	
					// iterate the array elements
					int j;
	
					for (j=0; j<b.length; j++)
					{
						// loop data init second time...
						offset_local = seek(1, l, offset_local);
						// loop data actual copying
						offset_local = seek(1, l, writeByte(b[j], output, offset_local, noCopy));
					}
				}
				else if (src.types[i].equalsIgnoreCase("WORD") || src.types[i].equalsIgnoreCase("WCHAR"))
				{
					offset_local = seek(2, l, offset_local);
					offset_local = seek(2, l, writeShort(field.getShort(src), output, offset_local, noCopy));
				}
				else if (src.types[i].equalsIgnoreCase("BOOL"))
				{
					offset_local = seek(4, l, offset_local);
					offset_local = seek(4, l, writeInt(field.getBoolean(src) ? 1 : 0, output, offset_local, noCopy));
				}
				else if (src.types[i].equalsIgnoreCase("DWORD") || src.types[i].equalsIgnoreCase("INT"))
				{
					offset_local = seek(4, l, offset_local);
					offset_local = seek(4, l, writeInt(field.getInt(src), output, offset_local, noCopy));
				}
				else if (src.types[i].equalsIgnoreCase("HANDLE") || src.types[i].equalsIgnoreCase("POINTER"))
				{
					// local pointer var
					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, writePointer(field.getLong(src), output, offset_local, noCopy));
				}
				else if (src.types[i].equalsIgnoreCase("STRUCT"))
				{
					// nested structures handling

					//	iterate nested object fields
					Structure s = (Structure)field.get(src);
										
					// A nested structure is aligned by its own size and alignment, then serialized
					// directly into the same scratch buffer. Its end offset continues the parent's
					// layout.
					offset_local = serializeInt(s, output, seek(s.getSize(), s.getAlignment(), offset_local), noCopy);
				}
				else if (src.types[i].equalsIgnoreCase("STRUCT[]"))
				{
					// allocate storage
					Pointer ptr = null;

					//	iterate array elements
					Structure[] s = (Structure[])field.get(src);
				
					// standalone structures handling
					if (!noCopy && s != null)
					{
						//	iterate array elements
						byte[] b = new byte[structuresSize(s)];
						int offset3 = 0, j;

						for (j = 0; j < s.length; j++)
							offset3 = serialize(s[j], b, offset3);

						// create pointer and store it
						ptr = Pointer.getInstance(b);
	
						// store this pointer
						src.pointers.add(ptr);
					}
	
					// store pointer address to target array
					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, writePointer(ptr == null ? 0 : ptr.getValue(), output, offset_local, noCopy));
				}
				else if (src.types[i].equalsIgnoreCase("HANDLE[]") || src.types[i].equalsIgnoreCase("POINTER[]"))
				{
					// allocate storage
					Pointer ptr = null;

					// The array contents are packed into platform-sized slots in their own native
					// buffer. Only that buffer's address is stored in the structure.
					if (!noCopy)
					{
						// allocate u8 storage with automatically identify byte-size
						long[] a1 = (long[])field.get(src);
						byte[] a2 = new byte[a1.length * Pointer.getPlatformSize()];
	
						// support pointers-only and handles-only arrays
						int offset3 = 0, j;
	
						for (j = 0; j < a1.length; j++)
							offset3 = writePointer(a1[j], a2, offset3, noCopy);
	
						// create pointer and store it
						ptr = Pointer.getInstance(a2);
	
						// store this pointer
						src.pointers.add(ptr);
					}
	
					// store pointer address to target array
					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, writePointer(ptr == null ? 0 : ptr.getValue(), output, offset_local, noCopy));
				}
				else if (src.types[i].indexOf("*") > 0)
				{
					// find pointer to value rather than calculate its address
					Pointer ptr = null;
					
					if (!noCopy)
					{
						// standalone item
						if (src.types[i].equalsIgnoreCase("STRUCT*"))
						{
							// use nested object to get pointer (not self!!!)
							Structure s = (Structure)field.get(src);
						
							try
							{
								// A failure while getting the nested pointer is swallowed, and a
								// null address is then written in its place.
								if (s != null)
									ptr = s.getPointer();	
							}
							catch (Exception E)
							{
								// ignore error
							}
						}
						else if (src.types[i].equalsIgnoreCase("BYTE*"))
						{
							// use byte array to allocate new pointer (content is linked!!!)
							byte[] b = (byte[])field.get(src);
	
							if (b != null)
								ptr = Pointer.getInstance(b);
						}
						else if (src.types[i].equalsIgnoreCase("STR*"))
						{
							// use string to allocate new pointer
							String s = (String)field.get(src);
	
							if (s != null)
							{
								// get ANSI string
								ptr = Pointer.getInstance(s, false);
							}
						}
						else if (src.types[i].equalsIgnoreCase("WSTR*"))
						{
							// use string to allocate new pointer
							String s = (String)field.get(src);
	
							if (s != null)
							{
								// get wide string
								ptr = Pointer.getInstance(s, true);
							}
						}
	
						if (ptr != null)
						{
							// store this pointer in local collection
							src.pointers.add(ptr);
						}
	
	
					}

					// store pointer address to target array
					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, writePointer(ptr == null ? 0 : ptr.getValue(), output, offset_local, noCopy));
				}
			}

			// copy the output to start
			System.arraycopy(output, 0, dest, offset, offset_local);

			// do zero-seek for recursive calls
			offset_local = seek(0, l, offset_local);

			// The return value is an absolute offset in dest, so callers can chain the next write
			// from it.
			return offset + offset_local;
		}

		// Populate structure contents
		public void deserialize(byte[] source) throws Exception
		{
			// create additional buffer to save buffer ptr instance in class field
			deserialize(this, source, 0);
		}

		// Populate structure contents based on native array
		public void deserialize(Pointer myptr) throws Exception
		{
			// create additional buffer to save buffer ptr instance in class field
			deserialize(this, myptr.getContent(), 0);

			// now when data is filled initialize the internal self pointer reference (primary Pointer owned by DLL)
			if (selfPtr != myptr)
			{
				// The previous self pointer is released before it is replaced, so its reference is
				// not held twice.
				if (selfPtr != null)
				{
					// unlock previous self pointer
					selfPtr.free();
				}

				// clone adds a reference and returns the same instance, so selfPtr shares myptr
				// rather than copying it.
				selfPtr = myptr.clone();
			}
		}

		// Populate structure contents based on native array
		public void deserialize(long ptr, int size) throws Exception
		{
			// create pointer wrappe object and use it in combination with deserialize
			deserialize(Pointer.getInstance(ptr, size));
		}

		// Populate structure contents based on native array
		public static int deserialize(Structure dest, byte[] source, int offset) throws NoSuchFieldException, IllegalAccessException, BufferTooSmallException, InstantiationException
		{
			int i, offset_local = offset;
			java.util.ArrayList Pointers = new java.util.ArrayList();

			// Deserialize each member in turn
			int l = (dest.getPacked() ? 1 : dest.getAlignment());

			for (i = 0; i < dest.types.length; i++)
			{
				Field field = dest.getClass().getField(dest.fields[i]);
			
				if (dest.types[i].equalsIgnoreCase("BYTE") || dest.types[i].equalsIgnoreCase("CHAR"))
				{
					byte[] b = new byte[1];

					offset_local = seek(1, l, offset_local);
					offset_local = seek(1, l, readByte(b, source, offset_local));

					field.setByte(dest, b[0]);
				}
				else if (dest.types[i].equalsIgnoreCase("ARRAY"))
				{
					// get byte array to deserialize to
					byte[] b = (byte[])field.get(dest);	
				
					byte[] b1 = new byte[1];
					int j;
	
					for (j=0; j<b.length; j++)
					{
						// loop data actual copying
						offset_local = seek(1, l, readByte(b1, source, seek(1, l, offset_local)));
	
						b[j] = b1[0];
					}
	
					field.set(dest, b);

				}
				else if (dest.types[i].equalsIgnoreCase("WORD") || dest.types[i].equalsIgnoreCase("WCHAR"))
				{
					short[] s = new short[1];
					offset_local = seek(2, l, offset_local);
					offset_local = seek(2, l, readShort(s, source, offset_local));
	
					field.setShort(dest, s[0]);
				}
				else if (dest.types[i].equalsIgnoreCase("BOOL"))
				{
					int[] w = new int[1];

					offset_local = seek(4, l, offset_local);
					offset_local = seek(4, l, readInt(w, source, offset_local));
	
					// Any positive value reads as true. A negative int, such as a set high bit,
					// reads as false.
					field.setBoolean(dest, w[0] > 0);
				}
				else if (dest.types[i].equalsIgnoreCase("DWORD") || dest.types[i].equalsIgnoreCase("INT"))
				{
					int[] w = new int[1];
					offset_local = seek(4, l, offset_local);
					offset_local = seek(4, l, readInt(w, source, offset_local));
					
					field.setInt(dest, w[0]);
				}
				else if (dest.types[i].equalsIgnoreCase("HANDLE") || dest.types[i].equalsIgnoreCase("POINTER"))
				{
					// local pointer var
					long[] w = new long[1];

					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, readPointer(w, source, offset_local));
	
					field.setLong(dest, w[0]);
				}
				else if (dest.types[i].equalsIgnoreCase("STRUCT"))
				{

					Structure s = (Structure)field.get(dest);

					offset_local = deserialize(s, source, seek(s.getSize(), s.getAlignment(), offset_local));
					
					field.set(dest, s);
				}
				else if (dest.types[i].equalsIgnoreCase("STRUCT[]"))
				{
					long[] w = new long[1];

					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, readPointer(w, source, offset_local));
	
					// Only the address is read here; the array is built after all counts are
					// known.
					Pointers.add(new Long(w[0]));
				}
				else if (dest.types[i].equalsIgnoreCase("HANDLE[]") || dest.types[i].equalsIgnoreCase("POINTER[]"))
				{
					long[] w = new long[1];

					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, readPointer(w, source, offset_local));
					
					Pointers.add(new Long(w[0]));
				}
				else if (dest.types[i].indexOf("*") > 0)
				{
					// byte* - do not try to create byte-array instance and call deserialize, as this would
					// end up calling this aggresively
					// (therefore, it's better to do pointer storage and init later when all pointers are deserialized at once)
				
					// dereference pointer, extract its content to new pointer and try 
					// to deserialize provided structure instance to it; then store the structure
					// to the field
					long[] w = new long[1];

					offset_local = seek(Pointer.getPlatformSize(), l, offset_local);
					offset_local = seek(Pointer.getPlatformSize(), l, readPointer(w, source, offset_local));

					if (dest.types[i].equalsIgnoreCase("STRUCT*"))
					{
						// get structure pointed by
						Structure s = (Structure)field.get(dest);

						// A STRUCT* target is read using the size of the structure already present
						// in the field, so that field must be non-null before deserializing.
						deserialize(s, Pointer.getInstance(w[0], s.getSize()).getContent(), 0);
					}
					else if (dest.types[i].equalsIgnoreCase("STR*"))
					{
						field.set(dest, Pointer.getInstance(w[0]).getContentAsString(false));
					}
					else if (dest.types[i].equalsIgnoreCase("WSTR*"))
					{
						field.set(dest, Pointer.getInstance(w[0]).getContentAsString(true));
					}
					else if (dest.types[i].equalsIgnoreCase("BYTE*"))
					{
						// BYTE* content is read in the second pass because its length comes from a
						// helper field. That field may appear after the pointer and is not yet set
						// at this point.
						Pointers.add(new Long(w[0]));
					}
				}
			}
			
			// deserialize arrays referenced by the stored pointers
			offset_local = seek(0, l, offset_local);
			int m = 0, j;

			for (i = 0; i < dest.types.length; i++)
			{
				Field field = dest.getClass().getField(dest.fields[i]);
			
				if (dest.types[i].equalsIgnoreCase("STRUCT[]"))
				{
					// get pointer from array
					long p = ((Long)Pointers.get(m++)).longValue();
					// get reference to target class for instanciation
					Class targetType = field.getType().getComponentType();
					// create temporary pointer instance to a type in tag area
					int t = ((Structure)targetType.newInstance()).getSize();
					// get actual byte array
					byte[] b = Pointer.getInstance(p, dest.getFieldLengthByHelper(dest.fields[i])).getContent();

					// get structure pointed by
					int offset3 = 0;
					// The element count is the fetched byte length divided by the size of one
					// element. The byte length comes from the helper count field, as passed to
					// getInstance.
					int k = b.length / t;	

					Structure[] items = (Structure[])Array.newInstance(targetType, k);

					for (j = 0; j < k; j++)
					{
						// array elements start out empty; create each one before filling it
						items[j] = (Structure)targetType.newInstance();
						offset3 = deserialize(items[j], b, offset3);
					}

					field.set(dest, items);
				}
				else if (dest.types[i].equalsIgnoreCase("HANDLE[]") || dest.types[i].equalsIgnoreCase("POINTER[]"))
				{
					// atomic arrays (arrays containing only pointer data)
					Pointer ptr = Pointer.getInstance(((Long)Pointers.get(m++)).longValue(), dest.getFieldLengthByHelper(dest.fields[i]));

					// get structure pointed by
					long[] w = new long[1];
					byte[] b = ptr.getContent();
					int offset3 = 0, k = b.length / Pointer.getPlatformSize();	
					long[] items = new long[k];

					for (j = 0; j < k; j++)
					{
						offset3 = readPointer(w, b, offset3);
						items[j] = w[0];
					}

					field.set(dest, items);

				}
				else if (dest.types[i].equalsIgnoreCase("BYTE*"))
				{
					// simple arrays (only containing byte elements)
					field.set(dest, Pointer.getInstance(((Long)Pointers.get(m++)).longValue(), dest.getFieldLengthByHelper(dest.fields[i])).getContent());
				}
			}

			return offset_local;
		}
	}

	// structures

	// Structure, containing array of structures pointer
	public static class StructArray extends Structure {
		private Structure[] values;

		public StructArray(Structure[] array)
		{
			// Serialization looks up fields by name through getField. The private field values is
			// therefore not reachable through this public-field lookup.
			super(new String[] {"STRUCT[] values"});
		
			values = array;
		}

	}
	public static class CRYPTOAPI_BLOB extends Structure
	{
		public int cbData;

		public byte[] pbData;

		public CRYPTOAPI_BLOB()
		{ 
			// fill in parent data
			super(new String[] {"DWORD cbData", "BYTE* pbData"}, new String[] {"pbData=cbData"});	
		}
	}

	public static class CRYPT_INTEGER_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_INTEGER_BLOB()
 
		{
			// fill in parent data
			super();	
		}
	}

	public static class CRYPT_UINT_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_UINT_BLOB()
		{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_OBJID_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_OBJID_BLOB()
	    	{
			// fill in parent data
			super();	
		}
	}

	public static class CERT_NAME_BLOB extends CRYPTOAPI_BLOB
	{
		public CERT_NAME_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CERT_RDN_VALUE_BLOB extends CRYPTOAPI_BLOB
	{
		public CERT_RDN_VALUE_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CERT_BLOB extends CRYPTOAPI_BLOB
	{
		public CERT_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRL_BLOB extends CRYPTOAPI_BLOB
	{
		public CRL_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class DATA_BLOB extends CRYPTOAPI_BLOB
	{
		public DATA_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_DATA_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_DATA_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_HASH_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_HASH_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_DIGEST_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_DIGEST_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_DER_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_DER_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_ATTR_BLOB extends CRYPTOAPI_BLOB
	{
		public CRYPT_ATTR_BLOB()
	    	{
			// fill in parent data
			super();
		}
	}

	public static class CRYPT_BIT_BLOB extends Structure
	{
		// size of the data in bytes
		public int cbData;

		// the data
		public byte[] pbData;

		// number of bits in the last byte that aren't used
		public int cUnusedBits;

		public CRYPT_BIT_BLOB()
		{ 
			// fill in parent data
			super(new String[] {"DWORD cbData", "BYTE* pbData", "DWORD cUnusedBits"}, new String[] {"pbData=cbData"});	
		}
	}

	public static class CRYPT_ALGORITHM_IDENTIFIER extends Structure
	{
		// ANSI object identifier string
		public String pszObjId = "";

		// encoded parameter (if any) for the algorithm (optional). Ignored for encode.
		public CRYPT_OBJID_BLOB Parameters;

		public CRYPT_ALGORITHM_IDENTIFIER()
		{ 
			// fill in parent data
			super(new String[] {"STR* pszObjId", "STRUCT Parameters"});	

			// initiate nested objects
			Parameters = new CRYPT_OBJID_BLOB();
		}
	}

	public static class CERT_PUBLIC_KEY_INFO extends Structure
	{
		// object identifier string for the public
		// key algorithm and any associated parameters
		public CRYPT_ALGORITHM_IDENTIFIER Algorithm;

		// public key 
		public CRYPT_BIT_BLOB PublicKey;

		public CERT_PUBLIC_KEY_INFO()
		{ 
			// fill in parent data
			super(new String[] {"STRUCT Algorithm", "STRUCT PublicKey"});	

			// initiate nested objects
			Algorithm = new CRYPT_ALGORITHM_IDENTIFIER();
			PublicKey = new CRYPT_BIT_BLOB();
		}
	}

	public static class CERT_EXTENSION extends Structure
	{
		// The object ID of an extension 
		public String pszObjId = "";

		// true if extension should be marked as critical
		public boolean fCritical = false;

		// The OCTET STRING contents of the extension
		public CRYPT_OBJID_BLOB Value;

		public CERT_EXTENSION()
		{
			// fill in parent data
			super(new String[] {"STR* pszObjId", "BOOL fCritical", "STRUCT Value"});

			// initiate nested objects 
			Value = new CRYPT_OBJID_BLOB();
		}
	}

	public static class FILETIME extends Structure
	{
		public int dwLowDateTime;
		public int dwHighDateTime;

		public FILETIME()
		{

			// fill in parent data
			super(new String[] {"DWORD dwLowDateTime", "DWORD dwHighDateTime"});
		}
	}

	public static class CERT_INFO extends Structure
	{
		// version of the Certificate
		public int dwVersion;

		// serial number
		public CRYPT_INTEGER_BLOB SerialNumber;

		// signature algorithm identifier
		public CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;

		// Issuer        
		public CERT_NAME_BLOB Issuer;

		// NotBefore date
		public FILETIME NotBefore;

		// NotAfter date
		public FILETIME NotAfter;

		// Subject        
		public CERT_NAME_BLOB Subject;

		// subject public key information
		public CERT_PUBLIC_KEY_INFO SubjectPublicKeyInfo;

		// IssuerUniqueId is optional and unused
		public CRYPT_BIT_BLOB IssuerUniqueId;

		// SubjectUniqueId is optional and unused
		public CRYPT_BIT_BLOB SubjectUniqueId;

		// Number of extensions
		public int cExtension;

		// Array of extensions
		public CERT_EXTENSION[] rgExtension;

		public CERT_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD dwVersion", "STRUCT SerialNumber", "STRUCT SignatureAlgorithm", 
				"STRUCT Issuer", "STRUCT NotBefore", "STRUCT NotAfter", "STRUCT Subject", "STRUCT SubjectPublicKeyInfo",
				"STRUCT IssuerUniqueId", "STRUCT SubjectUniqueId", "DWORD cExtension", "STRUCT[] rgExtension"},
				new String[] {"rgExtension=cExtension"});

			// initiate nested objects
			SerialNumber = new CRYPT_INTEGER_BLOB();
			SignatureAlgorithm = new CRYPT_ALGORITHM_IDENTIFIER();
			Issuer = new CERT_NAME_BLOB();
			NotBefore = new FILETIME();
			NotAfter = new FILETIME();
			Subject = new CERT_NAME_BLOB();
			SubjectPublicKeyInfo = new CERT_PUBLIC_KEY_INFO();
			IssuerUniqueId = new CRYPT_BIT_BLOB();
			SubjectUniqueId = new CRYPT_BIT_BLOB();
		}
	}

	public static class CRL_ENTRY extends Structure
	{
		// Certificate serial number
		public CRYPT_INTEGER_BLOB SerialNumber;

		// revocation date
		public FILETIME RevocationDate;

		// Number of extensions
		public int cExtension;

		// Array of extensions
		public CERT_EXTENSION[] rgExtension;

		public CRL_ENTRY()
		{
			// fill in parent data
			super(new String[] {"STRUCT SerialNumber", "STRUCT RevocationDate", "DWORD cExtension", "STRUCT[] rgExtension"},
				new String[] {"rgExtension=cExtension"});

			// initiate nested objects
			SerialNumber = new CRYPT_INTEGER_BLOB();
			RevocationDate = new FILETIME();
		}
	}

	public static class CRL_INFO extends Structure
	{
		// version of the CRL
		public int dwVersion;

		// signature algorithm identifier
		public CRYPT_ALGORITHM_IDENTIFIER SignatureAlgorithm;

		// issuer name
		public CERT_NAME_BLOB Issuer;

		// thisUpdate date
		public FILETIME ThisUpdate;

		// nextUpdate date
		public FILETIME NextUpdate;

		// Number of CRL entries
		public int cCRLEntry;

		// Array of CRL entries
		public CRL_ENTRY[] rgCRLEntry;

		// Number of extensions
		public int cExtension;

		// Array of extensions
		public CERT_EXTENSION[] rgExtension;

		public CRL_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD dwVersion", "STRUCT SignatureAlgorithm", "STRUCT Issuer", "STRUCT ThisUpdate",
				"STRUCT NextUpdate", "DWORD cCRLEntry", "STRUCT[] rgCRLEntry", "DWORD cExtension", "STRUCT[] rgExtension"},
				new String[] {"rgCRLEntry=cCRLEntry", "rgExtension=cExtension"});

			// initiate nested objects
			SignatureAlgorithm = new CRYPT_ALGORITHM_IDENTIFIER();
			Issuer = new CERT_NAME_BLOB();
			ThisUpdate = new FILETIME();
			NextUpdate = new FILETIME();
		}
	}

	public static class CERT_CONTEXT extends Structure
	{
		// certificate encoding type
		public int dwCertEncodingType;

		// encoded certificate
		public byte[] pbCertEncoded;

		// size of encoded certificate
		public int cbCertEncoded;

		// info of the encoded 
		// certificate
		public CERT_INFO pCertInfo;

		// handle of the cert store the 
		// context is currently in (could be NULL)
		public long hCertStore;

		public CERT_CONTEXT()
		{
			// fill in parent data
			super(new String[] {"DWORD dwCertEncodingType", "BYTE* pbCertEncoded",
				 "DWORD cbCertEncoded", "STRUCT* pCertInfo", "HANDLE hCertStore"},
				 new String[] {"pbCertEncoded=cbCertEncoded"});

			// initiate nested objects
			pCertInfo = new CERT_INFO();
		}
	}

	public static class CRL_CONTEXT extends Structure
	{
		// certificate encoding type
		public int dwCertEncodingType;

		// encoded CRL
		public byte[] pbCrlEncoded;

		// size of encoded CRL
		public int cbCrlEncoded;

		// info of the encoded 
		// CRL
		public CRL_INFO pCrlInfo;

		// handle of the cert store the 
		// context is currently in (could be NULL)
		public long hCertStore;

		public CRL_CONTEXT()
		{
			// fill in parent data
			super(new String[] {"DWORD dwCertEncodingType", "BYTE* pbCrlEncoded",
				 "DWORD cbCrlEncoded", "STRUCT* pCrlInfo", "HANDLE hCertStore"},
				new String[] {"pbCrlEncoded=cbCrlEncoded"});

			// initiate nested objects
			pCrlInfo = new CRL_INFO();
		}
	}

	public static class CERT_SYSTEM_STORE_INFO extends Structure
	{
		// size of this info
		public int cbSize;

		public CERT_SYSTEM_STORE_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD cbSize"});
		}
	}

	public static class CERT_PHYSICAL_STORE_INFO extends Structure
	{
		// size of this info
		public int cbSize;

		// provider used to open the physical store
		public String pszOpenStoreProvider = "";

		// encoding type used to open the store
		public int dwOpenEncodingType;

		// additional flags to those passed to CertOpenStore
		public int dwOpenFlags;

		// parameters to the provider as determined by
		// OID specified in *pszOpenStoreProvider
		public CRYPT_DATA_BLOB OpenParameters;

		// flags to open physical store (same as in CERT_SYSTEM_STORE_INFO)
		public int dwFlags;

		// dwPriority used to prioritize physical stores within a physical store
		public int dwPriority;

		public CERT_PHYSICAL_STORE_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD cbSize", "STR* pszOpenStoreProvider", "DWORD dwOpenEncodingType",
				"DWORD dwOpenFlags", "STRUCT OpenParameters", "DWORD dwFlags", "DWORD dwPriority"});

			// initiate nested objects
			OpenParameters = new CRYPT_DATA_BLOB();
		}
	}

	public static class CRYPT_ATTRIBUTE extends Structure
	{
		// ANSI object identifier string
		public String pszObjId = "";

		// number of values of the attribute
		public int cValue;

		// array of values
		public CRYPT_ATTR_BLOB[] rgValue;

		public CRYPT_ATTRIBUTE()
 
		{
			// fill in parent data
			super(new String[] {"STR* pszObjId", "DWORD cValue", "STRUCT[] rgValue"}, new String[] {"rgValue=cValue"});
		}
	}

	public static class CRYPT_SIGN_MESSAGE_PARA extends Structure
	{
		// size of structure
		public int cbSize;

		// encoding type
		public int dwMsgEncodingType;

		// cert to get private key, pub key, etc. from
		public CERT_CONTEXT pSigningCert;

		// indicates hash algorithm to use
		public CRYPT_ALGORITHM_IDENTIFIER HashAlgorithm;

		// hash auxiliary info
		public long pvHashAuxInfo;

		// how many certs to include
		public int cMsgCert;

		// which certs to include
		public long[] rgpMsgCert; 

		// how many crls to include
		public int cMsgCrl;

		// which crls to include
		public long[] rgpMsgCrl; 

		// how many auth attrs to include
		public int cAuthAttr;

		// which auth attrs to include
		public CRYPT_ATTRIBUTE[] rgAuthAttr;

		// how many unauth attrs to include
		public int cUnauthAttr;

		// which unauth attrs to include
		public CRYPT_ATTRIBUTE[] rgUnauthAttr;

		// if zero, add szOID_RSA_signingTime
		// authenticated attribute
		public int dwFlags;

		// inner content OID. Only
		// used for CMS
		public int dwInnerContentType;

		// algorithm used to encrypt
		// message hashes
		public CRYPT_ALGORITHM_IDENTIFIER HashEncryptionAlgorithm;

		// auxiliary info for hash encryption algorithm.
		public long pvHashEncryptionAuxInfo; 

		public CRYPT_SIGN_MESSAGE_PARA()
		{
			// fill in parent data
			super(new String[] {"DWORD cbSize", "DWORD dwMsgEncodingType", "STRUCT* pSigningCert", "STRUCT HashAlgorithm",
					"POINTER pvHashAuxInfo", "DWORD cMsgCert", "POINTER[] rgpMsgCert", "DWORD cMsgCrl",
					"POINTER[] rgpMsgCrl", "DWORD cAuthAttr", "STRUCT[] rgAuthAttr", "DWORD cUnauthAttr", "STRUCT[] rgUnauthAttr",
					"DWORD dwFlags", "DWORD dwInnerContentType", "STRUCT HashEncryptionAlgorithm", "POINTER pvHashEncryptionAuxInfo"},
					new String[] {"rgpMsgCert=cMsgCert", "rgpMsgCrl=cMsgCrl", "rgAuthAttr=cAuthAttr",
					"rgUnauthAttr=cUnauthAttr"});

			// initiate nested objects
			pSigningCert = new CERT_CONTEXT();
			HashAlgorithm = new CRYPT_ALGORITHM_IDENTIFIER();
			HashEncryptionAlgorithm = new CRYPT_ALGORITHM_IDENTIFIER();
		}
	}

	public static class CRYPT_DECRYPT_MESSAGE_PARA extends Structure
	{
		// size in bytes of this structure

		public int cbSize;
		// encoding type of the message

		public int dwMsgAndCertEncodingType;
		// number of cert stores below

		public int cCertStore;
		// array of certificate stores

		public long[] rghCertStore;
		// controls importing along msg

		public int dwFlags;
		
		public CRYPT_DECRYPT_MESSAGE_PARA()
		{
			// fill in parent data
			super(new String[] {"DWORD cbSize", "DWORD dwMsgAndCertEncodingType", "DWORD cCertStore", "HANDLE[] rghCertStore",
				"DWORD dwFlags"}, new String[] {"rghCertStore=cCertStore"});		
		}
	}

	public static class GUID extends Structure
	{
		public int Data1;
		public short Data2;
		public short Data3;
		public byte[] Data4;

		public GUID()
		{
			// fill in parent data
			super(new String[] {"DWORD Data1", "WORD Data2", "WORD Data3", "ARRAY Data4"});

			// The array length fixes the serialized size, so it must stay 8.
			Data4 = new byte[8];
		}
	}

	public static class CRYPT_OID_FUNC_ENTRY extends Structure
	{
		// name of the predefined or registered OID
		public String pszOID;

		// the address of the function to be used
		public long pvFuncAddr; 

		public CRYPT_OID_FUNC_ENTRY()
		{
			// fill in parent data
			super(new String[] {"STR* pszOID", "POINTER pvFuncAddr"});

			// set default values
			pszOID = "";
			pvFuncAddr = 0;
		}
	}

	public static class PCRYPT_OID_FUNC_ENTRY extends Structure
	{
		// array of function entries
		public CRYPT_OID_FUNC_ENTRY[] rgFuncEntry;

		public PCRYPT_OID_FUNC_ENTRY()
		{
			// fill in parent data
			super(new String[] {"STRUCT[] rgFuncEntry"});
		}
	}

	public static class CERT_ISSUER_SERIAL_NUMBER extends Structure
	{
		public CERT_NAME_BLOB Issuer;
		public CRYPT_INTEGER_BLOB SerialNumber;
		
		public CERT_ISSUER_SERIAL_NUMBER()
		{
			// fill in parent data
			super(new String[] {"STRUCT Issuer", "STRUCT SerialNumber"});

			// initiate nested objects
			Issuer = new CERT_NAME_BLOB();
			SerialNumber = new CRYPT_INTEGER_BLOB();
		}
	}

	public static class CTL_USAGE extends Structure
	{
		public int cUsageIdentifier;
		public long[] rgpszUsageIdentifier;

		public CTL_USAGE()
		{
			// fill in parent data
			super(new String[] {"DWORD cUsageIdentifier", "POINTER[] rgpszUsageIdentifier"},
				new String[] {"rgpszUsageIdentifier=cUsageIdentifier"});
		}
	}

	public static class CERT_ENHKEY_USAGE extends CTL_USAGE
	{
		public CERT_ENHKEY_USAGE()
		{
		}
	}

	public static class CERT_RDN_ATTR extends Structure
	{
		// ANSI object identifier string
		public String pszObjId;

		// type of the <Value>
		public int dwValueType;

		// value of the attribute
		public CERT_RDN_VALUE_BLOB Value;

		public CERT_RDN_ATTR()
		{
			// fill in parent data
			super(new String[] {"STR* pszObjId", "DWORD dwValueType", "STRUCT Value"});

			// initiate nested objects
			Value = new CERT_RDN_VALUE_BLOB();

			// set default values
			pszObjId = "";
		}
	}

	public static class CERT_RDN extends Structure
	{
		// number of elements in the array
		public int cRDNAttr;

		// array of attributes
		public CERT_RDN_ATTR[] rgRDNAttr;

		public  CERT_RDN() 
		{
			// fill in parent data
			super(new String[] {"DWORD cRDNAttr", "STRUCT[] rgRDNAttr"},
				new String[] {"rgRDNAttr=cRDNAttr"});
		}
	}

	public static class CERT_SYSTEM_STORE_RELOCATE_PARA extends Structure
	{
		public long pvBase;
		public long pvSystemStore;

		public CERT_SYSTEM_STORE_RELOCATE_PARA()
		{
			// fill in parent data
			super(new String[] {"POINTER pvBase", "POINTER pvSystemStore"});
		}
	}

	public static class CRYPT_KEY_PROV_PARAM extends Structure
	{
		public int dwParam;
		public byte[] pbData;
		public int cbData;
		public int dwFlags;

		public CRYPT_KEY_PROV_PARAM()
		{
			// fill in parent data
			super(new String[] {"DWORD dwParam", "BYTE* pbData", "DWORD cbData", "DWORD dwFlags"},
				new String[] {"pbData=cbData"});

			// set default values
			dwParam = 0;
			cbData = 0;
			dwFlags = 0;
		}
	}


	public static class CRYPT_KEY_PROV_INFO extends Structure
	{
		public String pwszContainerName = "";
		public String pwszProvName = "";
		public int dwProvType;
		public int dwFlags;
		public int cProvParam;
		public CRYPT_KEY_PROV_PARAM[] rgProvParam;
		public int dwKeySpec;

		public CRYPT_KEY_PROV_INFO()
		{
			// fill in parent data
			super(new String[] {"WSTR* pwszContainerName", "WSTR* pwszProvName", "DWORD dwProvType", "DWORD dwFlags",
				"DWORD cProvParam", "STRUCT[] rgProvParam", "DWORD dwKeySpec"},
				new String[] {"rgProvParam=cProvParam"});

			// set default value
			pwszContainerName = "";
			pwszProvName = "";
		}
	}

	public static class OSVERSIONINFO extends Structure
	{
		public int dwOSVersionInfoSize;
	    public int dwMajorVersion;
	    public int dwMinorVersion;
	    public int dwBuildNumber;
	    public int dwPlatformId;
	    public byte[] szCSDVersion;
	    
	    public OSVERSIONINFO()
	    {
	    	// fill in parent data
			super(new String[] {"DWORD dwOSVersionInfoSize", "DWORD dwMajorVersion", "DWORD dwMinorVersion",
				"DWORD dwBuildNumber", "DWORD dwPlatformId", "ARRAY szCSDVersion"});

	    	dwOSVersionInfoSize = 0;
	    
	    	// The buffer length decides how many bytes are written and read for this field.
	    	szCSDVersion = new byte[256];
	    }
	}

	public static class HMAC_INFO extends Structure
	{
		public int HashAlgid;
		public byte[] pbInnerString;
		public int cbInnerString;
		public byte[] pbOuterString;
		public int cbOuterString;

		public HMAC_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD HashAlgid", "BYTE* pbInnerString", "DWORD cbInnerString",
				 "BYTE* pbOuterString", "DWORD cbOuterString"},
				 new String[] {"pbInnerString=cbInnerString", "pbOuterString=cbOuterString"});

			// set default value
			HashAlgid = 0;
			cbInnerString = 0;
			cbOuterString = 0;
		}
	}

	public static class PROV_ENUMALGS extends Structure
	{
		public int aiAlgid;
		public int dwBitLen;
		public int dwNameLen;
		public byte[] szName;

		public PROV_ENUMALGS()
		{
			// fill in parent data
			super(new String[] {"DWORD aiAlgid", "DWORD dwBitLen", "DWORD dwNameLen", "ARRAY szName"});

			// allocate memory
			szName = new byte[20];
		}
	}

	// CNG-SPECIFIC STRUCTURES

	public static class NCryptBuffer extends Structure
	{
		// size of the buffer, in bytes
		public int cbBuffer;

		// Type of the buffer
		public int BufferType;

		// Pointer to the buffer
		public long pvBuffer;

		public NCryptBuffer()
		{
			// fill in parent data
			super(new String[] {"DWORD cbBuffer", "DWORD BufferType", "POINTER pvBuffer"});

			// fill default info
			cbBuffer = 0;
			BufferType = 0;		
			pvBuffer = 0;
		}
	}

	public static class NCryptBufferDesc extends Structure
	{
		// Version number
		public int ulVersion;

		// Number of buffers in this structure
		public int cBuffers;

		// Pointer to an array of buffers
		public NCryptBuffer[] pBuffers;

		public NCryptBufferDesc()
		{
			// fill in parent data
			super(new String[] {"DWORD ulVersion", "DWORD cBuffers", "STRUCT[] pBuffers"}, new String[] {"pBuffers=cBuffers"});

			// fill default info
			ulVersion = 0;
			cBuffers = 0;		
		}
	}

	public static class NCryptAlgorithmName extends Structure
	{
		// algorithm identifier
		public String pszName;

		// reserved
		public int dwClass;

		// Operations that this algorithm is used for
		public int dwAlgOperations;

		// Flags
		public int dwFlags;

		public NCryptAlgorithmName()
		{
	
			// fill in parent data
			super(new String[] {"WSTR* pszName", "DWORD dwClass", "DWORD dwAlgOperations", "DWORD dwFlags"});
		}
	}

	public static class NCryptKeyName extends Structure
	{
		// Name of the key
		public String pszName;

		// Algorithm ID
		public String pszAlgid;

		// Legacy key type
		public int dwLegacyKeySpec;

		// Flags
		public int dwFlags;

		public NCryptKeyName()
		{
			// fill in parent data
			super(new String[] {"WSTR* pszName", "WSTR* pszAlgid", "DWORD dwLegacyKeySpec", "DWORD dwFlags"});
		}
	}

	public static class BCRYPT_PKCS1_PADDING_INFO extends Structure
	{
		public String pszAlgId;

		public BCRYPT_PKCS1_PADDING_INFO()
		{
			// fill in parent data
			super(new String[] {"WSTR* pszAlgId"});
		}
	}

	// PKCS#11-RELATED STRUCTURES

	public static class CK_C_INITIALIZE_ARGS
	{
		public boolean useMutexes = false;

		public long flags;
	
		public long pReserved;

		public CK_C_INITIALIZE_ARGS()
		{
		}
	}

	public static class CK_C_INITIALIZE_ARGS_NSS extends CK_C_INITIALIZE_ARGS
	{
		// NSS-specific library parameters

		public String LibraryParams;

		public CK_C_INITIALIZE_ARGS_NSS()
		{
		}
	}

	// cryptoki.h

	public static class CK_VERSION extends Structure
	{
		// major.minor
		public byte major;
		public byte minor;

		public CK_VERSION()
		{
			// fill in parent data
			super(new String[] {"BYTE major", "BYTE minor"}, null, true);
		}
	}

	public static class CK_INFO extends Structure
	{
		public CK_VERSION cryptokiVersion;
		public byte[] manufacturerID;
		public int flags;
		public byte[] libraryDescription;
		public CK_VERSION libraryVersion;

		public CK_INFO()
		{
			// fill in parent data
			super(new String[] {"STRUCT cryptokiVersion", "ARRAY manufacturerID", "DWORD flags",
				"ARRAY libraryDescription", "STRUCT libraryVersion"}, null, true);

			// initialize nested objects
			cryptokiVersion = new CK_VERSION();
			libraryVersion = new CK_VERSION();

			// fill default info
			manufacturerID = new byte[32];
			libraryDescription = new byte[32];
		}
	}

	public static class CK_SLOT_INFO extends Structure
	{
		public byte[] slotDescription;
		public byte[] manufacturerID;
		public int flags;
		public CK_VERSION hardwareVersion;
		public CK_VERSION firmwareVersion;

		public CK_SLOT_INFO()
		{
			// fill in parent data
			super(new String[] {"ARRAY slotDescription", "ARRAY manufacturerID", "DWORD flags", 
				 "STRUCT hardwareVersion", "STRUCT firmwareVersion"}, null, true);

			// initialize nested objects
			hardwareVersion = new CK_VERSION();
			firmwareVersion = new CK_VERSION();

			// initialize arrays
			slotDescription = new byte[64];
			manufacturerID = new byte[32];
		}
	}

	public static class CK_TOKEN_INFO extends Structure
	{
		public byte[] _label;
		public byte[] manufacturerID;
		public byte[] model;
		public byte[] serialNumber;
		public int flags;
		public int ulMaxSessionCount;
		public int ulSessionCount;
		public int ulMaxRwSessionCount;
		public int ulRwSessionCount;
		public int ulMaxPinLen;
		public int ulMinPinLen;
		public int ulTotalPublicMemory;
		public int ulFreePublicMemory;
		public int ulTotalPrivateMemory;
		public int ulFreePrivateMemory;
		public CK_VERSION hardwareVersion;
		public CK_VERSION firmwareVersion;
		public byte[] utcTime;

		public CK_TOKEN_INFO()
		{
			// fill in parent data
			super(new String[] {"ARRAY _label", "ARRAY manufacturerID", "ARRAY model", "ARRAY serialNumber",
				"DWORD flags", "DWORD ulMaxSessionCount", "DWORD ulSessionCount", "DWORD ulMaxRwSessionCount",
				"DWORD ulRwSessionCount", "DWORD ulMaxPinLen", "DWORD ulMinPinLen", "DWORD ulTotalPublicMemory",
				"DWORD ulFreePublicMemory", "DWORD ulTotalPrivateMemory", "DWORD ulFreePrivateMemory",
				"STRUCT hardwareVersion", "STRUCT firmwareVersion", "ARRAY utcTime"}, null, true);

			// initialize nested objects
			hardwareVersion = new CK_VERSION();
			firmwareVersion = new CK_VERSION();

			// initialize arrays
			_label = new byte[32];
			manufacturerID = new byte[32];
			model = new byte[16];
			serialNumber = new byte[16];
			utcTime = new byte[16];
		}
	}

	public static class CK_SESSION_INFO extends Structure
	{
		public int slotID;

		public int state;

		public int flags;

		public int ulDeviceError;

		public CK_SESSION_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD slotID", "DWORD state", "DWORD flags", "DWORD ulDeviceError"}, null, true);
		}
	}

	public static class CK_ATTRIBUTE extends Structure
	{
		public int _type;

		public long pValue;

		public int ulValueLen;

		public CK_ATTRIBUTE()
		{
			// fill in parent data
			super(new String[] {"DWORD _type", "POINTER pValue", "DWORD ulValueLen"}, null, true);
		}
	}

	public static class CK_DATE extends Structure
	{
		public byte[] year;
		public byte[] month;
		public byte[] day;

		public CK_DATE()
		{
			// fill in parent data
			super(new String[] {"ARRAY year", "ARRAY month", "ARRAY day"}, null, true);

			// initialize arrays
			year = new byte[4];
			month = new byte[2];
			day = new byte[2];
		}
	}

	public static class CK_MECHANISM extends Structure
	{
		public int mechanism;

		public long pParameter;

		public int ulParameterLen;

		public CK_MECHANISM()
		{
			// fill in parent data
			super(new String[] {"DWORD mechanism", "POINTER pParameter", "DWORD ulParameterLen"}, null, true);
		}
	}

	public static class CK_MECHANISM_INFO extends Structure
	{
		public int ulMinKeySize;

		public int ulMaxKeySize;

		public int flags;

		public CK_MECHANISM_INFO()
		{
			// fill in parent data
			super(new String[] {"DWORD ulMinKeySize", "DWORD ulMaxKeySize", "DWORD flags"}, null, true);
		}
	}

	// cryptui.h

	public static class CRYPTUI_VIEWCERTIFICATE_STRUCT extends Structure
	{
		public int dwSize;

		public long hwndParent;

		public int dwFlags;

		public String szTitle;

		public long pCertContext;

		public long[] rgszPurposes;

		public int cPurposes;

		public long Union;

		public boolean fpCryptProviderDataTrustedUsage;

		public int idxSigner;

		public int idxCert;

		public boolean fCounterSigner;

		public int idxCounterSigner;

		public int cStores;

		public long[] rghStores;

		public int cPropSheetPages;

		public long[] rgPropSheetPages;

		public int nStartPage;

		public CRYPTUI_VIEWCERTIFICATE_STRUCT()
		{
			// fill in parent data
			super(new String[] {"DWORD dwSize", "HANDLE hwndParent", "DWORD dwFlags", "WSTR* szTitle",
				"POINTER pCertContext", "POINTER[] rgszPurposes", "DWORD cPurposes", "POINTER Union",
				"BOOL fpCryptProviderDataTrustedUsage", "DWORD idxSigner", "DWORD idxCert", "BOOL fCounterSigner",
				"DWORD idxCounterSigner", "DWORD cStores", "HANDLE[] rghStores", "DWORD cPropSheetPages",
				"POINTER[] rgPropSheetPages", "DWORD nStartPage"});
		}
	}

	public static class CRYPTUI_SELECTCERTIFICATE_STRUCT extends Structure
	{
		public int dwSize;

		public long hwndParent;

		public int dwFlags;

		public String szTitle;

		public int dwDontUseColumn;

		public String szDisplayString;

		public long pFilterCallback;

		public long pDisplayCallback;

		public long pvCallbackData;

		public int cDisplayStores;

		public long[] rghDisplayStores;

		public int cStores;

		public long[] rghStores;

		public int cPropSheetPages;

		public long[] rgPropSheetPages;

		public long hSelectedCertStore;

		public CRYPTUI_SELECTCERTIFICATE_STRUCT()
		{
			// fill in parent data
			super(new String[] {"DWORD dwSize", "HANDLE hwndParent", "DWORD dwFlags", "WSTR* szTitle",
				"DWORD dwDontUseColumn", "WSTR* szDisplayString", "POINTER pFilterCallback", "POINTER pDisplayCallback",
				"POINTER pvCallbackData", "DWORD cDisplayStores", "HANDLE[] rghDisplayStores", "DWORD cStores",
				"HANDLE[] rghStores", "DWORD cPropSheetPages", "POINTER[] rgPropSheetPages", "HANDLE hSelectedCertStore"});
		}
	}

	// functions

	public static void initialize()
	{
		// The flag check is unsynchronized, so concurrent first calls may both try the load.
		if (!inited)
		{
			// load native library
			AccessController.doPrivileged(new PrivilegedAction()
			{
				public Object run()
				{
					// The 32 or 64 choice follows the JVM data model property. Any value that does
					// not contain "32" selects the 64-bit library.
					if (System.getProperty("sun.arch.data.model").indexOf("32") >= 0)
					{
						// 32-bit
						System.loadLibrary(LIBRARY_32);
					}
					else
					{
						// 64-bit
						System.loadLibrary(LIBRARY_64);
					}
					
					// native library is loaded (not necessary correct)
					inited = true;
					
					return null;
				}
			});
		}
	}

	public static void initialize(final String dll)
	{
		if (!inited)
		{
			// load native library
			AccessController.doPrivileged(new PrivilegedAction()
			{
				public Object run()
				{
					// The argument is passed to System.load, which requires an absolute path to
					// the library file.
					System.load(dll);
					
					// native library is loaded (not necessary correct)
					inited = true;
					
					return null;
				}				      
			});
		}	
	}

	public static boolean isInitialized()
	{
		// check if native library is loaded now
		return inited;		
	}

	// native

	public static native int GetLastError();
	
	public static native boolean GetVersionEx(Pointer ver);

	public static native boolean CryptAcquireContext(long[] prov, String cont, String provname, int tipe, int flags);

	public static native boolean CryptReleaseContext(long prov, int flags);

	public static native long CertOpenSystemStore(long prov, String name);

	public static native Pointer CertFindCertificateInStore(long store, int sign, int flags, int findtype, Pointer findpara, Pointer prevCert);

	public static native boolean CertCloseStore(long store, int flags);

	public static interface PFN_CERT_ENUM_SYSTEM_STORE
	{
		// invoked for each enumerated system store
		boolean callback(Pointer systemStore, int flags, CERT_SYSTEM_STORE_INFO info, Object reserved, Object args);
	}

	public static native boolean CertEnumSystemStore(int level, Pointer reserved, Object services, PFN_CERT_ENUM_SYSTEM_STORE obj);

	public static native boolean CertAddEncodedCertificateToStore(long store, int encoding, Pointer encoded, int len, int disp, Pointer context);

	public static native boolean CertFreeCertificateContext(Pointer C);

	public static native boolean CertDeleteCertificateFromStore(Pointer C);

	public static native Pointer CertEnumCertificatesInStore(long store, Pointer prev);

	public static native Pointer CertDuplicateCertificateContext(Pointer C);

	public static interface PFN_CERT_ENUM_PHYSICAL_STORE
	{
		// invoked for each enumerated physical store
		boolean callback(Pointer keydata, int propid, String path, CERT_SYSTEM_STORE_INFO info, Object reserved, Object args);
	}

	public static native boolean CertEnumPhysicalStore(Pointer keydata, int propid, Object args, PFN_CERT_ENUM_PHYSICAL_STORE obj);

	public static native long CertOpenStore(String d, int x, long y, int z, Pointer username);

	public static native boolean CertGetCertificateContextProperty(Pointer C, int property, Pointer value, int[] valValue);

	public static native boolean CertSetCertificateContextProperty(Pointer C, int propid, int flags, Pointer data);

	public static native boolean CryptContextAddRef(long prov, long r, int flags);

	public static native boolean CryptGetUserKey(long prov, int keytype, long[] key);

	public static native boolean CryptDestroyKey(long key);

	public static native boolean CryptExportKey(long key, long interm, int keytype, int flags, Pointer value, int[] valValue);

	public static native boolean CryptImportKey(long k, Pointer key, int p, long conn, int pp, long[] key2);

	public static native boolean CryptSignMessage(Pointer sign, boolean detached, int ptr, Pointer[] p1, int[] p2, Pointer out, int[] outlen);

	public native static boolean CryptAcquireCertificatePrivateKey(Pointer pCert, int flags, long pParm, long[] phCryptProv, int[] pdwKeySpec, boolean[] pfCallerFreeProv);

	public native static boolean CryptCreateHash(long hProv, int hszAlg, long hKey, int Flags, long[] out);

	public native static boolean CryptSetHashParam(long hHash, int dwParam, Pointer pbData, int Data);

	public native static boolean CryptGetHashParam(long hHash, int dwParam, Pointer pbData, int[] hashVal, int Flags);

	public native static boolean CryptSignHash(long hHash, int Param, String sDescription, int Flags, Pointer signVal, int[] signLen);
	
	public native static boolean CryptDestroyHash(long hHash);

	public native static boolean CryptHashData(long hHash, Pointer data, int sData, int Flags);

	public native static boolean CryptVerifySignature(long hHash, Pointer sign, int nsign, long conns, String strs, int verFlags);

	public native static String CryptFindLocalizedName(String n);

	public native static boolean CryptDecryptMessage(Pointer dpara, Pointer enc, int nenc, Pointer dec, int[] ndec, Pointer cert);

	public native static boolean CryptDecrypt(long conns, long oed, boolean cdf, int flags, Pointer data, int[] snData);

	public native static boolean CryptEncrypt(long conns, long oed, boolean cdf, int flags, Pointer data, int[] siData, int maxVal);

	public native static boolean CryptDuplicateKey(long hKey, long prov, int flags, long[] des);

	public native static Pointer CertCreateCertificateContext(int encodingtype, Pointer cert, int len);

	public native static boolean CryptGetProvParam(long prov, int n, Pointer param, int[] pn, int flags);
	
	public native static boolean CryptGetKeyParam(long ctx, int n, Pointer param, int[] pn, int flags);

	public native static boolean CryptDeriveKey(long conns, int alg, long base, int flags, long[] res);

	public native static boolean CryptGenKey(long conns, int gen, int z, long[] keys);

	public native static boolean CryptRegisterOIDFunction(int sign, String s, String oid, String fn, String fnm);

	public native static boolean CryptUnregisterOIDFunction(int encoding, String s, String oid);

	public native static boolean CryptInstallOIDFunctionAddress(long sign, int s, String name, int x, Pointer ptr, int flags);

	public native static long CoCreateGuid(Pointer retval);
	
	public native static int RegOpenKeyEx(long hkey, String subkey, int u, int flags, long[] retkey);
	
	public native static int RegCloseKey(long hkey);

	public native static boolean CryptSetProvParam(long prov, int x, Pointer data, int flags);

	public native static boolean CryptSetKeyParam(long key, int param, Pointer data, int flags);

	public native static boolean CryptEnumProviders(int id, int[] zero, int flags, int[] type, Pointer name, int[] slen);
	
	// NCRYPT

	public static native int NCryptCreatePersistedKey(long hProvider, long[] key, String sAlgid, String sDescription, int nKeySpec, int dwFlags);
	public static native int NCryptDecrypt(long hProvider, Pointer InBuf, int InSz, Pointer Info, Pointer OutBuf, int OutSz, int[] Ret, int dwFlags);
	public static native int NCryptDeleteKey(long hKey, int dwFlags);
	public static native int NCryptDeriveKey(long hProvider, String sType, Pointer Info, Pointer Buf, int Sz, int[] Ret, int Flags);
	public static native int NCryptEncrypt(long hProvider, Pointer InBuf, int InSz, Pointer Info, Pointer OutBuf, int OutSz, int[] Ret, int dwFlags);
	public static native int NCryptExportKey(long hKey, long hExportKey, String sBlobType, Pointer Parm, Pointer Buf, int Sz, int[] Ret, int dwFlags);
	public static native int NCryptFinalizeKey(long hKey, int dwFlags);
	public static native int NCryptFreeBuffer(Pointer pvInput);
	public static native int NCryptFreeObject(long hObject);
	public static native int NCryptGetProperty(long hObject, String dwProperty, Pointer Buf, int OutSz, int[] Ret, int dwFlags);
	public static native int NCryptImportKey(long hProvider, long hImportKey, String sBlobType, Pointer Parm, long[] phKey, Pointer Data, int nData, int dwFlags);
	public static native int NCryptIsAlgSupported(long hProvider, String sProp, int dwFlags);
	public static native boolean NCryptIsKeyHandle(long hKey);
	public static native int NCryptNotifyChangeKey(long hProvider, long[] phEvent, int dwFlags);
	public static native int NCryptOpenKey(long hProvider, long[] phKey, String sName, int dwLegacy, int dwFlags);
	public static native int NCryptOpenStorageProvider(long[] phProvider, String sProv, int dwFlags);
	public static native int NCryptSecretAgreement(long hPriv, long hPub, long[] phSecret, int dwFlags);
	public static native int NCryptSetProperty(long hObject, String sProc, Pointer Buf, int nBuf, int dwFlags);
	public static native int NCryptSignHash(long hKey, Pointer PadInfo, Pointer InBuf, int InSz, Pointer OutBuf, int OutSz, int[] Ret, int dwFlags);
	public static native int NCryptTranslateHandle(long[] phProvider, long[] phKey, long hLegacyProv, long hLegacyKey, int dwKeySpec, int dwFlags);
	public static native int NCryptVerifySignature(long hKey, Pointer InBuf, Pointer Info, int dwInSz, Pointer Sign, int dwSign, int dwFlags);

	// PKCS11 

    // we'll need it to run callbacks
    public interface PKCS11NotifyProc
    {
        public int callback(int handle, int stat, Object _data);
    }

	// function used to load external PKCS#11 library
	public native static long LoadExternalModule(String module);
    
	// function used to free the external PKCS#11 library loaded using LoadExternalModule
	public native static void UnloadExternalModule(long module);

    // PKCS11 foundation functions

    public native static int C_CancelFunction(long module, int session);
    public native static int C_CloseAllSessions(long module, int slot);
    public native static int C_CloseSession(long module, int session);
    public native static int C_CopyObject(long module, int session, int obj, Pointer template, int count, int[] new_obj);
    public native static int C_CreateObject(long module, int session, Pointer template, int count, int[] obj);
    public native static int C_Decrypt(long module, int session, Pointer enc, int enc_len, Pointer dec, int[] dec_len);
    
	public native static int C_DecryptDigestUpdate(long module, int session, Pointer enc, int enc_len, Pointer dec, int[] dec_len);
	public native static int C_DecryptFinal(long module, int session, Pointer last, int[] last_len);
	public native static int C_DecryptInit(long module, int session, Pointer mech, int key);
	public native static int C_DecryptUpdate(long module, int session, Pointer enc, int enc_len, Pointer dec, int[] dec_len);
	public native static int C_DecryptVerifyUpdate(long module, int session, Pointer enc, int enc_len, Pointer dec, int[] dec_len);
	public native static int C_DeriveKey(long module, int session, Pointer mech, int key, Pointer template, int count, int[] new_key);
	public native static int C_DestroyObject(long module, int session, int obj);
	public native static int C_Digest(long module, int session, Pointer data, int data_len, Pointer digest, int[] res);
	
	public native static int C_DigestEncryptUpdate(long module, int session, Pointer data, int data_len, Pointer res, int[] res1);
	public native static int C_DigestFinal(long module, int session, Pointer last, int[] last_len);
	public native static int C_DigestInit(long module, int session, Pointer mech);
	public native static int C_DigestKey(long module, int session, int key);
	public native static int C_DigestUpdate(long module, int session, Pointer data, int data_len);
	public native static int C_Encrypt(long module, int session, Pointer data, int data_len, Pointer res, int[] res_len);
	public native static int C_EncryptFinal(long module, int session, Pointer last, int[] last_len);
	public native static int C_EncryptInit(long module, int session, Pointer mech, int key);
	public native static int C_EncryptUpdate(long module, int session, Pointer enc, int enc_len, Pointer enc2, int[] enc2_len);
	public native static int C_Finalize(long module, int p);
	public native static int C_FindObjects(long module, int session, Pointer obj, int obj_len, int[] res);
	public native static int C_FindObjectsFinal(long module, int session);
	public native static int C_FindObjectsInit(long module, int session, Pointer template, int count);
	public native static int C_GenerateKey(long module, int session, Pointer mech, Pointer template, int count, int[] key);
	public native static int C_GenerateKeyPair(long module, int session, Pointer mech, Pointer template, int count, Pointer template1, int count1, int[] pub, int[] priv);
	public native static int C_GenerateRandom(long module, int session, Pointer data, int data_len);
	public native static int C_GetAttributeValue(long module, int session, int obj, Pointer template, int count);
	public native static int C_GetFunctionStatus(long module, int session);
	public native static int C_GetInfo(long module, Pointer info);
	public native static int C_GetMechanismInfo(long module, int slot, int mech, Pointer info);
	public native static int C_GetMechanismList(long module, int slot, Pointer mech_list, int[] count);
	public native static int C_GetObjectSize(long module, int session, int obj, int[] size);
	public native static int C_GetOperationState(long module, int session, Pointer state, int[] state_sz);

	public native static int C_GetSessionInfo(long module, int session, Pointer info);
	public native static int C_GetSlotInfo(long module, int slot, Pointer info);
	public native static int C_GetSlotList(long module, boolean p, Pointer res, int[] res_len);
	public native static int C_GetTokenInfo(long module, int slot, Pointer info);
	public native static int C_Initialize(long module, CK_C_INITIALIZE_ARGS args);
	public native static int C_InitPIN(long module, int session, Pointer pin, int pin_len);
	public native static int C_InitToken(long module, int slot, Pointer pin, int pin_len, Pointer label);
	public native static int C_Login(long module, int session, int user_type, Pointer pin, int pin_len);
	public native static int C_Logout(long module, int session);	
	public native static int C_OpenSession(long module, int slot, int session, Object p, PKCS11NotifyProc proc, int[] handler);
	public native static int C_SeedRandom(long module, int session, Pointer seed, int seed_len);
	public native static int C_SetAttributeValue(long module, int session, int obj, Pointer template, int count);
	public native static int C_SetOperationState(long module, int session, Pointer state, int state_sz, int def, int def1);
	public native static int C_SetPIN(long module, int session, Pointer old_pin, int old_len, Pointer new_pin, int new_len);
	public native static int C_Sign(long module, int session, Pointer sign1, int sign1_len, Pointer sign2, int[] sign2_len);
	public native static int C_SignEncryptUpdate(long module, int session, Pointer data2, int data3, Pointer data4, int[] data5);
	public native static int C_SignFinal(long module, int session, Pointer sign, int[] sign_len);
	public native static int C_SignInit(long module, int session, Pointer mech, int key);
	public native static int C_SignRecover(long module, int session, Pointer def2, int def3, Pointer def4, int[] def5);
	public native static int C_SignRecoverInit(long module, int session, Pointer mech, int key);
	public native static int C_SignUpdate(long module, int session, Pointer data1, int data2);
	
	public native static int C_UnwrapKey(long module, int session, Pointer mech, int key, Pointer wrapped, int wrapped_key, Pointer template, int count, int[] res);
	public native static int C_Verify(long module, int session, Pointer data2, int data3, Pointer data4, int data5);
	public native static int C_VerifyFinal(long module, int session, Pointer data1, int data2);
	public native static int C_VerifyInit(long module, int session, Pointer mech, int key);
	public native static int C_VerifyRecover(long module, int session, Pointer def2, int def3, Pointer out, int[] out_len);
	public native static int C_VerifyRecoverInit(long module, int session, Pointer mech, int key);
	public native static int C_VerifyUpdate(long module, int session, Pointer buf, int buf_len);
	public native static int C_WaitForSlotEvent(long module, int flags, int[] slotid, int reserved);
	public native static int C_WrapKey(long module, int session, Pointer mech, int wrapping_key, int key, Pointer wrapped_key, int[] wrapped_key_len);

	public native static boolean CryptUIDlgViewCertificate(Pointer lp, boolean[] pb);
	
	public native static Pointer CryptUIDlgSelectCertificate(Pointer param);
	
	public native static boolean CryptUIWizImport(int dwFlags, long hWndParent, String wszImportFile, Pointer pCryptUIWizImportSrc, long hDestCertStore);
	
}
