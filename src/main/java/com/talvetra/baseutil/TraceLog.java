/*
 * Exposes trace logging entry points whose bodies are empty, so every call returns at once and
 * records nothing.
 */
package com.talvetra.baseutil;

public class TraceLog {
    public final static int CODE_HEADER = 0x1000;
    public final static int CODE_FOOTER = 0x1001;

    public static void logLevel(int level) {
    }

    public static void logPair(int type, int code) {
    }

    public static void logTriple(int type, int code, int sourceCode) {
    }

    public static void logWithObject(int type, int sourceCode, int key, Object value) {
    }
}
