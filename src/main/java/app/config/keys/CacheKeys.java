/*
 * Declares two public string constants meant to be used as lookup keys elsewhere.
 */
package app.config.keys;

public class CacheKeys {

    public static final String HEART_MANAGER_KEY="heartManager";

    public static final String BAG_COUNT_KEY="bagecount";
}
