/*
 * Connects the Boxing picker's crop step to uCrop. onStartCrop turns a local path into a file Uri
 * and starts uCrop for the calling fragment. The fragment later passes uCrop's result Intent to
 * onCropFinish, which pulls out the cropped image's Uri.
 */
package com.albevo.live.player.boxing.glue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bilibili.boxing.loader.IBoxingCrop;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.yalantis.ucrop.UCrop;

public class BoxingUcropController implements IBoxingCrop {

    @Override
    public void onStartCrop(Context context, Fragment fragment, @NonNull BoxingCropOption cropOption, @NonNull String path, int requestCode) {
        Uri uri = new Uri.Builder().scheme("file").appendPath(path).build();
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.w(-1);
        options.x(-1);
        options.z(Color.parseColor("#333333"));
        // The result is a square PNG no larger than 300 by 300 pixels.
        options.withMaxResultSize(300, 300);
        options.withAspectRatio(1, 1);
        options.p(true);
        options.o(false);
        // The result returns to the fragment under requestCode.
        UCrop.of(uri, cropOption.getDestination()).withOptions(options).start(context, fragment, requestCode);
    }

    @Override
    public Uri onCropFinish(int resultCode, Intent data) {
        // Null comes back when there is no Intent or when uCrop recorded an error; resultCode is
        // not checked.
        if (data == null) {
            return null;
        }

        final Throwable cropError = UCrop.getError(data);
        if (cropError == null) {
            return UCrop.getOutput(data);
        }

        return null;
    }
}
