/*
 * Stand-in for the AgentWeb downloader (com.download.library), which no registry here serves:
 * one download task and its options, under the names the app calls. Downloading is a service
 * that is not rebuilt: e() starts nothing, so no callback ever fires.
 */
package com.download.library;

public class m {
    m(String url) {
    }

    public m k() {
        return this;
    }

    public m a(String key, String value) {
        return this;
    }

    public m s(boolean value) {
        return this;
    }

    public m b() {
        return this;
    }

    public m y(int value) {
        return this;
    }

    public m l(long value) {
        return this;
    }

    public m r(DownloadingListener listener) {
        return this;
    }

    public m o(e_2 listener) {
        return this;
    }

    public void e() {
    }
}
