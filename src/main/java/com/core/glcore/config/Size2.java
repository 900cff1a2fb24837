/*
 * Immutable width and height pair with value equality, a hash that mixes both dimensions, and a
 * string form written as width, "x", height.
 */
package com.core.glcore.config;

public final class Size2 {
    private final int width;
    private final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static NumberFormatException invalidSize(String s) {
        throw new NumberFormatException("Invalid Size: \"" + s + "\"");
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size2) {
            Size2 other = (Size2) obj;
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // width rotated by 16 bits, xored with height
        return height ^ ((width >>> 16) | (width << 16));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
