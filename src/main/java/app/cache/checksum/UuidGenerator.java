/*
 * Returns a random UUID in hyphenated form with upper-case hex letters.
 */
package app.cache.checksum;

import java.util.UUID;

public class UuidGenerator {

    public static final String generate() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
