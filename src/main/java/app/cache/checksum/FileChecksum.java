/*
 * Streams a file through Crc32Calculator in 1024-byte chunks and returns the final value as a
 * decimal string, which can be negative because it is a signed long.
 */
package app.cache.checksum;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileChecksum {

    /** 计算文件的校验值，读取失败时返回 null */
    public static String computeFileChecksum(String filePath) {
        byte[] buffer = new byte[1024];
        int read = 0;
        try {
            FileInputStream fis = new FileInputStream(filePath);
            Crc32Calculator calculator = new Crc32Calculator();
            BufferedInputStream bis = new BufferedInputStream(fis);
            // read returns -1 at end of stream, and only the count actually read is fed, so a
            // short last chunk adds no stale buffer bytes.
            while ((read = bis.read(buffer)) > 0) {
                calculator.updateRange(buffer, 0, read);
            }
            fis.close();
            bis.close();
            return String.valueOf(calculator.getValue());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
