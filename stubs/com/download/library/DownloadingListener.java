/*
 * Stand-in for the AgentWeb downloader (com.download.library), which no registry here serves:
 * the progress callback of a download task (url, bytes loaded, total length, speed or time).
 */
package com.download.library;

public interface DownloadingListener {
    void c(String url, long loaded, long length, long usedTime);
}
