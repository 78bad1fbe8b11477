// Stands in for a missing part of the bundled library: SBUtils, its byte, string, number and date
// helpers. Strings map to bytes one character to one byte unless a method names another encoding.
// No licence is ever set here: the licence checks refuse.
package ObnoRix.Base;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;

public class SBUtils {
	static final ReentrantLock GlobalLock = new ReentrantLock();
	static final ArrayList<Object> GlobalObjects = new ArrayList<Object>();

	// --- licence: none is set, so the checks refuse

	public static void CheckLicenseKey() {
		// Throws on every call, whatever key may have been set, whereas the library's check raises
		// only when no valid licence key is in place.
		throw new EObnoRixError("No licence key is set");
	}

	// the components the licence covers: none
	public static EnumSet<TSBLicenseType> GetLicense() {
		// Always an empty set in this stub, while the library reports the components that the key
		// set at run time covers.
		return EnumSet.noneOf(TSBLicenseType.class);
	}

	public static int GetRemainingDays() {
		// A fixed 0 in this stub, whereas the library counts the days left on the licence that has
		// been set.
		return 0;
	}

	public static int GetVersion() {
		// A fixed 0 in this stub rather than the library's own version number.
		return 0;
	}

	public static String GetUserName() {
		// Always empty in this stub, where the library gives the user name held in the licence
		// key.
		return "";
	}

	public static String GetCompanyName() {
		// Always empty in this stub, where the library gives the company name held in the licence
		// key.
		return "";
	}

	// --- the first words of the MD5/SHA-1 initial state

	public static int GetC1() {
		return 0x67452301;
	}

	public static int GetC2() {
		return 0xC3D2E1F0;
	}

	// --- buffers

	public static byte[] EmptyBuffer() {
		return new byte[0];
	}

	public static byte[] EmptyArray() {
		return new byte[0];
	}

	public static byte[] CloneBuffer(byte[] Buffer) {
		return Buffer == null ? new byte[0] : Buffer.clone();
	}

	public static byte[] CloneBuffer(byte[] Buffer, int StartIndex, int Count) {
		if (Buffer == null || Count <= 0)
			return new byte[0];
		return Arrays.copyOfRange(Buffer, StartIndex, StartIndex + Count);
	}

	public static byte[] CloneArray(byte[] Buffer) {
		return CloneBuffer(Buffer);
	}

	public static byte[] SubArray(byte[] Buffer, int StartIndex, int Count) {
		return CloneBuffer(Buffer, StartIndex, Math.min(Count, (Buffer == null ? 0 : Buffer.length) - StartIndex));
	}

	public static byte[] SBConcatBuffers(byte[] A, byte[] B) {
		byte[] R = new byte[(A == null ? 0 : A.length) + (B == null ? 0 : B.length)];
		if (A != null)
			System.arraycopy(A, 0, R, 0, A.length);
		if (B != null)
			System.arraycopy(B, 0, R, R.length - B.length, B.length);
		return R;
	}

	public static byte[] SBConcatMultipleBuffers(byte[][] Buffers) {
		byte[] R = EmptyBuffer();
		for (byte[] B : Buffers)
			R = SBConcatBuffers(R, B);
		return R;
	}

	public static byte[] ZeroArray(int Size) {
		return new byte[Size];
	}

	public static byte[] ChangeByteOrder(byte[] Buffer) {
		byte[] R = new byte[Buffer == null ? 0 : Buffer.length];
		for (int i = 0; i < R.length; i++)
			R[i] = Buffer[R.length - 1 - i];
		return R;
	}

	public static byte[] ByteArrayToJByteArray(byte[] Buffer) {
		return CloneBuffer(Buffer);
	}

	public static byte[] ByteArrayToJByteArray(byte[] Buffer, int StartIndex, int Count) {
		return CloneBuffer(Buffer, StartIndex, Count);
	}

