/*
 * Loads remote URLs and local resources into ImageViews through Glide, and in one case hands a
 * decoded bitmap to a callback. Each loader gets the view's context and returns early if the
 * instance is not enabled or ContextUtils reports the context destroyed. Otherwise it builds one
 * RequestBuilder with placeholder, transformation, transition and cache options, and most loaders
 * start it through loadInto. Many convenience methods only fix a default, such as a default avatar
 * drawable, a 0.5 border width or a color resource, and then forward to a more general loader. The
 * enabled flag starts false, so enable must run before most loads do anything; pauseRequests and
 * resumeRequests toggle Glide's request manager for a context.
 */
package com.albevo.live.sdk;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.with;
import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.albevo.live.R;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.sdk.basic.utils.ContextUtils;
import com.albevo.sdk.basic.utils.image.ImageLoader;
import com.albevo.sdk.basic.utils.image.transform.BlurTransformation;
import com.albevo.sdk.basic.utils.image.transform.CircleBorderTransformation;
import com.albevo.sdk.basic.utils.image.transform.CircleTransformation;
import com.albevo.sdk.basic.utils.image.transform.RoundedSidesTransformation;
import com.lanrenex.toolkits.android.DensityUtils;

public class GlideImageLoader implements ImageLoader {

    private final String tag = "Glider";
    /**
     * Gate for image loading, false until enable is called. While it is false, every loader that
     * checks it returns before building a request, so the view keeps whatever it already shows.
     * loadResource and loadSkipMemoryCache only check the destroyed state, so they load even when
     * this is false.
     */
    private boolean enabled;

    /**
     * Starts a built request on the view. Glide's into cancels any earlier request bound to the
     * same view, so a recycled view gets the new image instead of a late result from an old one.
     */
    private void loadInto(ImageView view, RequestBuilder<Drawable> request) {
        request.into(view);
    }

    /**
     * Forwards to loadInto, so loadFitWidth and loadCenterCrop start their requests exactly as the
     * other loaders do.
     */
    private void loadIntoTagged(ImageView view, RequestBuilder<Drawable> request, String operateTag) {
        loadInto(view, request);
    }

