/*
 * Declares a generic one-method callback that maps a Params value to a Result.
 */
package app.callback;

public interface Callback2<Params, Result> {

    Result apply(Params params);
}
