/*
 * Gives callers static entry points for image loading that forward to a single ImageLoader
 * installed with setLoader. Nearly every method passes its arguments unchanged to the loader
 * method of the same name. loadImage and loadAdaptive are the exceptions: they choose between two
 * loader methods by looking for ".gif" in the URL. The only state is the static loader field,
 * shared by all callers, so setLoader must run before any other method, and a later setLoader
 * redirects every call after it.
 */
package com.albevo.sdk.basic.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;

import com.albevo.sdk.basic.utils.StringUtils;

public class ImageLoaderProxy {
    /**
     * Null until setLoader runs; every other method dereferences it without a check, so calling
     * any of them first throws NullPointerException.
     */
    private static ImageLoader loader;

    /**
     * Plain pass-through; loadAdaptive also reaches the same loader method for GIF URLs, but calls
     * it directly rather than through here.
     */
    public static void loadCircleGif(ImageView imageView, String imageUrl) {
        loader.loadCircleGif(imageView, imageUrl);
    }

    public static void loadFitWidth(ImageView imageView, String imageUrl, int height) {
        loader.loadFitWidth(imageView, imageUrl, height);
    }

    public static void loadResource(ImageView imageView, int resId) {
        loader.loadResource(imageView, resId);
    }

    public static void loadCircleAvatar(ImageView imageView, String imageUrl) {
        loader.loadCircleAvatar(imageView, imageUrl);
    }

    public static void loadAvatarResource(ImageView imageView, int resId) {
        loader.loadAvatarResource(imageView, resId);

    }

    public static void loadRoundedWithDefaultBackground(ImageView imageView, String imageUrl, float rounding) {
        loader.loadRoundedWithDefaultBackground(imageView, imageUrl, rounding);
    }

    public static void loadRoundedWithColor(ImageView imageView, String imageUrl, int colorResId, float rounding) {
        loader.loadRoundedWithColor(imageView, imageUrl, colorResId, rounding);
    }

    /**
     * imageUrl is forwarded in the loader's thumbUrl slot; the multiplier is passed as is, with no
     * range check at this level.
     */
    public static void loadWithThumbnail(ImageView imageView, String imageUrl, float imageSizeMultiplier) {
        loader.loadWithThumbnail(imageView, imageUrl, imageSizeMultiplier);
    }

    public static void loadRounded(ImageView imageView, String imageUrl, int placeholderResId, float rounding) {
        loader.loadRounded(imageView, imageUrl, placeholderResId, rounding);
    }

    public static void loadBlurRounded(final ImageView imageView, String imageUrl, float rounding) {
        loader.loadBlurRounded(imageView, imageUrl, rounding);
    }

    public static void loadRoundedAvatar(ImageView imageView, String imageUrl, float rounding) {
        loader.loadRoundedAvatar(imageView, imageUrl, rounding);
    }

    public static void loadRoundedGray(ImageView imageView, String imageUrl, float rounding) {
        loader.loadRoundedGray(imageView, imageUrl, rounding);
    }

    public static void loadCenterCropRoundedGray(ImageView imageView, String imageUrl, float rounding) {
        loader.loadCenterCropRoundedGray(imageView, imageUrl, rounding);
    }


    public static void resumeRequests(Context context) {
        loader.resumeRequests(context);
    }

    /**
     * Forwards the Context unchanged; resumeRequests above is the matching call.
     */
    public static void pauseRequests(Context context) {
        loader.pauseRequests(context);
    }

    /**
     * Takes any Context, not only an Activity; the callback's bitmap argument is declared
     * non-null.
     */
    public static void loadBitmap(Context context, String imageUrl, ImageLoader.BitmapCallback callback) {
        // Nothing is returned here; the bitmap reaches the caller only through callback.onReady.
        loader.loadBitmap(context, imageUrl, callback);
    }

    public static void enable() {
        loader.enable();
    }

    /**
     * Stores the reference as is, so the proxy shares the instance with whoever created it;
     * passing null returns the proxy to the state where every call throws NullPointerException.
     */
    public static void setLoader(ImageLoader loaderImpl) {
        loader = loaderImpl;
    }

    public static void loadResourceWithTransition(ImageView imageView, int resId) {
        loader.loadResourceWithTransition(imageView, resId);
    }

    /**
     * The varargs array is forwarded as one array, not re-spread, so the loader sees exactly the
     * transformations given, including an empty array when none are passed.
     */
    public static void loadResourceWithTransformations(ImageView imageView, int resId, Transformation<Bitmap>... transformations) {
        loader.loadResourceWithTransformations(imageView, resId, transformations);
    }

    public static void loadCenterCropNoPlaceholder(ImageView imageView, String url) {
        loader.loadCenterCropNoPlaceholder(imageView, url);
    }

    public static void loadAvatarWithBorder(ImageView imageView, String url, int borderColor) {
        loader.loadAvatarWithBorder(imageView, url, borderColor);
    }

