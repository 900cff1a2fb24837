/*
 * CXFaceWarpFilter builds warp parameters for one face. Slider values from changeFaceBeautyValue
 * land in the filter's level object, which buildParams puts into the parameters by reference.
 * Later slider changes are therefore seen without another build. The frame size is multiplied by
 * the scale factor, and the face's euler angles are passed on as the same array. With no frame
 * info, or frame info with no faces, notWarp is true.
 */
package com.dorviria.mcamera.mask.facewarp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.core.glcore.cv.FrameInfo;
import com.welnotec.SingleFaceInfo;
import com.welnotec.beauty.BeautyWarpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CXFaceWarpFilterTest {

    @Test
    public void slidersLandInTheSharedLevelsAndTheFrameSizeIsScaled() {
        CXFaceWarpFilter filter = new CXFaceWarpFilter();
        filter.changeFaceBeautyValue(FaceBeautyID.MOUTH_SIZE, 0.3f);
        filter.changeFaceBeautyValue(FaceBeautyID.JAW_SHAPE, 0.6f);
        filter.changeFaceBeautyValue(FaceBeautyID.SKIN_SMOOTH, 0.9f);

        FrameInfo info = new FrameInfo();
        info.imageWidth = 720;
        info.imageHeight = 1280;
        info.rotateDegree = 90;
        SingleFaceInfo face = new SingleFaceInfo();
        // 208 floats gives two per point for 104 points. They are left at zero because only sizes
        // and angles are checked.
        face.orig_landmarks_104_ = new float[208];
        face.euler_angles_ = new float[]{1f, 2f, 3f};
        // With a scale of 0.5, the 720x1280 frame becomes 360x640 in the parameters.
        filter.warpParams.scale_factor_ = 0.5f;

        BeautyWarpParams params = filter.buildParams(info, face);
        assertEquals(360, params.image_width_);
        assertEquals(640, params.image_height_);
        assertEquals(90, params.rotate_degree_);
        assertEquals(10, params.warp_type_);
        assertEquals(0.3f, params.warp_level_group_[0].lip_size_, 0f);
        assertEquals(0.6f, params.warp_level_group_[0].chin_width_, 0f);
        assertSame(face.euler_angles_, params.euler_angle_[0]);

        // A slider moved later reaches the same level object without a rebuild.
        filter.changeFaceBeautyValue(FaceBeautyID.BIG_EYE, 0.2f);
        assertEquals(0.2f, params.warp_level_group_[0].eye_size_, 0f);
    }

    @Test
    public void framesWithoutFacesAreNotWarped() {
        CXFaceWarpFilter filter = new CXFaceWarpFilter();
        assertTrue(filter.notWarp());
        filter.setMMCVInfo(new FrameInfo());
        assertTrue(filter.notWarp());
    }
}
