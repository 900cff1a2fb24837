package app.codec

object HexEncoder {

    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (eachByte in bytes) {
            // Convert each byte to an integer, and if it's a negative value, add 256.
            val i = eachByte.toInt() and 0xff
            var tmp = Integer.toHexString(i)
            if (tmp.length == 1) {
                tmp = "0$tmp"
            }
            sb.append(tmp)
        }
        return sb.toString()
    }
}
