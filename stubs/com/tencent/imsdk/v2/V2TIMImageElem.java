/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, V2TIM), which no registry here serves: the picture
 * of an image message of the in-process message service.
 */
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    /** Local path of the picture (the one it was created from). */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The uploaded versions of the picture (origin, thumb, large); empty until it is sent. */
    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** On sending, the service keeps the picture where it is: its origin is the local file, at its size. */
    void keepOrigin() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        V2TIMImage origin = new V2TIMImage();
        origin.type = V2TIM_IMAGE_TYPE_ORIGIN;
        origin.url = path;
        origin.width = Math.max(bounds.outWidth, 0);
        origin.height = Math.max(bounds.outHeight, 0);
        // Only the origin entry is listed here, with the local path as its URL and 0 for a size
        // that cannot be read, while the real SDK lists uploaded copies of all three types.
        imageList.clear();
        imageList.add(origin);
    }

    public static class V2TIMImage {
        private int type;
        private String url;
        private int width;
        private int height;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
