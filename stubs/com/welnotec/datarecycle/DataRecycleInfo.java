/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. A frame the data-recycle
 * model picked.
 */
package com.welnotec.datarecycle;

public class DataRecycleInfo {
    /** The picked frame as an encoded image. */
    public byte[] datum_buf_;
    public int type_;
    public float score_;
}
