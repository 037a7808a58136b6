package com.nordenia.safetypay.leaplibrary.commons.utils;

/**
 * ArrayUtil class<br/>
 * Each of its public methods performn a certain operation on a given array. That is it.<br/>
 * 
 *
 */
public class ArrayUtil{
	
	
	/**
	 * Converts Byte Array to INT.
	 */
	public static int byteArrayToInt(byte[] bytes, boolean bigEndain) {
		// Only the first four bytes are read; longer arrays are accepted and the rest ignored.
		if (bytes.length < 4)
			throw new ArrayIndexOutOfBoundsException(bytes.length);
		if (bigEndain){
			// Masking with 0xff stops sign extension, so {0x00,0x00,0x01,0xFF} big-endian gives
			// 511, not a negative value.
			return ((bytes[0] & 0xff) << 24) |
	                ((bytes[1] & 0xff) << 16) |
	                ((bytes[2] & 0xff) << 8) |
	                (bytes[3] & 0xff);
		} else {
			return ((bytes[3] & 0xff) << 24) |
	                ((bytes[2] & 0xff) << 16) |
	                ((bytes[1] & 0xff) << 8) |
	                (bytes[0] & 0xff);
		}
    }
	
	
	/**
	 * Converts INT to Byte Array
	 */
	public static byte[] intToByteArray(int value, boolean bigEndain) {
		byte[] response;
		// The reverse of byteArrayToInt: big-endian puts the most significant byte first, e.g. 511
		// gives {0,0,1,-1}.
		byte byte3 = (byte) ((value >> 24) & 0xFF);
		byte byte2 = (byte) ((value >> 16) & 0xFF);
		byte byte1 = (byte) ((value >> 8) & 0xFF);
		byte byte0 = (byte) ((value) & 0xFF);
		if (bigEndain){
			response = new byte[]{byte3, byte2, byte1, byte0};
		} else {
			response = new byte[]{byte0, byte1, byte2, byte3};
		}
        return response;
    }

	
	/**
	 * Pads the array with zero bytes up to the next multiple of 16
	 */
	public static byte[] toBlock16b(byte[] original){
		// A 20-byte array becomes 32 bytes; a length already a multiple of 16, including 0,
		// returns the same array, not a copy.
		int size = original.length;
		int resto = size%16;
		if (resto != 0){
			int difference = 16 - resto;
			int newSize = difference + size;
			byte[] toUse = new byte[newSize];
			System.arraycopy(original, 0, toUse, 0, size);
			original = toUse;
		}
		return original;
	}
	

}
