/*
 * Checks how the blur graphs wire their passes, without Robolectric. A two-pass blur steps one
 * texel along x in the horizontal pass, 1/width, and along y in the vertical pass, 1/height. The
 * horizontal pass feeds the vertical one. The four-corner blur fans its input pass out to four
 * blurs in a fixed order, and they meet in a combiner that is the group's only exit.
 */
package project.android.imageprocessing.effects2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class BlurGraphTest {

    @Test
    public void twoPassBlursStepOneTexelAlongEachAxisInTurn() {
        TwoPassBlur blur = new TwoPassBlur(512, 256);
        assertEquals(1f / 512, blur.horizontalPass.getTexelWidthOffset(), 0f);
        assertEquals(0f, blur.horizontalPass.getTexelHeightOffset(), 0f);
        assertEquals(0f, blur.verticalPass.getTexelWidthOffset(), 0f);
        assertEquals(1f / 256, blur.verticalPass.getTexelHeightOffset(), 0f);
        assertEquals(Collections.singletonList(blur.verticalPass), blur.horizontalPass.getTargets());

        TwoPassBlurFilter filter = new TwoPassBlurFilter(320, 160);
        assertEquals(1f / 320, filter.horizontalPass.getTexelWidthOffset(), 0f);
        assertEquals(1f / 160, filter.verticalPass.getTexelHeightOffset(), 0f);
    }

    @Test
    public void fourCornerBlurFansOneInputOutToFourBlursJoinedByTheCombiner() {
        FourCornerBlur blur = new FourCornerBlur(64, 64);
        assertEquals(Arrays.asList(blur.lowerLeftBlur, blur.lowerRightBlur, blur.upperLeftBlur, blur.upperRightBlur),
                blur.inputPass.getTargets());
        assertEquals(Collections.singletonList(blur.combiner), blur.upperRightBlur.getTargets());
        assertEquals(Collections.singletonList(blur), blur.combiner.getTargets());
        assertEquals(Collections.singletonList(blur.inputPass), blur.getInitialFilters());
        assertEquals(Collections.singletonList(blur.combiner), blur.getTerminalFilters());
    }
}
