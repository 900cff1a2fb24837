/*
 * Groups file helpers: recursive deletion, copying assets and files, size and extension lookup,
 * filtered directory listing, and timestamped media paths under the public Downloads folder.
 * deleteContents and deleteDirectory recurse into each other. copyAssets walks asset folders and
 * writes each leaf through writeStreamToFile. The path getters create their directory with mkdirs,
 * ignore whether that succeeded, and pass the directory to buildFileName. buildFileName composes
 * the name from the app name, an optional label and the current time in milliseconds.
 */
package com.albevo.sdk.basic.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.albevo.sdk.basic.utils.StringUtils;

import com.albevo.sdk.app.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil2 {
    /**
     * Computed once, when the class loads; getAppDownloadDir uses the separate APP_DIR_NAME folder
     * instead.
     */
    public static final String BASE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "AlbeVo";
    private static final String APP_DIR_NAME = "AlbeVoV2";
    private static final String FILES_DIR_NAME = "Files";

    public static void deleteContents(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * 复制某个目录的资源
     *
     * @param assets 资源管理器
     * @param path   资源路径
     * @param dst    目标路径
     */
    public static void copyAssets(AssetManager assets, String path, String dst)
            throws IOException {
        // An asset path counts as a directory when AssetManager.list returns entries for it. Its
        // children are copied one by one into the same dst root.
        if (isAssetDirectory(assets, path)) {
            // The asset path is kept under dst. For example, path "fonts" with dst "/data/x"
            // creates "/data/x/fonts".
            File destinationDir = new File(dst + File.separator + path);
            if (!destinationDir.exists()) {
                if (!destinationDir.mkdirs()) {
                    throw new IllegalStateException("mkdir failed");
                }
            }
            for (String asset : assets.list(path)) {
                copyAssets(assets, path + "/" + asset, dst);
            }
        } else {
            InputStream is = assets.open(path);
            File destFile = new File(dst, path);
            try {
                // writeStreamToFile skips a destination that already exists, so existing copies
                // are not overwritten. The asset stream is closed here either way.
                writeStreamToFile(is, destFile);
            } finally {
                is.close();
            }
        }
    }

    public static boolean copyFile(String source, String dest) {
        try {
            // A missing file, an empty file or a read error all give 0. In that case no
            // destination is created and the method returns false.
            long fileSize = getFileSize(source);

            if (fileSize != 0) {
                InputStream inputStream = new FileInputStream(source);
                try {
                    FileOutputStream out = new FileOutputStream(dest);
                    try {
                        // Copies in 1444-byte chunks until read returns -1.
                        byte[] buffer = new byte[1444];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    inputStream.close();
                }
                return true;
            }
        } catch (Exception e) {
            // An error midway returns false and may leave a partly written destination.
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static void writeStreamToFile(InputStream iss, File outFile) throws IOException {
        // Returns without reading from or closing iss; the caller owns the stream.
        if (outFile.exists()) {
            return;
        }

        File parentFile = outFile.getParentFile();

        if (parentFile != null) {

            if (!parentFile.exists()) {
                // The mkdirs result is ignored; if it fails, the FileOutputStream below throws.
                parentFile.mkdirs();
            }
        }
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[4096];
            int c;
            while ((c = iss.read(buffer)) >= 0) {
                fos.write(buffer, 0, c);
            }
        } finally {
            // flush and sync push the bytes to the storage device before close. A sync failure is
            // ignored, so the copy still counts as done.
            fos.flush();
            try {
                fos.getFD().sync();
            } catch (IOException ignored) {
            }
            fos.close();
        }
    }

    /**
     * brief 删除某个path下面的所有文件
     */
    public static void deletePath(String strPath) {
        File dir = new File(strPath);
        if (!dir.exists()) {
            return;
        }
        // Recurses to remove every file underneath, but directories themselves, including strPath,
        // are never deleted.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deletePath(files[i].getPath());
                }
            }
        } else {
            dir.delete();
        }
    }

    public static boolean deleteDirectory(File directory) {
        deleteContents(directory);
        // Returns false if anything inside could not be removed, because a non-empty directory
        // cannot be deleted.
        return directory.delete();
    }

    public static File getExistingFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return file;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The address takes priority over mediaTitle. For example, app name "MyApp", no address, title
     * "song", time 12345 and ".aac" give baseDir + "/MyApp_song_12345.aac". The extension must
     * include its dot.
     */
    private static String buildFileName(Context context, String baseDir, String address, String mediaTitle, String fileExtension) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir).append(File.separator);
        sb.append(context.getString(R.string.app_name));
        if (StringUtils.isNotEmpty(address)) {
            sb.append("_").append(address);
        } else if (StringUtils.isNotEmpty(mediaTitle)) {
            sb.append("_").append(mediaTitle);
        }
        sb.append("_").append(System.currentTimeMillis()).append(fileExtension);
        return sb.toString();
    }

    public static long getFileSize(String path) {
        long size = 0;
        try {
            File file = FileUtil2.getExistingFile(path);
            if (file != null) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    // available() on a freshly opened file stream is used as the file length.
                    size = fis.available();
                } finally {
                    fis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取文件的扩展名
     */
    public static String getFileExtension(File file) {
        return getFileExtension(file.getName());
    }

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz", "README" gives "", and "name."
     * gives "".
     */
    public static String getFileExtension(String fileName) {
        String type;
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            type = fileName.substring(index + 1);
        } else {
            type = "";
        }

        return type;
    }

    public static String getAppDownloadDir() {
        String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + APP_DIR_NAME;
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            // The path is returned even if mkdirs fails.
            dir.mkdirs(); // 确保目录存在
        }
        return downloadDir;
    }

    public static String getAtlasFilePath(Context context, String address, String mediaTitle, String fileExtension) {
        String baseDir = BASE_DIR + File.separator + "Atlas";
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return buildFileName(context, baseDir, address, mediaTitle, fileExtension);
    }

    public static String getAtlasDir() {
        String path = BASE_DIR + File.separator + "Atlas";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 生成音频文件路径
     */
    public static String getAudioFilePath(Context context, String address, String mediaTitle) {
        // Audio defaults to ".aac" under BASE_DIR/Audio, and video to ".mp4" under BASE_DIR/Video.
        return getAudioFilePathWithExtension(context, address, mediaTitle, ".aac");
    }

    /**
     * 生成音频文件路径 (支持多种格式)
     */
    public static String getAudioFilePathWithExtension(Context context, String address, String mediaTitle, String extension) {
        String baseDir = BASE_DIR + File.separator + "Audio";
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return buildFileName(context, baseDir, address, mediaTitle, extension);
    }

    /**
     * 生成视频文件路径
     */
    public static String getVideoFilePath(Context context, String address, String mediaTitle) {
        return getVideoFilePathWithExtension(context, address, mediaTitle, ".mp4");
    }

    /**
     * 生成视频文件路径 (支持多种格式)
     */
    public static String getVideoFilePathWithExtension(Context context, String address, String mediaTitle, String extension) {
        String baseDir = BASE_DIR + File.separator + "Video";
        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return buildFileName(context, baseDir, address, mediaTitle, extension);
    }

    /**
     * 是否是Assets的目录
     */
    public static boolean isAssetDirectory(AssetManager assets, String folder) {
        try {
            String[] files = assets.list(folder);
            // A missing path and an empty asset folder both list no entries, so both count as not
            // a directory.
            return files != null && files.length > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否是一个存在的文件夹
     */
    public static boolean isExistingDirectory(File folder) {
        return folder != null && folder.exists() && folder.isDirectory();
    }

    /**
     * 获取此文件下的所有文件
     */
    public static List<File> listFiles(File dir, FileFilter fileFilter, boolean recursive, Comparator<File> comparator) {
        List<File> files = listFilesRecursive(dir, fileFilter, recursive);
        if (comparator != null) {
            // Sorts the whole flattened list; without a comparator, each entry comes before its
            // own descendants in listing order.
            Collections.sort(files, comparator);
        }
        return files;
    }

    /**
     * 递归获取此文件下的所有文件
     */
    private static List<File> listFilesRecursive(File dir, FileFilter fileFilter, boolean recursive) {
        List<File> files = new ArrayList<>();
        if (!isExistingDirectory(dir)) {
            return files;
        }
        File[] children = dir.listFiles();
        if (children != null && children.length > 0) {
            for (File child : children) {
                // The filter is tested on directories too, but recursion enters every subdirectory
                // whether or not the filter accepted it.
                if (fileFilter.accept(child)) {
                    files.add(child);
                }
                if (recursive && child.isDirectory()) {
                    List<File> recursiveChildren = listFilesRecursive(child, fileFilter, true);
                    files.addAll(recursiveChildren);
                }
            }
        }
        return files;
    }
}
