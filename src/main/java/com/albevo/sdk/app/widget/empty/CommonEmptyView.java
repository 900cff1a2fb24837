/*
 * Builds a centred vertical empty-state view in code: an image, then a dark title and a lighter
 * subtitle, added as children in that order. setImg and setTips both go through setOrHide, where a
 * resource id of 0 hides the view and any other id shows it with that resource. The constructor
 * hides both texts until a caller sets them, while the image stays visible but empty until setImg.
 * getTips1 exposes the title for styling beyond a string resource.
 */
package com.albevo.sdk.app.widget.empty;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Empty state: an image over a title and a subtitle; a zero resource hides its view.
 */
public class CommonEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView tips1;
    private final TextView tips2;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        tips1 = new TextView(context);
        tips1.setTextColor(Color.parseColor("#333333"));
        tips1.setGravity(Gravity.CENTER);
        tips2 = new TextView(context);
        tips2.setTextColor(Color.parseColor("#999999"));
        tips2.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(tips1);
        addView(tips2);
        setTips(0, 0);
    }

    public void setImg(@DrawableRes int imgRes) {
        setOrHide(imageView, imgRes);
    }

    public void setTips(@StringRes int titleRes, @StringRes int subtitleRes) {
        setOrHide(tips1, titleRes);
        setOrHide(tips2, subtitleRes);
    }

    public TextView getTips1() {
        return tips1;
    }

    private static void setOrHide(ImageView view, int res) {
        // A 0 only hides the view; its previous image stays in place, and a later nonzero id
        // replaces it.
        view.setVisibility(res == 0 ? GONE : VISIBLE);
        if (res != 0) {
            view.setImageResource(res);
        }
    }

    private static void setOrHide(TextView view, int res) {
        // Same rule for text: a 0 hides the view but keeps its previous text.
        view.setVisibility(res == 0 ? GONE : VISIBLE);
        if (res != 0) {
            view.setText(res);
        }
    }
}
