/*
 * Holds four public float operands that the constructor sets and that stay writable afterwards.
 */
package com.talvetra.baseutil;

/**
 * Operands of the float benchmark loop.
 */
public class FloatWorkload {
    public float a;
    public float b;
    public float c;
    public float d;

    public FloatWorkload(float a, float b, float c, float d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
