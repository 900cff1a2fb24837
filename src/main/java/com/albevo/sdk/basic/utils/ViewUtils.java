/*
 * Small view helpers: clipping a view to a rounded rectangle whose radius is given in dp, finding
 * a view inside a fragment's layout, and reading an image file's width and height from its header
 * without decoding any pixels.
 */
package com.albevo.sdk.basic.utils;

import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.util.Pair;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.Fragment;

import com.lanrenex.toolkits.android.DensityUtils;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * 按圆角矩形裁剪视图，radius 单位 dp
     */
    public static void clipRoundCorner(View view, float radius) {
        if (view == null) {
            return;
        }
        // The dp radius is converted once here; the provider reuses this pixel value each time the
        // outline is rebuilt.
        final float radiusPx = DensityUtils.dpToPx(view.getContext(), radius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reading the view's current width and height lets the outline follow resizes,
                // since the outline is asked for again when the size changes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radiusPx);
            }
        });
        // The provider alone only shapes the outline; setClipToOutline makes the drawing itself
        // follow the rounded shape.
        view.setClipToOutline(true);
    }

    /**
     * A view of the fragment's layout by id; null before the layout is made
     */
    public static View findView(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.findViewById(id);
    }

    /**
     * 只读图片文件头得到宽高，读不到时为 0
     */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed decode leaves -1 in both fields, which max turns into 0, so a missing or
        // unreadable file gives (0, 0).
        return new Pair<>(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static Pair<Integer, Integer> getImageWidthHeight(String path) {
        return getImageSize(path);
    }
}
