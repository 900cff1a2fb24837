package com.albevo.sdk.app.dialog

import android.app.Dialog
import android.content.Context

/**
 * A dialog with no title and a see-through frame, so its window may span the whole screen; the
 * fragment that shows it sets the window's size and gravity.
 */
class FullScreenDialog(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar)
