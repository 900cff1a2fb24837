package com.albevo.sdk.basic.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Static facade over a single ImageLoader installed with setLoader. Nothing here checks the field,
 * so any call made before setLoader throws NullPointerException.
 */
public class ImageLoaderProxy {
    private static ImageLoader loader;

    public static void loadGifUrl(ImageView imageView, String imageUrl) {
        loader.loadCircleGif(imageView, imageUrl);
    }

    public static void loadWithCorner(ImageView imageView, String imageUrl, int cornerRadius) {
        loader.loadFitWidth(imageView, imageUrl, cornerRadius);
    }

    public static void loadResource(ImageView imageView, int resId) {
        loader.loadResource(imageView, resId);
    }

    public static void loadWithDefault(ImageView imageView, String imageUrl) {
        loader.loadCircleAvatar(imageView, imageUrl);
    }

    public static void loadResourceNoPlaceholder(ImageView imageView, int resId) {
        loader.loadAvatarResource(imageView, resId);

    }

    public static void loadCorner(ImageView imageView, String imageUrl, float radius) {
        loader.loadRoundedWithDefaultBackground(imageView, imageUrl, radius);
    }

    /**
     * Arguments are forwarded in order, so cornerRadius arrives as the loader's colour resource
     * and alpha as its corner rounding.
     */
    public static void loadWithRadius(ImageView imageView, String imageUrl, int cornerRadius, float alpha) {
        loader.loadRoundedWithColor(imageView, imageUrl, cornerRadius, alpha);
    }

    public static void loadWithAlpha(ImageView imageView, String imageUrl, float alpha) {
        loader.loadWithThumbnail(imageView, imageUrl, alpha);
    }

    public static void loadRounded(ImageView imageView, String imageUrl, int cornerRadius, float radius) {
        loader.loadRounded(imageView, imageUrl, cornerRadius, radius);
    }

    public static void loadWithBlur(final ImageView imageView, String imageUrl, float radius) {
        loader.loadBlurRounded(imageView, imageUrl, radius);
    }

    public static void loadCircle(ImageView imageView, String imageUrl, float radius) {
        loader.loadRoundedAvatar(imageView, imageUrl, radius);
    }

    public static void loadWithOpacity(ImageView imageView, String imageUrl, float opacity) {
        loader.loadRoundedGray(imageView, imageUrl, opacity);
    }

    public static void loadBlurred(ImageView imageView, String imageUrl, float radius) {
        loader.loadCenterCropRoundedGray(imageView, imageUrl, radius);
    }


    public static void resumeRequests(Context context) {
        loader.resumeRequests(context);
    }

    public static void pauseRequests(Context context) {
        loader.pauseRequests(context);
    }

    /**
     * Takes any Context, not only an Activity; the listener's bitmap argument is declared
     * non-null.
     */
    public static void loadBitmapCallback(Context activity, String imageUrl, ImageLoader.BitmapCallback listener) {
        loader.loadBitmap(activity, imageUrl, listener);
    }

    public static void clearCache() {
        loader.enable();
    }

    /**
     * Replaces the loader for every later call from anywhere in the process; requests already
     * handed to the old loader are not touched here.
     */
    public static void setLoader(ImageLoader loaderImpl) {
        loader = loaderImpl;
    }

    public static void clearResource(ImageView imageView, int resId) {
        loader.loadResourceWithTransition(imageView, resId);
    }

    /**
     * An empty transformations array is passed through unchanged; the proxy adds no default.
     */
    public static void loadResTransform(ImageView imageView, int resId, Transformation<Bitmap>... transformations) {
        loader.loadResourceWithTransformations(imageView, resId, transformations);
    }

    public static void loadAsGif(ImageView imageView, String url) {
        loader.loadCenterCropNoPlaceholder(imageView, url);
    }

    public static void loadWithTint(ImageView imageView, String url, int color) {
        loader.loadAvatarWithBorder(imageView, url, color);
    }

    public static void loadWithTransform(ImageView imageView, String url,
                                         Transformation<Bitmap> transformation,
                                         int placeholder) {

        loader.loadWithTransformation(imageView, url, transformation, placeholder);
    }

