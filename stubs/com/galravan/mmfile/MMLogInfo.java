// Stand-in for the native mmap log file library (mmfile) of the beauty SDK, not in the tree: the common header of a log file.
package com.galravan.mmfile;

import java.util.List;

public class MMLogInfo {
    public final List<String> extras;
    public final String header;

    public MMLogInfo(List<String> extras, String header) {
        this.extras = extras;
        this.header = header;
    }
}
