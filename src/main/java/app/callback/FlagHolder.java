/*
 * Holds a shared instance and a static Boolean flag that stays null until assigned.
 */
package app.callback;

public final class FlagHolder {

    public static final FlagHolder instance = new FlagHolder();

    public static Boolean flag = null;
}
