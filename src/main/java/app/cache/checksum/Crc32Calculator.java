/*
 * Computes a table-driven, bit-reflected 64-bit CRC step by step: a static block builds a
 * 256-entry table once, and each update folds bytes into the running crc field. getValue
 * complements that field without resetting it, so more bytes can follow a read.
 */
package app.cache.checksum;

/** 64 位 CRC 校验（反向多项式 0xC96C5795D7870F42） */
public class Crc32Calculator {

    private static final long POLYNOMIAL = -3932672073523589310L;
    private static final long[] TABLE;

    /**
     * Starts as all ones, so leading zero bytes still change the result.
     */
    private long crc = -1L;

    public long getValue() {
        return ~this.crc;
    }

    static {
        long[] crcTable = new long[256];
        for (int i = 0; i < crcTable.length; ++i) {
            long entry = i;
            for (int bit = 0; bit < 8; ++bit) {
                if ((1 & entry) == 1) {
                    entry = (entry >>> 1) ^ POLYNOMIAL;
                } else {
                    entry >>>= 1;
                }
            }
            crcTable[i] = entry;
        }
        TABLE = crcTable;
    }

    public void updateByte(byte b) {
        // Only the low 8 bits of crc ^ b pick the table slot, and & 255 discards b's sign
        // extension. A byte of -1 therefore indexes as 0xFF would.
        this.crc = (this.crc >>> 8) ^ TABLE[(int) (this.crc ^ b) & 255];
    }

    public void updateBytes(byte[] bytes) {
        updateRange(bytes, 0, bytes.length);
    }

    /**
     * Processes bytes[startIndex] up to bytes[startIndex + length - 1]; the range must lie inside
     * the array or indexing throws.
     */
    public void updateRange(byte[] bytes, int startIndex, int length) {
        for (int i = startIndex; i < length + startIndex; ++i) {
            this.crc = (this.crc >>> 8) ^ TABLE[(int) (this.crc ^ bytes[i]) & 255];
        }
    }
}
