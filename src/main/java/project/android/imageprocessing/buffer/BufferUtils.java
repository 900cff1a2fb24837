/*
 * Fills a direct, native-order float or short buffer with array data and returns it rewound to
 * position 0. If no buffer is passed, a new one is allocated to fit the array.
 */
package project.android.imageprocessing.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferUtils {
	
	public static FloatBuffer fillFloatBuffer(FloatBuffer buffer, float[] data)
	{
		// A null buffer gets a new one sized at 4 bytes per float. A buffer that is passed in must
		// hold data.length values, or put throws.
		if(buffer == null)
			buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer(); 
		buffer.clear(); 
		buffer.put(data).position(0); 
		return buffer; 	
	}
	
	public static ShortBuffer fillShortBuffer(ShortBuffer buffer, short[] data)
	{
		if(buffer == null)
			buffer = ByteBuffer.allocateDirect(data.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer(); 
		buffer.clear(); 
		buffer.put(data).position(0); 
		return buffer; 	
	}

}
