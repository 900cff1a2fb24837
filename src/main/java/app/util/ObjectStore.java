/*
 * Stores one serialized object per key, in the files folder under object_store, with the key
 * itself used as the file name. read and write open a fresh Java serialization stream each time.
 * Failures are printed, never thrown: read answers null, and write leaves whatever reached the
 * file.
 */
package app.util;

import com.albevo.sdk.basic.utils.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's files folder, one file a key.
 */
public final class ObjectStore {

    private static final String FOLDER = "object_store";

    private ObjectStore() {
    }

    /**
     * The stored object, or null when nothing is stored under the key or it can't be read.
     */
    public static Object read(String key) {
        // A missing file answers null without opening anything.
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // Any failure, including a class that no longer deserializes, is printed and answered as
        // null, the same as no entry.
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces what is stored under the key; the value and what it holds must be Serializable.
     */
    public static void write(String key, Object value) {
        File file = fileOf(key);
        // Creates object_store on first use. A failure here shows up as an exception from the
        // stream below.
        file.getParentFile().mkdirs();
        // Opening the stream empties any earlier file, so a write that fails midway leaves a
        // partial file, which read then answers as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File fileOf(String key) {
        // Each call asks AppContext for the files folder; nothing is cached.
        return new File(new File(AppContext.getContext().getFilesDir(), FOLDER), key);
    }
}