    /**
     * Blur runs first and rounding second, so the corners are cut from the blurred bitmap. The
     * float radius is truncated to int pixels, for example 8.9 becomes 8.
     */
    @Override
    public void loadBlurRounded(ImageView view, String imgUrl, float rounding) {
        Context context = view.getContext();
        // Glide rejects a load for a destroyed Activity, so the call is dropped here instead; a
        // disabled loader drops it too, and the same guard repeats in the other loaders.
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new BlurTransformation(), new RoundedCorners((int) rounding))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Rounds only the requested sides with a fixed 6 dp radius, converted to pixels by
     * DensityUtils so the curve keeps the same physical size on any screen density.
     */
    @Override
    public void loadRoundedSides(ImageView view, String imgUrl, boolean leftRounding, boolean rightRounding) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new RoundedSidesTransformation(DensityUtils.dpToPx(6.0F), leftRounding, rightRounding))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * The fallback request loads errorResId through the same BlurTransformation, so a failed URL
     * still ends in a blurred image instead of a sharp resource. Glide starts the error request
     * only after the main one fails.
     */
    @Override
    public void loadBlurWithError(ImageView view, String imgUrl, int errorResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new BlurTransformation())
                .transition(withCrossFade());
        RequestBuilder<Drawable> errorRequest;
        errorRequest = Glide.with(context)
                .asDrawable()
                .load(errorResId)
                .transform(new BlurTransformation())
                .transition(withCrossFade());
        // The error request gets its own disk cache strategy, because options set on the main
        // builder do not carry over to the builder passed to error.
        loadInto(view, request.error(errorRequest.diskCacheStrategy(DiskCacheStrategy.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Crops to a circle with a border drawn by CircleBorderTransformation. No placeholder or error
     * drawable is set, so the view is blank while loading and after a failure.
     */
    @Override
    public void loadCircleWithBorder(ImageView view, String imgUrl, float borderWidth, int borderColor) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new CircleBorderTransformation(borderWidth, borderColor))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Plain blur with the library's default settings, with no placeholder or error image.
     */
    @Override
    public void loadBlur(ImageView view, String imgUrl) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new BlurTransformation())
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Unlike loadCenterCropRoundedWithColor, no CenterCrop runs here, so only RoundedCorners
     * shapes the decoded image.
     */
    @Override
    public void loadRoundedWithColor(ImageView view, String imgUrl, int colorResId, float rounding) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        // The colored background takes the same corner radius as the image transform, so both the
        // placeholder and the error state match the final rounded shape. Here the radius keeps its
        // fraction, while RoundedCorners gets it truncated to int.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(ContextCompat.getColor(context, colorResId));
        backgroundDrawable.setCornerRadius(rounding);

        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(backgroundDrawable)
                .error(backgroundDrawable)
                .transform(new RoundedCorners((int) rounding))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * The thumbnail and the main request use the same CircleBorderTransformation arguments, so the
     * swap from the placeholder to the real image keeps the circle and the border width unchanged.
     */
    @Override
    public void loadCircleWithBorderAndThumbnail(ImageView view, String imgUrl, int placeholderResId,
            float borderWidth, int borderColor) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        // The placeholder resource, cropped the same way, is shown as thumbnail until the image arrives
        RequestBuilder<Drawable> thumbnailRequest;
        thumbnailRequest = Glide.with(view)
                .load(placeholderResId)
                .apply(new RequestOptions().centerCrop().transform(new CircleBorderTransformation(borderWidth, borderColor)));
        // With cross-fade enabled, the thumbnail fades out over 300 ms while the loaded image
        // fades in, instead of the new image being drawn over a still-opaque thumbnail.
        DrawableCrossFadeFactory factory;
        factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new CircleBorderTransformation(borderWidth, borderColor))
                .transition(with(factory))
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * thumbnail(imageSizeMultiplier) loads the same URL a second time at a fraction of the target
     * size and shows it until the full image is ready. For example, 0.25 on a 400 px wide view
     * decodes about 100 px.
     */
    @Override
    public void loadWithThumbnail(ImageView view, String thumbUrl, float imageSizeMultiplier) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(thumbUrl)
                .thumbnail(imageSizeMultiplier)
                .transition(withCrossFade());
        loadInto(view, request);
    }

    /**
     * Sets the flag that the loaders check; calls made before this one return without loading
     * anything.
     */
    @Override
    public void enable() {
        enabled = true;
    }

    /**
     * Uses the square default avatar as both placeholder and error image, through the center-crop
     * rounded loader.
     */
    @Override
    public void loadRoundedSquareAvatar(ImageView view, String imgUrl, float rounding) {
        loadRounded(view, imgUrl, R.drawable.live_icon_square_avatar_default, rounding);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap that already
     * fills the view. In the opposite order the crop could trim the rounded corners away.
     */
    @Override
    public void loadCenterCropRoundedWithColor(ImageView view, String imgUrl, int colorResId, float rounding) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        // Built fresh on each call with the resolved color, so the radius passed in always matches
        // the rounded image.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(ContextCompat.getColor(context, colorResId));
        backgroundDrawable.setCornerRadius(rounding);

        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(backgroundDrawable)
                .error(backgroundDrawable)
                .transform(new CenterCrop(), new RoundedCorners((int) rounding))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    @Override
    public void loadWithPlaceholder(ImageView view, String imgUrl, int placeHolderResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;

        // A new 300 ms cross-fade factory per call. The placeholder fades out as the image fades
        // in, and the error drawable is the same placeholder resource.
        DrawableCrossFadeFactory factory;
        factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .transition(with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Same thumbnail and cross-fade pattern as loadCircleWithBorderAndThumbnail, but with
     * CircleTransformation and no border, for the thumbnail and the image alike.
     */
    @Override
    public void loadCircleWithThumbnail(ImageView view, String imgUrl, int placeholderResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> thumbnailRequest;
        thumbnailRequest = Glide.with(view)
                .load(placeholderResId)
                .apply(new RequestOptions().centerCrop().transform(new CircleTransformation()));
        DrawableCrossFadeFactory factory;
        factory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        RequestBuilder<Drawable> request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(new CircleTransformation())
                .transition(with(factory))
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * The 6 dp radius is converted to pixels before it reaches loadRoundedAvatar, which uses the
     * default avatar as placeholder.
     */
    @Override
    public void loadSmallRoundedAvatar(ImageView view, String imgUrl) {
        loadRoundedAvatar(view, imgUrl, DensityUtils.dpToPx(6.0F));
    }

    /**
     * Passes 0 as placeholder and error resource, so nothing is shown while the center-cropped
     * image loads or after it fails.
     */
    @Override
    public void loadCenterCropNoPlaceholder(ImageView view, String imgUrl) {
        loadCenterCrop(view, imgUrl, 0);
    }

    /**
     * The transformations are applied to the local resource in argument order, with the same
     * cross-fade and full disk caching as the URL variant.
     */
    @Override
    public void loadResourceWithTransformations(ImageView view, int resourceId,
            Transformation<Bitmap>... transformations) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(resourceId)
                .transform(transformations)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * The caller fixes the height. The width is set only once the image is ready, so until then
     * the view keeps its layout width.
     */
    @Override
    public void loadFitWidth(ImageView view, String imgUrl, int height) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .load(imgUrl)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Width follows the image's aspect ratio at the given height
                        if (null != resource && resource.getIntrinsicHeight() != 0 && resource.getIntrinsicWidth() != 0) {
                            // Integer math multiplies before dividing, so precision is lost only
                            // once. For example, height 120 with a 400 by 300 image gives 120 *
                            // 400 / 300 = 160, and a 401 px wide image gives 160.4, truncated to
                            // 160. The zero checks before this line keep the division safe.
                            view.getLayoutParams().width = height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                            // Changing LayoutParams alone does not re-measure the view;
                            // requestLayout makes the new width take effect.
                            view.requestLayout();
                        }
                        // Returning false lets Glide go on and set the drawable on the view
                        // itself. Returning true would mark the result as handled and leave the
                        // view without the image.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling; no error
                        // drawable is set on this request.
                        return false;
                    }
                });
        loadIntoTagged(view, request, imgUrl);
    }

    /**
     * Fixes the border width at 0.5 and keeps the caller's placeholder and color.
     */
    @Override
    public void loadCircleWithThinBorder(ImageView view, String imgUrl, int placeholderResId, int borderColor) {
        loadCircleWithBorderAndThumbnail(view, imgUrl, placeholderResId, 0.5F, borderColor);
    }

    /**
     * Checks only the destroyed state, not the enabled flag, and starts without a transition.
     */
    @Override
    public void loadResource(ImageView view, int resourceId) {
        Context context = view.getContext();
        if (ContextUtils.isDestroyed(context)) {
            return;
        }
        loadInto(view, Glide.with(context).load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * Rounded, center-cropped load that uses R.drawable.bg_default as placeholder and error image.
     */
    @Override
    public void loadRoundedWithDefaultBackground(ImageView view, String imgUrl, float rounding) {
        loadRounded(view, imgUrl, R.drawable.bg_default, rounding);
    }

    /**
     * The one placeholder id serves as both the loading and the error image. The avatar helpers in
     * this class rely on this loader for their rounded default.
     */
    @Override
    public void loadRounded(ImageView view, String imgUrl, int placeholderResId, float rounding) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(new CenterCrop(), new RoundedCorners((int) rounding))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Forwards with the color resource R.color.color_F0F0F0 as the rounded background.
     */
    @Override
    public void loadCenterCropRoundedGray(ImageView view, String imgUrl, float rounding) {
        loadCenterCropRoundedWithColor(view, imgUrl, R.color.color_F0F0F0, rounding);
    }

    /**
     * Applies the caller's transformations in argument order to a URL load, with no placeholder.
     */
    @Override
    public void loadWithTransformations(ImageView view, String imgUrl, Transformation<Bitmap>... transformations) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .transform(transformations)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Same color resource as loadCenterCropRoundedGray, but through loadRoundedWithColor, so the
     * image is not center-cropped.
     */
    @Override
    public void loadRoundedGray(ImageView view, String imgUrl, float rounding) {
        loadRoundedWithColor(view, imgUrl, R.color.color_F0F0F0, rounding);
    }

    /**
     * The border color is read from the application context held by AppContextHolder, not from the
     * view's context. The call then passes through loadAvatarWithBorder and
     * loadCircleWithThinBorder, ending with a 0.5 border.
     */
    @Override
    public void loadAvatarWithDefaultBorder(ImageView view, String imgUrl) {
        loadAvatarWithBorder(view, imgUrl,
                AppContextHolder.getContext().getResources().getColor(R.color.avatar_border));
    }

    /**
     * Every option sits in one RequestOptions applied at once. override(150, 150) decodes at that
     * size whatever the view size, so the blur runs on a small bitmap and the view scales it up.
     * No transition is set, so the result appears without a fade.
     */
    @Override
    public void loadSmallBlur(ImageView view, String imgUrl, int blurRadius, int placeholderResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestOptions options;
        RequestBuilder<Drawable> request;
        options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .override(150, 150)
                .skipMemoryCache(false)
                .transform(new BlurTransformation(blurRadius))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .apply(options);
        loadInto(view, request);
    }

    /**
     * Zero resource ids leave the view without a placeholder or error image.
     */
    @Override
    public void loadWithoutPlaceholder(ImageView view, String imgUrl) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(0)
                .error(0)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Checking isPaused first makes repeated calls harmless. Like pauseRequests, it skips the
     * enabled check, so it works on the request manager whether or not loading is enabled.
     */
    @Override
    public void resumeRequests(Context context) {
        if (ContextUtils.isDestroyed(context)) {
            return;
        }
        if (Glide.with(context).isPaused()) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * A single caller-supplied transformation, with the placeholder resource doubling as the error
     * image.
     */
    @Override
    public void loadWithTransformation(ImageView view, String imgUrl, Transformation<Bitmap> transformation,
            int placeholderResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(transformation)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * asGif decodes only animated GIF data, so other formats fail this request. It calls into
     * directly instead of going through loadInto.
     */
    @Override
    public void loadCircleGif(ImageView view, String imgUrl) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        Glide.with(context)
                .asGif()
                .load(imgUrl)
                .transform(new CircleTransformation())
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Same 150 by 150 blur as loadSmallBlur, with the options set on the builder and a cross-fade
     * added.
     */
    @Override
    public void loadSmallBlurWithTransition(ImageView view, String imgUrl, int blurRadius, int placeholderResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .skipMemoryCache(false)
                .override(150, 150)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(new BlurTransformation(blurRadius))
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Pairs with resumeRequests. The isPaused check keeps repeated pauses from acting twice, and
     * requests from this context's manager wait until it is resumed.
     */
    @Override
    public void pauseRequests(Context context) {
        if (ContextUtils.isDestroyed(context)) {
            return;
        }
        if (!Glide.with(context).isPaused()) {
            Glide.with(context).pauseRequests();
        }
    }

    /**
     * Circle crop with the default avatar drawable shown as a cropped thumbnail until the URL
     * image is ready.
     */
    @Override
    public void loadCircleAvatar(ImageView view, String imgUrl) {
        loadCircleWithThumbnail(view, imgUrl, R.drawable.live_icon_avatar_default);
    }

    /**
     * A placeholder id of 0, as passed by loadCenterCropNoPlaceholder, means no placeholder and no
     * error image.
     */
    @Override
    public void loadCenterCrop(ImageView view, String imgUrl, int placeHolderResId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(imgUrl)
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .transform(new CenterCrop())
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadIntoTagged(view, request, imgUrl);
    }

    /**
     * Loads a local avatar resource with a 0.5 border in the avatar_border color, read from the
     * application context. The default avatar, bordered the same way, serves as thumbnail, and the
     * cross-fade is the plain default.
     */
    @Override
    public void loadAvatarResource(ImageView view, int avatarId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }
        int color = ContextCompat.getColor(AppContextHolder.getContext(), R.color.avatar_border);
        RequestBuilder<Drawable> thumbnailRequest;
        thumbnailRequest = Glide.with(view)
                .load(R.drawable.live_icon_avatar_default)
                .apply(new RequestOptions().centerCrop().transform(new CircleBorderTransformation(0.5F, color)));

        RequestBuilder<Drawable> request;
        request = Glide.with(context)
                .asDrawable()
                .load(avatarId)
                .transform(new CircleBorderTransformation(0.5F, color))
                .transition(withCrossFade())
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Uses the centerCrop option instead of an explicit transform and sets no disk cache strategy,
     * so Glide's default caching applies.
     */
    @Override
    public void loadResourceCenterCrop(ImageView view, int resourceId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }
        loadInto(view, Glide.with(context).asDrawable().load(resourceId)
                .centerCrop()
                .transition(withCrossFade()));
    }

    /**
     * Uses the default avatar drawable as thumbnail and a 0.5 border in the caller's color.
     */
    @Override
    public void loadAvatarWithBorder(ImageView view, String imgUrl, int borderColor) {
        loadCircleWithThinBorder(view, imgUrl, R.drawable.live_icon_avatar_default, borderColor);
    }

    /**
     * Like loadResource, but it also checks the enabled flag and fades the resource in.
     */
    @Override
    public void loadResourceWithTransition(ImageView view, int resourceId) {
        Context context = view.getContext();
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }
        loadInto(view, Glide.with(context).load(resourceId)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    /**
     * A no-argument CustomTarget asks Glide for the bitmap at its original size. Only success
     * reaches the callback; a failed load never calls it.
     */
    @Override
    public void loadBitmap(Context context, String url, ImageLoader.BitmapCallback callback) {
        if (!enabled || ContextUtils.isDestroyed(context)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A null callback does not stop the load; the decoded bitmap is simply dropped.
                if (null != callback) {
                    callback.onReady(resource, transition);
                }
            }

            // This target keeps no reference to the bitmap, so there is nothing to release when
            // Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Skips the memory cache, so each call reads from the disk cache or the network instead of
     * reusing a decoded copy in memory. It checks only the destroyed state, not the enabled flag.
     */
    @Override
    public void loadSkipMemoryCache(ImageView view, String url) {
        Context context = view.getContext();
        if (ContextUtils.isDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> request;
        request = Glide.with(context).load(url)
                .skipMemoryCache(true)
                .transition(withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        loadInto(view, request);
    }

    /**
     * Uses the default avatar drawable as placeholder and error image, with center crop and
     * rounded corners.
     */
    @Override
    public void loadRoundedAvatar(ImageView view, String imgUrl, float rounding) {
        loadRounded(view, imgUrl, R.drawable.live_icon_avatar_default, rounding);
    }
}
