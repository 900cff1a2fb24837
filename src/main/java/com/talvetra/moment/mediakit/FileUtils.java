/*
 * Static file helpers for Java-serialized objects and byte copies. readSerializable and
 * writeSerializable log or swallow failures instead of throwing. copyFile throws and deletes any
 * partly written destination.
 */
package com.talvetra.moment.mediakit;

import com.core.glcore.util.Log4Cam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileUtils {
    /**
     * Returns the deserialized object, or null when anything fails, such as a missing file, a
     * stream that isn't serialized data, or an unknown class, since every Throwable is caught.
     */
    public static Object readSerializable(File file) {
        Object result = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            ObjectInputStream objectOutputStream = new ObjectInputStream(new BufferedInputStream(inputStream));
            result = objectOutputStream.readObject();
            inputStream.close();
            objectOutputStream.close();
        } catch (Throwable e) {
            Log4Cam.e(e.getMessage());
        }
        return result;
    }

    public static void copyFile(File src, File dest) throws IOException {
        // The source must exist and the destination must not be a directory; otherwise no stream
        // is opened.
        if (!src.exists() || dest.isDirectory()) {

            throw new IOException("复制出错，请检查参数合法性");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src), 4096);
            out = new BufferedOutputStream(new FileOutputStream(dest), 4096);
            byte[] buffer = new byte[4096];

            int len = 0;
            // Copies in 4096-byte chunks until read returns -1 at end of file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            // On a read or write error the partial destination is removed before the exception is
            // rethrown, so a failed copy leaves no truncated file behind.
            if (dest.exists()) {
                dest.delete();
            }
            throw e;
        } finally {
            // Close errors are ignored here so they never mask the result of the copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Writes only over a file that already exists; a missing file makes the call return silently
     * without creating it.
     */
    public static void writeSerializable(File file, Serializable config) {
        if (!file.exists()) {
            return;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(fileOutputStream));
            objectOutputStream.writeObject(config);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (FileNotFoundException e1) {
            Log4Cam.e(e1.getMessage());
        } catch (IOException e) {

        }
    }
}
