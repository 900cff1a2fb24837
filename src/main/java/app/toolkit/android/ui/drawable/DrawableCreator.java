/*
 * ShapeBuilder configures one GradientDrawable through chained setters and hands it back from
 * build. Calls apply in order, so a later call overrides an earlier one on the same setting. The
 * angle method turns XML-style degrees into an Orientation through an eight-entry table.
 */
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

        /**
         * build returns this same instance, so calls on the builder after build still change the
         * drawable already handed out.
         */
        private final GradientDrawable drawable = new GradientDrawable();

        public ShapeBuilder(int shape) {
            drawable.setShape(shape);
        }

        /**
         * Gradient direction in XML degrees, a multiple of 45: 0 left to right, 90 bottom to top,
         * 180 right to left, 270 top to bottom.
         */
        public ShapeBuilder angle(float angle) {
            // The index is degrees / 45, stepping counter-clockwise from left-to-right.
            GradientDrawable.Orientation[] orientations = {
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                    GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
            // Normalises any angle into 0..359, negatives included. For example, -90 gives -90 %
            // 360 = -90, then +360 = 270, and 270 / 45 = 6 selects TOP_BOTTOM. An angle that isn't
            // a multiple of 45 falls back to the step below: 100 / 45 = 2 gives BOTTOM_TOP.
            int degrees = ((Math.round(angle) % 360) + 360) % 360;
            drawable.setOrientation(orientations[degrees / 45]);
            return this;
        }

        /** Corner radius in pixels. */
        public ShapeBuilder cornerRadius(float radius) {
            drawable.setCornerRadius(radius);
            return this;
        }

        public ShapeBuilder solidColor(int color) {
            // A solid colour and gradientColors set the same fill, so whichever is called later
            // decides.
            drawable.setColor(color);
            return this;
        }

        /** Corner radius in pixels. */
        public ShapeBuilder cornerRadius(int radius) {
            // Same as the float overload; the int is widened to float.
            drawable.setCornerRadius(radius);
            return this;
        }

        /** Corner radii in pixels, clockwise from the top left. */
        public ShapeBuilder cornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            // GradientDrawable takes an x and a y radius per corner, so each value is given twice
            // to keep every corner circular.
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
