// Stand-in for the native mmap log file library (mmfile) of the beauty SDK, not in the tree: the settings of one log.
package com.galravan.mmfile;

import com.talvetra.cvcenter.upload.LogUploader;

/**
 * Builder for one log's settings; in this stub only the log directory, file prefix, common header
 * and uploader are kept, and the cache directory, crypt, compress, upload strategy, app id and
 * device id arguments are ignored.
 */
public class MMFileConfig {
    String logDir;
    String filePrefix;
    MMLogInfo commonInfo;
    LogUploader uploader;

    public static class Builder {
        private final MMFileConfig config = new MMFileConfig();

        public Builder cacheDir(String dir) {
            return this;
        }

        public Builder commonInfo(MMLogInfo info) {
            config.commonInfo = info;
            return this;
        }

        public Builder logDir(String dir) {
            config.logDir = dir;
            return this;
        }

        public Builder isCrypt(boolean crypt) {
            return this;
        }

        public Builder isCompress(boolean compress) {
            return this;
        }

        public Builder filePrefix(String prefix) {
            config.filePrefix = prefix;
            return this;
        }

        public Builder logUploadStrategy(int seconds) {
            return this;
        }

        public Builder uploader(LogUploader uploader) {
            config.uploader = uploader;
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder deviceId(String deviceId) {
            return this;
        }

        public MMFileConfig build() {
            return config;
        }
    }
}
