package app.cache.checksum;

/** 64 位 CRC 校验（反向多项式 0xC96C5795D7870F42） */
public class Crc32Calculator {

    /**
     * Signed form of the reflected 64-bit polynomial named in the class comment; despite the class
     * name this is a 64-bit CRC, not CRC-32.
     */
    private static final long POLYNOMIAL = -3932672073523589310L;
    private static final long[] TABLE;

    /**
     * Starts with all bits set; getValue inverts it, so an empty input yields 0.
     */
    private long crc = -1L;

    public long getValue() {
        return ~this.crc;
    }

    static {
        // One entry per byte value: each is that byte shifted through eight rounds of the
        // reflected polynomial.
        long[] crcTable = new long[256];
        for (int i = 0; i < crcTable.length; ++i) {
            long j = i;
            for (int i2 = 0; i2 < 8; ++i2) {
                if ((1 & j) == 1) {
                    // Unsigned shift matters: a signed shift would copy the top bit and give a
                    // different table.
                    j = (j >>> 1) ^ POLYNOMIAL;
                } else {
                    j >>>= 1;
                }
            }
            crcTable[i] = j;
        }
        TABLE = crcTable;
    }

    public void updateByte(byte b) {
        // Only the low 8 bits of crc xor b pick the entry; sign extension of a negative byte is
        // masked off by the & 255.
        this.crc = (this.crc >>> 8) ^ TABLE[(int) (this.crc ^ b) & 255];
    }

    public void updateBytes(byte[] bArr) {
        updateRange(bArr, 0, bArr.length);
    }

    /**
     * Processes bArr[startIndex] up to bArr[startIndex + length - 1]; the range must lie inside
     * the array or indexing throws.
     */
    public void updateRange(byte[] bArr, int startIndex, int length) {
        for (int i = startIndex; i < length + startIndex; ++i) {
            this.crc = (this.crc >>> 8) ^ TABLE[(int) (this.crc ^ bArr[i]) & 255];
        }
    }
}
