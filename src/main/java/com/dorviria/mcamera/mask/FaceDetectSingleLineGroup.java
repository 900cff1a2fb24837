package com.dorviria.mcamera.mask;

import com.core.glcore.cv.FrameInfo;
import com.core.glcore.cv.MMCVInfoListener;

import java.util.List;

import project.android.imageprocessing.group.Filter;
import project.android.imageprocessing.group.TimestampFilterGroup;

/**
 * A chain of filters in one line that hands each frame's face detection to every filter in it
 * that takes one.
 */
public class FaceDetectSingleLineGroup extends TimestampFilterGroup implements MMCVInfoListener {

    public FaceDetectSingleLineGroup(List<Filter> filters) {
        super(filters);
    }

    @Override
    public synchronized void setMMCVInfo(FrameInfo info) {
        List<Filter> filters = getFilters();
        if (filters == null) {
            return;
        }
        for (Filter filter : filters) {
            if (filter instanceof MMCVInfoListener) {
                ((MMCVInfoListener) filter).setMMCVInfo(info);
            }
        }
    }
}
