/*
 * Holds four public int operands that the constructor sets and that stay writable afterwards.
 */
package com.talvetra.baseutil;

/**
 * Operands of the integer benchmark loop.
 */
public class IntWorkload {
    public int a;
    public int b;
    public int c;
    public int d;

    public IntWorkload(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
