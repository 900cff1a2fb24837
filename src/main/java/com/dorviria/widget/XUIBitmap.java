/*
 * Rasterizes text into an ARGB_8888 bitmap and passes its raw pixels, with the caller's long
 * value, to a native method. renderTextToBitmap builds a TextPaint (with .ttf names resolved
 * through TypefaceCache) and may first shrink the font with fitTextToBounds. It then lays the text
 * out with StaticLayout, sizes the bitmap from the layout and the requested dimensions, and
 * offsets the drawing by alignment. Finally it draws the stroke and then the fill, and uploads the
 * pixels. fitTextToBounds works by changing the text size of the caller's paint, and
 * getWrappedTextHeight estimates line-wrapped height for it.
 */
package com.dorviria.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.dorviria.xeengine.XE3DEngine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class XUIBitmap {
    /**
     * Vertical alignment codes compared with vAlign; top, or any unmatched value, leaves offsetY
     * at 0.
     */
    private static final int VALIGN_TOP = 1;
    private static final int VALIGN_BOTTOM = 2;
    private static final int VALIGN_CENTER = 3;
    /**
     * Horizontal alignment codes for hAlign; an unmatched value keeps ALIGN_NORMAL and a zero x
     * offset.
     */
    private static final int MODE_START = 1;
    private static final int MODE_END = 2;
    private static final int MODE_CENTER = 3;

    /**
     * Resize the text size with specified width and height
     *
     * @param text     the text to draw
     * @param width    the width of the canvas to draw the text on
     * @param height   the height of the canvas to draw the text on
     * @param hAlign   horizontal alignment
     * @param maxTextSize the max text font size
     * @param textPaint paint
     * @param needWarp need warp string
     * @return the typeface to use
     */
    public static Typeface fitTextToBounds(
            final String text,
            final int width, final int height,
            final Layout.Alignment hAlign,
            final float maxTextSize, final TextPaint textPaint, final boolean needWarp) {
        // A zero width or height returns at once and leaves the paint's text size unchanged. The
        // returned typeface is never changed here, so the real result is the paint's new text
        // size.
        if (width == 0 || height == 0) {
            return textPaint.getTypeface();
        }

        // Both sizes start one pixel over the bounds, and the size starts at maxTextSize + 1, so
        // the first pass always runs and its first trial size is maxTextSize.
        float w = width + 1;
        float h = height + 1;
        float textSize = maxTextSize + 1;

        if (!needWarp) {
            // Single-line case: each pass lowers the size by one, remeasures the unwrapped width
            // and the estimated wrapped height, and stores the size on the paint. The loop returns
            // as soon as both measurements fit.
            do {
                if (w > width || h > height) {
                    textSize -= 1;
                    w = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
                    h = getWrappedTextHeight(text, (int) w, textSize, textPaint.getTypeface());
                    textPaint.setTextSize(textSize);
                } else {
                    // This is reached only after a pass whose measurements fit, so the paint keeps
                    // that pass's size.
                    return textPaint.getTypeface();
                }
            } while (textSize > 0);
            // 缩到0仍放不下，恢复原字号
            textPaint.setTextSize(maxTextSize);
        } else {

            // Wrapping case: the layout is built at the fixed width, so layout.getWidth() equals
            // width and in practice only the height drives the shrinking. The height is the top of
            // the line after the last one, which is the full text height.
            while (h > height || w > width) {
                textSize -= 1;
                StaticLayout layout = new StaticLayout(text, textPaint, width, hAlign, 1.0f, 0.0f, false);
                w = layout.getWidth();
                h = layout.getLineTop(layout.getLineCount());
                textPaint.setTextSize(textSize);
                // When the size reaches 0 without fitting, the paint goes back to maxTextSize
                // instead of being left at zero.
                if (textSize <= 0) {
                    textPaint.setTextSize(maxTextSize);
                    break;
                }
            }

        }
        return textPaint.getTypeface();
    }

    /**
     * 字体高度
     *
     * @param suggestedHeight
     */
    public static int getTextSizeForHeight(int suggestedHeight) {
        // Grows the size of a default-typeface paint one point at a time, measuring a sample
        // string with tall and descending glyphs, until its bounds come within 2 pixels of
        // suggestedHeight or exceed it.
        TextPaint textPaint = new TextPaint();
        Rect bounds = new Rect();
        int textSize = 1;
        boolean found = false;
        textPaint.setTypeface(Typeface.DEFAULT);

        while (!found) {
            //increase the text's size and get bounds for that particular size
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds("SghMNy", 0, 6, bounds);
            textSize++;

            //calculate the proposed height of the view for comparison
            int boundsHeight = bounds.height();
            int tempHeight = suggestedHeight - boundsHeight;
            // A suggestedHeight of 2 or less stops on the first pass.
            if (tempHeight <= 2)
                found = true;

        }
        // textSize was incremented after the last measurement, so the value returned is one more
        // than the size that met the test. For example, if size 10 fits, 11 is returned.
        return textSize;
    }


    /**
     * Returns false, and calls no native code, for null or empty text or for a computed zero-sized
     * bitmap. Otherwise it renders and uploads, then returns true. align 1 without wrapping lays
     * the text out on one line at its natural width. align 2 shrinks the font to inputWidth by
     * inputHeight before layout. Any other value lays out at inputWidth, or at the natural width
     * when inputWidth is 0 or less.
     */
    public static boolean renderTextToBitmap(
            final byte[] text,
            final String fontName,   // 字体名称
            final int fontSize,  // 字体大小
            final int r,  // 字体颜色
            final int g,
            final int b,
            final int alpha,  // 透明度
            final int hAlign,  // 横向对齐
            final int vAlign,   // 垂直对齐
            final int inputWidth,  // 宽度
            final int inputHeight, // 高度
            final boolean enableShadow,  //是否加阴影
            final float shadowOffsetX, // 阴影偏移
            final float shadowOffsetY,
            final float shadowOpacity, // 不透明度
            final float shadowBlur,  // 模糊度
            final boolean enableStroke, // 是否绘制字体轮廓
            final int strokeR,
            final int strokeG,
            final int strokeB,
            final int strokeA,
            final float strokeWidth,
            final boolean needWarp,
            final int align, final long data) {
        // The bytes are decoded with the platform default charset.
        if (text == null || text.length == 0) {
            return false;
        }

        // 文字
        final String strText = new String(text);  //字符串
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        switch (hAlign) {
            case MODE_START:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case MODE_END:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case MODE_CENTER:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
        }
        // Stroke style and width are set before any measuring, so the layout widths below already
        // include the stroke.
        TextPaint textPaint = createTextPaint(fontName, fontSize);
        // 画轮廓
        if (enableStroke) {
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth);
        }
        int constraintWidth = inputWidth;
        // A non-positive inputWidth means "no width constraint": the text's natural single-line
        // width is used instead.
        if (inputWidth <= 0) {
            constraintWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(strText, textPaint));
        }
        StaticLayout layout = null;
        if (align == 1 && !needWarp) {
            int w = (int) Math.ceil(StaticLayout.getDesiredWidth(strText, textPaint));
            layout = new StaticLayout(strText, textPaint, w, alignment, 1.0f, 0.0f, false);
        } else {
            // fitTextToBounds must run before the layout is built, because the layout takes the
            // paint's size at construction. If inputWidth or inputHeight is 0, it returns without
            // shrinking.
            if (align == 2) {
                fitTextToBounds(strText, inputWidth, inputHeight, alignment, fontSize, textPaint, needWarp);
            }
            layout = new StaticLayout(strText, textPaint, constraintWidth, alignment, 1.0f, 0.0f, false);
        }

        // The layout height is the top of the line after the last one, which is the full height of
        // all lines.
        final int layoutWidth = layout.getWidth();
        final int layoutHeight = layout.getLineTop(layout.getLineCount());

        // 强制指定控件大小
        int scWidth = Math.max(layoutWidth, inputWidth);
        // The width is never smaller than the layout. A positive inputHeight is used as given,
        // even when it is shorter than the text.
        int scHeight = inputHeight;

        // 指定宽高
        if (inputHeight <= 0) {
            scHeight = layoutHeight;
        }
        // For single-line text with a given width, the bitmap uses exactly that width, even if the
        // text is wider and gets clipped.
        if (align == 1 && !needWarp && inputWidth > 0) {
            scWidth = inputWidth;
        }

        // Bitmap.createBitmap rejects zero dimensions, so this returns false before it is called.
        if (scWidth == 0 || scHeight == 0) {
            return false;
        }


        // 居中大小
        int offsetX = 0;
        int offsetY = 0;
        // Example: with scWidth 100 and layoutWidth 60, centering gives offsetX 20 and end
        // alignment gives 40. Vertical offsets work the same way and go negative when inputHeight
        // is less than the layout height, which shifts the text up.
        if (hAlign == MODE_CENTER) {
            offsetX = (scWidth - layoutWidth) / 2;
        } else if (hAlign == MODE_END) {
            offsetX = scWidth - layoutWidth;
        }
        if (vAlign == VALIGN_BOTTOM) {
            offsetY = scHeight - layoutHeight;
        } else if (vAlign == VALIGN_CENTER) {
            offsetY = (scHeight - layoutHeight) / 2;
        }
        // 先创建一个画布
        Bitmap bitmap = Bitmap.createBitmap(scWidth, scHeight, Bitmap.Config.ARGB_8888);
        Canvas dcCanvas = new Canvas(bitmap);
        // 移动画布pos
        dcCanvas.translate(offsetX, offsetY);
        // 2. 画字
        // 画描边
        if (enableStroke) {
            // The outline is drawn first, in the stroke color. The fill is then drawn over it, so
            // only the stroke's outer part stays visible.
            textPaint.setARGB(strokeA, strokeR, strokeG, strokeB);
            layout.draw(dcCanvas);
        }
        // 画填充
        textPaint.setStyle(Paint.Style.FILL);
        // setARGB takes alpha first, unlike the r, g, b, alpha parameter order.
        textPaint.setARGB(alpha, r, g, b);
        layout.draw(dcCanvas);
        // 初始化pixels
        uploadBitmapToNative(bitmap, data);
        return true;
    }


    /**
     * If no pixel buffer is produced, nothing is sent to native code.
     */
    private static void uploadBitmapToNative(Bitmap bitmap, long data) {
        byte[] pixels = getBitmapPixels(bitmap);
        if (pixels == null) {
            return;
        }

        nativeInitBitmapDC(bitmap.getWidth(), bitmap.getHeight(), pixels, data);
    }


    /**
     * The buffer is exactly width × height × 4 bytes, which is the size copyPixelsToBuffer needs
     * for ARGB_8888. A smaller buffer would make that call throw.
     */
    private static byte[] getBitmapPixels(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] buf = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
            ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
            byteBuffer.order(ByteOrder.nativeOrder());
            bitmap.copyPixelsToBuffer(byteBuffer);
            return buf;
        }
        return null;
    }

    private static String ellipsizeText(String text, float desiredWidth, float fontSize) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(fontSize);
        return TextUtils.ellipsize(text, textPaint, desiredWidth, TextUtils.TruncateAt.END).toString();
    }

    /**
     * Counts greedy lines with breakText, then multiplies the count by the font's
     * ascent-to-descent height.
     */
    public static int getWrappedTextHeight(String text, int desiredWidth, float textSize, Typeface typeface) {
        TextPaint textPaint = new TextPaint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);

        int lineCount = 0;
        int start = 0;
        int length = text.length();
        while (start < length) {
            int num = textPaint.breakText(text, start, length, true, desiredWidth, null);
            // If not even one character fits in desiredWidth, that character is skipped without
            // counting a line, so the loop still ends.
            if (num == 0) {
                start++;
            } else {
                start += num;
                lineCount++;
            }
        }
        // Example: 3 lines with ascent −18.5 and descent 4.9 give 3 × 23.4 = 70.2, floored to 70.
        return (int) Math.floor(lineCount * (Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent())));
    }


    /**
     * Initialization the bitmap
     *
     * @param width  width of the new bitmap
     * @param height height of the new bitmap
     * @param pixels The components of the color.
     */
    private static native void nativeInitBitmapDC(final int width, final int height, final byte[] pixels, long data);

    /**
     * fontName must be non-null, because endsWith is called on it directly.
     */
    private static TextPaint createTextPaint(String fontName, int fontSize) {

        // Set type face
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        // .ttf names go through TypefaceCache, using the engine's static context, as a path or
        // asset. If loading throws, the failure is logged and the name is looked up as a family
        // instead, which is also the path taken by every other name.
        if (fontName.endsWith(".ttf")) {
            try {
                Typeface typeface = TypefaceCache.loadTypeface(XE3DEngine.getContext(), fontName);
                textPaint.setTypeface(typeface);
            } catch (Exception e) {
                Log.e("XUIBitmap", "error to create ttf type face: " + fontName);
                textPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
            }
        } else {
            textPaint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        }

        return textPaint;
    }
}
