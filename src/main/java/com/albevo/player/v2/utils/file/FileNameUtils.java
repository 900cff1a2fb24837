/*
 * Cuts a path or link down to its last segment; a null path gives null.
 */
package com.albevo.player.v2.utils.file;

/**
 * File names taken from paths and links.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The last segment of a path or link, without its query or fragment. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        int end = name.length();
        int query = name.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = name.indexOf('#');
        // The fragment only counts when it comes before the query, so both "a/b.mp4?x=1#y" and
        // "a/b.mp4#y?x" give "b.mp4".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        name = name.substring(0, end);
        // With no slash, lastIndexOf gives -1 and the whole name is returned; a trailing slash
        // gives an empty string.
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
