/*
 * Stand-in for the AgentWeb downloader (com.download.library), which no registry here serves:
 * the start (a) and result (b) callbacks of a download task, under the names the app calls.
 */
package com.download.library;

import android.net.Uri;

public abstract class e_2 {
    public abstract void a(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    public abstract boolean b(Throwable throwable, Uri path, String url, Extra extra);
}
