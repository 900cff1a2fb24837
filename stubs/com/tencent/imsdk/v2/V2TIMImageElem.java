/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves. IM is a
 * service that is not rebuilt here: these are plain holders of what the app reads.
 */
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    private String path;

    /** Local path of the picture (the one it was created from). */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
