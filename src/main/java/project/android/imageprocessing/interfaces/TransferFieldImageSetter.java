/*
 * Both bitmaps arrive in a single call, so an implementer always receives them together.
 */
package project.android.imageprocessing.interfaces;

import android.graphics.Bitmap;

/**
 * Takes the pair of images a transfer-field effect blends between.
 */
public interface TransferFieldImageSetter {
    void setTransferFieldImage(Bitmap bitmap, Bitmap bitmap2);
}
