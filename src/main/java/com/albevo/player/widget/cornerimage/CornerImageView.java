/*
 * Reads corner and border attributes from the CornerRounderBoth styleable, keeps the border type,
 * width and stroke paint, and hands all drawing to a RounderCornerImpl. draw never calls super
 * directly: the corner draws the image through superDraw, and the border is drawn after it.
 */
package com.albevo.player.widget.cornerimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.albevo.player.R;
import com.albevo.player.widget.cornerimage.impl.RounderCornerImpl;
import com.albevo.sdk.basic.utils.PaintFactory;

import lib.app.core.widget.corner.CornerImpl;

/**
 * An image view drawn with rounded corners and an optional border, through RounderCornerImpl.
 */
public class CornerImageView extends AppCompatImageView {

    private final CornerImpl corner;
    private final int borderType;
    private final float borderWith;
    private final Paint paintBorder;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same typed array feeds this view's border values and the corner's initAttrs, so it
        // is recycled only after both have read it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRounderBoth, defStyleAttr, 0);
        borderType = typedArray.getInt(R.styleable.CornerRounderBoth_kaBorderType, 0);
        borderWith = typedArray.getDimension(R.styleable.CornerRounderBoth_kaBorderWidth, 0f);
        // The width is 0 when the attribute is missing, and the colour below defaults to white.
        paintBorder = PaintFactory.createStrokePaintWithWidth(Paint.Style.STROKE, borderWith);
        paintBorder.setColor(typedArray.getColor(R.styleable.CornerRounderBoth_kaBorderColor, Color.WHITE));
        corner = new RounderCornerImpl(this);
        corner.initAttrs(typedArray);
        typedArray.recycle();
    }

    public int getBorderType() {
        return borderType;
    }

    public float getBorderWith() {
        return borderWith;
    }

    public Paint getPaintBorder() {
        return paintBorder;
    }

    /** Draws the image as a plain image view would; the corner calls it inside its layer. */
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The corner is told after the parent has laid out, so it works with the new size.
        corner.onLayout(changed);
    }

    @Override
    public void draw(Canvas canvas) {
        corner.onDraw(canvas);
        // The border is drawn after the image, so it lies on top of it.
        corner.drawBorder(canvas);
    }
}
