/*
 * Circular icon like CircleIcon whose front view is a Lottie animation, with a second Lottie view
 * used as a loop. playIntroAnimation loads an intro composition from assets and, when it ends,
 * starts and shows the loop view; stopIntro rewinds both and hides the loop. The animating flag
 * blocks a second intro while one is marked as playing, and showEndIcon and stopIntro clear it.
 * showEndIcon swaps the front image between a fixed end drawable and the XML default.
 */
package com.albevo.sdk.app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.albevo.sdk.app.R;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

public class CircleLottieIcon extends RelativeLayout {
    /**
     * Front drawable from the XML, kept so showEndIcon(false) can restore it; may be null.
     */
    private final Drawable defaultFrontDrawable;
    private boolean animating;

    @ColorInt
    private final int backgroundColor;

    public CircleLottieIcon(Context context) {
        this(context, null);
    }

    public CircleLottieIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLottieIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setClipToPadding(false);
        setClipChildren(false);

        // Reads the CircleIcon attribute set with the same defaults as CircleIcon.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CircleIcon);
        backgroundColor = a.getColor(R.styleable.CircleIcon_bg, Color.BLACK);
        defaultFrontDrawable = a.getDrawable(R.styleable.CircleIcon_front);
        Drawable frontBackGround = a.getDrawable(R.styleable.CircleIcon_frontBackGround);
        String frontTips = a.getString(R.styleable.CircleIcon_frontTips);
        int frontSize = a.getDimensionPixelSize(R.styleable.CircleIcon_frontSize, DensityUtils.toPx(context, 12.0F));
        a.recycle();
        // Inflated before setupIcons so its lookups can find backIcon and frontIcon.
        RelativeLayout.inflate(context, R.layout.circle_lottie_icon, this);
        setupIcons(backgroundColor, frontSize, defaultFrontDrawable);
        TextView tipsView = findViewById(R.id.iconTips);
        if (StringUtils.isEmpty(frontTips)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setVisibility(VISIBLE);
            tipsView.setText(frontTips);
            if (frontBackGround != null) {
                tipsView.setBackground(frontBackGround);
            }
        }
    }

    public void setupIcons(@ColorInt int backColor, int frontSize, @Nullable Drawable front) {
        ImageView backIconView = findViewById(R.id.backIcon);
        GradientDrawable backIcon = new GradientDrawable();
        backIcon.setColor(backColor);
        backIcon.setShape(GradientDrawable.OVAL);
        backIconView.setImageDrawable(backIcon);

        LottieAnimationView frontIconView = findViewById(R.id.frontIcon);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(CENTER_IN_PARENT);
        frontIconView.setLayoutParams(rllp);
        // The front starts as a static drawable; playIntroAnimation later sets a composition on
        // this same view.
        frontIconView.setImageDrawable(front);
    }

    public void showEndIcon(boolean show) {
        LottieAnimationView frontIconView = findViewById(R.id.frontIcon);
        // When show is false and there is no default drawable, the front image is left as it is;
        // either way animating is cleared so a later intro can play.
        if (show) {
            frontIconView.setImageDrawable(getResources().getDrawable(R.drawable.live_icon_pk_apply_end));
        } else if (defaultFrontDrawable != null) {
            frontIconView.setImageDrawable(defaultFrontDrawable);
        }
        animating = false;
    }

    public void playIntroAnimation(Context context) {
        try {
            if (animating) {
                return;
            }
            LottieAnimationView lavStart = findViewById(R.id.frontIcon);
            // Loads the composition synchronously on the calling thread; its image assets are read
            // from the pkicon1 folder set below.
            LottieComposition composition = (LottieComposition) LottieCompositionFactory.fromAssetSync(context, "pk_apply_icon_start1.json").getValue();
            lavStart.setImageAssetsFolder("pkicon1/");
            // Stops any running playback, rewinds to frame zero and plays once, so each intro
            // starts from the beginning.
            lavStart.cancelAnimation();
            lavStart.setProgress(0);
            lavStart.setRepeatCount(0);
            lavStart.setComposition(composition);
            // When the intro ends the loop view is started and made visible; the front view itself
            // stays shown.
            lavStart.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    lavStart.cancelAnimation();
                    LottieAnimationView lavLoop = findViewById(R.id.frontIcon2);
                    lavLoop.playAnimation();
                    lavLoop.setVisibility(View.VISIBLE);
                }
            });
            lavStart.playAnimation();
            // Set only after playback starts; an exception in any earlier step is swallowed and
            // leaves animating false, so a later call tries again.
            animating = true;
        } catch (Exception ignored) {
        }
    }

    public void stopIntro() {
        try {
            LottieAnimationView lavStart = findViewById(R.id.frontIcon);
            LottieAnimationView lavLoop = findViewById(R.id.frontIcon2);
            lavStart.cancelAnimation();
            lavStart.setProgress(0);
            lavLoop.cancelAnimation();
            lavLoop.setProgress(0);
            // Hiding the loop view undoes what the intro's end listener showed.
            lavLoop.setVisibility(View.GONE);
            animating = false;
        } catch (Exception ignored) {

        }
    }
}
