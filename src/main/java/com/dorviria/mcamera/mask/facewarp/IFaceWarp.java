/*
 * Contract for setting one named face adjustment to a float value.
 */
package com.dorviria.mcamera.mask.facewarp;

public interface IFaceWarp {
    void changeFaceBeautyValue(String type, float value);
}
