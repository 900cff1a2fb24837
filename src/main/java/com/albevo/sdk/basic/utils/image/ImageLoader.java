package com.albevo.sdk.basic.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.transition.Transition;

/**
 * Backend contract behind ImageLoaderProxy; one implementation is installed through
 * ImageLoaderProxy.setLoader and receives every proxied call.
 */
public interface ImageLoader {

    void loadGifUrl(ImageView imageView, String imageUrl);

    /**
     * 加载圆角
     */
    void loadWithCorner(ImageView imageView, String imageUrl, int offset);

    void loadResource(ImageView imageView, int resId);

    void loadWithDefault(ImageView imageView, String imageUrl);

    void loadResourceNoPlaceholder(ImageView imageView, int resId);


    void loadCorner(ImageView imageView, String imageUrl, float radius);

    /**
     * ImageLoaderProxy.loadWithRadius fills placeholderSize with its cornerRadius and radius with
     * its alpha.
     */
    void loadWithRadius(ImageView imageView, String url, int placeholderSize, float radius);

    void loadWithAlpha(ImageView imageView, String url, float alpha);

    void loadRounded(ImageView imageView, String url, int placeholderSize, float radius);

    void loadWithSizeAndRadius(ImageView imageView, String url, int placeholderSize, float radius);

    void loadWithBlur(final ImageView imageView, String imageUrl, float radius);


    void loadCircle(ImageView imageView, String url, float radius);

    void loadWithOpacity(ImageView imageView, String url, float opacity);

    void loadBlurred(ImageView imageView, String imageUrl, float radius);

    void resumeRequests(Context context);

    void pauseRequests(Context context);

    /**
     * activity accepts any Context; the bitmap arrives through listener rather than into a view.
     */
    void loadBitmapCallback(Context activity, String imageUrl, ResourceReadyListener listener);

    /**
     * Callback for loadBitmapCallback. resource is declared non-null and transition nullable, so
     * implementations may pass null for the transition.
     */
    interface ResourceReadyListener {
        void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition);
    }

    void clearCache();

    /**
     * 清除指定资源
     */
    void clearResource(ImageView target, int placeholderResId);

    /**
     * 加载 Res 应用指定转换
     */
    void loadResTransform(ImageView target, int resId,
                          Transformation<Bitmap>... transformations);

    /**
     * 作为 GIF 加载
     */
    void loadAsGif(ImageView target, String url);

    /**
     * 应用颜色过滤器
     */
    void loadWithTint(ImageView target, String url, int tintColor);

    /**
     * 应用自定义转换
     */
    void loadWithTransform(ImageView target, String url,
                           Transformation<Bitmap> transformation, int placeholderSize);
    /**
     * 应用多个转换
     */
    void loadTransformed(ImageView target, String url,
                         Transformation<Bitmap>... transformations);
    /**
     * 加载缩略图
     */
    void loadPreview(ImageView target, String url);
    /**
     * 带错误处理
     */
    void loadWithError(ImageView target, String url,
                       int errorResId);

    /**
     * Through ImageLoaderProxy.loadImage this only sees URLs without the ".gif" substring, plus
     * null or empty ones; the rest go to loadGif.
     */
    void loadImage(ImageView imageView, String url, int placeholderSize, float radius, int borderWidth);

    /**
     * 固定尺寸加载
     */
    void loadSized(ImageView target, String url, int width, int height);
    /**
     * 简洁版基础加载
     */
    void loadSimple(ImageView target, String url);
    /**
     * 动态尺寸基础加载
     */
    void loadWithSize(ImageView imageView, String url, int placeholderSize);

    /**
     * Reached through ImageLoaderProxy.loadImage for URLs containing ".gif"; unlike loadImage it
     * receives no placeholder size.
     */
    void loadGif(ImageView target, String url, float radius, int borderWidth);

    /**
     * 加载本地文件
     */
    void loadFile(ImageView target, String filePath);
    /**
     * 带固定占位尺寸的加载
     */
    void loadWithPlaceholderSize(ImageView target, String url, int width, int height);
    /**
     * 带边界约束加载
     */
    void loadWithBounds(ImageView target, String url, int maxWidth, int maxHeight);
    /**
     * 作为 Bitmap 加载
     */
    void loadAsBitmap(ImageView target, String url);
    /**
     * 带有后备图加载
     */
    void loadWithFallback(ImageView target, String url, int fallbackResId);
    /**
     * 基本网络加载
     */
    void loadUrl(ImageView target, String url);
    /**
     * 设置资源比例加载
     */
    void loadWithRatio(ImageView target, String url, float ratio);
    /**
     * 加载指定占位图
     */
    void loadPlaceholder(ImageView target, String url, int placeholderResId);
    /**
     * 加载资源ID图片
     */
    void loadResourceId(ImageView target, int resId);
    /**
     * 配置 Glide 参数加载
     */
    void loadWithFlags(ImageView target, String url,
                       boolean dontAnimate, boolean skipCache);
}
