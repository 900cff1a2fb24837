/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. A plain frame descriptor handed to the
 * engines.
 */
package com.welnotec;

public class MMFrame {
    public int format_;
    public int width_;
    public int height_;
    public int step_;
    public byte[] data_ptr_;
    public int data_len_;
}