	public static byte[] JByteArrayToByteArray(byte[] Buffer) {
		return CloneBuffer(Buffer);
	}

	public static void ReleaseArray(byte[][] A) {
		A[0] = new byte[0];
	}

	public static void ReleaseArray(byte[][] A, boolean Zeroize) {
		if (Zeroize && A[0] != null)
			Arrays.fill(A[0], (byte)0);
		A[0] = new byte[0];
	}

	public static void ReleaseArray(byte[][] A, int Dummy) {
		A[0] = new byte[0];
	}

	public static void ReleaseArray(int[][] A, int Dummy) {
		A[0] = new int[0];
	}

	public static void ReleaseArray(String[][] A) {
		A[0] = new String[0];
	}

	public static void ReleaseArrays(byte[][]... Arrays) {
		for (byte[][] A : Arrays)
			A[0] = new byte[0];
	}

	public static void ReleaseBuffer(byte[][] A) {
		A[0] = new byte[0];
	}

	public static void ReleaseString(String[] S) {
		S[0] = "";
	}

	public static void FreeAndNil(Object[] Obj) {
		Object O = Obj[0];
		Obj[0] = null;
		if (O instanceof TObject)
			((TObject)O).Free();
	}

	public static void ZeroMemory(byte[] Buffer) {
		if (Buffer != null)
			Arrays.fill(Buffer, (byte)0);
	}

	public static void ZeroMemory(byte[] Buffer, int StartIndex, int Count) {
		if (Count > 0)
			Arrays.fill(Buffer, StartIndex, StartIndex + Count, (byte)0);
	}

	public static void FillChar(byte[] Buffer, int Count, byte Value, int StartIndex) {
		if (Count > 0)
			Arrays.fill(Buffer, StartIndex, StartIndex + Count, Value);
	}

	public static void Move(byte[] Src, int SrcIndex, byte[] Dst, int DstIndex, int Count) {
		if (Count > 0)
			System.arraycopy(Src, SrcIndex, Dst, DstIndex, Count);
	}

	// word arrays: indexes and counts in bytes, as the callers give them
	public static void Move(int[] Src, int SrcIndex, int[] Dst, int DstIndex, int Count) {
		if (Count > 0)
			System.arraycopy(Src, SrcIndex >>> 2, Dst, DstIndex >>> 2, Count >>> 2);
	}

	public static void Move(long[] Src, int SrcIndex, long[] Dst, int DstIndex, int Count) {
		if (Count > 0)
			System.arraycopy(Src, SrcIndex >>> 3, Dst, DstIndex >>> 3, Count >>> 3);
	}

	public static void JMove(byte[] Src, int SrcIndex, byte[] Dst, int DstIndex, int Count) {
		Move(Src, SrcIndex, Dst, DstIndex, Count);
	}

	// bytes into 32-bit words, little-endian; DstIndex and Count in bytes
	public static void Move(byte[] Src, int SrcIndex, int[] Dst, int DstIndex, int Count) {
		for (int i = 0; i < Count; i++) {
			int p = DstIndex + i, s = (p & 3) << 3;
			Dst[p >>> 2] = Dst[p >>> 2] & ~(0xFF << s) | (Src[SrcIndex + i] & 0xFF) << s;
		}
	}

	public static void Move(AnsistringClass Src, int SrcIndex, byte[] Dst, int DstIndex, int Count) {
		Move(BytesOfString(Src), SrcIndex, Dst, DstIndex, Count);
	}

	public static void Move(byte[] Src, int SrcIndex, AnsistringClass[] Dst, int DstIndex, int Count) {
		byte[] D = BytesOfString(Dst[0]);
		if (D.length < DstIndex + Count)
			D = Arrays.copyOf(D, DstIndex + Count);
		Move(Src, SrcIndex, D, DstIndex, Count);
		Dst[0] = new AnsistringClass(D);
	}

