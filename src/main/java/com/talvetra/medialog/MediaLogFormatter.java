/*
 * Joins log fields into one comma-separated line.
 */
package com.talvetra.medialog;

/**
 * Writes a record's fields as one log line, in argument order, separated by commas.
 */
public class MediaLogFormatter {

    public static final String SEPARATOR = ",";

    public static String join(Object... fields) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            // append(Object) writes null as "null" and values are not quoted, so join("a", 1,
            // null) gives a,1,null, and no fields give an empty string.
            builder.append(fields[i]);
        }
        return builder.toString();
    }
}
