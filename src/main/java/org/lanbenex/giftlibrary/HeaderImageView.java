/*
 * Draws the ImageView clipped to a rounded rectangle the size of the view. draw opens a layer and
 * paints a white rounded-rect mask. It then opens a second layer with SRC_IN, so the image that
 * super.draw renders survives only where the mask has pixels. onLayout keeps the shared bounds
 * rectangle in step with the view size, and the corner radius is shared by setRectRadius and draw.
 */
package org.lanbenex.giftlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class HeaderImageView extends ImageView {

    private final RectF bounds = new RectF();

    /**
     * Holds a dp value only until initPaints multiplies it by density.
     */
    private float radius = 90;

    private final Paint imagePaint = new Paint();
    private final Paint maskPaint = new Paint();

    public HeaderImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    public HeaderImageView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * 使用porterduff来处理在标准画布上的艺术效果
     */
    private void initPaints() {
        imagePaint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the layer beneath already has alpha, which is the
        // rounded mask drawn first.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        imagePaint.setFilterBitmap(true);

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setFilterBitmap(true);
        final float density = getResources().getDisplayMetrics().density;
        // The default radius is in dp and is scaled to pixels once, e.g. 90 × density 2.0 = 180
        // px. setRectRadius stores its value without this scaling.
        radius = radius * density;
    }

    @Override
    public void draw(Canvas canvas) {
        // 创建该图形上的透明图层
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);

        // 设置遮罩
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);

        // 设置混合绘图模式
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // 恢复画布状态
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        // Bounds are in local coordinates from 0,0; until the first layout they stay empty, so the
        // mask covers no area.
        bounds.set(0, 0, width, height);
    }

    public void setRectRadius(float radius) {
        this.radius = radius;
        // invalidate makes draw run again with the new corner radius.
        invalidate();
    }
}
