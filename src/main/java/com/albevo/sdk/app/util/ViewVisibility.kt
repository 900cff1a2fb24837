/*
 * Plain top-level functions that set a view to GONE, INVISIBLE or VISIBLE, usable as function
 * references and from Java.
 */
package com.albevo.sdk.app.util

import android.view.View

/*
 * Visibility setters taking the view as an argument, beside the View.gone()/visible()
 * extensions of ViewExtKt.kt (a separate file, since both compile to the same JVM signature).
 */

fun gone(view: View) {
    view.visibility = View.GONE
}

fun invisible(view: View) {
    view.visibility = View.INVISIBLE
}

fun visible(view: View) {
    view.visibility = View.VISIBLE
}
