/*
 * Holds two volatile, replaceable predicate callbacks; objectPredicate starts as LogState.
 */
package app.predicates

import app.callback.Callback2
import app.check.LogState

object PredicateRegistry {
    @Volatile
    var stringPredicate: Callback2<String, Boolean>? = null

    @Volatile
    var objectPredicate: Callback2<Any, Boolean> = LogState()
}
