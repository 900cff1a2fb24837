/*
 * Wraps Glide so that most public methods end in into. into drops the load when the view is null
 * or its Activity is finishing or destroyed, uses the placeholder both while loading and on error,
 * applies at most one transformation, and starts a request bound to the view. The many public
 * names lead to a few shapes: plain, center-cropped, circle, circle with border, center-crop plus
 * rounded corners, thumbnail first, and Bitmap to callback. loadThumbnail and loadBitmap build
 * their own requests but run the same destroyed check.
 */
package com.albevo.sdk.basic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.sdk.basic.utils.image.transform.CircleBorderTransformation;
import com.albevo.sdk.basic.utils.image.transform.CircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 用 Glide 往 ImageView 里加载图片。视图所属页面已销毁时不加载；placeholder 为 0 表示不用占位图，
 * 否则加载中和出错时都显示它；圆角半径单位为像素。
 */
public class ImageLoader {

    /**
     * 先初始化 Glide，让首次加载不再等它建缓存
     */
    public static void init() {
        // Glide.get builds Glide's singleton on its first call, so calling it here moves that cost
        // off the first image load. Nothing happens before AppContext.init.
        Context context = AppContext.getContext();
        if (context != null) {
            Glide.get(context);
        }
    }

    private static void into(ImageView view, Object model, int placeholder, Transformation<Bitmap> transformation) {
        // Glide refuses to start a load for a destroyed Activity, so this check has to come before
        // Glide.with.
        if (view == null || ContextUtils.isDestroyed(view.getContext())) {
            return;
        }
        // Glide.with(view) ties the request to the lifecycle of the view's Activity or Fragment.
        RequestBuilder<Drawable> request = Glide.with(view).load(model);
        if (placeholder != 0) {
            // The same drawable is shown while loading and after a failure.
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(view);
    }

    private static Transformation<Bitmap> rounded(float radius) {
        // CenterCrop runs first, so the corners are rounded on the image already cut to the view's
        // size. The radius is truncated to whole pixels (8.9 becomes 8), and a radius of 0 or less
        // adds no transformation.
        return radius > 0 ? new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) radius)) : null;
    }

    public static void load(ImageView view, String url, int placeholder) {
        into(view, url, placeholder, null);
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void load(ImageView view, int resId) {
        loadResource(view, resId);
    }

    public static void load(ImageView view, Object model) {
        into(view, model, 0, null);
    }

    /**
     * 依次套用给出的变换
     */
    @SafeVarargs
    public static void load(ImageView view, String url, Transformation<Bitmap>... transformations) {
        // Glide's MultiTransformation applies the transformations in the order given and needs at
        // least one of them.
        into(view, url, 0, new MultiTransformation<>(transformations));
    }

    public static void loadResource(ImageView view, int resId) {
        into(view, resId, 0, null);
    }

    public static void loadRes(ImageView view, int resId) {
        loadResource(view, resId);
    }

    public static void loadDrawable(ImageView view, int resId) {
        loadResource(view, resId);
    }

    public static void displayResource(ImageView view, int resId) {
        loadResource(view, resId);
    }

    public static void loadImage(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void loadImage(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    public static void loadImage(ImageView view, String url, int placeholder, int radius) {
        loadRounded(view, url, placeholder, radius);
    }

    public static void loadUrl(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void displayUrl(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void showImage(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void loadPendant(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void loadAvatarPendant(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void loadBackground(ImageView view, String url) {
        // Crops the image to fill the view, with no placeholder.
        into(view, url, 0, new CenterCrop());
    }

    public static void loadWithPlaceholder(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    public static void loadImageWithPlaceholder(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    public static void loadImageWithDefault(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    public static void loadUrlWithPlaceholder(ImageView view, String url, int placeholder) {
        load(view, url, placeholder);
    }

    /**
     * 居中裁成圆形
     */
    public static void loadCircle(ImageView view, String url) {
        into(view, url, 0, new CircleTransformation());
    }

    public static void loadAvatar(ImageView view, String url) {
        loadCircle(view, url);
    }

    public static void showImageCircle(ImageView view, String url) {
        loadCircle(view, url);
    }

    public static void loadRound(ImageView view, String url) {
        loadCircle(view, url);
    }

    /**
     * 圆形加描边，borderWidth 单位 dp
     */
    public static void loadImageWithBorder(ImageView view, String url, int placeholder, float borderWidth, int borderColor) {
        into(view, url, placeholder, new CircleBorderTransformation(borderWidth, borderColor));
    }

    public static void loadRoundedImage(ImageView view, String url, int placeholder, float borderWidth, int borderColor) {
        loadImageWithBorder(view, url, placeholder, borderWidth, borderColor);
    }

    /**
     * 圆形加描边，borderPx 为像素
     */
    public static void loadWithBorder(ImageView view, String url, int placeholder, int borderPx, int borderColor) {
        // Turns pixels back into dp for loadImageWithBorder: 6px at density 3 passes 2. A null
        // view uses density 1, and into then returns without loading.
        float density = view == null ? 1f : view.getResources().getDisplayMetrics().density;
        loadImageWithBorder(view, url, placeholder, borderPx / density, borderColor);
    }

    /**
     * 居中裁剪并圆角
     */
    public static void loadRounded(ImageView view, String url, int placeholder, float radius) {
        into(view, url, placeholder, rounded(radius));
    }

    public static void loadRounded(ImageView view, String url, int radius) {
        loadRounded(view, url, 0, radius);
    }

    public static void loadRoundedImage(ImageView view, String url, int radius) {
        loadRounded(view, url, 0, radius);
    }

    public static void loadRoundedImage(ImageView view, String url, int placeholder, float radius) {
        loadRounded(view, url, placeholder, radius);
    }

    public static void loadRoundImage(ImageView view, String url, int radius) {
        loadRounded(view, url, 0, radius);
    }

    public static void loadRound(ImageView view, String url, int radius) {
        loadRounded(view, url, 0, radius);
    }

    public static void loadRoundedImageForHeight(ImageView view, String url, int radius) {
        loadRounded(view, url, 0, radius);
    }

    /**
     * 先显示按 sizeMultiplier 缩小的图，再显示原图
     */
    public static void loadThumbnail(ImageView view, String url, float sizeMultiplier) {
        if (view == null || ContextUtils.isDestroyed(view.getContext())) {
            return;
        }
        // thumbnail(0.25f), for example, first shows a quarter-size decode of the same URL and
        // then replaces it with the full image. No placeholder or transformation is applied.
        Glide.with(view).load(url).thumbnail(sizeMultiplier).into(view);
    }

    /**
     * 解码成 Bitmap 交给回调，只在成功时回调
     */
    public static void loadBitmap(Context context, String url, com.albevo.sdk.basic.utils.image.ImageLoader.BitmapCallback callback) {
        if (ContextUtils.isDestroyed(context)) {
            return;
        }
        // A CustomTarget created without a size loads the image at its original size. The request
        // is bound to the lifecycle of the given context.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onReady(resource, transition);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
