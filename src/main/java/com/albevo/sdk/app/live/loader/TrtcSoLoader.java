/*
 * Singleton that makes the native engine library available. It first asks the SDK to load its own
 * copy, and otherwise fetches a per-ABI zip for the current client version. load() sets
 * downloading to block overlapping runs, reuses a zip in the files directory when its MD5 matches,
 * and otherwise downloads one. A computation-executor task then unzips it, checks the library's
 * MD5 and loads it. Each outcome updates the volatile loaded and downloading flags and posts
 * onLoadSucceeded or onLoadFailed through MainHandler.handler to the single listener set by
 * setListener.
 */
package com.albevo.sdk.app.live.loader;

import android.os.Build;

import com.albevo.sdk.app.live.gift.cache.DownloadCallback;
import com.albevo.sdk.app.live.gift.cache.GiftDownloader;
import com.albevo.sdk.basic.live.rtc.ZegoSoLoader;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.CipherUtils;
import com.albevo.sdk.basic.utils.Logger;
import com.albevo.sdk.basic.utils.MainHandler;

import app.account.UserSession;
import app.net.task.ExecutorManager;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class TrtcSoLoader {
  private static final String TAG = "TRTCLoader";

  /**
   * Volatile because background tasks write these flags while callers such as isLoaded and load
   * read them.
   */
  private volatile boolean loaded = false;
  private volatile boolean downloading = false;
  /**
   * Holds only one listener, and each setListener call replaces it. Every post of a notify helper
   * is guarded by a null check made at the time of posting.
   */
  private LoadListener listener;

  private static final String SO_FILE_NAME = "libZegoExpressEngine.so";
  // v7 so.zip
  private static final String ZIP_MD5_ARMV7 = "1c7be3d99617a94f89705ea534451557";
  /**
   * Expected MD5 of the extracted library for each ABI; checkSoFile compares the file's hash
   * against it.
   */
  private static final String SO_MD5_ARMV7 = "c5dc00ff96dc59ef966ffe37a46820a8";
  // armv8 so_64.zip
  private static final String ZIP_MD5_ARM64 = "5b069e196ec2ba5faf83bb3fcffcb024";
  private static final String SO_MD5_ARM64 = "618d123d4fbb105b515d56550a5ccff7";
  /**
   * Each zip name is both the last part of the download URL and the local file name.
   */
  private static final String ZIP_NAME_ARMV7 = "so.zip";
  private static final String ZIP_NAME_ARM64 = "so_64.zip";

  /**
   * Set only in the constructor. It selects the zip name and both expected hashes.
   */
  private boolean is64Bit = false;

  public interface LoadListener {
    void onLoadFailed();
    void onLoadSucceeded();
  }

  private boolean loadSo(String path) {
    try {
      // Any exception from the SDK loader is reported as false, so callers treat it as a failed
      // load.
      return ZegoSoLoader.loadLibrary(path, AppContext.getApplication());
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Extracts each entry of zipName into dir, replacing files that already exist. Any IOException,
   * including an entry that resolves outside dir, makes it return false.
   */
  private boolean unzip(String dir, String zipName) {
    boolean result = true;

    try {
      ZipFile zipFile = new ZipFile(zipName);

      InputStream inputStream;
      FileOutputStream out;

      Enumeration<? extends ZipEntry> entryEnumeration = zipFile.entries();
      while (entryEnumeration.hasMoreElements()) {
        ZipEntry entry = entryEnumeration.nextElement();
        inputStream = new BufferedInputStream(zipFile.getInputStream(entry));

        File entryFile = new File(dir + "/" + entry.getName());
        // Example: with dir /files/1.0, an entry named ../x resolves to /files/x, which lacks the
        // /files/1.0/ prefix, so extraction stops. The trailing separator also rejects a sibling
        // such as /files/1.0x.
        if (!entryFile.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator)) {
          throw new IOException("Entry is outside the target dir: " + entry.getName());
        }
        entryFile.delete();

        out = new FileOutputStream(entryFile);

        int BUFFER_SIZE = 1024 * 4;
        int readNum;
        byte[] buf = new byte[BUFFER_SIZE];
        // Copies the entry in 4 KB chunks until read returns -1 at the end of the entry.
        while ((readNum = inputStream.read(buf, 0, BUFFER_SIZE)) != -1) {
          out.write(buf, 0, readNum);
        }
        out.flush();
        out.close();
      }

    } catch (IOException ex) {
      result = false;
      Logger.error(TAG, "IOException", ex);
    }

    return result;
  }

  /**
   * Hashes the library in dir and deletes it on a mismatch, so the next prepareSo finds no file
   * and unzips again.
   */
  private boolean checkSoFile(String dir) {
    File soFile = new File(dir, SO_FILE_NAME);
    String targetMD5 = is64Bit ? SO_MD5_ARM64 : SO_MD5_ARMV7;
    if (!StringUtils.isEqual(CipherUtils.getFileMd5(soFile.getAbsolutePath()), targetMD5)) {
      soFile.delete();
      return false;
    }

    return true;
  }

  /**
   * Deletes the zip on a hash mismatch, so a later load() downloads it again.
   */
  private boolean checkZipFile(String zipFileName) {
    File zipFile = new File(zipFileName);
    String targetMD5 = is64Bit ? ZIP_MD5_ARM64 : ZIP_MD5_ARMV7;
    if (!StringUtils.isEqual(CipherUtils.getFileMd5(zipFile.getAbsolutePath()), targetMD5)) {
      zipFile.delete();
      return false;
    }

    return true;
  }

  private String getZipName() {
    return is64Bit ? ZIP_NAME_ARM64 : ZIP_NAME_ARMV7;
  }

  /**
   * Holder-class idiom: the instance, and with it the ABI check, is created on the first
   * getInstance call, and JVM class initialization makes that creation thread-safe.
   */
  private static class SingletonHolder {
    private static final TrtcSoLoader INSTANCE = new TrtcSoLoader();
  }

  public static TrtcSoLoader getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private void notifyAlreadyLoaded() {
    listener.onLoadSucceeded();
  }

  private void notifyUnzipFailure() {
    listener.onLoadFailed();
  }

  private void notifyCheckFailure() {
    listener.onLoadFailed();
  }

  private void notifyLoadFailure() {
    listener.onLoadFailed();
  }

  private void notifyLoadSuccess() {
    listener.onLoadSucceeded();
  }

  /**
   * Runs on the computation executor when a cached zip is found. It unzips only when the library
   * file is missing, so a library from an earlier run is kept if its hash still matches. Every
   * failure clears both flags and posts onLoadFailed.
   */
  private void prepareSo(String targetDir, File zip) {
    File soFile = new File(targetDir, SO_FILE_NAME);
    if (!soFile.exists()) {
      soFile.delete();
      if (!unzip(targetDir, zip.getAbsolutePath())) {
        Logger.warn(TAG, "unzip zip file fail");
        loaded = false;
        downloading = false;

        if (listener != null) {
          MainHandler.handler.post(this::notifyUnzipFailure);
        }
        return;
      }
    }
    if (!checkSoFile(targetDir)) {
      Logger.warn(TAG, "check so file fail");

      loaded = false;
      downloading = false;

      if (listener != null) {
        MainHandler.handler.post(this::notifyCheckFailure);
      }

      return;
    }

    soFile = new File(targetDir, SO_FILE_NAME);
    if (!loadSo(soFile.getAbsolutePath())) {
      Logger.warn(TAG, "load so file fail");
      loaded = false;
      downloading = false;

      if (listener != null) {
        MainHandler.handler.post(this::notifyLoadFailure);
      }
      return;
    }

    loaded = true;
    downloading = false;

    if (listener != null) {
      MainHandler.handler.post(this::notifyLoadSuccess);
    }
  }

  public void load() {
    // While a run is in progress, later calls return at once, and the current listener receives
    // the pending outcome.
    if (downloading) {
      return;
    }

    // The SDK loads its own library first; the download below is for when it can't.
    if (!loaded && ZegoSoLoader.loadEngineSo(SO_FILE_NAME, AppContext.getApplication())) {
      loaded = true;
    }

    // Success is still posted when the library is already loaded, so a caller waiting on the
    // listener can proceed.
    if (loaded) {
      downloading = false;

      if (listener != null) {
        MainHandler.handler.post(this::notifyAlreadyLoaded);
      }

      return;
    }

    downloading = true;
    String appVersion = UserSession.AppConfig.getClientVersion();
    // The version goes into the URL, and through dir into the local path as well, so each client
    // version fetches and caches its own zip. Example: version 2.3 on arm64 uses
    // files/2.3/so_64.zip and a URL ending in v2.3_so_64.zip.
    String url =
        "https://static7.cdn.example/zip/zego/v" + appVersion + "_" + getZipName();
    final String dir =
        AppContext.getApplication().getFilesDir().getAbsolutePath() + "/" + appVersion;
    File zipFile = new File(dir, getZipName());
    // A cached zip with a matching hash skips the download. One with a wrong hash has just been
    // deleted by checkZipFile.
    if (zipFile.exists() && checkZipFile(zipFile.getAbsolutePath())) {
      ExecutorManager.getInstance().getComputationExecutor()
          .execute(() -> prepareSo(dir, zipFile));
      return;
    }

    // Removes any leftover zip before downloading to the same directory and name.
    zipFile.delete();

    final GiftDownloader downloader = new GiftDownloader(dir, getZipName());
    downloader.download(url, new DownloadCallback() {
      private void notifyDownloadFailed() {
        listener.onLoadFailed();
      }

      // result reports the unzip step alone; finalResult also covers the hash check and the
      // library load.
      private void onUnzipChecked(boolean result, boolean finalResult) {
        if (result && finalResult) {
          listener.onLoadSucceeded();
        } else {
          listener.onLoadFailed();
          Logger.warn(TAG, "unzip zip file or  check so file fail");
        }
      }

      // Always unzips, unlike prepareSo, and leaves downloading alone because onSuccess has
      // already cleared it. loaded becomes true only when the library loads.
      private void unzipAndVerify(String dir, String path) {
        boolean result = unzip(dir, path);
        boolean finalResult = result && checkSoFile(dir);
        if (finalResult) {
          finalResult = loadSo(new File(dir, SO_FILE_NAME).getAbsolutePath());
          if (finalResult) {
            loaded = true;
          }
        }

        // The outcome is posted only if a listener is set at this moment.
        if (listener != null) {
          boolean finalResultObj = finalResult;
          MainHandler.handler.post(() -> onUnzipChecked(result, finalResultObj));
        }
      }

      @Override
      public void onError() {
        loaded = false;
        downloading = false;

        if (listener != null) {
          MainHandler.handler.post(this::notifyDownloadFailed);
        }
        Logger.warn(TAG, "down load zip file fail");
      }

      @Override
      public void onSuccess(final String path) {
        downloading = false;
        // A bad hash deletes the file and goes through onError, which clears the flags and posts a
        // failure.
        if (!checkZipFile(path)) {
          Logger.warn(TAG, "check zip file fail");

          loaded = false;
          onError();
          return;
        }

        ExecutorManager.getInstance().getComputationExecutor()
            .execute(() -> unzipAndVerify(dir, path));
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void setListener(LoadListener listener) {
    this.listener = listener;
  }

  private TrtcSoLoader() {
    // Only a primary ABI of arm64-v8a selects the 64-bit files; every other ABI uses the armv7 zip
    // and hashes.
    if (StringUtils.isEqual(Build.CPU_ABI, "arm64-v8a")) {
      is64Bit = true;
    }
  }
}
