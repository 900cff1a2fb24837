/*
 * Converts between byte arrays and text. It turns bytes into two-digit uppercase hex strings and
 * back, and turns strings into bytes in the shared charset. It also packs a value into a two-byte
 * big-endian array and reads it back.
 */
package app.util;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
	/**
	 * Read by toBytes on every call, so reassigning it changes the encoding for all later callers.
	 */
	public static String charset = "utf-8";
	public static String toHexString(byte[] b){
		StringBuffer sb= new StringBuffer();
		for(int i=0;i<b.length;i++){
			// Masking with 0xff turns a negative byte into its unsigned value, so -1 becomes 255
			// and prints as "ff" rather than "ffffffff".
			String uns=Integer.toHexString(b[i]&0xff);
			if(uns.length()==1){
				sb.append("0").append(uns);
			}else{
				sb.append(uns);
			}
		}
		return sb.toString().toUpperCase();
	}
	private static final String PAD = "0";
    private static final String PREFIX = "#";
    public static final  byte[] toBytes( String string )
    {
        if ( string == null || string.length() == 0 )
        {
            throw new IllegalArgumentException( "ByteUtils: Key must not be empty" );
        }
        try
        {
            // An unknown charset name is rethrown unchecked, so callers never need to handle the
            // checked exception.
            return string.getBytes( charset );
        }
        catch ( UnsupportedEncodingException e )
        {
            throw new RuntimeException( e );
        }
    }

    public static  int  bytesToShort(byte[] b){
    	// Inverse of shortToBytes: {0x01, 0x2C} gives 0x012C = 300. The result is always 0..65535,
    	// and the array needs at least two elements.
    	return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
    }
    
    /**
     * Returns the binary data from the hexadecimal string without the leading "#".
     * If a malformed hex string is passed in, returns null.
     *
     * @param hexString the hexadecimal string.
     * @return the byte array, or null
     */
    public static  byte[] hexToBytes( String hexString )
    {
        // The length is halved with integer division, so a trailing odd character is ignored:
        // "0AF" yields one byte.
        int length = hexString.length() / 2;
        byte[] b = new byte[length];
        try
        {
            for ( int i = 0; i < length; i++ )
            {
                // The "#" prefix makes Integer.decode read the pair as hex, so "FF" becomes 255,
                // and byteValue then gives -1. Any non-hex pair makes decode throw, and the method
                // returns null.
                b[i] = Integer.decode( PREFIX + hexString.substring( i * 2, i * 2 + 2 ) ).byteValue();
            }
            return b;
        }
        catch ( NumberFormatException nfe )
        {
            return null;
        }
    }
    /**
     * 变成 2个字节的长度
     */
    public static byte[] shortToBytes(int len){
    	byte[] b=new byte[2];
    	// Only the low 16 bits survive: 300 gives {0x01, 0x2C}, and 65536 gives {0, 0}.
    	b[0]=(byte) ((len>>8)&0xff);
    	b[1]=(byte) (len&0xff);
    	return b;
    }
}
