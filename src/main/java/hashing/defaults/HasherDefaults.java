/*
 * Static helpers that feed one value each into the given Guava Hasher through its matching put
 * method, and return the result typed as PrimitiveSink so calls can be chained.
 */
package hashing.defaults;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class HasherDefaults {
	public static PrimitiveSink putBoolean(Hasher T, boolean z){
		return T.putBoolean(z);
	}
	public static PrimitiveSink putByte(Hasher T, byte c){
		return T.putByte(c);
	}
	public static PrimitiveSink putBytes(Hasher T, byte[] b){
		return T.putBytes(b);
	}
	/**
	 * Only the len bytes of b that start at off are hashed, and Guava rejects a range that falls
	 * outside the array.
	 */
	public static PrimitiveSink putBytes(Hasher T, byte[] b, int off, int len){
		return T.putBytes(b,off,len);
	}
	public static PrimitiveSink putBytes(Hasher T, ByteBuffer b){
		return T.putBytes(b);
	}
	public static PrimitiveSink putChar(Hasher T, char c){
		return T.putChar(c);
	}
	public static PrimitiveSink putDouble(Hasher T, double d){
		return T.putDouble(d);
	}
	public static PrimitiveSink putFloat(Hasher T, float f){
		return T.putFloat(f);
	}
	public static PrimitiveSink putInt(Hasher T, int i){
		return T.putInt(i);
	}
	public static PrimitiveSink putLong(Hasher T, long l){
		return T.putLong(l);
	}
	public static PrimitiveSink putShort(Hasher T, short s){
		return T.putShort(s);
	}
	/**
	 * Encodes the characters with charset c0 before hashing them, while putUnencodedChars below
	 * feeds each char value as it is.
	 */
	public static PrimitiveSink putString(Hasher T, CharSequence c, Charset c0){
		return T.putString(c,c0);
	}
	public static PrimitiveSink putUnencodedChars(Hasher T, CharSequence c){
		return T.putUnencodedChars(c);
	}
}
