/*
 * Produces a blurred copy of a bitmap by shrinking it first and running RenderScript's intrinsic
 * blur over the smaller image, so the result is smaller than the input.
 */
package com.albevo.sdk.basic.utils.image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {

    private static final float SMALL_SCALE = 0.2f;
    private static final float LARGE_SCALE = 0.8f;

    public static Bitmap blur(
            Context context,
            Bitmap originalBitmap,
            float radius
    ) {
        // Radii above 20 shrink the image to 20 percent, others to 80 percent. A 1000x500 bitmap
        // becomes 200x100 with radius 25 and 800x400 with radius 10.
        float scale = radius > 20f ? SMALL_SCALE : LARGE_SCALE;
        Bitmap workingBitmap =
                Bitmap.createScaledBitmap(
                        originalBitmap,
                        Math.round(originalBitmap.getWidth() * scale),
                        Math.round(originalBitmap.getHeight() * scale),
                        false
                );
        // A copy of the scaled bitmap serves as the blur's destination, so the input and output
        // allocations are separate.
        Bitmap outputBitmap = Bitmap.createBitmap(workingBitmap);
        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allocationIn = Allocation.createFromBitmap(rs, workingBitmap);
        Allocation allocationOut = Allocation.createFromBitmap(rs, outputBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so callers must stay within that
        // range.
        blurScript.setRadius(radius);
        blurScript.setInput(allocationIn);
        blurScript.forEach(allocationOut);
        allocationOut.copyTo(outputBitmap);
        return outputBitmap;
    }

}