    /**
     * Takes a single transformation plus a placeholder; loadWithTransformations below takes
     * several but no placeholder.
     */
    public static void loadWithTransformation(ImageView imageView, String url,
                                         Transformation<Bitmap> transformation,
                                         int placeholderResId) {

        loader.loadWithTransformation(imageView, url, transformation, placeholderResId);
    }

    public static void loadWithTransformations(ImageView imageView, String url,
                                       Transformation<Bitmap>... transformations) {

        loader.loadWithTransformations(imageView, url, transformations);
    }

    public static void loadAvatarWithDefaultBorder(ImageView imageView, String url) {
        loader.loadAvatarWithDefaultBorder(imageView, url);
    }

    /**
     * errorResId is forwarded unchanged and no placeholder is passed.
     */
    public static void loadBlurWithError(ImageView imageView, String url,
                                     int errorResId) {

        loader.loadBlurWithError(imageView, url, errorResId);
    }

    /**
     * Routes on a plain substring test: ".gif" anywhere in the URL, query string included, picks
     * loadCircleWithBorder. The test is case-sensitive, so "a.GIF" goes to
     * loadCircleWithBorderAndThumbnail. Null or empty URLs skip the test and go there too.
     * placeholderResId is only used on the non-GIF path.
     */
    public static void loadImage(ImageView imageView, String imageUrl, int placeholderResId, float borderWidth, int borderColor) {
        if (StringUtils.isNotEmpty(imageUrl) && imageUrl.contains(".gif")) {
            loader.loadCircleWithBorder(imageView, imageUrl, borderWidth, borderColor);
        } else {
            loader.loadCircleWithBorderAndThumbnail(imageView, imageUrl, placeholderResId, borderWidth, borderColor);
        }
    }

    public static void loadCircleWithThinBorder(ImageView imageView, String imageUrl, int placeholderResId, int borderColor) {
        loader.loadCircleWithThinBorder(imageView, imageUrl, placeholderResId, borderColor);
    }

    public static void loadWithoutPlaceholder(ImageView imageView, String imageUrl) {
        loader.loadWithoutPlaceholder(imageView, imageUrl);
    }

    public static void loadCircleWithThumbnail(ImageView imageView, String imageUrl, int placeholderResId) {
        loader.loadCircleWithThumbnail(imageView, imageUrl, placeholderResId);
    }

    /**
     * Same ".gif" substring routing as loadImage: GIF URLs go to loadCircleGif and placeholderResId
     * is dropped. Everything else, including null or empty URLs, goes to loadCircleWithThumbnail.
     */
    public static void loadAdaptive(ImageView imageView, String imageUrl, int placeholderResId) {
        // Same guarded test as in loadImage; for "avatar.png" the second branch runs and the
        // placeholder reaches loadCircleWithThumbnail.
        if (StringUtils.isNotEmpty(imageUrl) && imageUrl.contains(".gif")) {
            loader.loadCircleGif(imageView, imageUrl);
        } else {
            loader.loadCircleWithThumbnail(imageView, imageUrl, placeholderResId);
        }
    }

    public static void loadSkipMemoryCache(ImageView imageView, String imageUrl) {
        loader.loadSkipMemoryCache(imageView, imageUrl);
    }

    public static void loadSmallBlur(ImageView imageView, String imageUrl, int blurRadius, int placeholderResId) {
        loader.loadSmallBlur(imageView, imageUrl, blurRadius, placeholderResId);
    }

    public static void loadSmallBlurWithTransition(ImageView imageView, String imageUrl, int blurRadius, int placeholderResId) {
        loader.loadSmallBlurWithTransition(imageView, imageUrl, blurRadius, placeholderResId);
    }

    public static void loadBlur(ImageView imageView, String imageUrl) {
        loader.loadBlur(imageView, imageUrl);
    }

    /**
     * resId is forwarded as the loader's placeHolderResId.
     */
    public static void loadWithPlaceholder(ImageView imageView, String imageUrl, int resId) {
        loader.loadWithPlaceholder(imageView, imageUrl, resId);
    }

    public static void loadSmallRoundedAvatar(ImageView imageView, String imageUrl) {
        loader.loadSmallRoundedAvatar(imageView, imageUrl);
    }

    public static void loadRoundedSquareAvatar(ImageView imageView, String imageUrl, float rounding) {
        loader.loadRoundedSquareAvatar(imageView, imageUrl, rounding);
    }

    public static void loadCenterCrop(ImageView imageView, String imageUrl, int placeholderResId) {
        loader.loadCenterCrop(imageView, imageUrl, placeholderResId);
    }

    public static void loadResourceCenterCrop(ImageView imageView, int resId) {
        loader.loadResourceCenterCrop(imageView, resId);
    }

    public static void loadRoundedSides(ImageView imageView, String imageUrl, boolean leftRounding, boolean rightRounding) {
        loader.loadRoundedSides(imageView, imageUrl, leftRounding, rightRounding);
    }
}
