// Stand-in for the native mmap log file library (mmfile) of the beauty SDK, not in the tree: lines are appended to a plain file (header first) and handed to the uploader on a forced upload.
package com.galravan.mmfile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers each config under its log name, refusing one with no log directory. Writes append to
 * logDir/prefix+name+.log, with the header first on an empty file. A forced upload sends the whole
 * text and deletes the file only when upload returns true.
 */
public class MMFileHelper {
    private static final Map<String, MMFileConfig> CONFIGS = new HashMap<String, MMFileConfig>();

    public static synchronized boolean install(MMFileConfig config, String name) {
        if (config.logDir == null) {
            return false;
        }
        CONFIGS.put(name, config);
        return true;
    }

    public static synchronized void write(String name, String body) {
        File file = fileOf(name);
        if (file == null) {
            return;
        }
        MMFileConfig config = CONFIGS.get(name);
        try (FileWriter writer = new FileWriter(file, true)) {
            if (file.length() == 0 && config.commonInfo != null) {
                writer.write(config.commonInfo.header + "\n");
            }
            writer.write(body + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void forceUploadMMFile(String name) {
        File file = fileOf(name);
        MMFileConfig config = CONFIGS.get(name);
        if (file == null || !file.exists() || config.uploader == null) {
            return;
        }
        try {
            if (config.uploader.upload(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File fileOf(String name) {
        MMFileConfig config = CONFIGS.get(name);
        if (config == null) {
            return null;
        }
        String prefix = config.filePrefix == null ? "" : config.filePrefix;
        return new File(config.logDir, prefix + name + ".log");
    }
}
