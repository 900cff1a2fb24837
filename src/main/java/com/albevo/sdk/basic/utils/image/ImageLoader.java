/*
 * Declares the image-loading operations that the rest of the SDK reaches through the static
 * ImageLoaderProxy, which holds one instance and forwards each call to it. Most methods take a
 * target ImageView plus a URL or resource id and return nothing, so their result lands in the
 * view. Only loadBitmap hands a Bitmap back, through BitmapCallback. The Glide Transformation and
 * Transition types in its signatures tie implementations to Glide. pauseRequests, resumeRequests
 * and enable take no view or URL.
 */
package com.albevo.sdk.basic.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.transition.Transition;

public interface ImageLoader {

    /**
     * Reached both from ImageLoaderProxy.loadCircleGif and from ImageLoaderProxy.loadAdaptive,
     * which sends it only URLs containing ".gif".
     */
    void loadCircleGif(ImageView view, String imgUrl);

    /**
     * 按给定高度加载，宽度随图片比例
     */
    void loadFitWidth(ImageView view, String imgUrl, int height);

    /**
     * Takes a resource id instead of a URL; loadResourceWithTransition,
     * loadResourceWithTransformations and loadResourceCenterCrop are the other resource-id
     * variants.
     */
    void loadResource(ImageView view, int resourceId);

    void loadCircleAvatar(ImageView view, String imgUrl);

    void loadAvatarResource(ImageView view, int avatarId);


    /**
     * Unlike loadRoundedWithColor, no color or placeholder id is passed, so any background comes
     * from the implementation itself.
     */
    void loadRoundedWithDefaultBackground(ImageView view, String imgUrl, float rounding);

    /**
     * 圆角加载，占位和出错时显示同样圆角的纯色底
     */
    void loadRoundedWithColor(ImageView view, String imgUrl, int colorResId, float rounding);

    /**
     * Takes no placeholder; ImageLoaderProxy.loadWithThumbnail passes its imageUrl here as
     * thumbUrl and forwards imageSizeMultiplier unchanged.
     */
    void loadWithThumbnail(ImageView view, String thumbUrl, float imageSizeMultiplier);

    void loadRounded(ImageView view, String imgUrl, int placeholderResId, float rounding);

    void loadCenterCropRoundedWithColor(ImageView view, String imgUrl, int colorResId, float rounding);

    void loadBlurRounded(ImageView view, String imgUrl, float rounding);


    /**
     * rounding is a float, as in the other rounded variants; loadSmallRoundedAvatar is the avatar
     * variant that takes none.
     */
    void loadRoundedAvatar(ImageView view, String imgUrl, float rounding);

    void loadRoundedGray(ImageView view, String imgUrl, float rounding);

    void loadCenterCropRoundedGray(ImageView view, String imgUrl, float rounding);

    /**
     * Paired with pauseRequests; both take a Context rather than a view, so neither targets a
     * single ImageView.
     */
    void resumeRequests(Context context);

    void pauseRequests(Context context);

    /**
     * context accepts any Context; the bitmap arrives through callback rather than into a view.
     */
    void loadBitmap(Context context, String url, BitmapCallback callback);

    /**
     * Callback for loadBitmap. resource is declared non-null and transition nullable, so
     * implementations may pass null for the transition.
     */
    interface BitmapCallback {
        void onReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition);
    }

    /**
     * Takes no arguments and returns nothing; ImageLoaderProxy.enable is its only caller here.
     */
    void enable();

    /**
     * 加载资源图，带渐显
     */
    void loadResourceWithTransition(ImageView view, int resourceId);

    /**
     * 加载 Res 应用指定转换
     */
    void loadResourceWithTransformations(ImageView view, int resourceId,
                                         Transformation<Bitmap>... transformations);

    /**
     * 居中裁剪加载，无占位图
     */
    void loadCenterCropNoPlaceholder(ImageView view, String imgUrl);

    /**
     * 圆形头像加边框
     */
    void loadAvatarWithBorder(ImageView view, String imgUrl, int borderColor);

    /**
     * 应用自定义转换
     */
    void loadWithTransformation(ImageView view, String imgUrl,
                                Transformation<Bitmap> transformation, int placeholderResId);
    /**
     * 应用多个转换
     */
    void loadWithTransformations(ImageView view, String imgUrl,
                                 Transformation<Bitmap>... transformations);
    /**
     * 圆形头像加默认颜色的边框
     */
    void loadAvatarWithDefaultBorder(ImageView view, String imgUrl);
    /**
     * 模糊加载，出错时显示同样模糊的资源图
     */
    void loadBlurWithError(ImageView view, String imgUrl, int errorResId);

    /**
     * Through ImageLoaderProxy.loadImage this only sees URLs without the ".gif" substring, plus
     * null or empty ones; the rest go to loadCircleWithBorder.
     */
    void loadCircleWithBorderAndThumbnail(ImageView view, String imgUrl, int placeholderResId,
                                          float borderWidth, int borderColor);

    /**
     * 圆形加细边框
     */
    void loadCircleWithThinBorder(ImageView view, String imgUrl, int placeholderResId, int borderColor);
    /**
     * 无占位图加载
     */
    void loadWithoutPlaceholder(ImageView view, String imgUrl);
    /**
     * 圆形加载，占位资源图作缩略图
     */
    void loadCircleWithThumbnail(ImageView view, String imgUrl, int placeholderResId);

    /**
     * Reached through ImageLoaderProxy.loadImage for URLs containing ".gif"; unlike
     * loadCircleWithBorderAndThumbnail it receives no placeholder.
     */
    void loadCircleWithBorder(ImageView view, String imgUrl, float borderWidth, int borderColor);

    /**
     * 不用内存缓存加载
     */
    void loadSkipMemoryCache(ImageView view, String url);
    /**
     * 缩小后模糊加载
     */
    void loadSmallBlur(ImageView view, String imgUrl, int blurRadius, int placeholderResId);
    /**
     * 缩小后模糊加载，带渐显
     */
    void loadSmallBlurWithTransition(ImageView view, String imgUrl, int blurRadius, int placeholderResId);
    /**
     * 模糊加载
     */
    void loadBlur(ImageView view, String imgUrl);
    /**
     * 带占位图加载
     */
    void loadWithPlaceholder(ImageView view, String imgUrl, int placeHolderResId);
    /**
     * 小圆角头像
     */
    void loadSmallRoundedAvatar(ImageView view, String imgUrl);
    /**
     * 圆角方形头像
     */
    void loadRoundedSquareAvatar(ImageView view, String imgUrl, float rounding);
    /**
     * 居中裁剪加载，带占位图
     */
    void loadCenterCrop(ImageView view, String imgUrl, int placeHolderResId);
    /**
     * 居中裁剪加载资源图
     */
    void loadResourceCenterCrop(ImageView view, int resourceId);
    /**
     * 左右两侧分别可选圆角
     */
    void loadRoundedSides(ImageView view, String imgUrl, boolean leftRounding, boolean rightRounding);
}
