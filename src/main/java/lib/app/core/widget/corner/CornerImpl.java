/*
 * Declares the hooks a corner view calls in turn: attributes once from its TypedArray, paths on
 * each layout, then content and border on each draw.
 */
package lib.app.core.widget.corner;

import android.content.res.TypedArray;
import android.graphics.Canvas;

/**
 * A corner shape that a corner view draws through: it reads its attributes, builds its paths on
 * layout, then draws the clipped content and the border.
 */
public interface CornerImpl {

    void initAttrs(TypedArray typedArray);

    void onLayout(boolean changed);

    void onDraw(Canvas canvas);

    void drawBorder(Canvas canvas);
}