	public static void Move(AnsistringClass Src, int SrcIndex, AnsistringClass[] Dst, int DstIndex, int Count) {
		Move(BytesOfString(Src), SrcIndex, Dst, DstIndex, Count);
	}

	public static boolean CompareMem(byte[] A, byte[] B) {
		return Arrays.equals(A == null ? new byte[0] : A, B == null ? new byte[0] : B);
	}

	// the rest of A from AIndex equals the rest of B from BIndex
	public static boolean CompareMem(byte[] A, int AIndex, byte[] B, int BIndex) {
		int Count = (A == null ? 0 : A.length) - AIndex;
		return Count == (B == null ? 0 : B.length) - BIndex && CompareMem(A, AIndex, B, BIndex, Count);
	}

	public static boolean CompareMem(byte[] A, int AIndex, byte[] B, int BIndex, int Count) {
		if (Count <= 0)
			return true;
		if (A == null || B == null || AIndex < 0 || BIndex < 0 || AIndex + Count > A.length || BIndex + Count > B.length)
			return false;
		for (int i = 0; i < Count; i++)
			if (A[AIndex + i] != B[BIndex + i])
				return false;
		return true;
	}

	public static boolean CompareContent(byte[] A, byte[] B) {
		return CompareMem(A, B);
	}

	public static boolean CompareContent(byte[] A, String B) {
		return CompareMem(A, BytesOfString(B));
	}

	public static int BufferBitCount(byte[] Buffer, int StartIndex, int Count) {
		for (int i = 0; i < Count; i++)
			if (Buffer[StartIndex + i] != 0)
				return (Count - i - 1) * 8 + 32 - Integer.numberOfLeadingZeros(Buffer[StartIndex + i] & 0xFF);
		return 0;
	}

