/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. One detected box: class index 0 means
 * background.
 */
package com.welnotec;

public class MMBox {
    public int class_index_;
    public String class_name_;
}
