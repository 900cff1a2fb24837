/*
 * Horizontal tag made of a title TextView and an optional small mark TextView, on a rounded,
 * bordered background with a ripple. The constructor reads text, mark and border values from XML,
 * builds the title and background, then routes text and mark through the same setters used later.
 * The mark view is created the first time a non-blank mark arrives and is afterwards only shown or
 * hidden.
 */
package com.albevo.sdk.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.CommonExtKt;
import com.albevo.sdk.basic.utils.ColorRes;
import com.albevo.sdk.basic.utils.StringUtils;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator;

public class SearchTag extends LinearLayout {

    String text;
    String mark;
    /**
     * Border color, width and radius feed the background built in buildLayout; changing them takes
     * effect only on its next call.
     */
    int borderColor;
    float borderWidth;
    float borderRadius;

    TextView titleView;
    TextView markView;

    public SearchTag(Context context) {
        this(context, null, -1);
    }

    public SearchTag(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchTag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchTag);
        if (typedArray != null) {
            text = typedArray.getString(R.styleable.SearchTag_searchTagText);
            mark = typedArray.getString(R.styleable.SearchTag_searchTagMark);
            // Defaults: border color #eeeeee, zero border width and an 8dp corner radius.
            borderColor = typedArray.getColor(R.styleable.SearchTag_searchTagBorderColor, Color.parseColor("#eeeeee"));
            borderWidth = typedArray.getDimension(R.styleable.SearchTag_searchTagBorderWidth, DensityUtils.dpToPx(0f));
            borderRadius = typedArray.getDimension(R.styleable.SearchTag_searchTagBorderRadius, DensityUtils.dpToPx(8f));
            typedArray.recycle();
        }
        // buildLayout has to run before setText, which writes to titleView.
        buildLayout();
        setText(text);
        setMark(mark);
    }

    /**
     * Can be called again: the title view is created only once, while the background is rebuilt
     * each time from the current border fields.
     */
    public void buildLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        //标题
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            titleView.setTextColor(Color.parseColor("#a6000000"));
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(titleView, layoutParams);
        }

        // Width and radius are cut to whole pixels, so a 2.6px border becomes 2px.
        Drawable background = new DrawableCreator.ShapeBuilder(0)
                .cornerRadius((int) borderRadius)
                .stroke((int) borderWidth, borderColor, 0, 0)
                .solidColor(Color.parseColor("#0d000000"))
                .build();
        setBackground(CommonExtKt.applyRipple(background, ColorRes.rippleColor));
    }

    /**
     * These overrides only delegate to LinearLayout and add no behaviour.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * When StringUtils.isBlank reports the mark blank, an existing mark view is hidden rather than
     * removed; the first non-blank mark creates the view, adds it after the title with a 5dp gap
     * and 14dp height, and gives it a bordered background.
     */
    public void setMark(String mark) {
        this.mark = mark;
        if (!StringUtils.isBlank(mark)) {
            if (markView == null) {
                int padddingLeftAndRight = DensityUtils.dpToPx(2f);
                markView = new TextView(getContext());
                markView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
                markView.setTextColor(ColorRes.markColor);
                markView.setGravity(Gravity.CENTER);
                markView.setPadding(padddingLeftAndRight, 0, padddingLeftAndRight, 0);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(14f));
                layoutParams.leftMargin = DensityUtils.dpToPx(5f);
                addView(markView, layoutParams);
                Drawable markBackground = new DrawableCreator.ShapeBuilder(0)
                        .cornerRadius(DensityUtils.dpToPx(1f))
                        .stroke(DensityUtils.dpToPx(1f), ColorRes.markColor, 0, 0)
                        .solidColor(ColorRes.markBackgroundColor)
                        .build();
                markView.setBackground(markBackground);
            }
            markView.setVisibility(View.VISIBLE);
            // Shown again and updated on every non-blank mark, including after an earlier blank
            // one hid it.
            markView.setText(mark);
        } else {
            if (markView != null) {
                markView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the text and shows it in the title; null is passed through to the title view.
     */
    public void setText(String text) {
        this.text = text;
        titleView.setText(text);
    }
}