	public static byte[] StreamToBuffer(InputStream Stream, int Count) {
		try {
			if (Count <= 0)
				return Stream.readAllBytes();
			return Stream.readNBytes(Count);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// --- strings and bytes

	public static byte[] BytesOfString(String S) {
		if (S == null)
			return new byte[0];
		byte[] R = new byte[S.length()];
		for (int i = 0; i < R.length; i++)
			R[i] = (byte)S.charAt(i);
		return R;
	}

	public static byte[] BytesOfString(AnsistringClass S) {
		return S == null ? new byte[0] : S.fdata().clone();
	}

	public static byte[] BufferTypeOfString(String S) {
		return BytesOfString(S);
	}

	public static byte[] BufferTypeOfChar(byte C) {
		return new byte[] { C };
	}

	public static byte[] GetBufferTypeFromByte(byte B) {
		return new byte[] { B };
	}

	public static byte[] GetByteArrayFromByte(byte B) {
		return new byte[] { B };
	}

	public static String StringOfBytes(byte[] B) {
		return B == null ? "" : StringOfBytes(B, 0, B.length);
	}

	public static String StringOfBytes(byte[] B, int StartIndex, int Count) {
		char[] C = new char[Math.max(0, Count)];
		for (int i = 0; i < C.length; i++)
			C[i] = (char)(B[StartIndex + i] & 0xFF);
		return new String(C);
	}

	public static String StringOfBytes(byte[] B, int StartIndex, short Count) {
		return StringOfBytes(B, StartIndex, (int)(Count & 0xFFFF));
	}

	public static AnsistringClass AnsiStringOfBytes(byte[] B) {
		return new AnsistringClass(CloneBuffer(B));
	}

	public static byte[] GetBytesStr(String S) {
		return BytesOfString(S);
	}

	public static byte[] GetBytesASCIIStr(String S) {
		return S == null ? new byte[0] : S.getBytes(StandardCharsets.US_ASCII);
	}

	public static byte[] GetBytesUTF8Str(String S) {
		return S == null ? new byte[0] : S.getBytes(StandardCharsets.UTF_8);
	}

	static String GetString(byte[] B, int StartIndex, int Count, Charset CS) {
		return B == null || Count <= 0 ? "" : new String(B, StartIndex, Count, CS);
	}

	public static String GetStringASCII(byte[] B, int StartIndex, int Count) {
		return GetString(B, StartIndex, Count, StandardCharsets.US_ASCII);
	}

	public static String GetStringUTF8(byte[] B, int StartIndex, int Count) {
		return GetString(B, StartIndex, Count, StandardCharsets.UTF_8);
	}

	public static String GetStringUTF16BE(byte[] B, int StartIndex, int Count) {
		return GetString(B, StartIndex, Count, StandardCharsets.UTF_16BE);
	}

	public static String GetStringUTF16LE(byte[] B, int StartIndex, int Count) {
		return GetString(B, StartIndex, Count, StandardCharsets.UTF_16LE);
	}

	public static String GetStringUTF32LE(byte[] B, int StartIndex, int Count) {
		return GetString(B, StartIndex, Count, Charset.forName("UTF-32LE"));
	}

	public static boolean CompareAnsiStr(AnsistringClass A, AnsistringClass B) {
		return CompareMem(BytesOfString(A), BytesOfString(B));
	}

	public static int CompareStr(String A, String B) {
		return (A == null ? "" : A).compareTo(B == null ? "" : B);
	}

	// UTF-16 little-endian bytes to a string
	public static String WideStringOf(byte[] B) {
		return GetStringUTF16LE(B, 0, B == null ? 0 : B.length);
	}

	public static byte[] TrimZeros(byte[] B) {
		int i = 0;
		while (B != null && i < B.length && B[i] == 0)
			i++;
		return B == null ? new byte[0] : Arrays.copyOfRange(B, i, B.length);
	}

	public static void GetByteArrayFromDWordLE(int Value, byte[] Buffer, int Index) {
		PutLE(Buffer, Index, Value, 4);
	}

	public static String BinaryToString(byte[] B) {
		StringBuilder S = new StringBuilder();
		if (B != null)
			for (byte b : B)
				S.append(String.format("%02X", b & 0xFF));
		return S.toString();
	}

	// hex text into Buffer; Size gives the room and receives the byte count (false when short)
	public static boolean StringToBinary(String S, byte[] Buffer, int[] Size) {
		String H = S == null ? "" : S.replaceAll("\\s", "");
		if ((H.length() & 1) != 0)
			H = "0" + H;
		int N = H.length() / 2;
		if (Buffer == null || Size[0] < N || Buffer.length < N) {
			Size[0] = N;
			return false;
		}
		for (int i = 0; i < N; i++) {
			int Hi = Character.digit(H.charAt(2 * i), 16), Lo = Character.digit(H.charAt(2 * i + 1), 16);
			if (Hi < 0 || Lo < 0)
				return false;
			Buffer[i] = (byte)(Hi << 4 | Lo);
		}
		Size[0] = N;
		return true;
	}

	public static String IntToHex(int Value, int Digits) {
		String S = Integer.toHexString(Value).toUpperCase();
		while (S.length() < Digits)
			S = "0" + S;
		return S;
	}

	public static String IntToHex(short Value, int Digits) {
		return IntToHex(Value & 0xFFFF, Digits);
	}

	public static String IntToHex(char Value, int Digits) {
		return IntToHex((int)Value, Digits);
	}

	// --- numbers into bytes, lowest byte first

	public static byte[] GetBytes8(byte Value) {
		return new byte[] { Value };
	}

	public static byte[] GetBytes16(short Value) {
		return new byte[] { (byte)Value, (byte)(Value >>> 8) };
	}

	public static byte[] GetBytes32(int Value) {
		byte[] B = new byte[4];
		PutLE(B, 0, Value, 4);
		return B;
	}

	public static byte[] GetBytes64(long Value) {
		byte[] B = new byte[8];
		PutLE(B, 0, Value, 8);
		return B;
	}

	static byte[] BE32(int Value) {
		return new byte[] { (byte)(Value >>> 24), (byte)(Value >>> 16), (byte)(Value >>> 8), (byte)Value };
	}

	public static byte[] GetByteArrayFromWordBE(short Value) {
		return new byte[] { (byte)(Value >>> 8), (byte)Value };
	}

	public static byte[] GetByteArrayFromWordLE(short Value) {
		return new byte[] { (byte)Value, (byte)(Value >>> 8) };
	}

	// little-endian
	public static void PlaceIntToByteArray(byte[][] Buffer, int Index, int Value) {
		if (Buffer[0] == null || Buffer[0].length < Index + 4)
			Buffer[0] = Arrays.copyOf(Buffer[0] == null ? new byte[0] : Buffer[0], Index + 4);
		PutLE(Buffer[0], Index, Value, 4);
	}

	// little-endian
	public static int GetUInt32(byte[] B, int Index) {
		return B[Index] & 0xFF | (B[Index + 1] & 0xFF) << 8 | (B[Index + 2] & 0xFF) << 16 | (B[Index + 3] & 0xFF) << 24;
	}

	public static int GetInt32(byte[] B, int Index) {
		return GetUInt32(B, Index);
	}

	public static short SwapUInt16(byte[] B, int Index) {
		return (short)((B[Index] & 0xFF) << 8 | B[Index + 1] & 0xFF);
	}

	public static void SwapUInt16(short Value, byte[][] Buffer) {
		if (Buffer[0] == null || Buffer[0].length < 2)
			Buffer[0] = new byte[2];
		Buffer[0][0] = (byte)(Value >>> 8);
		Buffer[0][1] = (byte)Value;
	}

	public static void SwapUInt16(short Value, byte[][] Buffer, int[] Index) {
		if (Buffer[0] == null || Buffer[0].length < Index[0] + 2)
			Buffer[0] = Arrays.copyOf(Buffer[0] == null ? new byte[0] : Buffer[0], Index[0] + 2);
		Buffer[0][Index[0]] = (byte)(Value >>> 8);
		Buffer[0][Index[0] + 1] = (byte)Value;
		Index[0] += 2;
	}

	public static int SwapUInt32(byte[] B, int Index) {
		return (B[Index] & 0xFF) << 24 | (B[Index + 1] & 0xFF) << 16 | (B[Index + 2] & 0xFF) << 8 | B[Index + 3] & 0xFF;
	}

	public static long SwapInt64(byte[] B, int Index) {
		return (long)SwapUInt32(B, Index) << 32 | SwapUInt32(B, Index + 4) & 0xFFFFFFFFL;
	}

	public static long SwapInt64(long Value) {
		return Long.reverseBytes(Value);
	}

	// the shortest big-endian bytes of Value
	public static byte[] SwapSomeInt(int Value) {
		byte[] B = BE32(Value);
		int i = 0;
		while (i < 3 && B[i] == 0)
			i++;
		return Arrays.copyOfRange(B, i, 4);
	}

	public static void SwapBigEndianDWords(byte[][] Buffer) {
		byte[] B = Buffer[0].clone();
		for (int i = 0; i + 3 < B.length; i += 4)
			for (int j = 0; j < 4; j++)
				B[i + j] = Buffer[0][i + 3 - j];
		Buffer[0] = B;
	}

	public static int Min(int A, int B) {
		return Math.min(A, B);
	}

	public static long Min(long A, long B) {
		return Math.min(A, B);
	}

	public static long Max(long A, long B) {
		return Math.max(A, B);
	}

	// --- big integers to and from big-endian bytes

	public static void PointerToLInt(TLInt[] A, byte[] Buffer) {
		PointerToLInt(A, Buffer, 0, Buffer == null ? 0 : Buffer.length);
	}

	public static void PointerToLInt(TLInt[] A, byte[] Buffer, int Size) {
		PointerToLInt(A, Buffer, 0, Size);
	}

	public static void PointerToLInt(TLInt[] A, byte[] Buffer, int StartIndex, int Size) {
		SBMath.Put(Size <= 0 ? java.math.BigInteger.ZERO : new java.math.BigInteger(1, Arrays.copyOfRange(Buffer, StartIndex, StartIndex + Size)), A);
	}

	// four bytes for each limb in use, leading zeros kept
	static byte[] LIntBytes(TLInt A) {
		byte[] B = new byte[A.Length * 4];
		for (int i = 0; i < A.Length; i++)
			System.arraycopy(BE32(A.Digits[i]), 0, B, B.length - 4 * i - 4, 4);
		return B;
	}

	public static void LIntToPointer(TLInt A, byte[][] Buffer) {
		byte[] B = LIntBytes(A);
		if (Buffer[0] == null || Buffer[0].length < B.length)
			Buffer[0] = new byte[B.length];
		System.arraycopy(B, 0, Buffer[0], 0, B.length);
	}

	// Size gives the room and receives the byte count; nothing is written when the room is short
	public static void LIntToPointer(TLInt A, byte[][] Buffer, int[] Size) {
		LIntToPointer(A, Buffer, 0, Size);
	}

	public static void LIntToPointer(TLInt A, byte[][] Buffer, int StartIndex, int[] Size) {
		Put(LIntBytes(A), Buffer, StartIndex, Size);
	}

	// as LIntToPointer, without the leading zero bytes
	public static void LIntToPointerTrunc(TLInt A, byte[][] Buffer, int[] Size) {
		byte[] B = LIntBytes(A);
		int i = 0;
		while (i < B.length - 1 && B[i] == 0)
			i++;
		Put(Arrays.copyOfRange(B, i, B.length), Buffer, 0, Size);
	}

	static void Put(byte[] B, byte[][] Buffer, int StartIndex, int[] Size) {
		if (Size[0] >= B.length && Buffer[0] != null && Buffer[0].length >= StartIndex + B.length)
			System.arraycopy(B, 0, Buffer[0], StartIndex, B.length);
		Size[0] = B.length;
	}

	// --- DSA signatures: SEQUENCE { INTEGER R, INTEGER S }

	// false when SigSize is short; SigSize then gives the size needed
	public static boolean EncodeDSASignature(byte[] R, byte[] S, byte[][] Sig, int[] SigSize) {
		byte[] Body = SBConcatBuffers(DerInteger(R), DerInteger(S));
		byte[] B = SBConcatBuffers(SBConcatBuffers(new byte[] { 0x30 }, DerLength(Body.length)), Body);
		boolean Fits = SigSize[0] >= B.length && Sig[0] != null && Sig[0].length >= B.length;
		Put(B, Sig, 0, SigSize);
		return Fits;
	}

	static byte[] DerInteger(byte[] V) {
		int i = 0;
		while (i < V.length - 1 && V[i] == 0)
			i++;
		byte[] C = Arrays.copyOfRange(V, i, Math.max(V.length, i + 1));
		if ((C[0] & 0x80) != 0)
			C = SBConcatBuffers(new byte[1], C);
		return SBConcatBuffers(SBConcatBuffers(new byte[] { 2 }, DerLength(C.length)), C);
	}

	static byte[] DerLength(int L) {
		if (L < 128)
			return new byte[] { (byte)L };
		byte[] B = SwapSomeInt(L);
		return SBConcatBuffers(new byte[] { (byte)(0x80 | B.length) }, B);
	}

	public static boolean DecodeDSASignature(byte[] Sig, byte[][] R, int[] RSize, byte[][] S, int[] SSize) {
		try {
			int[] Pos = { 0 };
			if (Sig[Pos[0]++] != 0x30)
				return false;
			DerLen(Sig, Pos);
			byte[] RV = DerInt(Sig, Pos), SV = DerInt(Sig, Pos);
			if (RV == null || SV == null || RSize[0] < RV.length || SSize[0] < SV.length) {
				RSize[0] = RV == null ? 0 : RV.length;
				SSize[0] = SV == null ? 0 : SV.length;
				return false;
			}
			Put(RV, R, 0, RSize);
			Put(SV, S, 0, SSize);
			return true;
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	static int DerLen(byte[] B, int[] Pos) {
		int L = B[Pos[0]++] & 0xFF;
		if (L < 128)
			return L;
		int N = L & 0x7F;
		L = 0;
		while (N-- > 0)
			L = L << 8 | B[Pos[0]++] & 0xFF;
		return L;
	}

	static byte[] DerInt(byte[] B, int[] Pos) {
		if (B[Pos[0]++] != 2)
			return null;
		int L = DerLen(B, Pos);
		byte[] V = Arrays.copyOfRange(B, Pos[0], Pos[0] + L);
		Pos[0] += L;
		return V.length > 1 && V[0] == 0 ? Arrays.copyOfRange(V, 1, V.length) : V;
	}

	// --- digests: each word is held so that its bytes, lowest first, give the digest

	static void PutLE(byte[] B, int Index, long Value, int Size) {
		for (int i = 0; i < Size; i++)
			B[Index + i] = (byte)(Value >>> (8 * i));
	}

	static byte[] WordsLE(int... W) {
		byte[] B = new byte[W.length * 4];
		for (int i = 0; i < W.length; i++)
			PutLE(B, 4 * i, W[i], 4);
		return B;
	}

	static byte[] WordsLE(long... W) {
		byte[] B = new byte[W.length * 8];
		for (int i = 0; i < W.length; i++)
			PutLE(B, 8 * i, W[i], 8);
		return B;
	}

	public static byte[] DigestToByteArray128(TMessageDigest128 D) {
		return WordsLE(D.A, D.B, D.C, D.D);
	}

	public static byte[] DigestToByteArray160(TMessageDigest160 D) {
		return WordsLE(D.A, D.B, D.C, D.D, D.E);
	}

	// the inverse of DigestToByteArray160
	public static void BinaryToDigest(byte[] B, TMessageDigest160 D) {
		D.A = GetUInt32(B, 0);
		D.B = GetUInt32(B, 4);
		D.C = GetUInt32(B, 8);
		D.D = GetUInt32(B, 12);
		D.E = GetUInt32(B, 16);
	}

	public static byte[] DigestToBinary160(TMessageDigest160 D) {
		return DigestToByteArray160(D);
	}

	public static byte[] DigestToByteArray224(TMessageDigest224 D) {
		return WordsLE(D.A1, D.B1, D.C1, D.D1, D.A2, D.B2, D.C2);
	}

	public static byte[] DigestToByteArray256(TMessageDigest256 D) {
		return WordsLE(D.A1, D.B1, D.C1, D.D1, D.A2, D.B2, D.C2, D.D2);
	}

	public static byte[] DigestToByteArray384(TMessageDigest384 D) {
		return WordsLE(D.A, D.B, D.C, D.D, D.E, D.F);
	}

	public static byte[] DigestToByteArray512(TMessageDigest512 D) {
		return WordsLE(D.A1, D.B1, D.C1, D.D1, D.A2, D.B2, D.C2, D.D2);
	}

	public static String DigestToStr128(TMessageDigest128 D, boolean LowerCase) {
		String S = BinaryToString(DigestToByteArray128(D));
		return LowerCase ? S.toLowerCase() : S;
	}

	// digest size in bits of a hash algorithm constant (SB_ALGORITHM_DGST_*)
	public static int GetDigestSizeBits(int Algorithm) {
		switch (Algorithm) {
		case SBConstants.SB_ALGORITHM_DGST_MD5: case SBConstants.SB_ALGORITHM_DGST_MD2: case SBConstants.SB_ALGORITHM_DGST_MD4:
			return 128;
		case SBConstants.SB_ALGORITHM_DGST_SHA1: case SBConstants.SB_ALGORITHM_DGST_RIPEMD160:
			return 160;
		case SBConstants.SB_ALGORITHM_DGST_SHA224:
			return 224;
		case SBConstants.SB_ALGORITHM_DGST_SHA256: case SBConstants.SB_ALGORITHM_DGST_GOST_R3411_1994:
			return 256;
		case SBConstants.SB_ALGORITHM_DGST_SHA384:
			return 384;
		case SBConstants.SB_ALGORITHM_DGST_SHA512:
			return 512;
		default:
			return -1;
		}
	}

	// --- time

	public static int GetTickCount() {
		return (int)(System.nanoTime() / 1000000L);
	}

	public static int TickDiff(int Previous, int Current) {
		return Current - Previous;
	}

	public static Date Now() {
		return new Date();
	}

	public static Date UTCNow() {
		return LocalTimeToUTCTime(new Date());
	}

	// the date's local fields shifted so they read as UTC
	public static Date LocalTimeToUTCTime(Date D) {
		return new Date(D.getTime() - TimeZone.getDefault().getOffset(D.getTime()));
	}

	static final long OADateBase = -2209161600000L; // 1899-12-30T00:00:00Z

	public static Date DateTimeFromOADate(double D) {
		return new Date(OADateBase + Math.round(D * 86400000.0));
	}

	public static double DateTimeToOADate(Date D) {
		return (D.getTime() - OADateBase) / 86400000.0;
	}

	static String Format(Date D, String Pattern) {
		SimpleDateFormat F = new SimpleDateFormat(Pattern);
		F.setTimeZone(TimeZone.getDefault());
		return F.format(D);
	}

	public static String DateTimeToGeneralizedTime(Date D) {
		return Format(D, "yyyyMMddHHmmss") + "Z";
	}

	public static String DateTimeToUTCTime(Date D, boolean FourDigitYear) {
		return Format(D, FourDigitYear ? "yyyyMMddHHmmss" : "yyMMddHHmmss") + "Z";
	}

	public static Date AddDays(Date D, long Days) {
		return new Date(D.getTime() + Days * 86400000L);
	}

	public static long DateTimeToUnixTime(Date D) {
		return Math.floorDiv(D.getTime(), 1000L);
	}

	public static Date UnixTimeToDateTime(long Seconds) {
		return new Date(Seconds * 1000L);
	}

	static Date Parse(String S, String Pattern) {
		try {
			SimpleDateFormat F = new SimpleDateFormat(Pattern);
			F.setTimeZone(TimeZone.getDefault());
			F.setLenient(false);
			return F.parse(S);
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("Invalid time: " + S);
		}
	}

	// "YYYYMMDDHHMMSS[.fff]Z"
	public static Date GeneralizedTimeToDateTime(String S) {
		return Parse(S.length() >= 14 ? S.substring(0, 14) : S, "yyyyMMddHHmmss");
	}

	// "YYMMDDHHMM[SS]Z", or with a four-digit year
	public static Date UTCTimeToDateTime(String S, boolean FourDigitYear) {
		String T = S.endsWith("Z") ? S.substring(0, S.length() - 1) : S;
		String Y = FourDigitYear ? "yyyy" : "yy";
		return Parse(T, T.length() == Y.length() + 8 ? Y + "MMddHHmm" : Y + "MMddHHmmss");
	}

	// --- global objects and lock

	public static void AcquireGlobalLock() {
		GlobalLock.lock();
	}

	public static void ReleaseGlobalLock() {
		GlobalLock.unlock();
	}

	public static void RegisterGlobalObject(Object Obj) {
		synchronized (GlobalObjects) {
			GlobalObjects.add(Obj);
		}
	}
}
