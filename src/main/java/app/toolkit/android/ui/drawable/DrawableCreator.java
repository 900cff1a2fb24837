package app.toolkit.android.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds backgrounds in code instead of drawable XML.
 */
public final class DrawableCreator {

    private DrawableCreator() {
    }

    /**
     * A solid shape; the shape is a {@link GradientDrawable} shape constant (0 rectangle, 1 oval).
     */
    public static class ShapeBuilder {

        private final GradientDrawable drawable = new GradientDrawable();

        public ShapeBuilder(int shape) {
            drawable.setShape(shape);
        }

        public ShapeBuilder solidColor(int color) {
            drawable.setColor(color);
            return this;
        }

        /** Corner radius in pixels. */
        public ShapeBuilder cornerRadius(int radius) {
            drawable.setCornerRadius(radius);
            return this;
        }

        /** Corner radii in pixels, clockwise from the top left. */
        public ShapeBuilder cornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft});
            return this;
        }

        /** Left-to-right gradient through the colours, in place of a solid fill. */
        public ShapeBuilder gradientColors(int[] colors) {
            drawable.setColors(colors);
            return this;
        }

        /** Outline in pixels; a dash width of 0 draws a solid line. */
        public ShapeBuilder stroke(int width, int color, int dashWidth, int dashGap) {
            drawable.setStroke(width, color, dashWidth, dashGap);
            return this;
        }

        public Drawable build() {
            return drawable;
        }
    }
}
