/*
 * Non-instantiable holder; it declares only its private constructor.
 */
package app.ui.view;

public final class ViewUtils {

    private ViewUtils() {
    }
}