    public static void loadTransformed(ImageView imageView, String url,
                                       Transformation<Bitmap>... transformations) {

        loader.loadWithTransformations(imageView, url, transformations);
    }

    public static void loadPreview(ImageView imageView, String url) {
        loader.loadAvatarWithDefaultBorder(imageView, url);
    }

    public static void loadWithError(ImageView imageView, String url,
                                     int errorResId) {

        loader.loadBlurWithError(imageView, url, errorResId);
    }

    /**
     * Routes on a plain substring test: ".gif" anywhere in the URL, query string included, picks
     * loadCircleWithBorder. The test is case-sensitive, so "a.GIF" goes to
     * loadCircleWithBorderAndThumbnail. Null or empty URLs skip the test and go there too. phSize
     * is only used on the non-GIF path.
     */
    public static void loadImage(ImageView imageView, String imageUrl, int phSize, float radius, int borderWidth) {
        if (StringUtils.isNotEmpty(imageUrl) && imageUrl.contains(".gif")) {
            loader.loadCircleWithBorder(imageView, imageUrl, radius, borderWidth);
        } else {
            loader.loadCircleWithBorderAndThumbnail(imageView, imageUrl, phSize, radius, borderWidth);
        }
    }

    public static void loadSized(ImageView imageView, String imageUrl, int width, int height) {
        loader.loadCircleWithThinBorder(imageView, imageUrl, width, height);
    }

    public static void loadSimple(ImageView imageView, String imageUrl) {
        loader.loadWithoutPlaceholder(imageView, imageUrl);
    }

    public static void loadWithSize(ImageView imageView, String imageUrl, int size) {
        loader.loadCircleWithThumbnail(imageView, imageUrl, size);
    }

    /**
     * Same ".gif" substring routing as loadImage: GIF URLs go to loadCircleGif and placeholderSize
     * is dropped. Everything else, including null or empty URLs, goes to loadCircleWithThumbnail.
     */
    public static void loadAdaptive(ImageView imageView, String imageUrl, int placeholderSize) {
        if (StringUtils.isNotEmpty(imageUrl) && imageUrl.contains(".gif")) {
            loader.loadCircleGif(imageView, imageUrl);
        } else {
            loader.loadCircleWithThumbnail(imageView, imageUrl, placeholderSize);
        }
    }

    public static void loadFile(ImageView imageView, String imageUrl) {
        loader.loadSkipMemoryCache(imageView, imageUrl);
    }

    public static void loadWithPlaceholderSize(ImageView imageView, String imageUrl, int imageSize, int placeholderSize) {
        loader.loadSmallBlur(imageView, imageUrl, imageSize, placeholderSize);
    }

    public static void loadWithBounds(ImageView imageView, String imageUrl, int width, int height) {
        loader.loadSmallBlurWithTransition(imageView, imageUrl, width, height);
    }

    public static void loadAsBitmap(ImageView imageView, String imageUrl) {
        loader.loadBlur(imageView, imageUrl);
    }

    public static void loadWithFallback(ImageView imageView, String imageUrl, int resId) {
        loader.loadWithPlaceholder(imageView, imageUrl, resId);
    }

    public static void loadUrl(ImageView imageView, String imageUrl) {
        loader.loadSmallRoundedAvatar(imageView, imageUrl);
    }

    public static void loadWithRatio(ImageView imageView, String imageUrl, float aspectRatio) {
        loader.loadRoundedSquareAvatar(imageView, imageUrl, aspectRatio);
    }

    public static void loadPlaceholder(ImageView imageView, String imageUrl, int placeholderSize) {
        loader.loadCenterCrop(imageView, imageUrl, placeholderSize);
    }

    public static void loadResourceId(ImageView imageView, int resId) {
        loader.loadResourceCenterCrop(imageView, resId);
    }

    /**
     * Arguments keep their order: flag1 reaches the loader as leftRounding and flag2 as
     * rightRounding.
     */
    public static void loadWithFlags(ImageView imageView, String imageUrl, boolean flag1, boolean flag2) {
        loader.loadRoundedSides(imageView, imageUrl, flag1, flag2);
    }
}
