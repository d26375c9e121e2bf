package com.zenmeno.android.iCard.util;

/**
 * Various utility functions to work with hex and byte strings.
 */
public class HexUtils {
    /** Converts a one-character hex value to the corresponding byte value. */
    public static byte hexCharToByte(char hexValue) {
        // Accepts only uppercase hex. Lowercase or other characters give indexOf -1, which becomes
        // byte -1.
        return (byte) "0123456789ABCDEF".indexOf(hexValue);
    }

    /** Converts a signed byte value to an unsigned one. */
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /** Converts a byte to a two-character hex value with zero-padding. */
    public static String toHexByte(int value) {
        // toHexString does not zero-pad
        String hex = Integer.toHexString(value);
        // Output is lowercase. Values over 255 or negative give more than two characters, for
        // example 300 gives "12c".
        return (hex.length() == 1) ? "0" + hex : hex;
    }

    /** Generates a tabbed, hex representation of a byte array. */
    public static String toHexStringTabbed(byte[] data) {
        // Every byte is followed by a tab, including the last, so {0x0A, 0xFF} gives "0A\tFF\t".
        String result = "";
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hex = hex.toUpperCase();
            result += hex + "\t";
        }
        return result;
    }

    /**
     * Gives the unsigned value 0-255 as a float.
     */
    public static float toUnsignedFloat(byte b){
    	return b & 0xFF;
    }
    
    /** Generates a hex representation of a byte array. */
    public static String toHexStringWithSpaces(byte[] data, boolean space) {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hex = hex.toUpperCase();
            // With space, the last byte is also followed by a space.
            if (space)
            	result += hex + " ";
            else 
            	result += hex;
        }
        return result;
    }
    
    /**
     * Converts a hex String representation to a equivalent byte[].
     * @param hexString String in hex format
     * @return byte representation of input hex String
     */
    public static byte[] hexToBytes(String hexString) {
    	// Null or empty input gives null, not an empty array.
    	if (hexString == null || hexString.equals("")) return null;
        // Uppercasing lets lowercase digits pass hexCharToByte.
        final String hex = hexString.toUpperCase();
        // An odd trailing character is ignored, so "ABC" gives the single byte 0xAB.
        final int byteCount = hex.length() / 2;
        final char[] hexChars = hex.toCharArray();
        final byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            bytes[i] = (byte)((hexCharToByte(hexChars[i * 2]) << 4) | hexCharToByte(hexChars[i * 2 + 1]));
        }
        return bytes;
    }

    /**
     * Get Integer value from the first byte of hex command.
     * @param hexString String in hex format
     * @return Integer 
     */
	public static int hexFirstByte(String hexString) {
		byte[] bytes = hexToBytes(hexString);
		// Valid results are 0-255, so Integer.MIN_VALUE marks null or empty input.
		if (bytes != null && bytes.length > 0)
			return toUnsigned(bytes[0]);
		else 
			return Integer.MIN_VALUE;
	}
}
